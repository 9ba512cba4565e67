/*
 * Stand-in for the analytics reporting kit (com.huawei.hms.hatool, not served here): an analytics
 * service that can't be had, so init only marks it ready and events are written to Android's log.
 */
package com.huawei.hms.hatool;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;

public class HmsHiAnalyticsUtils {

    private static volatile boolean initialized;

    public static void init(Context context, boolean debug, boolean uuidEnabled, boolean udidEnabled, String appId,
        String packageName) {
        initialized = true;
    }

    public static boolean getInitFlag() {
        return initialized;
    }

    public static void onEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        Log.d("HmsHiAnalytics", "event " + type + " " + eventId + " " + values);
    }

    public static void onReport() {
    }
}
