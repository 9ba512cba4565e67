package com.huawei.hms.maps;

import java.util.List;

/**
 * Delegate of a custom POI on the map.
 */
public interface CustomPoiDelegate extends MapOverlay {
    /**
     * Get id
     *
     * @return id
     */
    String getId();

    /**
     * Get position
     *
     * @return position
     */
    LatLng2 getPosition();

    /**
     * Set bubble position groups
     *
     * @param bubblePosGroups bubble position groups
     */
    void setBubblePositionGroups(List<List<LatLng2>> bubblePosGroups);

    /**
     * Set bubble positions
     *
     * @param points bubble positions
     */
    void setBubblePositions(LatLng2... points);

    /**
     * Set min zoom
     *
     * @param minZoom min zoom
     */
    void setMinZoom(float minZoom);

    /**
     * Get min zoom
     *
     * @return min zoom
     */
    float getMinZoom();

    /**
     * Set priority
     *
     * @param priority priority
     */
    void setPriority(float priority);

    /**
     * Set order
     *
     * @param order order
     */
    void setOrder(int order);

    /**
     * Get order
     *
     * @return order
     */
    int getOrder();

    /**
     * Set the style of title
     *
     * @param titleStyle the style of title
     */
    void setTitleStyle(int titleStyle);

    /**
     * Start the show animation
     *
     * @return is started
     */
    boolean startShowAnimation();

    /**
     * Set icon
     *
     * @param icon icon
     */
    void setIcon(BitmapDescriptor2 icon);

    /**
     * Set bubble icons
     *
     * @param bubbleIcons bubble icons
     */
    void setBubbleIcons(BitmapDescriptor2... bubbleIcons);

    /**
     * Start the hide animation
     *
     * @return is started
     */
    boolean startHideAnimation();

    /**
     * Set is visible
     *
     * @param visible is visible
     */
    void setVisible(boolean visible);

    /**
     * Set zoom range
     *
     * @param minZoom min zoom
     * @param maxZoom max zoom
     */
    void setZoomRange(float minZoom, float maxZoom);

    /**
     * Set max zoom
     *
     * @param maxZoom max zoom
     */
    void setMaxZoom(float maxZoom);

    /**
     * Get max zoom
     *
     * @return max zoom
     */
    float getMaxZoom();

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
     * Set title stroke color
     *
     * @param titleStrokeColor title stroke color
     */
    void setTitleStrokeColor(int titleStrokeColor);

    /**
     * Set title stroke width
     *
     * @param titleStrokeWidth title stroke width
     */
    void setTitleStrokeWidth(int titleStrokeWidth);

    /**
     * Set title size
     *
     * @param titleSize title size
     */
    void setTitleSize(int titleSize);

    /**
     * Set show animation
     *
     * @param showAnimation show animation
     */
    void setShowAnimation(Animation2 showAnimation);

    /**
     * Set hide animation
     *
     * @param hideAnimation hide animation
     */
    void setHideAnimation(Animation2 hideAnimation);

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
