package com.huawei.hms.maps;

/**
 * A camera given as an eye point at an altitude looking at a target, with an up direction.
 */
public class ProjectionParams {
    public LatLng2 eye;

    public LatLng2 target;

    public float altitude;

    /**
     * A direction in Mercator metres, with the height as z.
     */
    public Vector3 up;
}
