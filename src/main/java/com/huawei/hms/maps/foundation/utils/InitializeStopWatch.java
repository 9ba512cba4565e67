/*
 * Collects timing for one map initialization in static fields and reports it once. Callers supply
 * start times, a request ID, auth details, route timers and lifecycle timestamps. pushLog() then
 * builds a BusinessRecordLogDTO that spans the chosen start time to now, attaches a JSON timer
 * breakdown, stores the total and the breakdown in shared preferences and hands the record to
 * BusinessRecordLogPusher. The stopped flag is shared by the guarded setters and by pushLog
 * itself, so data must arrive before the push.
 */
package com.huawei.hms.maps.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.logpush.BusinessRecordLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.BusinessRecordLogDTO;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.TimerRecorder;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static one-shot recorder of map initialization timing. After stop() or the first pushLog(),
 * every setter except addRouteTimers and setAuthStatus is ignored.
 */
public class InitializeStopWatch {

    /**
     * Empty means not yet assigned; setRequestId keeps the first non-empty value.
     */
    private static String requestId = "";

    private static String authStatus = "";

    /**
     * Read at push time to pick the event type: sync when true, async otherwise.
     */
    private static AtomicBoolean syncAuthFlag = new AtomicBoolean(false);

    /**
     * Used as the start time when non-zero; otherwise pushLog uses startTimeFromMapRoute.
     */
    private static long startTimeFromMapSdk = 0L;

    private static long startTimeFromMapRoute = 0L;

    private static TimerRecorder mapTimers = new TimerRecorder();

    private static TimerRecorder routeTimers = new TimerRecorder();

    private static long switchToBackgroundStart = 0L;

    private static long switchToBackgroundEnd = 0L;

    private static long onMapReadyStart = 0L;

    private static long onMapReadyEnd = 0L;

    /**
     * Set by stop() or by the first pushLog(); once it is true, the guarded calls, pushLog
     * included, return without doing anything.
     */
    private static AtomicBoolean stopped = new AtomicBoolean(false);

    private static String buildTimerDetail(BusinessRecordLogDTO log) {
        // The total is the whole initialization span, and every timer's percentage is taken
        // against it.
        long total = log.getEndTime() - log.getStartTime();
        JSONArray timerDetails = new JSONArray();
        if (null != mapTimers) {
            for (TimerRecorder.Timer it : mapTimers.getTimers()) {
                timerDetails.put(timerToJson(it, total));
            }
        }

        if (null != routeTimers) {
            for (TimerRecorder.Timer it : routeTimers.getTimers()) {
                timerDetails.put(timerToJson(it, total));
            }
        }

        // The background-switch and onMapReady timers are always appended, even when their
        // timestamps were never recorded.
        TimerRecorder.Timer timer = new TimerRecorder.Timer();
        timer.name = "Switch2Background";
        timer.startTime = switchToBackgroundStart;
        timer.endTime = switchToBackgroundEnd;
        timerDetails.put(timerToJson(timer, total));

        timer = new TimerRecorder.Timer();
        timer.name = "cpOnMapReadyRunningTime";
        timer.startTime = onMapReadyStart;
        timer.endTime = onMapReadyEnd;
        timerDetails.put(timerToJson(timer, total));

        JSONObject timerDetail = new JSONObject();
        try {
            timerDetail.put("startTime", log.getStartTime());
            timerDetail.put("endTime", log.getEndTime());
            timerDetail.put("timers", timerDetails);
        } catch (JSONException e) {
            LogM.e("InitializeStopWatch", "jsonError", e, false);
        }

        // Saved while the detail is built, so each completed push also overwrites the stored total
        // and breakdown.
        saveToPreferences(total, timerDetail.toString());
        return timerDetail.toString();
    }

    private static JSONObject timerToJson(TimerRecorder.Timer timer, long totalTime) {
        long costTime = timer.getCostTime();
        // Rounded share of the total: a 250 ms timer in a 1000 ms span gives 25, written as 25%.
        long percent = Math.round((costTime * 100.0) / totalTime);
        JSONObject json = timer.toJson();
        try {
            json.put("costTime", costTime);
            json.put("percent", percent + "%");
        } catch (JSONException e) {
            LogM.e("InitializeStopWatch", "jsonError", e, false);
        }
        return json;
    }

    /**
     * Marks the watch stopped without pushing, so a later pushLog() reports nothing.
     */
    public static void stop() {
        stopped.set(true);
    }

