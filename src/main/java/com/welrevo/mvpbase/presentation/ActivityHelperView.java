package com.welrevo.mvpbase.presentation;

import android.content.Context;

/**
 * A view that hands its presenter the activity context (for error handling and navigation).
 */
public interface ActivityHelperView {

    /**
     * This must be an activity, not the application context, so dialogs can be shown and
     * activities started from it.
     */
    Context getActivityContext();
}
