/*
 * Builds a vertical pair of buttons whose clicks animate the map's camera by a zoom delta of +1 or
 * -1, and paints both in day or night colours on request. The constructor adds each button as it
 * is created, then applies day colours. attachTo adds the finished view to a parent with the
 * caller's layout params.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The zoom buttons: "+" zooms the camera in one level, "-" out one level.
 */
class ZoomView extends LinearLayout implements Projection {
    private final Button zoomIn;

    private final Button zoomOut;

    ZoomView(Context context, AttributeSet attrs, int defStyle, final MapImpl map) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // zoomIn is created and added first, so in the vertical layout "+" sits above "-".
        zoomIn = button(context, "+", 1.0F, map);
        zoomOut = button(context, "-", -1.0F, map);
        // Both button fields are set by now; paint reads both, so calling it any earlier would
        // meet a null field.
        activateDayMode();
    }

    private Button button(Context context, String text, final float zoomBy, final MapImpl map) {
        Button button = new Button(context);
        button.setText(text);
        // Each click asks for its own zoom-by animation with the fixed delta of that button.
        button.setOnClickListener(v -> map.animateCamera(CameraUpdateFactory2.createZoomBy(zoomBy)));
        addView(button);
        return button;
    }

    ZoomView attachTo(FrameLayout parent, FrameLayout.LayoutParams params) {
        parent.addView(this, params);
        return this;
    }

    /**
     * Night colours: light text on dark buttons.
     */
    @Override
    public void activateNightMode() {
        paint(Color.DKGRAY, Color.WHITE);
    }

    /**
     * Day colours: dark text on light buttons.
     */
    @Override
    public void activateDayMode() {
        paint(Color.WHITE, Color.BLACK);
    }

    private void paint(int background, int text) {
        // Both buttons always get the same pair of colours.
        for (Button button : new Button[] {zoomIn, zoomOut}) {
            button.setBackgroundColor(background);
            button.setTextColor(text);
        }
    }
}
