package com.huawei.hms.maps;

import android.view.animation.Interpolator;

/**
 * This class stands for allowed parameters of simple animation.
 */
public class SimpleAnimation extends AnimationConfig {

    /**
     * Keeps the inherited 500 ms default.
     */
    public SimpleAnimation(){

    }
    /**
     * showAnimationDuration defines a duration for an animation to show.
     * @param  duration execution time of an animation.
     */
    public SimpleAnimation(long duration) {
        // Duration in milliseconds, stored without clamping.
        super(duration);
    }

    /**
     * Get execution time of an animation.
     * measured in milliseconds.
     * @return execution time of an animation.
     */
    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setListener(Animation2.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void setInterpolatorType(InterpolatorType interpolatorType) {
        applyInterpolatorType(interpolatorType);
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
