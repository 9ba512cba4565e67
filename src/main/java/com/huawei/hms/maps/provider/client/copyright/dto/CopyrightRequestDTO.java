/*
 * Carries nothing but the request id, which is set through RequestIdHolder so code holding only
 * that interface can fill it without knowing this type.
 */
package com.huawei.hms.maps.provider.client.copyright.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdHolder;

/**
 * Body of the copyright request: {requestId}.
 */
public class CopyrightRequestDTO implements RequestIdHolder {

    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
