/*
 * A plain value holder for a float animation from startValue to endValue, with a duration that
 * never goes below zero and an interpolator that stays null until setInterpolator is called.
 */
package com.huawei.hms.maps;

import android.view.animation.Interpolator;

public class FloatRangeTransition extends Animation2 {
    private long duration = 250;

    private float startValue;

    private float endValue;

    private Interpolator interpolator;

    public FloatRangeTransition(float startValue, float endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public void setDuration(long duration) {
        // Negative input is clamped, so setDuration(-100) stores 0. Until this is called, the
        // duration stays at 250.
        this.duration = Math.max(duration, 0);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public float getStartValue() {
        return startValue;
    }

    public float getEndValue() {
        return endValue;
    }

    public long getDuration() {
        return duration;
    }
}
