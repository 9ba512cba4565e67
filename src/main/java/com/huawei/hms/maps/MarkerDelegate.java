package com.huawei.hms.maps;

/**
 * Delegate of a marker on the map.
 */
public interface MarkerDelegate extends OverlayDelegate {

    /**
     * Hide the info window.
     */
    void hideInfo();

    /**
     * Show the info window.
     */
    void showInfo();

    /**
     * Set the marker on a navigation line, running its translate animation along it.
     *
     * @param naviLine navigation line
     * @param offsetInMeters offset along the line
     * @return whether the marker was set on the line
     */
    boolean setNaviLineLocation(NaviLineHandle naviLine, int offsetInMeters);

    /**
     * Set the marker animation effect.
     *
     * @param animation marker animation effect.
     */
    void setAnimation(Animation2 animation);

    /**
     * Set the marker anchor.
     *
     * @param x X-axis coordinates
     * @param y Y-axis coordinates
     */
    void setAnchor(float x, float y);

    /**
     * Set the rotation of the marker
     *
     * @param rotation The value of rotation
     */
    void setRotation(float rotation);

    /**
     * Whether the marker can be dragged.
     *
     * @return true if the marker can be dragged
     */
    boolean isDraggable();

    /**
     * Whether the marker is visible.
     *
     * @return true if the marker is visible
     */
    boolean isVisible();

    /**
     * Whether the marker is flat.
     *
     * @return is flat overlay
     */
    boolean isFlat();

    /**
     * Whether the overlay can be clicked.
     *
     * @return true if the overlay marking be clicked
     */
    boolean isClickable();


    /**
     * Remove the marker.
     */
    void remove();
}
