package com.huawei.hms.maps;

/**
 * Sees a tap on the map first; true when it handles it.
 */
interface TouchInterceptor {
    /**
     * Sees the tap before the map; returning false leaves it to the rest of the map.
     */
    boolean onTouch(float x, float y);
}
