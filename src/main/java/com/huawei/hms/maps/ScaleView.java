package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The scale bar: how far 100 dp on the map reach at the camera's zoom and latitude.
 */
class ScaleView extends TextView {
    private final MapImpl map;

    private int gravity = Gravity.BOTTOM | Gravity.START;

    ScaleView(Context context, AttributeSet attrs, int defStyle, MapImpl map) {
        super(context, attrs, defStyle);
        this.map = map;
        setTextColor(Color.BLACK);
    }

    /**
     * Shows the scale for the camera, marginX by marginY dp from the map's corner.
     */
    ScaleView attachTo(MapRootView root, CameraPosition camera, int marginX, int marginY) {
        // Margins and the 100-unit bar are in dp and become pixels through the density.
        float density = getResources().getDisplayMetrics().density;
        // metres per pixel at the equator at zoom 0, for 256-pixel tiles
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(camera.target.latitude))
                / Math.pow(2.0, camera.zoom);
        long metres = Math.round(metresPerPixel * 100 * density);
        // Integer division drops the remainder, so 1999 m shows as "1 km".
        setText(metres >= 1000 ? metres / 1000 + " km" : metres + " m");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        params.leftMargin = Math.round(marginX * density);
        // The same side margin is used both ways, so START and END gravity both get it.
        params.rightMargin = params.leftMargin;
        params.bottomMargin = Math.round(marginY * density);
        // Added only once; later calls update the text and move the view.
        if (getParent() == null) {
            root.addView(this, params);
        } else {
            setLayoutParams(params);
        }
        return this;
    }

    void setScaleGravity(int gravity) {
        // Takes effect at the next attachTo; the current layout is unchanged.
        this.gravity = gravity;
    }

    void setScaleColor(int color) {
        setTextColor(color);
    }
}
