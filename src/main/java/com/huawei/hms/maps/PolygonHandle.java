package com.huawei.hms.maps;

/**
 * A polygon on the map.
 */
public interface PolygonHandle {
}
