package com.huawei.hms.maps;

import android.view.animation.Interpolator;

/**
 * This class stands for allowed parameters of transformation animation.
 */
public class ClampedFractionAnimation extends AnimationConfig {
    /**
     * value stands for transitional status of translation.
     */
    private float fraction = 0.0f;

    /**
     * Leaves duration at the inherited 500 ms and fraction at 0.
     */
    public ClampedFractionAnimation(){

    }
    /**
     * execution time of transformation animation.
     * @param  duration execution time of transformation animation.
     * @param  fraction value to determine the position of elements that are moved on the sphere. Interval: [0, 1].
     */
    public ClampedFractionAnimation(long duration, float fraction) {
        super(duration);
        // Clamps fraction into [0, 1], so 1.5 is stored as 1.0 and -0.2 as 0.0.
        this.fraction = Math.min(Math.max(fraction, 0.0f), 1.0f);
    }

    /**
     * Get execution time of transformation animation.
     * @return execution time of transformation animation.
     */
    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setInterpolatorType(InterpolatorType interpolatorType) {
        // Replaces the interpolator and type together; see applyInterpolatorType.
        applyInterpolatorType(interpolatorType);
    }

    @Override
    public void setListener(Animation2.AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Get transitional status of translation.
     * @return transitional status of translation.
     */
    public float getFraction() {
        return fraction;
    }

    @Override
    public Animation2.AnimationListener getListener() {
        return listener;
    }

    @Override
    public Interpolator getInterpolator() {
        return interpolator;
    }
}
