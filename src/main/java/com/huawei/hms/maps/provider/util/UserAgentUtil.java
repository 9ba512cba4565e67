package com.huawei.hms.maps.provider.util;

/**
 * The first field of the User-Agent of tile requests: the service they are made for.
 */
public class UserAgentUtil {

    public static String getPrefix() {
        // Fixed text; changing it changes how every tile request names itself.
        return "hmsmap";
    }
}
