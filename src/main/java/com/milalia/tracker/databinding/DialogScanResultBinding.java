/*
 * Binds the scan result dialog layout, whose CardView root holds eight required children: text
 * views for battery, count and name, two images, a RelativeLayout, a FrameLayout and the app's
 * CircularProgressBar. bind resolves them by id in field order and builds the binding only when
 * every lookup succeeds; otherwise the first missing id becomes a NullPointerException carrying
 * its resource name. Both inflate overloads inflate the layout and pass its root to bind.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;
import com.milalia.tracker.util.CircularProgressBar;

public final class DialogScanResultBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView deviceBattery;

  @NonNull
  public final TextView deviceCount;

  /**
   * A plain ImageView here, so device_img in this layout may be any ImageView, unlike the device
   * detail card binding, which types the same id as CircleImageView.
   */
  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final RelativeLayout deviceLayout;

  @NonNull
  public final TextView deviceName;

  /**
   * Typed as the app's CircularProgressBar; a device_progress of another class fails at the
   * assignment in bind.
   */
  @NonNull
  public final CircularProgressBar deviceProgress;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ImageView more;

  /**
   * Reached only from bind, once all eight views are known to be non-null.
   */
  private DialogScanResultBinding(@NonNull CardView rootView, @NonNull TextView deviceBattery,
      @NonNull TextView deviceCount, @NonNull ImageView deviceImg,
      @NonNull RelativeLayout deviceLayout, @NonNull TextView deviceName,
      @NonNull CircularProgressBar deviceProgress, @NonNull FrameLayout imageLayout,
      @NonNull ImageView more) {
    this.rootView = rootView;
    this.deviceBattery = deviceBattery;
    this.deviceCount = deviceCount;
    this.deviceImg = deviceImg;
    this.deviceLayout = deviceLayout;
    this.deviceName = deviceName;
    this.deviceProgress = deviceProgress;
    this.imageLayout = imageLayout;
    this.more = more;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout parameters without attaching; attachment, when
    // requested, is the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup records its id and breaks out on failure, so with device_count and more both
      // absent, device_count is the id named.
      TextView deviceBattery = ViewBindings.findChildViewById(rootView, R.id.device_battery);
      if (deviceBattery == null) {
        id = R.id.device_battery;
        break missingId;
      }
      TextView deviceCount = ViewBindings.findChildViewById(rootView, R.id.device_count);
      if (deviceCount == null) {
        id = R.id.device_count;
        break missingId;
      }
      ImageView deviceImg = ViewBindings.findChildViewById(rootView, R.id.device_img);
      if (deviceImg == null) {
        id = R.id.device_img;
        break missingId;
      }
      RelativeLayout deviceLayout = ViewBindings.findChildViewById(rootView, R.id.device_layout);
      if (deviceLayout == null) {
        id = R.id.device_layout;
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
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, R.id.image_layout);
      if (imageLayout == null) {
        id = R.id.image_layout;
        break missingId;
      }
      ImageView more = ViewBindings.findChildViewById(rootView, R.id.more);
      if (more == null) {
        id = R.id.more;
        break missingId;
      }
      return new DialogScanResultBinding((CardView) rootView, deviceBattery, deviceCount, deviceImg,
          deviceLayout, deviceName, deviceProgress, imageLayout, more);
    }
    // Only reached via a break with id set; getResourceName yields the package:type/name form used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
