package com.huawei.hms.maps;

/**
 * A change of the camera, made by CameraUpdateFactory2 and carried out by MapImpl.
 */
public interface CameraUpdateSource {
}
