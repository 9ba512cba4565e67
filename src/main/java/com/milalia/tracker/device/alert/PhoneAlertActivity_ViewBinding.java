/*
 * Connects a PhoneAlertActivity to its layout by looking up the time and audio text views and the
 * repeat and reconnect switches, storing them in the activity's fields, and forwarding switch
 * toggles to onCheckedChanged and taps on the audio and time rows to onClick. It keeps its own
 * references to the four views that carry listeners, so that unbind can detach those listeners and
 * clear the activity's fields. Each binding can be unbound once.
 */
package com.milalia.tracker.device.alert;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalia.tracker.R;

public class PhoneAlertActivity_ViewBinding implements Unbinder {
  private PhoneAlertActivity target;

  /**
   * These are held apart from the activity's fields because the two row layouts have no field
   * there, and because unbind nulls the switch fields before it removes the listeners.
   */
  private View repeatView;
  private View reconnectView;
  private View audioLayoutView;
  private View timeLayoutView;

  public PhoneAlertActivity_ViewBinding(PhoneAlertActivity target) {
    // Binds against the window's whole decor view, so every id is searched across the full
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneAlertActivity_ViewBinding(final PhoneAlertActivity target, View source) {
    this.target = target;

    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.audioTv = Utils.findRequiredViewAsType(source, R.id.audio, "field 'audioTv'", TextView.class);
    View view;
    // Both switches share one handler, so target.onCheckedChanged must tell them apart by the
    // button it receives. A missing id fails with the quoted description.
    target.repeatSwitch = Utils.castView(view = Utils.findRequiredView(source, R.id.repeat, "field 'repeatSwitch' and method 'onCheckedChanged'"),
        R.id.repeat, "field 'repeatSwitch'", SwitchCompat.class);
    repeatView = view;
    ((CompoundButton) repeatView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p1, boolean p2) {
        target.onCheckedChanged(p1, p2);
      }
    });
    target.reconnectSwitch = Utils.castView(view = Utils.findRequiredView(source, R.id.reconnect, "field 'reconnectSwitch' and method 'onCheckedChanged'"),
        R.id.reconnect, "field 'reconnectSwitch'", SwitchCompat.class);
    reconnectView = view;
    ((CompoundButton) reconnectView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p1, boolean p2) {
        target.onCheckedChanged(p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_layout, "method 'onClick'");
    audioLayoutView = view;
    // The debouncing listener drops a tap that follows another too closely. Both rows share
    // target.onClick, which must dispatch by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_layout, "method 'onClick'");
    timeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneAlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes a second unbind throw above instead of running again.
    this.target = null;

    target.timeTv = null;
    target.audioTv = null;
    target.repeatSwitch = null;
    target.reconnectSwitch = null;

    ((CompoundButton) repeatView).setOnCheckedChangeListener(null);
    repeatView = null;
    ((CompoundButton) reconnectView).setOnCheckedChangeListener(null);
    reconnectView = null;
    audioLayoutView.setOnClickListener(null);
    audioLayoutView = null;
    timeLayoutView.setOnClickListener(null);
    timeLayoutView = null;
  }
}
