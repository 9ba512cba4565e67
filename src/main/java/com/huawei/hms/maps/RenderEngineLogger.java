/*
 * Static logging front end that forwards warnings and errors to Android's Log with a prefixed tag
 * and a message capped at 512 characters; verbose and debug calls are discarded.
 */
package com.huawei.hms.maps;

import android.util.Log;

/**
 * Logger for the Render Engine. Log tags will be prefixed with "RenderEngine".
 */
public class RenderEngineLogger {

    private static final String LOGGER_PREFIX = "RenderEngine";

    /**
     * A null tag gives "RenderEngine"; the tag "Map" gives "RenderEngine_Map".
     */
    private static String buildTag(String extraPart) {
        if (extraPart == null) {
            return LOGGER_PREFIX;
        } else {
            StringBuilder sb = new StringBuilder(64);
            sb.append(LOGGER_PREFIX).append("_").append(extraPart);
            return sb.toString();
        }
    }

    /**
     * A null message is logged as an empty string, and a longer message keeps only its first 512
     * characters, e.g. a 600-character message loses its last 88.
     */
    private static String truncate(String msg) {
        if (msg == null) {
            return "";
        } else if (msg.length() > 512) {
            return msg.substring(0, 512);
        }
        return msg;
    }

    /**
     * Verbose message; not logged.
     */
    public static void verbose(String tag, String msg) {
    }
    /**
     * Debug message; not logged.
     */
    public static void debug(String tag, String msg) {
    }

    /**
     * Warning message.
     */
    public static void warn(String tag, String msg) {
        Log.w(buildTag(tag), truncate(msg));
    }

    /**
     * Warning message.
     */
    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(buildTag(tag), truncate(msg), tr);
    }

    /**
     * Error message.
     */
    public static void error(String tag, String msg) {
        Log.e(buildTag(tag), truncate(msg));
    }

    /**
     * Error message.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(buildTag(tag), truncate(msg), tr);
    }
}
