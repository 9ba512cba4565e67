/*
 * Draws a track ring with a round-capped arc over it, and the arc's sweep is the progress out of
 * MAX. setProgress clamps the value and asks for a redraw. onDraw works out the ring's bounds from
 * the current size and padding on every draw, so a resize needs no extra handling.
 */
package com.milalia.tracker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.milalia.tracker.R;

/**
 * A ring filled clockwise from the top in proportion to its progress, out of MAX (DeviceCardView
 * shows a tag's signal on it: 127 - rssi, or MAX once connected).
 */
public class CircularProgressBar extends View {

    /**
     * This is full scale: a progress of 128 sweeps 360 * 128 / 256 = 180 degrees, which is half
     * the ring.
     */
    public static final int MAX = 256;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3dp turned into pixels, so at density 2 it is 6 px for both the track and
        // the arc.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Clamped to 0..MAX.
     */
    public void setProgress(int progress) {
        // A value of -5 becomes 0 and 300 becomes 256, so the arc never sweeps backwards or past a
        // full circle.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so an inset of half its width keeps the whole
        // ring inside the padded area.
        float inset = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(oval, trackPaint);
        // A start of -90 is twelve o'clock. The float multiply comes before the divide, so a
        // progress of 64 gives 90 degrees and not 0.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
