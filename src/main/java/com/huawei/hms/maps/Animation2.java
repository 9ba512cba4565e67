package com.huawei.hms.maps;

import android.view.animation.Interpolator;

/**
 * An animation the engine runs on a marker or overlay, over a duration at a rate.
 */
public abstract class Animation2 {
    /**
     * AnimationSet hands this same value on to each of its children.
     */
    public abstract void setDuration(long duration);

    public abstract void setInterpolator(Interpolator interpolator);
}
