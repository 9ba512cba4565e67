/*
 * Collects per-call access trace logs, groups them by API name through the aggregating base class
 * and then by error code, and stores one aggregate record per group. cacheAccessTraceLog feeds the
 * singleton's in-memory cache, and aggregation runs on the base class's timer or when its batch
 * threshold is reached. pushImmediately drains the stored aggregates and turns each into a
 * map_access_trace OPS event. It then calls the base push, which flushes the queued analytics
 * events and triggers a report.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDTO;
import com.huawei.hms.maps.foundation.logpush.dto.AggregateAccessTraceLogDTO;
import com.huawei.hms.maps.foundation.utils.DeviceOriginUtil;
import com.huawei.hms.maps.utils.LogM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

/**
 * 接口调用数据上报器。支持聚合上报功能。
 */
public class AccessTraceLogPusher extends AggregateLogPusher<AccessTraceLogDTO, AggregateAccessTraceLogDTO> {
    /**
     * Holder idiom: the singleton is built on the first getInstance call, which is when
     * SharedPreferences setup, the aggregation timer and analytics initialization start.
     */
    static class InstanceHolder {
        private static final AccessTraceLogPusher INSTANCE = new AccessTraceLogPusher();
    }

    private static AccessTraceLogPusher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AccessTraceLogPusher() {
        super();
    }

    @Override
    protected String getSharedPrefName() {
        // Name of the SharedPreferences file the base class stores aggregates in.
        return "com.huawei.hmsmap.access_trace_logs";
    }

    @Override
    protected String getAggregationKey(AccessTraceLogDTO log) {
        return getApiName(log);
    }

    @Override
    protected void aggregateLogs(Map<String, Queue<AccessTraceLogDTO>> logMap) {
        // For each API name, logs are bucketed by error code, and each bucket becomes one saved
        // record. For example, five calls to one API with three success codes and two of one
        // failure code produce two records.
        for (Map.Entry<String, Queue<AccessTraceLogDTO>> entry : logMap.entrySet()) {
            String apiName = entry.getKey();
            Map<String, List<AccessTraceLogDTO>> map = new HashMap<>();
            for (AccessTraceLogDTO accessTraceLogDTO : entry.getValue()) {
                String errorCode = accessTraceLogDTO.getErrorCode();
                // HashMap accepts a null error code, so logs without a code form their own bucket.
                List<AccessTraceLogDTO> traceLogList = map.get(errorCode);
                if (traceLogList == null) {
                    traceLogList = new ArrayList<>();
                    map.put(errorCode, traceLogList);
                }
                traceLogList.add(accessTraceLogDTO);
            }
            for (Map.Entry<String, List<AccessTraceLogDTO>> traceLogEntry : map.entrySet()) {
                String errorCodeKey = traceLogEntry.getKey();
                List<AccessTraceLogDTO> traceLogList = traceLogEntry.getValue();
                AggregateAccessTraceLogDTO aggregateAccessTraceLogDTO =
                    buildAggregateLog(apiName, errorCodeKey, traceLogList);
                saveToSharedPref(aggregateAccessTraceLogDTO);
            }
        }
    }

    private AggregateAccessTraceLogDTO buildAggregateLog(String apiName, String errorCode,
        List<AccessTraceLogDTO> traceLogs) {
        // size is at least 1 because a bucket only exists once a log has been added to it, so the
        // average and timestampList.get(0) below always have data.
        int size = traceLogs.size();
        List<String> requestIdStrings = new ArrayList<>(size);
        List<String> eachCostTimeStrings = new ArrayList<>(size);
        List<String> accessCostTimeStringList = new ArrayList<>(size);
        List<Long> timestampList = new ArrayList<>(size);
        int totalCostTime = 0;
        int failCount = 0;
        JSONObject errorCountObj = new JSONObject();
        for (AccessTraceLogDTO log : traceLogs) {
            requestIdStrings.add(log.getRequestId());
            if (!TextUtils.isEmpty(log.getExtra08())) {
                accessCostTimeStringList.add(log.getExtra08());
            }
            // Per-call cost is end minus start; eachCostTimeStrings keeps these costs in bucket
            // order.
            long currentCostTime = log.getEndTime() - log.getStartTime();
            eachCostTimeStrings.add(String.valueOf(currentCostTime));
            totalCostTime += (int) currentCostTime;
            // Both ends of every call are collected and sorted, so the aggregate spans the
            // earliest start to the latest end. For example, calls [100,150] and [120,400] give
            // 100 and 400.
            timestampList.add(log.getStartTime());
            timestampList.add(log.getEndTime());
            // Every log in a bucket shares errorCode, so the result object ends up as that one
            // code mapped to size, or stays empty when the code is empty.
            incrementCount(errorCountObj, errorCode);
            // The code is the same for the whole bucket, so failCount ends as either 0 or size.
            if (!ResultCodes.success.matches(errorCode)) {
                failCount++;
            }
        }
        Collections.sort(timestampList);
        AggregateAccessTraceLogDTO aggregateLog = new AggregateAccessTraceLogDTO();
        aggregateLog.setRequestId(TextUtils.join(",", requestIdStrings));
        aggregateLog.setApiName(apiName);
        // callFrom is 0 when DeviceOriginUtil's device check is true and 1 otherwise.
        aggregateLog.setCallFrom(DeviceOriginUtil.isHuaweiPhone() ? 0 : 1);
        LogM.d(getLogTag(), "isHuaweiPhone : " + DeviceOriginUtil.isHuaweiPhone());
        aggregateLog.setErrorCode(errorCode);
        aggregateLog.setResult(errorCountObj.toString());
        aggregateLog.setCount(size);
        // count and allCount are both the bucket size.
        aggregateLog.setAllCount(size);
        aggregateLog.setFailCount(failCount);
        aggregateLog.setStartTime(timestampList.get(0));
        aggregateLog.setEndTime(timestampList.get(timestampList.size() - 1));
        // Integer division truncates, so costs 10 and 15 give a total of 25 and an average of 12.
        int averageTime = totalCostTime / size;
        aggregateLog.setCostTime(averageTime);
        aggregateLog.putExtra("eachCostTimeList", TextUtils.join(",", eachCostTimeStrings));
        // accessCostTime is added only when at least one log carried a non-empty extra08 value.
        if (accessCostTimeStringList.size() > 0) {
            aggregateLog.putExtra("accessCostTime", TextUtils.join(",", accessCostTimeStringList));
        }
        return aggregateLog;
    }

