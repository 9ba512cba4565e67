package com.huawei.hms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Contract between the map and its hosting view for settings, projection, gestures and lifecycle.
 */
public interface MapViewDelegate2 {
    void setMapType(int v);

    void setPadding(int v, int v1);

    void setMapListener(MapCore.CameraCancelListener listener);

    void setCustomStyle(String s);

    void setZoomLevel(int v);

    void setScrollEnabled(boolean v);

    void setZoomEnabled(boolean v);

    void setRotateEnabled(boolean v);

    void setTiltEnabled(boolean v);

    void setCompassEnabled(boolean v);

    void setLocationSourceActive(boolean active);

    void setBackgroundColor(int color);

    MyLocationButton getUiSettings();

    Projection getProjection();

    GestureHandler getGestureHandler();

    Context getContext();

    void onDestroy();

    FrameLayout getContainer();
}
