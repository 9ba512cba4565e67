package com.huawei.hms.maps.provider.util;

/**
 * The custom style the map shows, as its style and preview ids (null for the map's own style).
 * Static map images (tile type "9") are drawn in it.
 */
public class MapStyleManager {

    /**
     * Created with the class, so getInstance never returns null.
     */
    private static final MapStyleManager INSTANCE = new MapStyleManager();

    /**
     * null means the map's own style is shown.
     */
    private String styleId;

    private String previewId;

    public static MapStyleManager getInstance() {
        return INSTANCE;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getPreviewId() {
        return previewId;
    }
}
