package com.huawei.hms.maps.provider.client.layerstyle.dto;

/**
 * Body of the layer style request: {layerId, isPublic}.
 */
public class LayerStyleRequestDTO {

    private String layerId;

    /**
     * An int flag like the tile request's isPublic; 0 unless set.
     */
    private int isPublic;

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }
}
