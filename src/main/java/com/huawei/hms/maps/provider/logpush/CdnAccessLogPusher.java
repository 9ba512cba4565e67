/*
 * Collects CDN access traces, folds them into per-error-code summaries and reports each summary as
 * one ops event. Callers add single traces through cacheAccessTrace, which tags each trace and
 * hands it to the base class cache. aggregateLogs receives a map whose values are queues of
 * traces, splits each queue by error code, and builds and saves one AggregateCdnAccessTraceLogDTO
 * per split. pushImmediately loads the saved summaries back, turns each into a flat string map,
 * logs it, and then runs the base class push. All of this runs on one lazily created instance.
 */
package com.huawei.hms.maps.provider.logpush;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.utils.DeviceOriginUtil;
import com.huawei.hms.maps.foundation.logpush.AggregateLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.BaseLogDTO;
import com.huawei.hms.maps.provider.logpush.dto.AggregateCdnAccessTraceLogDTO;
import com.huawei.hms.maps.provider.logpush.dto.CdnAccessTraceLogDTO;
import com.huawei.hms.maps.utils.LogM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONObject;

/**
 * cdn 访问
 *
 */
public class CdnAccessLogPusher extends AggregateLogPusher {
    private static final String TAG = "CdnLogPusher";

    private CdnAccessLogPusher() {
    }

    /**
     * 缓存cdn访问日志
     *
     * @param accessTraceLogDto accessTraceLogDto
     */
    public static void cacheAccessTrace(CdnAccessTraceLogDTO accessTraceLogDto) {
        // The api name is overwritten here before caching, so every cached trace carries it
        // whatever the caller set.
        accessTraceLogDto.setApiName("Access.CDN");

        LogM.d(TAG, "cache cdn access trace log: " + accessTraceLogDto.toString());
        getInstance().cacheLog(accessTraceLogDto);
    }

    /**
     * 立即上报缓存的日志
     */
    public static void pushImmediately() {
        LogM.d(TAG, "pushImmediately()");
        getInstance().doPushImmediately();
    }

    /**
     * Initialization-on-demand holder: the instance is created when CdnAccessLogPusherHolder is
     * first loaded, which the JVM does once and thread-safely.
     */
    private static CdnAccessLogPusher getInstance() {
        return CdnAccessLogPusherHolder.INSTANCE;
    }

    @Override
    public String getSharedPrefName() {
        // Name of the shared-preferences file this pusher's summaries are kept in.
        return "com.huawei.hmsmap.cdn_access_trace_logs";
    }

    @Override
    public String getAggregationKey(BaseLogDTO log) {
        // The cast relies on only CdnAccessTraceLogDTO instances reaching this pusher;
        // cacheAccessTrace accepts no other type.
        return buildCacheKey((CdnAccessTraceLogDTO) log);
    }

    /**
     * Within each map entry, traces are bucketed by error code: an entry holding traces with codes
     * A, A, B yields two saved summaries, one with count 2 and one with count 1.
     */
    @Override
    public void aggregateLogs(Map logMap) {
        for (Map.Entry entry : ((Set<Map.Entry>) logMap.entrySet())) {
            // A fresh bucket map for each entry keeps traces from different entries out of the
            // same summary.
            Map<String, List> errorCodeMap = new HashMap<>();
            for (CdnAccessTraceLogDTO cdnAccessTraceLog : (Queue<CdnAccessTraceLogDTO>) entry.getValue()) {
                List<CdnAccessTraceLogDTO> list = errorCodeMap.get(cdnAccessTraceLog.getErrorCode());
                // A list is created only when a trace is about to be added, so every list passed
                // to buildAggregate has at least one element, which keeps get(0) and the division
                // by cnt valid.
                if (list == null) {
                    list = new ArrayList<>();
                    errorCodeMap.put(cdnAccessTraceLog.getErrorCode(), list);
                }
                list.add(cdnAccessTraceLog);
            }

            for (Map.Entry listEntry : errorCodeMap.entrySet()) {
                AggregateCdnAccessTraceLogDTO aggregateLog = buildAggregate((String) listEntry.getKey(),
                        (List<CdnAccessTraceLogDTO>) listEntry.getValue());
                saveToSharedPref(aggregateLog);
            }
        }
    }

