package com.huawei.hms.maps;

/**
 * A heat map on the map.
 */
public interface HeatMapDelegate {
}
