package com.huawei.hms.maps.provider.client.layerstyle.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * A layer style: its version, its data (a Base64 zip) and whether its tiles come from the CDN.
 */
public class LayerStyleResponseDTO extends BaseResponseDTO {

    private String version;

    private String layerData;

    /**
     * A text flag: LayerStyleListener takes "1" as tiles from the CDN, so compare the string, not
     * a boolean.
     */
    private String cdnEnable;

    public String getVersion() {
        return version;
    }

    public String getLayerData() {
        return layerData;
    }

    public String getCdnEnable() {
        return cdnEnable;
    }
}
