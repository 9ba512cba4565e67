package com.huawei.hms.maps;

import android.view.animation.Interpolator;

/**
 * This class stands for a transformation animation of camera position.
 */
public class CameraTransition extends Animation2 {

    /**
     * execution time of transformation animation.
     */
    private long duration = 250;

    /**
     * target location of the camera.
     */
    private LatLng2 target;

    /**
     * interpolator controls the rate at which is animation occurs.
     */
    private Interpolator interpolator;

    /**
     *
     * @param latLng target location of the camera
     */
    public CameraTransition(LatLng2 latLng) {
        // Stored as given; a null target is accepted.
        target = latLng;
    }


    /**
     * Get duration time for animating camera from one position to another, in milliseconds
     * @return execution time of transformation animation. measured in milliseconds.
     */
    public long getDuration(){
        return this.duration;
    }

    /**
     *  Sets the length of the animation. The default duration is 250 ms.
     * @param duration the length of the current camera animation. measured in milliseconds. Negative values become 0.
     */
    @Override
    public void setDuration(long duration){
        // Negative durations are stored as 0, so -100 becomes 0.
        this.duration = Math.max(duration, 0);
    }

    @Override
    public void setInterpolator(Interpolator interpolator){
        this.interpolator = interpolator;
    }

    /**
     * Get interpolator which controls the rate at which the animation occurs.
     * @return Interpolator for current animation.
     */
    public Interpolator getInterpolator(){
        return  this.interpolator;
    }

    /**
     * Get target location of the camera
     * @return The target location of the camera.
     */
    public LatLng2 getTarget(){
        return this.target;
    }
}
