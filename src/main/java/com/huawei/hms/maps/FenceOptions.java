package com.huawei.hms.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * A fence or guide arrow along a route: type 0 is a guide arrow at a position, type 1 a fence
 * along points; a lane guide shows its fence within a distance and for a duration.
 */
public class FenceOptions {
    private int type;

    private double distance;

    private int duration;

    /**
     * No method replaces it, so getPosition never returns null.
     */
    private LatLng2 position = new LatLng2(0.0, 0.0);

    private double space;

    private boolean close;

    private boolean clockwise;

    private int width;

    private int outlineColor;

    /**
     * One list for the life of the options. getPoints hands out this list itself, and points are
     * added through it.
     */
    private final List<LatLng2> points = new ArrayList<>();

    /**
     * Setters return this so calls can be chained.
     */
    public FenceOptions type(int type) {
        this.type = type;
        return this;
    }

    public FenceOptions distance(double distance) {
        this.distance = distance;
        return this;
    }

    public FenceOptions duration(int duration) {
        this.duration = duration;
        return this;
    }

    public int getType() {
        return type;
    }

    public double getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public LatLng2 getPosition() {
        return position;
    }

    public double getSpace() {
        return space;
    }

    public boolean isClose() {
        return close;
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public int getWidth() {
        return width;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public List<LatLng2> getPoints() {
        return points;
    }
}
