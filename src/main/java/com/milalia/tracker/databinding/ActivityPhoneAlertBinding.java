/*
 * Binds the activity_phone_alert layout, rooted in a LinearLayout, to eight views: four
 * LinearLayouts whose ids end in _layout, two TextViews (audio, time) and two SwitchCompat
 * controls (reconnect, repeat). inflate builds the tree from the layout and passes its root to
 * bind, which can also be called on an existing tree. bind resolves the ids in a fixed order and
 * builds the object only if all eight exist, so every public field of a returned binding is set.
 * Otherwise it throws an exception naming the first missing id.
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

public final class ActivityPhoneAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audio;

  @NonNull
  public final LinearLayout audioLayout;

  /**
   * reconnect and repeat must be SwitchCompat views from AndroidX AppCompat. The lookup result is
   * cast on assignment in bind, so any other class at those ids throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat reconnect;

  @NonNull
  public final LinearLayout reconnectLayout;

  @NonNull
  public final SwitchCompat repeat;

  @NonNull
  public final LinearLayout repeatLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeLayout;

  /**
   * Only bind constructs this. Each control's parameter is followed by its LinearLayout in
   * alphabetical order, so same-typed neighbours such as reconnect and repeat must not be swapped.
   */
  private ActivityPhoneAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView audio,
      @NonNull LinearLayout audioLayout, @NonNull SwitchCompat reconnect,
      @NonNull LinearLayout reconnectLayout, @NonNull SwitchCompat repeat,
      @NonNull LinearLayout repeatLayout, @NonNull TextView time,
      @NonNull LinearLayout timeLayout) {
    this.rootView = rootView;
    this.audio = audio;
    this.audioLayout = audioLayout;
    this.reconnect = reconnect;
    this.reconnectLayout = reconnectLayout;
    this.repeat = repeat;
    this.repeatLayout = repeatLayout;
    this.time = time;
    this.timeLayout = timeLayout;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the view is not attached and gets no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root that bind searches, not
    // parent. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_phone_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run audio, audio_layout, reconnect, reconnect_layout, repeat, repeat_layout, time,
    // time_layout, and the first missing one in that order is the one reported.
    missingId: {
      id = R.id.audio;
      TextView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.audio_layout;
      LinearLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.reconnect;
      SwitchCompat reconnect = ViewBindings.findChildViewById(rootView, id);
      if (reconnect == null) {
        break missingId;
      }

      id = R.id.reconnect_layout;
      LinearLayout reconnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (reconnectLayout == null) {
        break missingId;
      }

      id = R.id.repeat;
      SwitchCompat repeat = ViewBindings.findChildViewById(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      id = R.id.repeat_layout;
      LinearLayout repeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatLayout == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_layout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so bind on a tree with any other root type fails
      // with ClassCastException even when all eight views exist.
      return new ActivityPhoneAlertBinding((LinearLayout) rootView, audio, audioLayout, reconnect,
          reconnectLayout, repeat, repeatLayout, time, timeLayout);
    }
    // The message carries the id's full resource name, for example ending in id/time_layout when
    // that view alone is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
