package com.huawei.hms.maps;

/**
 * A navigation line that markers and the camera can follow; its id is "naviline" and the native id.
 */
public interface NaviLineHandle {
    String getId();
}
