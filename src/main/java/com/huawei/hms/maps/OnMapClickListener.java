package com.huawei.hms.maps;

/**
 * Told by the engine of a touch on the map, at view pixels; true when handled.
 */
public interface OnMapClickListener {
    /**
     * Same shape as TouchInterceptor.onTouch; returning true marks the touch handled.
     */
    boolean onTouch(float x, float y);
}
