package com.huawei.hms.maps;

/**
 * Told by the engine of a long press, at view pixels.
 */
public interface OnLongPressListener {
    /**
     * No return value, so a long press can't be marked handled or blocked.
     */
    void onLongPress(float x, float y);
}
