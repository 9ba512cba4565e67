package com.huawei.hms.maps;

import android.view.animation.Interpolator;

/**
 * This class stands for allowed parameters of the transition that the value is animated in a range of values.
 */
public class QuadValueTransition extends Animation2 {
    /**
     * execution time of animation.
     */
    private long duration = 250;

    /**
     * The first value used as a transition.
     */
    private float value1;

    /**
     * The second value used as a transition.
     */
    private float value2;

    /**
     * The third value used as a transition.
     */
    private float value3;

    /**
     * The fourth value used as a transition.
     */
    private float value4;

    /**
     * interpolator controls the rate at which the animator occurs.
     */
    private Interpolator interpolator;

    /**
     * Constructs a new transition containing 4 values used for the animation.
     *
     * @param value1 is the first value used as a transition
     * @param value2 is the second value used as a transition
     * @param value3 is the third value used as a transition
     * @param value4 is the fourth value used as a transition
     */
    public QuadValueTransition(float value1, float value2, float value3, float value4) {
        // The four values are stored in order and not validated against each other.
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        // Keeps the field default of 250 ms until setDuration
        // is called again.
        setDuration(duration);
    }

    /**
     * Gets a Interpolator that controls the rate at which the animator occurs.
     * Specifies the interpolator to use with the animator.
     *
     * @return instance of the interpolator used with the animator
     * @see Interpolator
     */
    public Interpolator getInterpolator() {
        return interpolator;
    }

    /**
     * Sets the duration of the animation to the value specified in the parameter.
     *
     * @param duration is a duration for animation to finish; negative values become 0
     */
    @Override
    public void setDuration(long duration) { this.duration = Math.max(duration, 0); }

    /**
     * Sets interpolator to animate the range
     *
     * @param interpolator time interpolator. Use linear interpolation and no-linear interpolation.
     * @see Interpolator
     */
    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Gets a duration for animation.
     *
     * @return the duration of the animation
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Gets the first value
     *
     * @return float containing the first value used in transition
     */
    public float getValue1() {
        return value1;
    }

    /**
     * Gets the second value
     *
     * @return float containing second value used in transition
     */
    public float getValue2() {
        return value2;
    }

    /**
     * Gets the third value
     *
     * @return float containing third value used in transition
     */
    public float getValue3() {
        return value3;
    }

    /**
     * Gets the fourth value
     *
     * @return float containing fourth value used in transition
     */
    public float getValue4() {
        return value4;
    }
}
