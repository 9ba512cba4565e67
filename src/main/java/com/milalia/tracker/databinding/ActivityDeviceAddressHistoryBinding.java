/*
 * Wraps the activity_device_address_history layout, whose root FrameLayout is itself the only
 * named view, so no child lookup is done. bind checks for null, then exposes the same FrameLayout
 * both through getRoot() and as addressHistory.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milalia.tracker.R;

public final class ActivityDeviceAddressHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout addressHistory;

  private ActivityDeviceAddressHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout addressHistory) {
    this.rootView = rootView;
    this.addressHistory = addressHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAddressHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceAddressHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_address_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceAddressHistoryBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and yield a binding whose fields are
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout; the constructor then
    // receives this one object twice.
    FrameLayout addressHistory = (FrameLayout) rootView;

    return new ActivityDeviceAddressHistoryBinding((FrameLayout) rootView, addressHistory);
  }
}
