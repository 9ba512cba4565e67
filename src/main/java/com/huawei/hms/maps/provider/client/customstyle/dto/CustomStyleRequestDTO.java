package com.huawei.hms.maps.provider.client.customstyle.dto;

/**
 * Body of the custom style request: {styleId, previewId}.
 */
public class CustomStyleRequestDTO {

    private String styleId;

    /**
     * An id left unset stays null in the body.
     */
    private String previewId;

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setPreviewId(String previewId) {
        this.previewId = previewId;
    }
}
