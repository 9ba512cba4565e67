package com.huawei.hms.maps;

import java.util.Map;

/**
 * Tile map management class, including operations such as clearing a tile map,
 * setting the display order, and setting the transparency.
 */
public interface TileOverlayDelegate {

    /**
     * Clear local cache
     */
    void clearCache();

    /**
     * Set display order
     *
     * @param valueZIndex display order
     */
    void setZIndex(float valueZIndex);

    /**
     * Get style type
     *
     * @return style type
     */
    MapStyle.MapStyleType getStyleType();

    /**
     * Set style type
     *
     * @param mapStyleType map style type
     */
    void setStyleType(MapStyle.MapStyleType mapStyleType);

    /**
     * Set transparency
     *
     * @param transparency transparency
     */
    void setOpacity(float transparency);

    /**
     * Set is visible
     *
     * @param isVisible is visible
     */
    void setVisible(boolean isVisible);

    /**
     * Set alpha map
     *
     * @param gradualMap alpha map
     */
    void setAlphaMap(Map<Float, Float> gradualMap);

    /**
     * Set scale map
     *
     * @param gradualMap scale map
     */
    void setScaleMap(Map<Float, Float> gradualMap);

    /**
     * Set color map
     *
     * @param gradualMap color map
     */
    void setColorMap(Map<Float, Integer> gradualMap);

    /**
     * Set fade in
     *
     * @param startValue start value
     */
    void setFadeIn(float startValue);

    /**
     * Set zoom map
     *
     * @param gradualMap zoom map
     */
    void setZoomMap(Map<Float, Float> gradualMap);

    /**
     * Set the URL
     *
     * @param valueUrl the URL
     */
    void setUrl(String valueUrl);

    /**
     * Get id
     *
     * @return id
     */
    String getId();
}
