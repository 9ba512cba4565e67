/*
 * Shows the compass as a text view holding "N". Tapping it reads the map's current camera and
 * animates to the same target, zoom and tilt with the bearing set to 0. Calling release clears the
 * map reference, which makes later taps do nothing. Day and night modes swap the background and
 * text colours.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The compass: an "N" that, tapped, turns the map back to north.
 */
class CompassView extends TextView implements GestureHandler {
    private MapImpl map;

    CompassView(Context context, AttributeSet attrs, int defStyle, MapImpl map) {
        super(context, attrs, defStyle);
        this.map = map;
        setText("N");
        setGravity(Gravity.CENTER);
        activateDayMode();
        // The listener reads the map field on every tap, so a tap after release finds null and is
        // ignored.
        setOnClickListener(v -> {
            if (this.map != null) {
                CameraPosition camera = this.map.currentCamera();
                // Only the bearing changes; 0 turns the map back to north.
                this.map.animateCamera(CameraUpdateFactory2.createNewCameraPosition(
                        new CameraPosition(camera.target, camera.zoom, camera.tilt, 0.0F)));
            }
        });
    }

    void setVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden compass takes no layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    void release() {
        map = null;
    }

    /**
     * Night colours.
     */
    @Override
    public void activateNightMode() {
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }

    /**
     * Day colours.
     */
    @Override
    public void activateDayMode() {
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.RED);
    }
}
