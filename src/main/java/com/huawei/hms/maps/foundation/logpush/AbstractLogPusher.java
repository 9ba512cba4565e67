/*
 * Sends analytics events through HmsHiAnalyticsUtils and holds them in static per-event-ID queues
 * until the analytics library reports itself initialized. Constructing any subclass schedules
 * initialization on one executor that all pushers share; initialization is skipped when the SDK
 * context or the analytics app ID is missing. logEvent checks the event ID and whether pushing is
 * allowed. It then either queues the value map or, once initialized, flushes every queued event
 * before sending the new one. doPushImmediately flushes the queues and asks the library to report,
 * while subclasses supply a log tag and start their value maps from buildBaseParams.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.hatool.HmsHiAnalyticsUtils;
import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.foundation.cache.StringPairCache;
import com.huawei.hms.maps.foundation.logpush.dto.BaseLogDTO;
import com.huawei.hms.maps.foundation.utils.ContextUtils;
import com.huawei.hms.maps.foundation.utils.DeviceOriginUtil;
import com.huawei.hms.maps.utils.LogM;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 具体日志推送器的父类。
 */
public abstract class AbstractLogPusher {
    /**
     * Report type values passed straight to HmsHiAnalyticsUtils.onEvent; in logEvent this one
     * selects the BI queue.
     */
    private static final int REPORT_TYPE_BI = 0;

    /**
     * Selects the OPS queue in logEvent; logOpsEvent always uses this type.
     */
    private static final int REPORT_TYPE_OPS = 1;

