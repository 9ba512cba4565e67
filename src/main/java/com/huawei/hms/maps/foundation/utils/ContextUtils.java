package com.huawei.hms.maps.foundation.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a context can still be used: an activity that is finishing or destroyed can't.
 */
public class ContextUtils {

    public static boolean isContextValid(Context context) {
        // An Activity is usable only while it is neither finishing nor destroyed. Any other
        // context is usable when it is non-null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
