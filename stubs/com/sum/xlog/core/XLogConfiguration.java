/*
 * Stand-in for the XLog logging library's configuration (com.sum.xlog, not served by any registry here):
 * only the builder setters the app calls.
 */
package com.sum.xlog.core;

import android.content.Context;

public class XLogConfiguration {

    final Context context;
    final byte consoleLogLevel;
    final byte fileLogLevel;
    final boolean crashHandlerOpen;
    final Thread.UncaughtExceptionHandler originalHandler;
    final int fileLogRetentionPeriod;

    private XLogConfiguration(Builder builder) {
        context = builder.context.getApplicationContext();
        consoleLogLevel = builder.consoleLogLevel;
        fileLogLevel = builder.fileLogLevel;
        crashHandlerOpen = builder.crashHandlerOpen;
        originalHandler = builder.originalHandler;
        fileLogRetentionPeriod = builder.fileLogRetentionPeriod;
    }

    public static class Builder {
        private final Context context;
        private byte consoleLogLevel;
        private byte fileLogLevel;
        private boolean crashHandlerOpen;
        private Thread.UncaughtExceptionHandler originalHandler;
        private int fileLogRetentionPeriod = 7;

        public Builder(Context context) {
            this.context = context;
        }

        /** Lowest android.util.Log priority written to the console. */
        public Builder setConsoleLogLevel(byte level) {
            consoleLogLevel = level;
            return this;
        }

        /** Lowest android.util.Log priority written to the day's log file. */
        public Builder setFileLogLevel(byte level) {
            fileLogLevel = level;
            return this;
        }

        public Builder setCrashHandlerOpen(boolean open) {
            crashHandlerOpen = open;
            return this;
        }

        public Builder setOriginalHandler(Thread.UncaughtExceptionHandler handler) {
            originalHandler = handler;
            return this;
        }

        /** Days a log file is kept. */
        public Builder setFileLogRetentionPeriod(int days) {
            fileLogRetentionPeriod = days;
            return this;
        }

        public XLogConfiguration build() {
            return new XLogConfiguration(this);
        }
    }
}
