package com.huawei.hms.maps.utils;

import java.util.List;
import java.util.Map;

/**
 * Reads response headers. HTTP header names ignore case, so the lookup does too.
 */
public class HeaderUtils {

    /**
     * The first value of the named header, or null when the headers are null or lack it.
     */
    public static String getHeaderValue(Map<String, List<String>> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // equalsIgnoreCase is false for a null key, so a null-keyed entry is skipped, as are
            // null or empty value lists.
            if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
