package com.huawei.hms.maps;

/**
 * Told by the engine of a pinch (true blocks it).
 */
public interface OnScaleListener {
    /**
     * Takes the pinch point and its distances; returning true blocks the pinch.
     */
    boolean onScaleEvent(float x, float y, float distanceX, float distanceY);
}
