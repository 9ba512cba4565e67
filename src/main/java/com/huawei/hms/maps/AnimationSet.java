/*
 * Groups animations so that one call gives every member the same duration or interpolator, in list
 * order; the set stores neither value itself.
 */
package com.huawei.hms.maps;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations run together; duration and rate apply to each of them.
 */
public class AnimationSet extends Animation2 {
    /**
     * The reference is final but the list's contents can change; while it is empty, both setters
     * below change nothing.
     */
    final List<Animation2> animations = new ArrayList<>();

    @Override
    public void setDuration(long duration) {
        for (Animation2 animation : animations) {
            animation.setDuration(duration);
        }
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        for (Animation2 animation : animations) {
            animation.setInterpolator(interpolator);
        }
    }
}
