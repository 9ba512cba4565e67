package com.huawei.hms.maps;

/**
 * Fades from one alpha to another.
 */
public class AlphaAnimation extends RangeTransition {
    /**
     * fromAlpha is the starting value and toAlpha the end; both are passed up unchanged.
     */
    public AlphaAnimation(float fromAlpha, float toAlpha) {
        super(fromAlpha, toAlpha);
    }
}
