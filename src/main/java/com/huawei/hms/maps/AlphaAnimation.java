package com.huawei.hms.maps;

import android.view.animation.Interpolator;

/**
 * Fades from one alpha to another.
 */
public class AlphaAnimation extends Animation2 {
    private long duration = 250;

    private final float fromAlpha;

    private final float toAlpha;

    private Interpolator interpolator;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = Math.max(duration, 0);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public long getDuration() {
        return duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public float getFromAlpha() {
        return fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }
}
