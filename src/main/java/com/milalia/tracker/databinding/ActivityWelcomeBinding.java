/*
 * Binds the welcome layout: a RelativeLayout root with an ImageView and a TextView. Callers get
 * the views through bind, directly or via either inflate overload, and receive either both views
 * or an exception naming the first one not found.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adImg;

  @NonNull
  public final TextView skipTv;

  /**
   * Private, so instances exist only after bind has checked both lookups.
   */
  private ActivityWelcomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView adImg,
      @NonNull TextView skipTv) {
    this.rootView = rootView;
    this.adImg = adImg;
    this.skipTv = skipTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is looked up before the text view, so when both ids are absent the message names
      // ad_img.
      ImageView adImg = ViewBindings.findChildViewById(rootView, R.id.ad_img);
      if (adImg == null) {
        id = R.id.ad_img;
        break missingId;
      }
      TextView skipTv = ViewBindings.findChildViewById(rootView, R.id.skip_tv);
      if (skipTv == null) {
        id = R.id.skip_tv;
        break missingId;
      }
      return new ActivityWelcomeBinding((RelativeLayout) rootView, adImg, skipTv);
    }
    // The exception is a NullPointerException carrying the full resource name, so a missing
    // skip_tv gives a message ending in id/skip_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
