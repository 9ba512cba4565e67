package com.huawei.hms.maps;

/**
 * The map's projection at one moment: what the camera saw then.
 */
public interface ProjectionDelegate {
}