    public static void setStartTimeFromMapRoute(long startTimeFromMapRoute) {
        if (stopped.get()) {
            LogM.d("InitializeStopWatch", "InitializeStopWatch has stopped, ignore startTimeFromMapRoute.");
            return;
        }

        // Only the first positive value is kept; passing zero or a negative value leaves the field
        // open for a later call.
        if (InitializeStopWatch.startTimeFromMapRoute > 0L) {
            LogM.d("InitializeStopWatch", "The startTimeFromMapRoute can be assigned only once.");
            return;
        }
        InitializeStopWatch.startTimeFromMapRoute = startTimeFromMapRoute;
    }

    private static void saveToPreferences(long total, String timerDetail) {
        Context context = ContextDataCache.getAppContext();
        // Without an application context the breakdown is still returned by buildTimerDetail but
        // nothing is stored.
        if (null == context) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("com.huawei.hmsmap.lastProvider", Context.MODE_PRIVATE);
        prefs.edit().putLong("initialTime", total).apply();
        prefs.edit().putString("timerDetail", timerDetail).apply();
    }

    public static void setRequestId(String requestId) {
        if (stopped.get()) {
            LogM.d("InitializeStopWatch", "InitializeStopWatch has stopped, ignore requestId.");
            return;
        }
        // A null or empty argument leaves the ID unset, so a later call can still assign it.
        if (TextUtils.isEmpty(InitializeStopWatch.requestId)) {
            InitializeStopWatch.requestId = requestId;
        } else {
            LogM.d("InitializeStopWatch", "The requestId can be assigned only once.");
        }
    }

    /**
     * Not checked against stopped, so timers added after the push are accepted but never reported.
     */
    public static void addRouteTimers(JSONArray timers) {
        routeTimers.addTimers(timers);
    }

    public static void setSyncAuthFlag(boolean syncAuthFlag) {
        if (stopped.get()) {
            LogM.d("InitializeStopWatch", "InitializeStopWatch has stopped, ignore syncAuthFlag.");
            return;
        }
        InitializeStopWatch.syncAuthFlag.set(syncAuthFlag);
    }

    public static String getAuthStatus() {
        return authStatus;
    }

    public static void setAuthStatus(String authStatus) {
        InitializeStopWatch.authStatus = authStatus;
    }

    public static void onPause() {
        if (stopped.get()) {
            LogM.d("InitializeStopWatch", "InitializeStopWatch has stopped, ignore onPause().");
            return;
        }
        switchToBackgroundStart = System.currentTimeMillis();
    }

    public static void onResume() {
        if (stopped.get()) {
            LogM.d("InitializeStopWatch", "InitializeStopWatch has stopped, ignore onResume().");
            return;
        }
        // The end is recorded only after an onPause; each pause and resume overwrites the earlier
        // values, so the last background switch is reported.
        if (switchToBackgroundStart > 0L) {
            switchToBackgroundEnd = System.currentTimeMillis();
        }
    }

    public static void onMapReadyStart() {
        if (stopped.get()) {
            LogM.d("InitializeStopWatch", "InitializeStopWatch has stopped, ignore setOnMapReadyStartTime().");
            return;
        }

        onMapReadyStart = System.currentTimeMillis();
    }

    public static void onMapReadyEnd() {
        if (stopped.get()) {
            LogM.d("InitializeStopWatch", "InitializeStopWatch has stopped, ignore setOnMapReadyEndTime().");
            return;
        }
        // Needs a prior onMapReadyStart; without one the end stays zero.
        if (onMapReadyStart > 0L) {
            onMapReadyEnd = System.currentTimeMillis();
        }
    }

    public static void pushLog() {
        if (stopped.get()) {
            LogM.d("InitializeStopWatch", "Log already pushed.");
            return;
        }
        // Set before the record is built, so any later call returns at the check above.
        stopped.set(true);

        BusinessRecordLogDTO dto = new BusinessRecordLogDTO();
        dto.setEventType(syncAuthFlag.get() ? "initialize_map_sync" : "initialize_map_async");
        dto.setSource(authStatus);
        LogM.d("InitializeStopWatch", "using startTimeFromMapRoute");
        if (0L != startTimeFromMapSdk) {
            dto.setStartTime(startTimeFromMapSdk);
            dto.putExtra("startTimeProvider", "MapSDK");
        } else {
            dto.setStartTime(startTimeFromMapRoute);
            dto.putExtra("startTimeProvider", "MapRoute");
        }

        dto.setEndTime(System.currentTimeMillis());
        dto.setRequestId(requestId);

        String timerDetail = buildTimerDetail(dto);
        LogM.d("InitializeStopWatch", "Initialize Timer Detail : " + timerDetail);
        dto.putExtra("TimerDetail", timerDetail);
        // The record is cached first, and push() is then asked to send it.
        BusinessRecordLogPusher.cacheLog(dto);
        BusinessRecordLogPusher.push();
    }
}
