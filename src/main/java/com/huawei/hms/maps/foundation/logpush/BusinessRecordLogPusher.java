package com.huawei.hms.maps.foundation.logpush;

import com.huawei.hms.maps.foundation.logpush.dto.BusinessRecordLogDTO;
import com.huawei.hms.maps.utils.LogM;

import java.util.LinkedHashMap;

/**
 * Reports the library's business records (start-up timing, style downloads) as "map_business_record"
 * events, one per record.
 */
public class BusinessRecordLogPusher extends AbstractLogPusher {

    /**
     * Holder idiom: the instance is created on first use, and class initialisation makes that
     * thread-safe.
     */
    static class InstanceHolder {
        private static final BusinessRecordLogPusher INSTANCE = new BusinessRecordLogPusher();
    }

    /**
     * Private: the single instance lives in InstanceHolder.
     */
    private BusinessRecordLogPusher() {
    }

    /**
     * Hands the record on as an event; until analytics is ready the event waits in the queue.
     */
    public static void cacheLog(BusinessRecordLogDTO log) {
        InstanceHolder.INSTANCE.logRecord(log);
    }

    /**
     * Sends the waiting events now.
     */
    public static void push() {
        InstanceHolder.INSTANCE.doPushImmediately();
    }

    private void logRecord(BusinessRecordLogDTO log) {
        LogM.d(getLogTag(), "cache business record log: " + log);
        // The base params go in first, so a record key of the same name overwrites them.
        // LinkedHashMap keeps the keys in insertion order.
        LinkedHashMap<String, String> valueMap = buildBaseParams(log);
        valueMap.put("eventType", log.getEventType());
        valueMap.put("source", log.getSource());
        valueMap.put("requestId", log.getRequestId());
        valueMap.put("scenario", log.getScenario());
        valueMap.put("message", log.getMessage());
        valueMap.put("startTime", String.valueOf(log.getStartTime()));
        valueMap.put("endTime", String.valueOf(log.getEndTime()));
        logOpsEvent("map_business_record", valueMap);
    }

    @Override
    protected String getLogTag() {
        return "BusinessRecordLogPusher";
    }
}
