package com.huawei.hms.maps.provider.client.copyright.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * The copyright statement, kept as the HTML text the service sends.
 */
public class CopyrightResponseDTO extends BaseResponseDTO {

    /**
     * Holds the HTML as the service sent it; null until a response sets it.
     */
    private String responseString;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
