/*
 * Binds the activity_nearby_device layout, rooted in a RelativeLayout, to an ImageView, a TextView
 * and a RecyclerView. inflate turns the layout into a tree and passes its root to bind. bind finds
 * the three views by id and throws an exception naming the first one that is missing, so a
 * returned binding has all three fields set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;

public final class ActivityNearbyDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hintImg;

  @NonNull
  public final TextView hintText1;

  /**
   * The RecyclerView is handed over as found, and this class sets no adapter on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind calls this constructor, and only once all three lookups have succeeded.
   */
  private ActivityNearbyDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView hintImg, @NonNull TextView hintText1,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.hintImg = hintImg;
    this.hintText1 = hintText1;
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNearbyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNearbyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. With attachToParent true it
    // is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_nearby_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNearbyDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run hint_img, hint_text1, recycler_view. If both hint_img and recycler_view were
    // missing, the error would name hint_img because that lookup comes first.
    missingId: {
      id = R.id.hint_img;
      ImageView hintImg = ViewBindings.findChildViewById(rootView, id);
      if (hintImg == null) {
        break missingId;
      }

      id = R.id.hint_text1;
      TextView hintText1 = ViewBindings.findChildViewById(rootView, id);
      if (hintText1 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three views exist, so a root of another
      // type throws ClassCastException here.
      return new ActivityNearbyDeviceBinding((RelativeLayout) rootView, hintImg, hintText1,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
