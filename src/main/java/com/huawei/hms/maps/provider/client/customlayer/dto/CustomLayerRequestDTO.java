/*
 * Asks for one custom layer's data by layer id and version. The request id is set through
 * RequestIdHolder, like the other request bodies that implement it.
 */
package com.huawei.hms.maps.provider.client.customlayer.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdHolder;

/**
 * Body of the custom layer request: {layerId, version, requestId}.
 */
public class CustomLayerRequestDTO implements RequestIdHolder {

    private String layerId;

    private String version;

    private String requestId;

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
