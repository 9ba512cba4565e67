package com.huawei.hms.maps.provider.client.tile.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * A tile as it came back: its bytes and the HTTP code (0 while there is none).
 */
public class GetTileResponseDTO extends BaseResponseDTO {

    private byte[] tileContent;

    private int httpCode;

    public byte[] getTileContent() {
        return tileContent;
    }

    public void setTileContent(byte[] tileContent) {
        this.tileContent = tileContent;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * 0 is the int default, so true means no HTTP code was recorded, not a status the server sent.
     */
    public boolean isHttpCodeEmpty() {
        return httpCode == 0;
    }
}
