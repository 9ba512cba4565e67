/*
 * Batches logs in memory by an aggregation key, hands them periodically to the subclass for
 * aggregation, and stores the resulting records as JSON strings in SharedPreferences under random
 * UUID keys. A main-looper Handler runs aggregateToSharedPref every
 * MapReportConfigCache.getWaitDuration() milliseconds and reschedules itself each time. cacheLog
 * triggers it early when the counter reaches getBatchNum(). loadLogsFromSharedPref reads and
 * clears all stored records, so each one is returned once.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.MapReportConfigCache;
import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.foundation.logpush.dto.BaseLogDTO;
import com.huawei.hms.maps.utils.LogM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可以实现聚合上报的日志推送器父类，所有支持日志聚合上报功能的类都必须继承自此类。
 *
 * @param <L>  日志类型参数，继承自BaseLogDTO，表示待聚合上报的日志对象类型。
 * @param <AL> 日志类型参数，继承自BaseLogDTO，表示已聚合的日志对象类型。
 */
public abstract class AggregateLogPusher<L extends BaseLogDTO, AL extends BaseLogDTO> extends AbstractLogPusher {
    /**
     * Stays null when context setup fails. After that, saving does nothing and loading returns an
     * empty list.
     */
    private SharedPreferences sharedPrefs;
    private Handler handler = null;
    private Runnable flushTask = null;
    /**
     * Logs waiting for aggregation, keyed by getAggregationKey; logCounter counts the logs cached
     * since the last reset.
     */
    private Map<String, Queue<L>> logQueueMap = new ConcurrentHashMap<>();
    private AtomicInteger logCounter = new AtomicInteger(0);

    protected AggregateLogPusher() {
        try {
            Context context;
            String sharedPrefName;
            // From API 24, device-protected storage is used, which Android makes readable before
            // the user first unlocks the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context = SdkConfigCache.getContext().createDeviceProtectedStorageContext();
                sharedPrefName = getSharedPrefName();
            } else {
                context = SdkConfigCache.getContext();
                sharedPrefName = getSharedPrefName();
            }
            sharedPrefs = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            LogM.e("AbstractAggregateLogPus", "init getSharedPreferences fail");
        }

        // Bound to the main looper, so the timed aggregation runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
        flushTask = this::aggregateToSharedPref;
        handler.postDelayed(flushTask, MapReportConfigCache.getWaitDuration());
    }

    /**
     * 返回用于持久化日志的 SharedPreferences 文件名。
     *
     * @return SharedPreferences 文件名
     */
    protected abstract String getSharedPrefName();

    /**
     * 根据 log 获取聚合的key. key 相同的 log 会在一起聚合
     *
     * @param log log
     * @return aggregation key.
     */
    protected abstract String getAggregationKey(L log);

    /**
     * 从sharePref 获取log.
     *
     * @param logType 所要获取的日志类型
     * @return logs.
     */
    protected List<AL> loadLogsFromSharedPref(Class<AL> logType) {
        if (sharedPrefs == null) {
            return Collections.emptyList();
        }
        Map<String, ?> all = sharedPrefs.getAll();
        // All values are read before clearing. Entries that are not strings or that fail to parse
        // are skipped and, once cleared, are gone.
        sharedPrefs.edit().clear().apply();
        if (all == null || all.isEmpty()) {
            return Collections.emptyList();
        }
        List<AL> logs = new ArrayList<>(all.size());
        for (Object value : all.values()) {
            if (!(value instanceof String)) {
                continue;
            }
            try {
                // newInstance needs an accessible no-argument constructor; otherwise the record is
                // skipped with a debug log.
                AL log = logType.newInstance();
                log.fromJsonObject(new JSONObject((String) value));
                logs.add(log);
            } catch (IllegalAccessException | InstantiationException | JSONException e) {
                LogM.d(getLogTag(), "getLogsFromSharedPref() error: " + e.getMessage());
            }
        }
        return logs;
    }

    protected abstract void aggregateLogs(Map<String, Queue<L>> logMap);

    /**
     * Counts occurrences of a key in a JSON object, for example {} becomes {"0":1} and then
     * {"0":2}; an empty or null key is ignored.
     */
    protected void incrementCount(JSONObject entries, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            if (entries.has(key)) {
                entries.put(key, (Integer) entries.get(key) + 1);
            } else {
                entries.put(key, 1);
            }
        } catch (JSONException e) {
            LogM.e(getLogTag(), "JSONException,error :" + e.getMessage());
        }
    }

    /**
     * 从内存中读取上报数据，聚合到sharePref.
     */
    protected void aggregateToSharedPref() {
        LogM.d(getLogTag(), "aggregateLogToSharePref()");
        // The pending run is removed first, and the finally block schedules a new one even on
        // early return or exception, so exactly one timed run stays pending.
        handler.removeCallbacks(flushTask);
        try {
            if (logQueueMap.isEmpty()) {
                LogM.d(getLogTag(), "logQueueMap is empty.");
                return;
            }
            // Copy, clear and counter reset happen before aggregateLogs, so logs cached during
            // aggregation go into the emptied map.
            Map<String, Queue<L>> toAggregate = new ConcurrentHashMap<>(logQueueMap);
            logQueueMap.clear();
            logCounter.set(0);
            aggregateLogs(toAggregate);
        } finally {
            handler.postDelayed(flushTask, MapReportConfigCache.getWaitDuration());
        }
    }

    /**
     * 缓存待上报的日志到内存, 达到了聚合的条数时会触发写sharePref
     *
     * @param log 待上报日志
     */
    public void cacheLog(L log) {
        // The counter is incremented before the log is queued. With batchNum 3, logs one and two
        // are queued, and log three reaches 3, aggregates the first two and resets the counter,
        // and is then queued alone.
        if (logCounter.addAndGet(1) >= MapReportConfigCache.getBatchNum()) {
            LogM.d(getLogTag(),
                "The number of cached logs reaches the threshold(" + MapReportConfigCache.getBatchNum()
                    + "), make aggregation.");
            aggregateToSharedPref();
        }
        LogM.v(getLogTag(), "logCounter is " + logCounter.get());
        String aggregateKey = getAggregationKey(log);
        Queue<L> queue = logQueueMap.get(aggregateKey);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            logQueueMap.put(aggregateKey, queue);
        }
        queue.add(log);
    }

    protected void saveToSharedPref(AL logObj) {
        // A fresh random key means each record is stored separately and never overwrites another.
        String key = UUID.randomUUID().toString();
        JSONObject jsonObject = logObj.toJSonObject();
        String str = jsonObject.toString();
        // The record is dropped when its JSON text is empty or storage was never set up.
        if (!TextUtils.isEmpty(str) && sharedPrefs != null) {
            sharedPrefs.edit().putString(key, str).apply();
        }
    }
}
