/*
 * Gives typed references to eight views of the activity_device_detail layout under its
 * LinearLayout root: five LinearLayouts, a DeviceCardView, a SwitchCompat and a divider typed as
 * plain View. Both inflate overloads end in bind, which searches for the ids in field order and
 * passes the found views to the private constructor. If any id is absent, bind throws a
 * NullPointerException naming it. Fields are final and public, so callers read them directly once
 * the binding exists.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;
import com.milalia.tracker.device.DeviceCardView;

public final class ActivityDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alert;

  @NonNull
  public final LinearLayout connect;

  @NonNull
  public final DeviceCardView deviceCarView;

  @NonNull
  public final LinearLayout deviceSettings;

  /**
   * Typed as View, so any view class with this id satisfies the binding.
   */
  @NonNull
  public final View deviceSettingsDivider;

  @NonNull
  public final LinearLayout historyAddress;

  @NonNull
  public final LinearLayout manual;

  @NonNull
  public final SwitchCompat radarMode;

  private ActivityDeviceDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout alert,
      @NonNull LinearLayout connect, @NonNull DeviceCardView deviceCarView,
      @NonNull LinearLayout deviceSettings, @NonNull View deviceSettingsDivider,
      @NonNull LinearLayout historyAddress, @NonNull LinearLayout manual,
      @NonNull SwitchCompat radarMode) {
    this.rootView = rootView;
    this.alert = alert;
    this.connect = connect;
    this.deviceCarView = deviceCarView;
    this.deviceSettings = deviceSettings;
    this.deviceSettingsDivider = deviceSettingsDivider;
    this.historyAddress = historyAddress;
    this.manual = manual;
    this.radarMode = radarMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters only; the root is attached below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.alert;
      LinearLayout alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      // The connect id must be a LinearLayout here; the assignment fails with ClassCastException
      // if the layout gives it another class.
      id = R.id.connect;
      LinearLayout connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.device_car_view;
      // A DeviceCardView is needed at this id, and the generic lookup's cast takes effect at this
      // assignment, not inside findChildViewById.
      DeviceCardView deviceCarView = ViewBindings.findChildViewById(rootView, id);
      if (deviceCarView == null) {
        break missingId;
      }

      id = R.id.device_settings;
      LinearLayout deviceSettings = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettings == null) {
        break missingId;
      }

      id = R.id.device_settings_divider;
      View deviceSettingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsDivider == null) {
        break missingId;
      }

      id = R.id.history_address;
      LinearLayout historyAddress = ViewBindings.findChildViewById(rootView, id);
      if (historyAddress == null) {
        break missingId;
      }

      id = R.id.manual;
      LinearLayout manual = ViewBindings.findChildViewById(rootView, id);
      if (manual == null) {
        break missingId;
      }

      // radar_mode is searched last, so it is reported only when all seven earlier views were
      // found.
      id = R.id.radar_mode;
      SwitchCompat radarMode = ViewBindings.findChildViewById(rootView, id);
      if (radarMode == null) {
        break missingId;
      }

      return new ActivityDeviceDetailBinding((LinearLayout) rootView, alert, connect, deviceCarView,
          deviceSettings, deviceSettingsDivider, historyAddress, manual, radarMode);
    }
    // Reached by a break from any of the eight checks; id still names the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