    /**
     * 缓存接口调用数据到内存。
     *
     * @param traceLog 日志
     */
    public static void cacheAccessTraceLog(AccessTraceLogDTO traceLog) {
        // traceLog must be non-null because toString is called on it before caching.
        LogM.d("AccessTraceLogPusher", "cache access trace log: " + traceLog.toString());
        getInstance().cacheLog(traceLog);
    }

    /**
     * 缓存聚合后的接口调用数据到SharePref.
     *
     * @param aggregateLog 聚合后的日志
     */
    public static void cacheAggregateAccessTraceLog(AggregateAccessTraceLogDTO aggregateLog) {
        LogM.d("AccessTraceLogPusher", "cache aggregate access trace log: " + aggregateLog.toString());
        // Writes straight to SharedPreferences and skips in-memory aggregation, so the record is
        // pushed as given.
        getInstance().saveToSharedPref(aggregateLog);
    }

    /**
     * 立即推送所有缓存的日志。
     */
    public static void pushImmediately() {
        LogM.d("AccessTraceLogPusher", "pushImmediately()");
        getInstance().doPushImmediately();
    }

    protected String getApiName(AccessTraceLogDTO log) {
        return log.getApiName();
    }

    @Override
    protected String getLogTag() {
        return "AccessTraceLogPusher";
    }

    @Override
    public void doPushImmediately() {
        // Loading also clears the file, so each stored record is read once and then exists only as
        // the event handed to logOpsEvent.
        List<AggregateAccessTraceLogDTO> aggregateLogList = loadLogsFromSharedPref(AggregateAccessTraceLogDTO.class);
        // Returning here also skips super.doPushImmediately, so queued analytics events are
        // neither flushed nor reported on this path.
        if (aggregateLogList.isEmpty()) {
            LogM.d(getLogTag(), "log list in sharePref is empty, do not need push.");
            return;
        }
        for (AggregateAccessTraceLogDTO log : aggregateLogList) {
            LinkedHashMap<String, String> valueMap = buildBaseParams(log);
            valueMap.put("apiName", log.getApiName());
            valueMap.put("requestId", log.getRequestId());
            valueMap.put("errorCode", log.getErrorCode());
            valueMap.put("result", log.getResult());
            valueMap.put("callFrom", String.valueOf(log.getCallFrom()));
            valueMap.put("startTime", String.valueOf(log.getStartTime()));
            valueMap.put("endTime", String.valueOf(log.getEndTime()));
            valueMap.put("costTime", String.valueOf(log.getCostTime()));
            valueMap.put("count", String.valueOf(log.getCount()));
            valueMap.put("failCount", String.valueOf(log.getFailCount()));
            valueMap.put("allCount", String.valueOf(log.getAllCount()));

            // These four keys repeat values already put under startTime, endTime, allCount and
            // failCount, under a second set of names.
            valueMap.put("callTime", String.valueOf(log.getStartTime()));
            valueMap.put("lastCallTime", String.valueOf(log.getEndTime()));
            valueMap.put("allCnt", String.valueOf(log.getAllCount()));
            valueMap.put("failCnt", String.valueOf(log.getFailCount()));
            logOpsEvent("map_access_trace", valueMap);
        }
        // The base call flushes the queued events, including those just queued above while
        // uninitialized, and requests a report.
        super.doPushImmediately();
    }
}
