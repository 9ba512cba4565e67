package com.huawei.hms.maps.utils;

import android.util.Log;

/**
 * The map library's log, on Android's. The trailing flag of the three- and four-argument forms is
 * the caller's note of whether the text may be kept; Android's log keeps none, so it changes nothing
 * here. A null message is logged as "null".
 */
public class LogM {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, boolean keep) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, boolean keep) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, boolean keep) {
        e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable, boolean keep) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
