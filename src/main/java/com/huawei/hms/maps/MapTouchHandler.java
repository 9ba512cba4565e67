package com.huawei.hms.maps;

import android.view.MotionEvent;

/**
 * Told by the engine of the touches on the map, first: true when it takes the gesture.
 */
public interface MapTouchHandler {
    /**
     * Down and move return true when the engine takes the gesture. Up returns nothing.
     */
    boolean onTouchDown(MotionEvent event);

    boolean onTouchMove(MotionEvent event);

    void onTouchUp(MotionEvent event);
}
