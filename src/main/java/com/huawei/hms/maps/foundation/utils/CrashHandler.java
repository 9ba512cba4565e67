/*
 * Installs a process-wide uncaught exception handler that records a crash before the process ends.
 * init() puts this single instance in place as the default handler once and saves whatever handler
 * was there before. On a crash, uncaughtException() has handleThrowable() build a capped
 * stack-trace report, log device and ROM details and cache the report as an error log. It then
 * either kills the process itself or passes the throwable on to the saved handler.
 */
package com.huawei.hms.maps.foundation.utils;

import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.logpush.ErrorTraceLogPusher;
import com.huawei.hms.maps.foundation.logpush.PresentationLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorLogInfo;
import com.huawei.hms.maps.utils.LogM;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Single shared instance created in the static block, so every getInstance() caller installs
     * and reports through the same handler state.
     */
    private static CrashHandler instance;

    /**
     * Default handler that was in place when init() ran; it is null if none had been set.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    private boolean initialized;

    private CrashHandler() {
        initialized = false;
    }

    static {
        CrashHandler.instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return CrashHandler.instance;
    }

    /**
     * Returns false only for a null throwable and true once the report is cached;
     * uncaughtException uses the result to decide whether to kill the process directly.
     */
    private boolean handleThrowable(Throwable error) {
        StringBuffer crashReport;
        String model;
        String emuiVersion;
        String packageName;
        String rom;
        String romVersion;
        if (error == null) {
            LogM.e("CrashHandler", "throwable is null ", false);
            return false;
        }

        // Runs before the report is built, so off the main thread up to about three seconds may
        // pass while it waits for analytics to initialise.
        waitForHianalytics();

        crashReport = new StringBuffer();
        Writer backTrack = new StringWriter();
        PrintWriter out = new PrintWriter(backTrack);
        try {
            error.printStackTrace(out);
            Throwable cause = error.getCause();
            // Appends the full trace of every cause in the chain after the top-level trace.
            while (cause != null) {
                cause.printStackTrace(out);
                cause = cause.getCause();
            }
            String stackTrace = backTrack.toString();
            byte[] backTrackArray = stackTrace.getBytes(Charset.defaultCharset());
            int logLength = backTrackArray.length;
            LogM.d("CrashHandler", "logLength is " + logLength);
            // Caps the report at its first 10240 bytes; a 15000-byte trace keeps only bytes 0 to
            // 10239.
            if (logLength > 10240) {
                byte[] substringBytes = Arrays.copyOfRange(backTrackArray, 0, 10240);
                stackTrace = new String(substringBytes, StandardCharsets.UTF_8);
            }
            crashReport.append(stackTrace);
        } finally {
            out.close();
            try {
                backTrack.close();
            } catch (IOException e) {
                LogM.e("CrashHandler", "close stringWriter IOException");
            }
        }

        model = DeviceInfoUtil.getDeviceModel();
        emuiVersion = !TextUtils.isEmpty(SystemVersionInfo.emuiVersion)
                ? SystemVersionInfo.emuiVersion : SystemVersionInfo.fallbackEmuiVersion;
        packageName = ContextDataCache.getPackageName();
        rom = SystemVersionInfo.romVersion;
        // Only an empty ROM string switches to the fallback value; a null one is kept as is.
        romVersion = "".equals(rom) ? SystemVersionInfo.fallbackRomVersion : rom;

        LogM.e("CrashHandler", "uncaughtException stacktrace is " + crashReport);
        LogM.e("CrashHandler",
                "deviceModel is " + model + " emuiVersion is " + emuiVersion
                        + " packageName is " + packageName
                        + " rom version is " + romVersion);

        ErrorLogInfo crashInfo = new ErrorLogInfo();
        crashInfo.setEventType("UNCAUGHT_EXCEPTION");
        crashInfo.setDetail(crashReport.toString());
        ErrorTraceLogPusher.cacheErrorLog(crashInfo);
        // Holds the crashing thread 500 ms after the log is cached, before the process is killed
        // or the throwable is forwarded.
        SystemClock.sleep(500L);
        return true;
    }

    private static void waitForHianalytics() {
        int count;
        // Polls only off the main thread: at most 6 checks 500 ms apart. On the main thread it
        // returns at once.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            count = 0;
            LogM.i("CrashHandler", "waitInitHianalytics", false);
            while (!PresentationLogPusher.isHAInitialized() && count < 6) {
                ++count;
                SystemClock.sleep(500L);
            }
        }
    }

    /**
     * Synchronized and guarded by initialized, so a repeat call cannot save this handler as its
     * own predecessor.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }

        LogM.d("CrashHandler", "init crashHandler---", false);
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        initialized = true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogM.i("CrashHandler", "uncaughtException", false);
        try {
            // Kills the process here only when the report succeeded and there was no earlier
            // handler; otherwise the throwable goes to the saved handler.
            if (handleThrowable(throwable) && previousHandler == null) {
                LogM.i("CrashHandler", "manual action --", false);
                Process.killProcess(Process.myPid());
            } else {
                LogM.e("CrashHandler", "system action --", false);
                previousHandler.uncaughtException(thread, throwable);
            }
        } catch (Throwable t) {
            LogM.e("CrashHandler", "uncaughtException " + t.getMessage(), false);
            Process.killProcess(Process.myPid());
        }
    }
}
