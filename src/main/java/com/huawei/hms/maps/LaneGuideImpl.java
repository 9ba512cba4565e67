/*
 * Wraps one lane guide held by the map engine. The constructor copies the style from the options,
 * registers the options through the map controller and keeps the returned id. Setters for width,
 * colors and visibility send the full attribute set as JSON through updateAttributes and store the
 * new value only when the engine accepts it, so the cached fields track what was last applied.
 * Geometry queries such as turning points, fence lines and entrance data are read from the engine
 * by that id on each call, and remove sends the same attribute JSON with the remove flag set.
 */
package com.huawei.hms.maps;

import android.graphics.Color;
import android.util.Log;
import android.util.Pair;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.mapapi.model.LaneSegment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LaneGuideImpl implements LaneGuideDelegate {
    protected boolean visible = true;

    protected MapController mapController;

    protected boolean leftSide = true;

    /**
     * 填充颜色.
     */
    protected int fillColor = Color.GREEN;

    /**
     * 边界颜色.
     */
    protected int strokeColor = Color.GREEN;

    /**
     * 边界宽度.
     */
    protected float strokeWidth = 0.0f;

    protected List<List<Integer>> turningIndices = new ArrayList<>();

    protected boolean gradientEffect = false;

    protected boolean added = false;
    List<Pair<List<LatLng2>, Integer>> laneGuides = new ArrayList<>();
    /**
     * Holds the id the engine returned on registration; it stays 0 when the constructor returns
     * early, and every engine call and the tag name use it.
     */
    private int laneId = 0;

    private boolean fenceAutoDisplay = true;

    private FenceOptions fenceOptions = new FenceOptions().type(1).distance(50.0)
            .duration(150);

    private List<LaneSegment> laneSegments;

    /**
     * 透传的数据.
     */
    private Object tag = null;

    /**
     * With a null map, null controller or null options the constructor returns early, leaving
     * added false, laneId 0 and the default style fields.
     */
    LaneGuideImpl(MapImpl mapImpl, LaneGuideOptions options) {
        added = false;
        if (mapImpl == null) {
            return;
        }

        mapController = mapImpl.getMapController();
        if (mapController == null || options == null) {
            return;
        }


        laneSegments = options.getLaneSegments();
        leftSide = options.isLeft();
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        visible = options.isVisible();
        gradientEffect = options.hasGradientEffect();

        laneId = mapController.addLaneGuide(options);
        // A positive id means the engine registered the guide; a returned 0 or a negative id
        // leaves added false.
        added = laneId <= 0 ? false : true;
    }

    /**
     * 将属性以JSON形式更新到地图引擎.
     */
    private boolean updateAttributes(boolean remove,
                                     boolean visible, int fillColor,
                                     int strokeColor, float strokeWidth) {
        // Each call sends all five attributes together with the id, so changing one attribute
        // resends the cached values of the others; the controller's boolean result tells callers
        // whether to commit.
        if (mapController == null) {
            Log.e("LaneGuideImpl", "mapController is null!");
            return false;
        }

        JSONObject optionsObj = new JSONObject();
        try {
            optionsObj.put("id", laneId);
            optionsObj.put("remove", remove);
            optionsObj.put("visible", visible);
            optionsObj.put("fill_color", fillColor);
            optionsObj.put("stroke_color", strokeColor);
            optionsObj.put("stroke_width", strokeWidth);
        } catch (JSONException exception) {
            Log.e("LaneGuideImpl", "translate options to json exception!");
        }
        String optionsJson = optionsObj.toString();
        return mapController.updateLaneGuideAttr(optionsJson);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        // Clamps to the range 0 to 20 before comparing, e.g. 25 becomes 20 and -3 becomes 0; a
        // result within 0.000001 of the current width counts as unchanged and is not sent.
        float boundedStrokeWidth =   Math.max(0.0f, Math.min(strokeWidth, 20.0f));
        if (Math.abs(this.strokeWidth - boundedStrokeWidth) < 0.000001) {
            return;
        }

        // The field is updated only if the engine accepted the change, so a failed update leaves
        // the old width in place.
        if (updateAttributes(false, visible, fillColor,
                strokeColor, boundedStrokeWidth)) {
            this.strokeWidth = boundedStrokeWidth;
        }
    }

    @Override
    public void setFillColor(int fillColor) {
        // Colors are compared exactly, so only a different int value triggers an engine update.
        if (this.fillColor == fillColor) {
            return;
        }
        if (updateAttributes(false, visible, fillColor,
                this.strokeColor, strokeWidth)) {
            this.fillColor = fillColor;
        }
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        // The new flag goes to the engine while the field keeps its old value until the update
        // succeeds.
        if (updateAttributes(false, visible, fillColor,
                this.strokeColor, strokeWidth)) {
            this.visible = visible;
        }
    }

    @Override
    public void setFenceAutoDisplay(boolean autoDisplay, FenceOptions fenceOptions) {
        // The flag is stored before the engine call and is what isFenceAutoDisplay reports.
        this.fenceAutoDisplay = autoDisplay;
        // A null argument keeps the previous fence options, which start as type 1, distance 50,
        // duration 150.
        if (fenceOptions != null) {
            this.fenceOptions = fenceOptions;
        }

        // Only the stored options' distance and duration are passed, so a null argument resends
        // the previous values.
        mapController.setLaneFenceAutoDisplay(laneId, autoDisplay,
                this.fenceOptions.getDistance(), this.fenceOptions.getDuration());
    }

    @Override
    public boolean isSameOverlay(MapOverlay element) {
        // Overlays are matched by engine id, so two wrappers with the same laneId count as the
        // same overlay, including two unregistered ones with id 0.
        if (element instanceof LaneGuideImpl && laneId == ((LaneGuideImpl) element).laneId) {
            return true;
        }
        return false;
    }


    @Override
    public void setStrokeColor(int strokeColor) {
        if (this.strokeColor == strokeColor) {
            return;
        }
        if (updateAttributes(false, visible,fillColor,
                strokeColor, strokeWidth)) {
            this.strokeColor = strokeColor;
        }
    }

    @Override
    public boolean isLeftSide() {
        return leftSide;
    }

    @Override
    public String getTagName() {
        // The tag name is derived from the id, e.g. id 7 gives "LaneGuide7".
        return "LaneGuide" + laneId;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isFenceAutoDisplay() {
        return fenceAutoDisplay;
    }


    @Override
    public void remove() {
        // Removal reuses the attribute update with remove set to true and the current cached
        // style; the result of the call is not checked.
        updateAttributes(true, visible,
                fillColor, strokeColor, strokeWidth);
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public List<List<LatLng2>> getTurningPoints() {
        // Read from the engine by laneId on each call; nothing is cached locally.
        return mapController.getLaneTurningPoints(laneId);
    }


    @Override
    public List<List<LatLng2>> getFenceLines() {
        return mapController.getLaneFenceLines(laneId);

    }

    @Override
    public double getEntranceAngle() {
        return mapController.getLaneEntranceAngle(laneId);
    }

    @Override
    public LatLng2 getEntrancePosition() {
        return mapController.getLaneEntrancePosition(laneId);
    }

    @Override
    public List<Pair<LatLng2, Float>> getDynamicArrows() {
        return mapController.getLaneDynArrowsInfo(laneId);
    }

    @Override
    public boolean isAdded() {
        return added;
    }

    @Override
    public List<LaneSegment> getLaneSegments() {
        return laneSegments;
    }

    @Override
    public int identityHash() {
        // Uses Object's hashCode, a per-instance value that does not depend on laneId, unlike
        // isSameOverlay.
        return super.hashCode();
    }
}
