package com.huawei.hms.maps.utils;

/**
 * The maps advance kit (the credential service "com.huawei.hms.maps.adv"): whether the app carries it,
 * and the access token it hands in. Without the kit there is no token.
 */
public class MapsAdvUtil {

    private static String accessToken;

    public static boolean containsMapsAdvance() {
        ClassLoader loader = MapsAdvUtil.class.getClassLoader();
        // The kit counts as present when this class's loader finds its package folder as a
        // resource.
        return loader != null && loader.getResource("com/huawei/hms/maps/adv") != null;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
