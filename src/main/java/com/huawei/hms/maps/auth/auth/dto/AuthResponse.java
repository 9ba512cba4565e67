package com.huawei.hms.maps.auth.auth.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * What the licence authentication answered: the map provider to use, the signature field "p", the
 * return code, and the political view.
 */
public class AuthResponse extends BaseResponseDTO {

    /**
     * The field names are the JSON keys of the answer.
     */
    private String mapProvider;

    /**
     * Has a setter but no getter here.
     */
    private String sign;

    private String politicalView;

    public String getMapProvider() {
        return mapProvider;
    }

    public void setMapProvider(String mapProvider) {
        this.mapProvider = mapProvider;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPoliticalView() {
        return politicalView;
    }
}
