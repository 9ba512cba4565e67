/*
 * Rolls per-call presentation logs up into one summary per API name and error code, stores the
 * summaries in a shared-preferences store, and reports them as ops events. aggregateLogs receives
 * a map of queues whose keys it treats as API names. It splits each queue by error code and saves
 * one AggregatePresentationLogDTO per group, built by buildLog. Reporting starts from the static
 * pushImmediately, which reaches the single shared instance. doPushImmediately then loads the
 * stored summaries, sends each one as a flat string map, and finally runs the base push.
 */
package com.huawei.hms.maps.foundation.logpush;

import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.logpush.dto.AggregatePresentationLogDTO;
import com.huawei.hms.maps.foundation.logpush.dto.PresentationLogDTO;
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

public class PresentationLogPusher extends AggregateLogPusher<PresentationLogDTO, AggregatePresentationLogDTO> {

    /**
     * Private, so the holder's instance is the only one and callers go through pushImmediately.
     */
    private PresentationLogPusher() {
    }

    /**
     * Supplies the call's API name as the grouping key to the base class.
     */
    @Override
    protected String getAggregationKey(PresentationLogDTO item) {
        return item.getApiName();
    }

    @Override
    protected String getLogTag() {
        return "PresentationLogPusher";
    }

    @Override
    protected void aggregateLogs(Map<String, Queue<PresentationLogDTO>> realtimeMaps) {
        for (Map.Entry<String, Queue<PresentationLogDTO>> entry : realtimeMaps.entrySet()) {
            String apiName = entry.getKey();
            // Created fresh for each API name, so calls of different APIs never share a group; a
            // null error code is a valid HashMap key and forms its own group.
            Map<String, List<PresentationLogDTO>> errorMap = new HashMap<>();
            for (PresentationLogDTO item : entry.getValue()) {
                String errorCode = item.getErrorCode();
                List<PresentationLogDTO> errorList = errorMap.get(errorCode);
                // The first call with a given code creates the list, so every list in errorMap
                // holds at least one item.
                if (errorList == null) {
                    errorList = new ArrayList<>();
                    errorMap.put(errorCode, errorList);
                }
                errorList.add(item);
            }

            // Saves one summary per error code; for example, a queue with codes "A", "A", "B"
            // saves two summaries, with counts 2 and 1.
            for (Map.Entry<String, List<PresentationLogDTO>> resultEntry : errorMap.entrySet()) {
                AggregatePresentationLogDTO log = buildLog(apiName, resultEntry.getKey(), resultEntry.getValue());
                saveToSharedPref(log);
            }
        }
    }

    /**
     * Summarises one group, which is never empty because aggregateLogs passes only lists that
     * received an item; that keeps costTime / count and allTime.get(0) from failing.
     */
    private AggregatePresentationLogDTO buildLog(String apiName, String errorCode,
                                                 List<PresentationLogDTO> logDTOS) {
        int count = logDTOS.size();
        AggregatePresentationLogDTO log;
        // The compound += casts each running long sum back to int.
        int costTime = 0;
        int failCount = 0;
        // Holds both ends of every call, so after sorting the first element is the earliest start
        // and the last is the latest end, even when calls overlap.
        List<Long> allTime = new ArrayList<>(count);
        JSONObject resultJson = new JSONObject();
        for (PresentationLogDTO logDTO : logDTOS) {
            costTime += logDTO.getEndTime() - logDTO.getStartTime();
            allTime.add(logDTO.getStartTime());
            allTime.add(logDTO.getEndTime());

            // Called once per item, always with the group's shared error code.
            incrementCount(resultJson, errorCode);

            // The whole group shares errorCode, so failCount ends as either 0 or count.
            if (!ResultCodes.success.matches(errorCode)) {
                failCount += 1;
            }
        }

        Collections.sort(allTime);

        log = new AggregatePresentationLogDTO();
        log.setApiName(apiName);
        log.setErrorCode(errorCode);
        // 1 when DeviceOriginUtil.isHuaweiPhone() returns false, otherwise 0.
        log.setCallFrom(!DeviceOriginUtil.isHuaweiPhone() ? 1 : 0);
        log.setResult(resultJson.toString());
        log.setCount(count);
        // Integer average duration: calls 100–150 and 120–200 give (50 + 80) / 2 = 65, and any
        // remainder is dropped.
        log.setCostTime(costTime / count);
        // allCount repeats count, since each summary covers exactly one group.
        log.setAllCount(count);
        log.setFailCount(failCount);
        // For the same two calls, allTime sorts to [100, 120, 150, 200], giving startTime 100 and
        // endTime 200.
        log.setStartTime(allTime.get(0));
        log.setEndTime(allTime.get(allTime.size() - 1));
        return log;
    }

    public static void pushImmediately() {
        LogM.d("PresentationLogPusher", "pushImmediately()");
        getInstance().doPushImmediately();
    }

    @Override
    public void doPushImmediately() {
        // An empty store returns early, so super.doPushImmediately() is not reached in that case.
        List<AggregatePresentationLogDTO> logs = loadLogsFromSharedPref(AggregatePresentationLogDTO.class);
        if (logs.isEmpty()) {
            LogM.d("PresentationLogPusher", "log list in sharePref is empty, do not need push.");
            return;
        }

        for (AggregatePresentationLogDTO log : logs) {
            // Each event starts from the base parameters and then gets the summary fields;
            // LinkedHashMap keeps the keys in insertion order.
            LinkedHashMap<String, String> valueMap = buildBaseParams(null);
            valueMap.put("apiName", log.getApiName());
            valueMap.put("errorCode", log.getErrorCode());
            valueMap.put("callFrom", String.valueOf(log.getCallFrom()));
            valueMap.put("result", log.getResult());
            valueMap.put("startTime", String.valueOf(log.getStartTime()));
            valueMap.put("endTime", String.valueOf(log.getEndTime()));
            valueMap.put("costTime", String.valueOf(log.getCostTime()));
            valueMap.put("count", String.valueOf(log.getCount()));
            valueMap.put("allCount", String.valueOf(log.getAllCount()));
            valueMap.put("failCount", String.valueOf(log.getFailCount()));
            // callTime, lastCallTime, allCnt and failCnt repeat startTime, endTime, allCount and
            // failCount under second names, so both key sets carry the same values.
            valueMap.put("callTime", String.valueOf(log.getStartTime()));
            valueMap.put("lastCallTime", String.valueOf(log.getEndTime()));
            valueMap.put("allCnt", String.valueOf(log.getAllCount()));
            valueMap.put("failCnt", String.valueOf(log.getFailCount()));

            // One event is logged per stored summary.
            logOpsEvent("map_cp_presentation_api", valueMap);
        }
        // Runs only after every loaded summary has been sent.
        super.doPushImmediately();
    }


    @Override
    protected String getSharedPrefName() {
        return "com.huawei.hmsmap.presentation_logs";
    }

    private static PresentationLogPusher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance when InstanceHolder is first
     * used, on the first getInstance call, and class initialization makes that happen once.
     */
    static class InstanceHolder {
        private static final PresentationLogPusher instance = new PresentationLogPusher();
    }

}
