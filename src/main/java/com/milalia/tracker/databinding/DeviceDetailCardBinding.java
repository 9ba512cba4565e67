/*
 * Binds the device detail card layout, whose LinearLayout root holds seven required children: an
 * inner LinearLayout, four text views, a CircleImageView and a CircularProgressBar. Either inflate
 * overload inflates the card and passes it to bind, which looks each child up by id in declaration
 * order. The first failed lookup stops the search and turns into a NullPointerException naming
 * that id, so a returned binding always has every field set.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;
import com.milalia.tracker.util.CircleImageView;
import com.milalia.tracker.util.CircularProgressBar;

public final class DeviceDetailCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressHistory;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final TextView deviceBattery;

  @NonNull
  public final TextView deviceCall;

  /**
   * Typed as the app's CircleImageView, so the layout's device_img must be that class or a
   * subclass, or bind fails at the assignment.
   */
  @NonNull
  public final CircleImageView deviceImg;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final CircularProgressBar deviceProgress;

  /**
   * Called only from bind with views that have already passed their null checks.
   */
  private DeviceDetailCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressHistory, @NonNull TextView deviceAddress,
      @NonNull TextView deviceBattery, @NonNull TextView deviceCall,
      @NonNull CircleImageView deviceImg, @NonNull TextView deviceName,
      @NonNull CircularProgressBar deviceProgress) {
    this.rootView = rootView;
    this.addressHistory = addressHistory;
    this.deviceAddress = deviceAddress;
    this.deviceBattery = deviceBattery;
    this.deviceCall = deviceCall;
    this.deviceImg = deviceImg;
    this.deviceName = deviceName;
    this.deviceProgress = deviceProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done separately below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.device_detail_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Seven lookups follow in field order; each stores its id and breaks out of the block on
      // failure, so with device_call and device_name both missing only device_call is reported.
      LinearLayout addressHistory = ViewBindings.findChildViewById(rootView, R.id.address_history);
      if (addressHistory == null) {
        id = R.id.address_history;
        break missingId;
      }
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, R.id.device_address);
      if (deviceAddress == null) {
        id = R.id.device_address;
        break missingId;
      }
      TextView deviceBattery = ViewBindings.findChildViewById(rootView, R.id.device_battery);
      if (deviceBattery == null) {
        id = R.id.device_battery;
        break missingId;
      }
      TextView deviceCall = ViewBindings.findChildViewById(rootView, R.id.device_call);
      if (deviceCall == null) {
        id = R.id.device_call;
        break missingId;
      }
      CircleImageView deviceImg = ViewBindings.findChildViewById(rootView, R.id.device_img);
      if (deviceImg == null) {
        id = R.id.device_img;
        break missingId;
      }
      TextView deviceName = ViewBindings.findChildViewById(rootView, R.id.device_name);
      if (deviceName == null) {
        id = R.id.device_name;
        break missingId;
      }
      CircularProgressBar deviceProgress = ViewBindings.findChildViewById(rootView, R.id.device_progress);
      if (deviceProgress == null) {
        id = R.id.device_progress;
        break missingId;
      }
      // The root is cast to LinearLayout, so binding a view of another type fails with
      // ClassCastException even when all children are present.
      return new DeviceDetailCardBinding((LinearLayout) rootView, addressHistory, deviceAddress,
          deviceBattery, deviceCall, deviceImg, deviceName, deviceProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
