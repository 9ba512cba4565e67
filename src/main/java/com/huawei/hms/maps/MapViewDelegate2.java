package com.huawei.hms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Contract between the map and its hosting view for settings, projection, gestures and lifecycle.
 */
public interface MapViewDelegate2 {
    void setScaleGravity(int gravity);

    void setScaleMargins(int marginX, int marginY);

    void setOnMyLocationButtonClickListener(MapCore.CameraCancelListener listener);

    void setSurfaceContentDescription(String description);

    void setScaleColor(int color);

    void setScaleVisible(boolean visible);

    void setLocationButtonVisible(boolean visible);

    void setZoomControlsVisible(boolean visible);

    void setCompassVisible(boolean visible);

    void setLocationButtonClickable(boolean clickable);

    void setLocationSourceActive(boolean active);

    void setBackgroundColor(int color);

    MyLocationButton getLocationButton();

    Projection getZoomView();

    GestureHandler getCompassView();

    Context getContext();

    void applyPadding();

    FrameLayout getContainer();
}