    /**
     * Every trace in the list shares errorCode, so the summary describes one error code for one
     * group.
     */
    private AggregateCdnAccessTraceLogDTO buildAggregate(String errorCode, List<CdnAccessTraceLogDTO> cdnAccessTraceLogs) {
        int cnt = cdnAccessTraceLogs.size();
        List<String> requestIds = new ArrayList<>(cnt);
        int totalCostTime = 0;
        JSONObject errorCodeObj = new JSONObject();
        // 用来统计sort的
        List<Long> timeList = new ArrayList<>(cnt);
        int failCount = 0;

        for (CdnAccessTraceLogDTO cdnAccessTraceLog : cdnAccessTraceLogs) {
            requestIds.add(cdnAccessTraceLog.getRequestId());
            totalCostTime += cdnAccessTraceLog.getEndTime() - cdnAccessTraceLog.getStartTime();
            timeList.add(cdnAccessTraceLog.getStartTime());
            timeList.add(cdnAccessTraceLog.getEndTime());
            // Called once per trace, always with the same errorCode, so the per-code counts in the
            // result JSON concern that single code.
            incrementCount(errorCodeObj, errorCode);
            // errorCode does not change inside the loop, so failCount ends at either 0 or cnt.
            if (!ResultCodes.success.matches(errorCode)) {
                failCount++;
            }
        }
        // Sorting every start and end time puts the earliest first and the latest last: traces
        // (10,40) and (20,30) give [10,20,30,40], so the summary spans 10 to 40.
        Collections.sort(timeList);
        // The CDN fields are read from the first trace only; they are the four values
        // buildCacheKey joins.
        CdnAccessTraceLogDTO log = cdnAccessTraceLogs.get(0);

        AggregateCdnAccessTraceLogDTO aggregateLog = new AggregateCdnAccessTraceLogDTO();
        aggregateLog.setRequestId(TextUtils.join(",", requestIds));
        aggregateLog.setCdnFacilitator(log.getCdnFacilitator());
        aggregateLog.setCdnDomain(log.getCdnDomain());
        aggregateLog.setCdnIp(log.getCdnIp());
        aggregateLog.setCdnHitCache(log.getCdnHitCache());
        aggregateLog.setErrorCode(errorCode);
        aggregateLog.setResult(errorCodeObj.toString());
        // 1 when DeviceOriginUtil.isHuaweiPhone() is false, 0 when it is true.
        aggregateLog.setCallFrom(!DeviceOriginUtil.isHuaweiPhone() ? 1 : 0);
        aggregateLog.setCount(cnt);
        // count and allCount both take the group size, since no trace is dropped before
        // aggregation.
        aggregateLog.setAllCount(cnt);
        aggregateLog.setFailCount(failCount);
        // Integer division truncates: durations 100 and 151 give 251 / 2 = 125.
        aggregateLog.setCostTime(totalCostTime / cnt);
        aggregateLog.setStartTime(timeList.get(0));
        aggregateLog.setEndTime(timeList.get(timeList.size() - 1));

        return aggregateLog;
    }

    /**
     * Any difference in the four values gives a different key; null fields become the text "null"
     * through concatenation, so traces with the same fields missing still share a key.
     */
    protected String buildCacheKey(CdnAccessTraceLogDTO cdnAccessTraceLog) {
        return cdnAccessTraceLog.getCdnFacilitator()
                + "_" + cdnAccessTraceLog.getCdnDomain()
                + "_" + cdnAccessTraceLog.getCdnIp()
                + "_" + cdnAccessTraceLog.getCdnHitCache();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }


    @Override
    public void doPushImmediately() {
        List<AggregateCdnAccessTraceLogDTO> cdnAccessTraceLogs = loadLogsFromSharedPref(AggregateCdnAccessTraceLogDTO.class);
        // Returning here also skips super.doPushImmediately(), so the base push runs only when
        // saved summaries exist.
        if (cdnAccessTraceLogs.isEmpty()) {
            LogM.d(TAG, "log list in sharePref is empty, do not need push.");
            return;
        }
        for (AggregateCdnAccessTraceLogDTO cdnAccessTraceLog : cdnAccessTraceLogs) {
            LinkedHashMap<String, String> eventMap = buildBaseParams(cdnAccessTraceLog);

            eventMap.put("apiName", "Access.CDN");
            eventMap.put("requestId", cdnAccessTraceLog.getRequestId());
            eventMap.put("errorCode", cdnAccessTraceLog.getErrorCode());
            eventMap.put("result", cdnAccessTraceLog.getResult());
            eventMap.put("callFrom", String.valueOf(cdnAccessTraceLog.getCallFrom()));

            eventMap.put("startTime", String.valueOf(cdnAccessTraceLog.getStartTime()));
            eventMap.put("endTime", String.valueOf(cdnAccessTraceLog.getEndTime()));
            eventMap.put("costTime", String.valueOf(cdnAccessTraceLog.getCostTime()));
            eventMap.put("count", String.valueOf(cdnAccessTraceLog.getCount()));
            eventMap.put("allCount", String.valueOf(cdnAccessTraceLog.getAllCount()));
            eventMap.put("failCount", String.valueOf(cdnAccessTraceLog.getFailCount()));
            // callTime and lastCallTime repeat startTime and endTime, and allCnt and failCnt
            // repeat allCount and failCount, so the event carries both key spellings with equal
            // values.
            eventMap.put("callTime", String.valueOf(cdnAccessTraceLog.getStartTime()));
            eventMap.put("lastCallTime", String.valueOf(cdnAccessTraceLog.getEndTime()));
            eventMap.put("allCnt", String.valueOf(cdnAccessTraceLog.getAllCount()));
            eventMap.put("failCnt", String.valueOf(cdnAccessTraceLog.getFailCount()));

            logOpsEvent("map_access_trace", eventMap);
        }
        // The base class push runs only after every loaded summary has been logged.
        super.doPushImmediately();
    }

    static class CdnAccessLogPusherHolder {
        private static final CdnAccessLogPusher INSTANCE = new CdnAccessLogPusher();
    }
}
