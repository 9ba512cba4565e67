package com.huawei.hms.maps;

import java.util.List;

/**
 * Delegate of a circle on the map.
 */
public interface CircleDelegate extends MapOverlay {
    /**
     * Get all holes
     * @return all holes
     */
    List<LatLngBounds2> getHoles();

    /**
     * Set all holes
     * @param holes all holes
     */
    void setHoles(List<LatLngBounds2> holes);

    /**
     * Get center
     * @return center
     */
    LatLng2 getCenter();

    /**
     * Set center
     * @param center center location of circular region
     */
    void setCenter(LatLng2 center);

    /**
     * Get radius, in meter
     * @return radius, in meter
     */
    double getRadius();

    /**
     * Set radius
     * @param radius radius, in meter
     */
    void setRadius(double radius);

    /**
     * Get stroke Width
     * @return stroke Width
     */
    float getStrokeWidth();

    /**
     * set stroke Width
     * @param strokeWidth stroke Width
     */
    void setStrokeWidth(float strokeWidth);

    /**
     * Get the color of stroke
     * @return the color of stroke
     */
    int getStrokeColor();

    /**
     * Set the color of stroke
     * @param strokeColor the color of stroke
     */
    void setStrokeColor(int strokeColor);

    /**
     * Get the color of fill
     * @return the color of fill
     */
    int getFillColor();

    /**
     * Set the color of fill
     * @param fillColor the color of fill
     */
    void setFillColor(int fillColor);

    /**
     * Get display order
     * @return display order
     */
    float getZIndex();

    /**
     * Set display order
     * @param zIndex display order
     */
    void setZIndex(float zIndex);

    /**
     * Indicate whether or not this overlay is visible.
     * @return true if this overlay is visible
     */
    boolean isVisible();

    /**
     * Set the visibility of this overlay
     * @param visible true to make this overlay visible
     */
    void setVisible(boolean visible);

    /**
     * Indicate whether or not this overlay is clickable that is, whether or not
     * the overlay can receive clicks.
     *
     * @return true if this overlay is clickable
     */
    boolean isClickable();

    /**
     * Set the clickability of this overlay
     * @param clickable true to make this overlay clickable.
     */
    void setClickable(boolean clickable);
}
