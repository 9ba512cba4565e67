/*
 * Binds the finder layout: a LinearLayout root holding a device image, a find button and two text
 * views, find_sn and find_sn_label. Either inflate overload leads to bind, which looks the four
 * children up in field order and returns a binding only when all are found, otherwise throwing
 * with the first missing id.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;

public final class FinderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final Button findButton;

  @NonNull
  public final TextView findSn;

  @NonNull
  public final TextView findSnLabel;

  /**
   * Private; only bind calls it, with views it has already null-checked.
   */
  private FinderBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceImg,
      @NonNull Button findButton, @NonNull TextView findSn, @NonNull TextView findSnLabel) {
    this.rootView = rootView;
    this.deviceImg = deviceImg;
    this.findButton = findButton;
    this.findSn = findSn;
    this.findSnLabel = findSnLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated against the parent but not attached to it, so it gets the parent's
    // layout parameters; addView below attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.finder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing device_img stops the search at once, so a missing find_button is not reported
      // until this one is present.
      ImageView deviceImg = ViewBindings.findChildViewById(rootView, R.id.device_img);
      if (deviceImg == null) {
        id = R.id.device_img;
        break missingId;
      }
      Button findButton = ViewBindings.findChildViewById(rootView, R.id.find_button);
      if (findButton == null) {
        id = R.id.find_button;
        break missingId;
      }
      TextView findSn = ViewBindings.findChildViewById(rootView, R.id.find_sn);
      if (findSn == null) {
        id = R.id.find_sn;
        break missingId;
      }
      TextView findSnLabel = ViewBindings.findChildViewById(rootView, R.id.find_sn_label);
      if (findSnLabel == null) {
        id = R.id.find_sn_label;
        break missingId;
      }
      return new FinderBinding((LinearLayout) rootView, deviceImg, findButton, findSn, findSnLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
