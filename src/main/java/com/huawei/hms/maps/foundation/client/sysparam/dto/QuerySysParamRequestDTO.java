/*
 * Carries the two request fields as plain settable strings. setRequestId fulfils RequestIdHolder,
 * so the client can stamp each call's id without knowing the payload type.
 */
package com.huawei.hms.maps.foundation.client.sysparam.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdHolder;

/**
 * Body of the system parameter query: {appId, requestId}.
 */
public class QuerySysParamRequestDTO implements RequestIdHolder {

    private String appId;

    private String requestId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
