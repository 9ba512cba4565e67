/*
 * Holds the four version strings of the data version answer, next to what BaseResponseDTO holds;
 * DataVersionCache hands it to its subscribers on the main thread.
 */
package com.huawei.hms.maps.provider.client.dataversion.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * Versions of the map data ("0" or empty: none).
 */
public class QueryDataVersionResponseDTO extends BaseResponseDTO {

    /**
     * Each getter returns the field as stored, possibly null, so callers check for null as well as
     * "0" and empty.
     */
    private String vmpTileVersion;

    private String terrainRgbVersion;

    private String landmarkVersion;

    private String androidMapStyleVersion;

    public String getVmpTileVersion() {
        return vmpTileVersion;
    }

    public String getTerrainRgbVersion() {
        return terrainRgbVersion;
    }

    public String getLandmarkVersion() {
        return landmarkVersion;
    }

    public String getAndroidMapStyleVersion() {
        return androidMapStyleVersion;
    }
}
