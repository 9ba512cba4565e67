package com.huawei.hms.maps;

import java.util.Map;

/**
 * Told about a feature picked on a data layer: where (longitude first) and its values.
 */
public interface LayerDataListener {
    /**
     * Longitude comes first here, unlike the LatLng2 constructor.
     */
    void onFeaturePick(double longitude, double latitude, Map<String, String> values);
}
