/*
 * Holds two static report settings, a batch size starting at 10 and a wait duration starting at
 * 60000, until the setters replace them.
 */
package com.huawei.hms.maps.foundation.cache;

public class MapReportConfigCache {
    private static int batchNum = 10;

    private static int waitDuration = 60000;

    public static int getBatchNum() {
        return batchNum;
    }

    public static void setBatchNum(int batchNum) {
        MapReportConfigCache.batchNum = batchNum;
    }

    public static int getWaitDuration() {
        return waitDuration;
    }

    public static void setWaitDuration(int waitDuration) {
        MapReportConfigCache.waitDuration = waitDuration;
    }
}
