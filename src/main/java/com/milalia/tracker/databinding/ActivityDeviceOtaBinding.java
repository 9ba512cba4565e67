/*
 * Wraps the activity_device_ota layout: four TextViews, a FrameLayout and a ProgressBar below a
 * LinearLayout root. Callers use inflate to build and bind in one step, or bind alone on a tree
 * inflated elsewhere. Either way the binding's six child fields and its root are set once and
 * never change.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;

public final class ActivityDeviceOtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeLog;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final TextView newVersion;

  @NonNull
  public final FrameLayout upgrade;

  @NonNull
  public final TextView upgradeHint;

  @NonNull
  public final ProgressBar upgradeProgress;

  private ActivityDeviceOtaBinding(@NonNull LinearLayout rootView, @NonNull TextView changeLog,
      @NonNull TextView currentVersion, @NonNull TextView newVersion, @NonNull FrameLayout upgrade,
      @NonNull TextView upgradeHint, @NonNull ProgressBar upgradeProgress) {
    this.rootView = rootView;
    this.changeLog = changeLog;
    this.currentVersion = currentVersion;
    this.newVersion = newVersion;
    this.upgrade = upgrade;
    this.upgradeHint = upgradeHint;
    this.upgradeProgress = upgradeProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the root is then neither attached nor given layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_ota, parent, false);
    // attachToParent true with a null parent throws here, because parent.addView is called without
    // a null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceOtaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Six lookups run in field order, each by id under rootView. For example, if upgrade and
    // upgrade_progress are both absent, upgrade fails first and upgrade_hint and upgrade_progress
    // are not searched.
    missingId: {
      id = R.id.change_log;
      TextView changeLog = ViewBindings.findChildViewById(rootView, id);
      if (changeLog == null) {
        break missingId;
      }

      id = R.id.current_version;
      TextView currentVersion = ViewBindings.findChildViewById(rootView, id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.new_version;
      TextView newVersion = ViewBindings.findChildViewById(rootView, id);
      if (newVersion == null) {
        break missingId;
      }

      id = R.id.upgrade;
      FrameLayout upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      id = R.id.upgrade_hint;
      TextView upgradeHint = ViewBindings.findChildViewById(rootView, id);
      if (upgradeHint == null) {
        break missingId;
      }

      id = R.id.upgrade_progress;
      // A ProgressBar subclass also satisfies this typed assignment; an unrelated class with this
      // id gives ClassCastException.
      ProgressBar upgradeProgress = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgress == null) {
        break missingId;
      }

      // Every local here is non-null by this point, which keeps the @NonNull promise on each
      // field.
      return new ActivityDeviceOtaBinding((LinearLayout) rootView, changeLog, currentVersion,
          newVersion, upgrade, upgradeHint, upgradeProgress);
    }
    // getResourceName gives the full resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
