package com.huawei.hms.maps;

/**
 * Delegate of an overlay object on the map.
 */
public interface OverlayDelegate extends MapObjectDelegate {

    /**
     * Set the visibility of the overlay.
     *
     * @param visible true to make the overlay visible
     */
    void setVisible(boolean visible);
    /**
     * setClickable returns a boolean, unlike the other setters here.
     */
    boolean isEnabled();
    boolean setClickable(boolean clickable);
    /**
     * A 3D model file for the icon, with its scale and its rotation about x, y and z.
     */
    void set3dIcon(String file, double scale,
                   double rotateX, double rotateY, double rotateZ);
    void setAlpha(double alpha);
    void setIconTexture(BitmapDescriptor2 texture);
    void setTitle(String title);
    void setFlat(boolean flat);
    void setDraggable(boolean draggable);

    /**
     * Position and rotation are set in one call, so they update together.
     */
    void setPositionAndRotation(double longitude, double latitude, double rotX);

    boolean isInfoWindowShown();

    String getSnippet();

    String getTitle();

    boolean isLoaded();
}
