package com.huawei.hms.maps;

/**
 * Told by the engine of a single tap, at view pixels; true when handled.
 */
public interface OnTapListener {
    /**
     * Coordinates are view pixels, as for OnMapClickListener and OnLongPressListener.
     */
    boolean onSingleTapUp(float x, float y);
}
