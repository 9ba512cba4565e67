package com.huawei.hms.maps;

/**
 * A map control drawn for the night styles when enabled and for the day ones when disabled.
 */
public interface Projection {
    /**
     * ZoomView calls disable when built, so it starts in the day colours.
     */
    void enable();

    void disable();
}
