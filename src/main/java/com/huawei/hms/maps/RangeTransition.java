package com.huawei.hms.maps;

import android.view.animation.Interpolator;

/**
 * This class stands for allowed parameters of translation animation.
 *
 */
public class RangeTransition extends Animation2 {
    /**
     * execution time of transformation animation.
     */
    private long duration = 250;

    /**
     * start value stands for start position of translation.
     */
    private float startValue;

    /**
     * end value stands for end position of translation.
     */
    private float endValue;

    /**
     * interpolator controls the rate at which the animator occurs.
     */
    private Interpolator interpolator;

    /**
     *  Create a range based transition with a given start value and an end value.
     *
     * @param startValue start point of an animator
     * @param endValue end point of an animator
     */
    public RangeTransition(float startValue, float endValue) {
        // No ordering is enforced; endValue may be less than startValue.
        this.startValue = startValue;
        this.endValue = endValue;
    }

    /**
     * Get interpolator which controls the rate at which the animator occurs.
     * Specifies the interpolator to use with the animator.
     * @return Interpolator used with the animator
     */
    public Interpolator getInterpolator() {
        return interpolator;
    }

    /**
     * Set a duration for animation to complete
     * @param duration sets the length of the animation. measured in milliseconds. The default value is 250ms.
     */
    @Override
    public void setDuration(long duration) {
        // Negative durations are stored as 0.
        this.duration = Math.max(duration, 0);
    }

    /**
     * Set interpolator to animate the range
     * @param interpolator time interpolator. Use linear interpolation and no-linear interpolation.
     */
    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Get the startValue of the float animation.
     * @return The startValue of the float animation.
     */
    public float getStartValue() {
        return startValue;
    }

    /**
     * Get the endValue of the float animation.
     * @return The endValue of the float animation.
     */
    public float getEndValue() {
        return endValue;
    }

    /**
     * Get the duration of the float animation.
     * @return The duration of the float animation.
     */
    public long getDuration() {
        return duration;
    }
}
