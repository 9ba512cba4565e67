/*
 * Binds WelcomeActivity's skip TextView and ad ImageView from the window's decor view. It also
 * attaches a debounced click listener to skip_tv that calls skip(View). unbind nulls both fields
 * and the target and detaches the listener. A second unbind throws IllegalStateException.
 */
package com.milalia.tracker.welcome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalia.tracker.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View skipTvView;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.skip_tv, "field 'skip' and method 'skip'");
    target.skip = Utils.castView(view, R.id.skip_tv, "field 'skip'", TextView.class);
    skipTvView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches skip(View) only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.skip(clicked);
      }
    });
    target.adImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'adImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skip = null;
    target.adImg = null;

    // Detaching the listener stops the view from calling back into the released activity.
    skipTvView.setOnClickListener(null);
    skipTvView = null;
  }
}
