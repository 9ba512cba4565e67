/*
 * Exposes a SwitchCompat, a TextView and two LinearLayouts from the activity_device_alert layout,
 * beside the root LinearLayout. inflate builds the tree and forwards it to bind. bind finds the
 * four children in a fixed order and fails with a NullPointerException naming the first one
 * absent.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;

public final class ActivityDeviceAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat connect;

  @NonNull
  public final LinearLayout connectLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeLayout;

  private ActivityDeviceAlertBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat connect, @NonNull LinearLayout connectLayout, @NonNull TextView time,
      @NonNull LinearLayout timeLayout) {
    this.rootView = rootView;
    this.connect = connect;
    this.connectLayout = connectLayout;
    this.time = time;
    this.timeLayout = timeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the root; the explicit addView below does
    // it, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.connect;
      // The id is looked up under rootView and the result is typed as SwitchCompat, so a view with
      // this id but of another class fails at this assignment with ClassCastException.
      SwitchCompat connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.connect_layout;
      LinearLayout connectLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // This is the last lookup: if only time_layout is absent, the three views found so far are
      // dropped and the message names time_layout.
      id = R.id.time_layout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      return new ActivityDeviceAlertBinding((LinearLayout) rootView, connect, connectLayout, time,
          timeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
