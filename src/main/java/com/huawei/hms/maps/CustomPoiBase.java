/*
 * Holds the state shared by custom POIs: the native id, the controller, the owning map and every
 * cached display property, which the subclass fills from options and updates after successful
 * controller calls. Implements the read-only and identity parts of CustomPoiDelegate; each getter
 * returns the cached value and does not query the controller. The defaults here, such as collision
 * and visible set to true and empty strings, are what a POI reports before options are applied.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;

import java.util.List;

/**
 * CustomPoiBase class to store Hdmap custom poi layer.
 *
 */
public abstract class CustomPoiBase implements CustomPoiDelegate {
    /**
     * 0 until the controller registers the POI; getId() and every controller call use this value.
     */
    protected int nativeId;
    protected MapController controller;
    protected Object tag;
    protected MapImpl owner;
    protected boolean removed;
    protected LatLng2 position;
    protected List<LatLng2> bubblePositions;
    protected List<List<LatLng2>> bubblePosGroups;
    protected int order;
    protected boolean collision = true;
    protected float minZoom;
    protected float maxZoom;

    protected Animation2 showAnimation;
    protected Animation2 hideAnimation;
    protected String iconId;
    protected float iconAnchorX;
    protected float iconAnchorY;
    protected CustomPoiOptions.PoiAnchor anchor;
    protected List<String> bubbleIconIds;

    protected boolean iconCollision = false;
    protected boolean forcedVisible = false;
    protected boolean visible = true;
    protected float priority = 0;
    protected boolean bubblePoi = false;

    protected String text = "";
    protected String langType = "";
    protected int titleColor = 0;
    protected int titleSize = 0;
    protected int titleStyle = 0;
    protected int titleStrokeColor = 0;
    protected int titleStrokeWidth = 0;
    protected int subLength = 0;

    protected String subText = "";
    protected String subLangType = "";
    protected int subFontSize = 0;
    protected int subFontColor = 0;
    protected int subFontStyle = 0;
    protected int subFontStrokeColor = 0;
    protected int subFontStrokeWidth = 0;

    protected String trdText = "";
    protected String trdLangType = "";
    protected int trdFontColor = 0;
    protected int trdFontSize = 0;
    protected int trdFontStyle = 0;
    protected int trdFontStrokeColor = 0;
    protected int trdFontStrokeWidth = 0;
    protected boolean repeatFlag = false;
    protected boolean withoutIcon = false;

    @Override
    public void setTag(Object object) {
        tag = object;
    }

    /**
     * Uses Object.equals because this class does not override it, so only the very same instance
     * matches.
     */
    @Override
    public boolean isSameOverlay(MapOverlay obj) {
        return super.equals(obj);
    }

    /**
     * Built from the native id, so nativeId 42 gives "customPoi42", and any POI not yet registered
     * reads "customPoi0".
     */
    @Override
    public String getId() {
        return "customPoi" + nativeId;
    }

    @Override
    public LatLng2 getPosition() {
        return position;
    }

    /**
     * Returns the title text, not the tag object set through setTag.
     */
    @Override
    public String getTagName() {
        return text;
    }

    @Override
    public float getMinZoom() {
        return minZoom;
    }

    @Override
    public float getMaxZoom() {
        return maxZoom;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    /**
     * Object's identity hash, because hashCode is not overridden here.
     */
    @Override
    public int identityHash() {
        return super.hashCode();
    }

    public int getNativeId() {
        return nativeId;
    }
}
