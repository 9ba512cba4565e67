package com.huawei.hms.maps;

import java.util.List;

/**
 * Delegate of a navigation arrow on the map.
 */
public interface NaviArrowDelegate extends MapOverlay {

    /**
     * Set width
     *
     * @param pointWidth width
     */
    void setWidth(float pointWidth);

    /**
     * Get width
     *
     * @return width
     */
    float getWidth();

    /**
     * Set alpha
     *
     * @param pointAlpha alpha
     */
    void setAlpha(float pointAlpha);

    /**
     * Set color
     *
     * @param color color
     */
    void setColor(int color);

    /**
     * Get color
     *
     * @return color
     */
    int getColor();

    /**
     * Get points
     *
     * @return points
     */
    List<LatLng2> getPoints();

    /**
     * Set points
     *
     * @param pointList points
     */
    void setPoints(List<LatLng2> pointList);

    /**
     * Set visible
     *
     * @param visible visible
     */
    void setVisible(boolean visible);

    /**
     * Is visible
     *
     * @return is visible
     */
    boolean isVisible();

    /**
     * Set z index
     *
     * @param zIndex z index
     */
    void setZIndex(int zIndex);

    /**
     * Set radius
     *
     * @param radius radius
     */
    void setRadius(float radius);

    /**
     * Get radius
     *
     * @return radius
     */
    float getRadius();

    /**
     * Set blur
     *
     * @param blur blur
     */
    void setBlur(float blur);

    /**
     * Set color range
     *
     * @param minValue minimum value
     * @param maxValue maximum value
     */
    void setColorRange(int minValue, int maxValue);
}
