package com.huawei.hms.maps.foundation.dto;

/**
 * A request payload that carries the request id the client assigns to each call.
 */
public interface RequestIdHolder {

    /**
     * Implementations keep the id in the payload, so it goes out with the request.
     */
    void setRequestId(String requestId);
}
