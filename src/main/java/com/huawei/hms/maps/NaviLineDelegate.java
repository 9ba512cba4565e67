package com.huawei.hms.maps;

/**
 * A navigation line on the map; markers and the camera can follow it.
 */
public interface NaviLineDelegate extends NaviLineHandle {
}