    /**
     * One core thread, one maximum thread and an unbounded queue, so initialization tasks from
     * several constructors run one after another. Once the flag is set, each later task returns
     * early.
     */
    private static final ThreadPoolExecutor analyticsExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>());

    /**
     * Static, so events queued through any subclass are shared and are sent by whichever pusher
     * next logs an event while initialized or pushes. Each queue keeps the arrival order for its
     * event ID.
     */
    private static Map<String, Queue<LinkedHashMap<String, String>>> biEventQueues = new ConcurrentHashMap<>();
    private static Map<String, Queue<LinkedHashMap<String, String>>> opsEventQueues = new ConcurrentHashMap<>();

    protected AbstractLogPusher() {
        // When the library is already initialized, no task is queued at all.
        if (isHAInitialized()) {
            return;
        }
        analyticsExecutor.execute(AbstractLogPusher::initHiAnalytics);
    }

    /**
     * 初始化HiAnalytics日志上报器
     */
    private static void initHiAnalytics() {
        // Checked again because the task runs later on the executor, and an earlier task may have
        // finished initialization by then.
        if (isHAInitialized()) {
            return;
        }
        LogM.i("AbstractLogPusher", "initHiAnalytics()");
        // Returning here leaves the library uninitialized; only a later constructor call schedules
        // another attempt, and until then logEvent keeps queuing.
        if (SdkConfigCache.getContext() == null) {
            return;
        }
        String appId = StringPairCache.getAnalyticsAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        HmsHiAnalyticsUtils.init(SdkConfigCache.getContext(), false,
            false,
            false,
            appId,
            "com.huawei.hwid");
    }

    /**
     * Adds extra_06 to extra_10 only when each is non-empty; a null log adds nothing.
     * buildBaseParams calls it last, so these keys follow extra_01 to extra_05 in insertion order.
     */
    private void addExtraFields(LinkedHashMap<String, String> baseParams, BaseLogDTO aLog) {
        if (aLog != null && !TextUtils.isEmpty(aLog.getExtra06())) {
            baseParams.put("extra_06", aLog.getExtra06());
        }
        if (aLog != null && !TextUtils.isEmpty(aLog.getExtra07())) {
            baseParams.put("extra_07", aLog.getExtra07());
        }
        if (aLog != null && !TextUtils.isEmpty(aLog.getExtra08())) {
            baseParams.put("extra_08", aLog.getExtra08());
        }
        if (aLog != null && !TextUtils.isEmpty(aLog.getExtra09())) {
            baseParams.put("extra_09", aLog.getExtra09());
        }
        if (aLog != null && !TextUtils.isEmpty(aLog.getExtra10())) {
            baseParams.put("extra_10", aLog.getExtra10());
        }
    }

    private void flushCachedEvents() {
        if (!biEventQueues.isEmpty()) {
            // The map is copied and then cleared, so the send loop works on the copy. All BI
            // events are sent before any OPS events.
            Map<String, Queue<LinkedHashMap<String, String>>> temp = new ConcurrentHashMap<>(biEventQueues);
            biEventQueues.clear();
            for (Map.Entry<String, Queue<LinkedHashMap<String, String>>> entry : temp.entrySet()) {
                LogM.d(getLogTag(), "analyticsInstance.onEvent(), "
                    + "reportType is REPORT_TYPE_BI, eventId is " + entry.getKey() + ", valueMap.size() is "
                    + entry.getValue().size());
                for (LinkedHashMap<String, String> valueMap : entry.getValue()) {
                    onEventToHA(REPORT_TYPE_BI, entry.getKey(), valueMap);
                }
            }
        }
        if (!opsEventQueues.isEmpty()) {
            Map<String, Queue<LinkedHashMap<String, String>>> temp = new ConcurrentHashMap<>(opsEventQueues);
            opsEventQueues.clear();
            for (Map.Entry<String, Queue<LinkedHashMap<String, String>>> entry : temp.entrySet()) {
                LogM.d(getLogTag(), "analyticsInstance.onEvent(), "
                    + "reportType is REPORT_TYPE_OPS, eventId is " + entry.getKey() + ", valueMap.size() is "
                    + entry.getValue().size());
                for (LinkedHashMap<String, String> valueMap : entry.getValue()) {
                    onEventToHA(REPORT_TYPE_OPS, entry.getKey(), valueMap);
                }
            }
        }
    }

    /**
     * Each send checks the library flag itself and returns quietly when it is false, dropping that
     * map.
     */
    private void onEventToHA(int reportType, String eventId, LinkedHashMap<String, String> valueMap) {
        if (!isHAInitialized()) {
            LogM.d("AbstractLogPusher", "onEvent HA init is false");
            return;
        }
        LogM.d("AbstractLogPusher", "analyticsInstance.onEvent");
        HmsHiAnalyticsUtils.onEvent(reportType, eventId, valueMap);
    }

    /**
     * 检查HiAnalytics上报器是否已初始化
     * @return 返回上报器是初始化标志，是为true,否为false
     */
    public static boolean isHAInitialized() {
        // There is no local flag; the library's own init flag is the only source of truth.
        return HmsHiAnalyticsUtils.getInitFlag();
    }

    private void doReportToHA() {
        if (!isHAInitialized()) {
            LogM.d("AbstractLogPusher", "onReport HA init is false");
            return;
        }
        LogM.d("AbstractLogPusher", "analyticsInstance.onReport");
        // Asks the library to report whatever it has buffered from earlier onEvent calls.
        HmsHiAnalyticsUtils.onReport();
    }

    /**
     * A negative result is allowed when end is before start. For example, start 1000 and end 3500
     * give 2500, while a difference of 3,000,000,000 exceeds Integer.MAX_VALUE and gives 0 with a
     * warning.
     */
    protected int calcDuration(long start, long end) {
        long duration = end - start;
        if (duration > Integer.MAX_VALUE || duration < Integer.MIN_VALUE) {
            LogM.w(getLogTag(),
                "duration is out of integer range, using 0. start is " + start + ", end is " + end);
            return 0;
        }
        return (int) (duration);
    }

    protected void logEvent(int reportType, String eventId, LinkedHashMap<String, String> valueMap) {
        if (TextUtils.isEmpty(eventId)) {
            LogM.e(getLogTag(), "eventId is null or empty.");
            return;
        }
        // A null SDK context is passed on as null, and isLogPushAllowed decides.
        Context sdkContext = SdkConfigCache.getContext();
        // The application context, not the cached context itself, is what isLogPushAllowed checks.
        if (!isLogPushAllowed(sdkContext == null ? null : sdkContext.getApplicationContext())) {
            LogM.w(getLogTag(), "log push is not allow.");
            return;
        }
        // While uninitialized, the map is queued under its event ID and sent later by
        // flushCachedEvents. An unknown report type is only logged, so that event is dropped.
        if (!isHAInitialized()) {
            Queue<LinkedHashMap<String, String>> queue;
            switch (reportType) {
                case REPORT_TYPE_BI:
                    queue = biEventQueues.get(eventId);
                    // The queue for an event ID is created when its first event arrives.
                    if (queue == null) {
                        queue = new ConcurrentLinkedQueue<>();
                        biEventQueues.put(eventId, queue);
                    }
                    queue.add(valueMap);
                    break;
                case REPORT_TYPE_OPS:
                    queue = opsEventQueues.get(eventId);
                    if (queue == null) {
                        queue = new ConcurrentLinkedQueue<>();
                        opsEventQueues.put(eventId, queue);
                    }
                    queue.add(valueMap);
                    break;
                default:
                    LogM.d("AbstractLogPusher", "eventType is other");
                    break;
            }
            LogM.w(getLogTag(), "analyticsInstance is not init.");
            return;
        }
        // Flushing first sends earlier queued events before the new one, which keeps their
        // relative order.
        flushCachedEvents();
        LogM.d(getLogTag(), "analyticsInstance.onEvent(), "
            + "reportType is " + (reportType == REPORT_TYPE_BI ? "REPORT_TYPE_BI" : "REPORT_TYPE_OPS")
            + ", eventId is " + eventId + ", valueMap.size() is " + valueMap.size());
        onEventToHA(reportType, eventId, valueMap);
    }

    protected void logOpsEvent(String eventId, LinkedHashMap<String, String> valueMap) {
        logEvent(REPORT_TYPE_OPS, eventId, valueMap);
    }

    protected boolean isLogPushAllowed(Context context) {
        // The context check only applies on devices where DeviceOriginUtil.isHuaweiPhone() is true. On
        // all other devices pushing is always allowed.
        if (!DeviceOriginUtil.isHuaweiPhone()) {
            return true;
        }
        // On devices where the check applies, a missing context blocks pushing.
        if (context == null) {
            return false;
        }
        return ContextUtils.isContextValid(context);
    }

    /**
     * Used as the LogM tag for this pusher's messages.
     */
    protected abstract String getLogTag();

    /**
     * 为日志创建初始参数。<br>
     * 日志子类可以向返回的 valueMap 填充子类相关业务逻辑独有的字段。
     *
     * @param log base log
     * @return 基础日志参数。
     */
    protected LinkedHashMap<String, String> buildBaseParams(BaseLogDTO log) {
        // The keys below are sent under these names, and the values come from SdkConfigCache.
        // Insertion order is kept by LinkedHashMap.
        LinkedHashMap<String, String> valueMap = new LinkedHashMap<>();
        // Values are taken from SdkConfigCache on each call, so later changes there show up in
        // later events.
        valueMap.put("package", SdkConfigCache.getPackageName());
        valueMap.put("appId", SdkConfigCache.getAppId());
        valueMap.put("version", SdkConfigCache.getVersionName());
        valueMap.put("service", "hmsmap");
        valueMap.put("sdkVersion", SdkConfigCache.getSdkVersion());
        // apiLevel is the running device's SDK_INT written as a decimal string.
        valueMap.put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
        valueMap.put("mapProvider", SdkConfigCache.getMapProvider());
        // ext is sent as its toString form and only when it is non-null.
        if (log != null && log.getExt() != null) {
            valueMap.put("ext", log.getExt().toString());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra01())) {
            valueMap.put("extra_01", log.getExtra01());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra02())) {
            valueMap.put("extra_02", log.getExtra02());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra03())) {
            valueMap.put("extra_03", log.getExtra03());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra04())) {
            valueMap.put("extra_04", log.getExtra04());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra05())) {
            valueMap.put("extra_05", log.getExtra05());
        }
        addExtraFields(valueMap, log);
        return valueMap;
    }

    /**
     * 立即推送日志，无论缓存了多少数据。
     */
    public void doPushImmediately() {
        // When the library is not initialized, queued events stay in memory and no report is
        // requested.
        if (!isHAInitialized()) {
            LogM.w(getLogTag(), "analyticsInstance is not init.");
            return;
        }
        flushCachedEvents();
        doReportToHA();
        LogM.d(getLogTag(), "doPushImmediately() successfully.");
    }
}
