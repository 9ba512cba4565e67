package com.huawei.hms.maps;

import java.util.List;

/**
 * Delegate of a polyline on the map.
 */
public interface PolylineDelegate extends MapDelegate2 {
    /**
     * Get id
     *
     * @return id
     */
    String getId();

    /**
     * Get point
     *
     * @return point
     */
    LatLng2 getCenter();

    /**
     * Set holes
     *
     * @param holes holes
     */
    void setHoles(List<List<LatLng2>> holes);

    /**
     * Set point
     *
     * @param points point
     */
    void setPoints(LatLng2... points);

    /**
     * Set width
     *
     * @param width width
     */
    void setWidth(float width);

    /**
     * Get width
     *
     * @return width
     */
    float getWidth();

    /**
     * Set alpha
     *
     * @param alpha alpha
     */
    void setAlpha(float alpha);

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
     * Set the color of stroke
     *
     * @param strokeColor the color of stroke
     */
    void setStrokeColor(int strokeColor);

    /**
     * Get is Geodesic
     *
     * @return is Geodesic
     */
    boolean isGeodesic();

    /**
     * Set Texture
     *
     * @param texture Texture
     */
    void setTexture(BitmapDescriptor2 texture);

    /**
     * Set Textures
     *
     * @param textures Textures
     */
    void setTextures(BitmapDescriptor2... textures);

    /**
     * Get is visible
     *
     * @return is visible
     */
    boolean isVisible();

    /**
     * Set is visible
     *
     * @param visible is visible
     */
    void setVisible(boolean visible);

    /**
     * Set uv offset
     *
     * @param uOffSet uOffSet
     * @param vOffSet vOffSet
     */
    void setUvOffset(float uOffSet, float vOffSet);

    /**
     * Set zIndex
     *
     * @param zIndex zIndex
     */
    void setZIndex(float zIndex);

    /**
     * Get zIndex
     *
     * @return zIndex
     */
    float getZIndex();

    /**
     * Set title color
     *
     * @param titleColor title color
     */
    void setTitleColor(int titleColor);

    /**
     * Whether it could be made on the map
     *
     * @return whether it could be made
     */
    boolean isAvailable();

    /**
     * Set pattern
     *
     * @param pattern pattern
     */
    void setPattern(int pattern);

    /**
     * Set dash length
     *
     * @param dataLength dash length
     */
    void setDashLength(int dataLength);

    /**
     * Set cap type
     *
     * @param capType cap type
     */
    void setCapType(int capType);

    /**
     * Set animation
     *
     * @param animation animation
     */
    void setAnimation(Animation2 animation);

    /**
     * Set outline animation
     *
     * @param outlineAnimation outline animation
     */
    void setOutlineAnimation(Animation2 outlineAnimation);

    /**
     * Remove
     */
    @Override
    void remove();

    /**
     * Get tag
     *
     * @return tag
     */
    @Override
    Object getTag();

    /**
     * Set tag
     *
     * @param obj obj
     */
    @Override
    void setTag(Object obj);

    /**
     * Get tag name
     *
     * @return tag name
     */
    @Override
    String getTagName();
}
