package com.huawei.hms.maps.foundation.cache;

/**
 * Two static string slots that start null; each setter overwrites its slot without any check.
 */
public class StringPairCache {
    private static String first;

    private static String second;

    public static String getFirst() {
        return first;
    }

    public static void setFirst(String first) {
        StringPairCache.first = first;
    }

    public static String getSecond() {
        return second;
    }

    public static void setSecond(String second) {
        StringPairCache.second = second;
    }
}
