/*
 * Stand-in for the map render engine's lane guide options (com.huawei.map.mapapi.model), which no
 * registry serves: what a lane guide is drawn from, with the getters the library reads.
 */
package com.huawei.map.mapapi.model;

import java.util.ArrayList;
import java.util.List;

public class LaneGuideOptions {
    private final List<LaneSegment> laneSegments = new ArrayList<>();

    private boolean left = true;

    private int fillColor = 0xFF00FF00;

    private int strokeColor = 0xFF00FF00;

    private float strokeWidth;

    private boolean visible = true;

    private boolean gradientEffect;

    public List<LaneSegment> getLaneSegments() {
        return laneSegments;
    }

    public boolean isLeft() {
        return left;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean hasGradientEffect() {
        return gradientEffect;
    }
}
