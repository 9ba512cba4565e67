package com.huawei.hms.maps.utils;

import android.util.Log;

/**
 * The map library's log, on Android's; the trailing flag of the three- and four-argument forms
 * changes nothing there. A null message is logged as "null".
 */
public class LogM {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The flag is ignored; this logs exactly as the two-argument form.
     */
    public static void d(String tag, String msg, boolean flag) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, boolean flag) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, boolean flag) {
        e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable, boolean flag) {
        // Passes the throwable on, so its stack trace is logged with the message.
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
