package com.huawei.hms.maps;

/**
 * A marker the camera follows; its id is "marker" and the native id.
 */
public interface MarkerHandle {
    /**
     * The id the camera binds to, made of the kind and the native id.
     */
    String getId();
}
