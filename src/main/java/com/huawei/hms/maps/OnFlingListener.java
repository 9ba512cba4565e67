package com.huawei.hms.maps;

/**
 * Told by the engine of scrolls and flings (true blocks them) and of a scroll's end.
 */
public interface OnFlingListener {
    boolean onScrollEvent(float x, float y, float distanceX, float distanceY);

    /**
     * Velocities come first here, unlike onScrollEvent, which takes the position first.
     */
    boolean onFling(float velocityX, float velocityY, float currentX, float currentY);

    void onScrollEnd();
}
