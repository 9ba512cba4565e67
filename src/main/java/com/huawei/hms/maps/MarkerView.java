/*
 * Builds a marker's info window as a vertical stack of one or two text lines over a white
 * background. The constructor reads the title and snippet from the params, adds a black title
 * line, and adds a dark grey snippet line only when the snippet is non-null.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A marker's own info window: its title, and its snippet below when it has one, on a plain
 * background.
 */
class MarkerView extends LinearLayout {
    MarkerView(Context context, AttributeSet attrs, int defStyle, MarkerViewParams params) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // The padding is 8 dp turned into pixels and rounded; at density 2.0 this gives 16 px on
        // every side.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // The one-pixel white bitmap from getDefaultBackground becomes the view's background.
        setBackground(BitmapDecoder.createBackground(context, getDefaultBackground()));
        addView(text(context, params.title, Color.BLACK));
        if (params.snippet != null) {
            addView(text(context, params.snippet, Color.DKGRAY));
        }
    }

    /**
     * Each line is a plain TextView of default size; only its text and colour are set.
     */
    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    /**
     * The window's background: plain white.
     */
    static Bitmap getDefaultBackground() {
        // A 1x1 ARGB_8888 bitmap, filled with opaque white below.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
