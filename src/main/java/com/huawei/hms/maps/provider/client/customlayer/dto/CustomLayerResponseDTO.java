package com.huawei.hms.maps.provider.client.customlayer.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * A custom layer: its version and its data, a Base64 zip.
 */
public class CustomLayerResponseDTO extends BaseResponseDTO {

    private String version;

    /**
     * Base64 text of a zip; decode it before writing it out to unzip.
     */
    private String layerData;

    public String getVersion() {
        return version;
    }

    public String getLayerData() {
        return layerData;
    }
}
