/*
 * Holds only a request id, set through RequestIdHolder; the answer, SatelliteResponseDTO, names
 * the satellite tile provider.
 */
package com.huawei.hms.maps.provider.client.satelliteprovider.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdHolder;

/**
 * Body of the satellite provider request: {requestId}.
 */
public class SatelliteRequestDTO implements RequestIdHolder {

    private String requestId;

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
