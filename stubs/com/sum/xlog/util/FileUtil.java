/*
 * Stand-in for the XLog logging library's file helper (com.sum.xlog, not served by any registry here):
 * one log file a day, named by its date, in the folder XLog.init sets.
 */
package com.sum.xlog.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtil {

    private static final String SUFFIX = ".log";
    private static File logDir = new File(System.getProperty("java.io.tmpdir"), "xlog");

    private FileUtil() {
    }

    public static void setLogDir(File dir) {
        logDir = dir;
    }

    /** Today's log file; it exists once something has been logged today. */
    public static File getTodayLogFile() {
        return new File(logDir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + SUFFIX);
    }

    /** Deletes the log files last written more than {@code days} days ago. */
    public static void deleteOlderThan(int days) {
        File[] files = logDir.listFiles((dir, name) -> name.endsWith(SUFFIX));
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        for (File file : files) {
            if (file.lastModified() < limit) {
                file.delete();
            }
        }
    }
}
