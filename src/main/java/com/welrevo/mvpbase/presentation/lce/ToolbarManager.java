/*
 * Finds the view with id toolbar in an activity or a view, and offers chained setters for its
 * title and its navigation button. The layout must contain that toolbar with a TextView
 * toolbar_title inside it, because the setters use both without null checks.
 */
package com.welrevo.mvpbase.presentation.lce;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.milalia.tracker.R;

/**
 * Sets up the title bar (layout toolbar) that a screen includes.
 */
public class ToolbarManager {

    private final Toolbar toolbar;

    private ToolbarManager(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public static ToolbarManager with(Activity activity) {
        return new ToolbarManager(activity.findViewById(R.id.toolbar));
    }

    public static ToolbarManager with(View view) {
        return new ToolbarManager(view.findViewById(R.id.toolbar));
    }

    /**
     * Each setter returns this so that calls can chain, as in
     * with(this).title(t).setNavigationIcon(id, l).
     */
    public ToolbarManager title(String title) {
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        return this;
    }

    public ToolbarManager setNavigationIcon(int resId, View.OnClickListener listener) {
        toolbar.setNavigationIcon(resId);
        toolbar.setNavigationOnClickListener(listener);
        return this;
    }
}
