package com.huawei.hms.maps;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * This class represents a group of animations.
 */
public class AnimationGroup extends AnimationConfig {

    /**
     *  The array of animations that stands for an animation group task.
     */
    public ArrayList<AnimationConfig> children = new ArrayList<>();

    /**
     * Get execution time of an animation
     * @return execution time of an animation group task.
     */
    @Override
    public long getDuration() {
        return duration;
    }

    /**
     * Stores the listener here and pushes the same listener down to every child.
     */
    @Override
    public void setListener(Animation2.AnimationListener listener) {
        this.listener = listener;
        if (children.isEmpty()) {
            return;
        }
        for (AnimationConfig config : children) {
            config.setListener(listener);
        }
    }

    /**
     * Applies the type only to the children; this group's own interpolator and type stay
     * unchanged.
     */
    @Override
    public void setInterpolatorType(InterpolatorType interpolatorType) {
        if (children.isEmpty()) {
            return;
        }
        for (AnimationConfig config : children) {
            config.applyInterpolatorType(interpolatorType);
        }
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
