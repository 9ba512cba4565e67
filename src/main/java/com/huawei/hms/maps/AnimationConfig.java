package com.huawei.hms.maps;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * This class stands for allowed config parameters of animation.
 */
public abstract class AnimationConfig {
    /**
     * Execution time of an animation.
     */
    protected long duration = 500;

    /**
     * Observer who will receive listener callback for this animation.
     */
    protected Animation2.AnimationListener listener;

    /**
     * interpolator controls the rate at which is animation occurs.
     */
    protected Interpolator interpolator = new LinearInterpolator();

    /**
     * Kind of the interpolator in use.
     */
    protected InterpolatorType interpolatorType = InterpolatorType.LINEARINTERPOLATOR;
    /**
     * INTERPOLATION factor
     */
    protected float factor = 1.0f;

    /**
     * This enumerates all the types of Interpolator.
     */
    public enum InterpolatorType {
        /**
         * Each constant maps to one Android interpolator in applyInterpolatorType.
         */
        LINEARINTERPOLATOR, ACCELERATEDECELERATEINTERPOLATOR, ACCELERATEINTERPOLATOR,
        DECELERATEINTERPOLATOR;
    }

    /**
     * Keeps the defaults: 500 ms, linear interpolator, no listener.
     */
    public AnimationConfig(){

    }
    /**
     * animationConfig defines a config for an animation.
     * @param  duration execution time of an animation. measured in milliseconds.
     */
    public AnimationConfig(long duration) {
        // Stored as given with no clamping, so a negative duration stays negative here, unlike the
        // transition classes.
        this.duration = duration;
    }

    /**
     * Get execution time of an animation.
     * measured in milliseconds.
     * @return execution time of an animation.
     */
    public abstract long getDuration();

    /**
     * Set the kind of interpolator.
     * @param  interpolatorType specification of the interpolator to use with the animation.
     */
    public abstract void setInterpolatorType(InterpolatorType interpolatorType);

    /**
     * chooses a kind of Interpolator
     * @param interpolatorType specifies the kind of Interpolator which chooses.
     */
    protected void applyInterpolatorType(InterpolatorType interpolatorType) {
        // The type is recorded before the switch, so on the default branch the type changes while
        // the old interpolator is kept.
        this.interpolatorType = interpolatorType;
        BaseInterpolator newInterpolator;
        switch (interpolatorType) {
            case LINEARINTERPOLATOR:
                newInterpolator = new LinearInterpolator();
                break;
            case ACCELERATEINTERPOLATOR:
                // Accelerate and decelerate use factor, 1.0 unless a subclass changes it; the
                // accelerate-decelerate curve takes no factor.
                newInterpolator = new AccelerateInterpolator(factor);
                break;
            case DECELERATEINTERPOLATOR:
                newInterpolator = new DecelerateInterpolator(factor);
                break;
            case ACCELERATEDECELERATEINTERPOLATOR:
                newInterpolator = new AccelerateDecelerateInterpolator();
                break;
            default:
                // Reached only for a constant not listed above; interpolator is left unchanged.
                return;
        }
        // Assigned only after a case matched, so a failed lookup never leaves interpolator null.
        interpolator = newInterpolator;
    }

    /**
     * Get AnimationListener for current animation task.
     * @return listener for current animation task.
     */
    public abstract Animation2.AnimationListener getListener();

    /**
     * Get Interpolator which controls the rate at which is animation occurs.
     * @return Interpolator for current animation task.
     */
    public abstract Interpolator getInterpolator();

    /**
     * Set animation listener callback.
     * @param listener listener that receive important lifecycle callback for an animation.
     */
    public abstract void setListener(Animation2.AnimationListener listener);
}
