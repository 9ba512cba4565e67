/*
 * Pairs each of five settings in the activity_device_settings layout with a TextView and a
 * LinearLayout named for the same setting: click, double click, triple click, long press and work
 * mode. The ten children sit under a LinearLayout root, and bind finds them setting by setting,
 * text view first, then the layout. Both inflate overloads end in bind. The private constructor
 * only stores what bind found, so every field of a built binding refers to a view in the tree.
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

public final class ActivityDeviceSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each TextView field has a matching ...Layout field, and bind looks up each pair together, text
   * first.
   */
  @NonNull
  public final TextView deviceSettingsCallClick;

  @NonNull
  public final LinearLayout deviceSettingsCallClickLayout;

  @NonNull
  public final TextView deviceSettingsCallDoubleClick;

  @NonNull
  public final LinearLayout deviceSettingsCallDoubleClickLayout;

  @NonNull
  public final TextView deviceSettingsCallLongPress;

  @NonNull
  public final LinearLayout deviceSettingsCallLongPressLayout;

  @NonNull
  public final TextView deviceSettingsCallTripleClick;

  @NonNull
  public final LinearLayout deviceSettingsCallTripleClickLayout;

  @NonNull
  public final TextView deviceSettingsWorkMode;

  /**
   * This is the last of the ten fields and the last id bind looks up.
   */
  @NonNull
  public final LinearLayout deviceSettingsWorkModeLayout;

  /**
   * Arguments follow the field order and bind passes them in the same sequence. Adding a view
   * therefore means changing the field, this signature, the lookup and the constructor call
   * together.
   */
  private ActivityDeviceSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceSettingsCallClick,
      @NonNull LinearLayout deviceSettingsCallClickLayout,
      @NonNull TextView deviceSettingsCallDoubleClick,
      @NonNull LinearLayout deviceSettingsCallDoubleClickLayout,
      @NonNull TextView deviceSettingsCallLongPress,
      @NonNull LinearLayout deviceSettingsCallLongPressLayout,
      @NonNull TextView deviceSettingsCallTripleClick,
      @NonNull LinearLayout deviceSettingsCallTripleClickLayout,
      @NonNull TextView deviceSettingsWorkMode,
      @NonNull LinearLayout deviceSettingsWorkModeLayout) {
    this.rootView = rootView;
    this.deviceSettingsCallClick = deviceSettingsCallClick;
    this.deviceSettingsCallClickLayout = deviceSettingsCallClickLayout;
    this.deviceSettingsCallDoubleClick = deviceSettingsCallDoubleClick;
    this.deviceSettingsCallDoubleClickLayout = deviceSettingsCallDoubleClickLayout;
    this.deviceSettingsCallLongPress = deviceSettingsCallLongPress;
    this.deviceSettingsCallLongPressLayout = deviceSettingsCallLongPressLayout;
    this.deviceSettingsCallTripleClick = deviceSettingsCallTripleClick;
    this.deviceSettingsCallTripleClickLayout = deviceSettingsCallTripleClickLayout;
    this.deviceSettingsWorkMode = deviceSettingsWorkMode;
    this.deviceSettingsWorkModeLayout = deviceSettingsWorkModeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here stops the inflater from attaching the root itself; the addView call below does
    // that, so the root is attached at most once.
    View root = inflater.inflate(R.layout.activity_device_settings, parent, false);
    if (attachToParent) {
      // parent is dereferenced without a check, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Ten lookups run, two per setting. For example, with device_settings_call_long_press_layout
    // absent, the first five views are found, the sixth lookup breaks out and the message names
    // device_settings_call_long_press_layout.
    missingId: {
      id = R.id.device_settings_call_click;
      TextView deviceSettingsCallClick = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCallClick == null) {
        break missingId;
      }

      id = R.id.device_settings_call_click_layout;
      LinearLayout deviceSettingsCallClickLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCallClickLayout == null) {
        break missingId;
      }

      id = R.id.device_settings_call_double_click;
      TextView deviceSettingsCallDoubleClick = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCallDoubleClick == null) {
        break missingId;
      }

      id = R.id.device_settings_call_double_click_layout;
      // Each typed assignment here fails with ClassCastException, not null, if the id belongs to a
      // view of another class.
      LinearLayout deviceSettingsCallDoubleClickLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCallDoubleClickLayout == null) {
        break missingId;
      }

      id = R.id.device_settings_call_long_press;
      TextView deviceSettingsCallLongPress = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCallLongPress == null) {
        break missingId;
      }

      id = R.id.device_settings_call_long_press_layout;
      LinearLayout deviceSettingsCallLongPressLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCallLongPressLayout == null) {
        break missingId;
      }

      id = R.id.device_settings_call_triple_click;
      TextView deviceSettingsCallTripleClick = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCallTripleClick == null) {
        break missingId;
      }

      id = R.id.device_settings_call_triple_click_layout;
      LinearLayout deviceSettingsCallTripleClickLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCallTripleClickLayout == null) {
        break missingId;
      }

      // The work mode pair comes after the four call pairs, so its ids are reported only when all
      // eight earlier views exist.
      id = R.id.device_settings_work_mode;
      TextView deviceSettingsWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsWorkMode == null) {
        break missingId;
      }

      id = R.id.device_settings_work_mode_layout;
      LinearLayout deviceSettingsWorkModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsWorkModeLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all ten lookups succeed. So if a child is
      // absent, a root of another type still gets the missing-id message first.
      return new ActivityDeviceSettingsBinding((LinearLayout) rootView, deviceSettingsCallClick,
          deviceSettingsCallClickLayout, deviceSettingsCallDoubleClick,
          deviceSettingsCallDoubleClickLayout, deviceSettingsCallLongPress,
          deviceSettingsCallLongPressLayout, deviceSettingsCallTripleClick,
          deviceSettingsCallTripleClickLayout, deviceSettingsWorkMode, deviceSettingsWorkModeLayout);
    }
    // id holds whichever of the ten ids broke out, and getResourceName turns it into the name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
