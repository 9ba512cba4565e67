package com.huawei.hms.maps.provider.client.satelliteprovider.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * The satellite tile provider (0: none), its URL template with {x}, {y}, {z} and {apiKey}, and the key.
 */
public class SatelliteResponseDTO extends BaseResponseDTO {

    private int provider;

    /**
     * {x}, {y}, {z} and {apiKey} are filled for each tile; provider 0 means no satellite tiles.
     */
    private String url;

    private String apiKey;

    public int getProvider() {
        return provider;
    }

    public String getUrl() {
        return url;
    }

    public String getApiKey() {
        return apiKey;
    }
}
