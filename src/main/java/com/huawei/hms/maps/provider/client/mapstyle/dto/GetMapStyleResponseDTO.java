package com.huawei.hms.maps.provider.client.mapstyle.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * The map style: the body the service sends, a zip.
 */
public class GetMapStyleResponseDTO extends BaseResponseDTO {

    /**
     * Raw zip bytes of the response body, not Base64 like the layer data.
     */
    private byte[] styleContent;

    public byte[] getStyleContent() {
        return styleContent;
    }

    public void setStyleContent(byte[] styleContent) {
        this.styleContent = styleContent;
    }
}
