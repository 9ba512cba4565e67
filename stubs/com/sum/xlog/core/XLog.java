/*
 * Stand-in for the XLog logging library (com.sum.xlog, not served by any registry here): writes to
 * Android's log and, once init has run, appends to the day's log file under the app's files folder
 * (FileUtil.getTodayLogFile), which is kept for the configured number of days. With the crash handler
 * open, an uncaught exception is written there before the original handler gets it.
 */
package com.sum.xlog.core;

import android.util.Log;
import com.sum.xlog.util.FileUtil;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;

public final class XLog {

    private static final String TAG = "XLog";
    private static volatile XLogConfiguration config;

    private XLog() {
    }

    public static void init(android.content.Context context, XLogConfiguration configuration) {
        config = configuration;
        FileUtil.setLogDir(new File(configuration.context.getFilesDir(), "xlog"));
        FileUtil.deleteOlderThan(configuration.fileLogRetentionPeriod);
        if (configuration.crashHandlerOpen) {
            Thread.UncaughtExceptionHandler original = configuration.originalHandler;
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                log(Log.ERROR, "crash in " + thread.getName(), throwable);
                if (original != null) {
                    original.uncaughtException(thread, throwable);
                }
            });
        }
    }

    public static void d(String format, Object... args) {
        log(Log.DEBUG, format(format, args), null);
    }

    public static void i(String format, Object... args) {
        log(Log.INFO, format(format, args), null);
    }

    public static void w(String format, Object... args) {
        log(Log.WARN, format(format, args), null);
    }

    public static void e(String format, Object... args) {
        log(Log.ERROR, format(format, args), null);
    }

    public static void e(Throwable throwable) {
        log(Log.ERROR, String.valueOf(throwable), throwable);
    }

    public static void e(String format, Throwable throwable, Object... args) {
        log(Log.ERROR, format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            StringBuilder text = new StringBuilder(format);
            for (Object arg : args) {
                text.append(' ').append(arg);
            }
            return text.toString();
        }
    }

    private static void log(int priority, String message, Throwable throwable) {
        XLogConfiguration c = config;
        if (c == null || priority >= c.consoleLogLevel) {
            if (throwable != null) {
                Log.println(priority, TAG, message + '\n' + Log.getStackTraceString(throwable));
            } else {
                Log.println(priority, TAG, message);
            }
        }
        if (c == null || priority < c.fileLogLevel) {
            return;
        }
        StringBuilder line = new StringBuilder()
                .append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append("VDIWEA".charAt(Math.max(0, Math.min(5, priority - 2))))
                .append(' ').append(message).append('\n');
        if (throwable != null) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            line.append(trace);
        }
        synchronized (XLog.class) {
            File file = FileUtil.getTodayLogFile();
            file.getParentFile().mkdirs();
            try (Writer out = new FileWriter(file, true)) {
                out.write(line.toString());
            } catch (IOException e) {
                Log.w(TAG, "can't write " + file, e);
            }
        }
    }
}
