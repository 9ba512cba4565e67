package com.huawei.hms.maps;

/**
 * Delegate of a ground overlay on the map.
 */
public interface GroundOverlayDelegate extends MapOverlay {
    /**
     * Get outline
     *
     * @return outline
     */
    BoundsArea getOutline();

    /**
     * Set outline
     *
     * @param outline outline
     */
    void setOutline(BoundsArea outline);

    /**
     * Add a point
     *
     * @param point point
     */
    void addPoint(LatLng2 point);

    /**
     * Get stroke Width
     *
     * @return stroke Width
     */
    float getStrokeWidth();

    /**
     * Set stroke width
     *
     * @param width stroke width
     */
    void setStrokeWidth(float width);

    /**
     * Get center, the center of the ground overlay
     *
     * @return center, the center of the ground overlay
     */
    LatLng2 getCenter();

    /**
     * Set the anchor
     *
     * @param anchorU u coordinate of the anchor
     * @param anchorV v coordinate of the anchor
     */
    void setAnchor(float anchorU, float anchorV);

    /**
     * Set Texture
     *
     * @param texture Texture
     */
    void setTexture(BitmapDescriptor2 texture);

    /**
     * Get width
     *
     * @return width
     */
    float getWidth();

    /**
     * Get visibility
     *
     * @return true if visible
     */
    boolean isVisible();

    /**
     * Set visibility
     *
     * @param visible visible
     */
    void setVisible(boolean visible);

    /**
     * Set alpha
     *
     * @param alpha alpha
     */
    void setAlpha(float alpha);

    /**
     * Get alpha
     *
     * @return alpha
     */
    float getAlpha();

    /**
     * Get display order
     *
     * @return display order
     */
    float getZIndex();

    /**
     * Set display order
     *
     * @param zIndex display order
     */
    void setZIndex(float zIndex);

    /**
     * Set the rotation angle
     *
     * @param rotation rotation angle
     */
    void setRotation(float rotation);

    /**
     * Get the rotation angle
     *
     * @return rotation angle
     */
    float getRotation();

    /**
     * Indicate whether or not this overlay is clickable that is, whether or not
     * the overlay can receive clicks.
     *
     * @return true if this overlay is clickable
     */
    boolean isClickable();

    /**
     * Set the clickability of this overlay
     *
     * @param clickable true to make this overlay clickable.
     */
    void setClickable(boolean clickable);
}
