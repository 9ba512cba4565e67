/*
 * Holds a custom POI's settings with their defaults: icon anchor 0.5 and 1.0, zoom range 3 to 22,
 * collision on, visible, a black title and the other text settings at 0 or empty. Of the fields,
 * only icon and priority have setters here. The list getters hand out the live lists, so callers
 * fill in bubble positions, groups and icons by adding to them. getIconId and getBubbleIconIds
 * turn the icons into the ids that BitmapDescriptor2 builds from each supplier's text form.
 */
package com.huawei.hms.maps;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * What a custom POI is made from: where it stands (or its bubble positions), its icons, its zoom
 * range and priority, and up to three lines of text with their fonts.
 */
public class CustomPoiOptions {
    /**
     * Where the text sits against the icon.
     */
    public enum PoiAnchor {
        ANCHOR_NONE, ANCHOR_TOP, ANCHOR_BOTTOM, ANCHOR_LEFT, ANCHOR_RIGHT
    }

    /**
     * Null until it is set; the bubble positions are a separate list that starts empty.
     */
    private LatLng2 position = null;

    private List<LatLng2> bubblePositions = new ArrayList<>();

    private List<List<LatLng2>> bubblePosGroups = new ArrayList<>();

    private BitmapDescriptor2 icon = null;

    private List<BitmapDescriptor2> bubbleIcons = new ArrayList<>();

    private float iconAnchorX = 0.5F;

    private float iconAnchorY = 1.0F;

    private PoiAnchor textAnchor = PoiAnchor.ANCHOR_NONE;

    private int order = 0;

    /**
     * The default zoom range is 3 to 22. The two bounds are stored separately, and nothing here
     * compares them.
     */
    private float minZoom = 3.0F;

    private float maxZoom = 22.0F;

    private float priority = 0.0F;

    /**
     * Collision defaults to on while icon collision defaults to off; the two flags are
     * independent.
     */
    private boolean collision = true;

    private boolean bubblePoi = false;

    private boolean iconCollision = false;

    private boolean visible = true;

    private boolean forcedVisible = false;

    /**
     * Text and language fields start as empty strings rather than null, so their getters return
     * non-null values unless something else changes them.
     */
    private String text = "";

    private String langType = "";

    /**
     * Only the title colour has a non-zero default. The sub and third line colours start at 0,
     * which as an ARGB int is fully transparent.
     */
    private int titleColor = Color.BLACK;

    private int titleSize = 0;

    private int titleStyle = 0;

    private int titleStrokeColor = 0;

    private int titleStrokeWidth = 0;

    private int subLength = 0;

    private boolean repeatFlag = false;

    private boolean withoutIcon = false;

    /**
     * Settings for the second text line, mirroring the title's colour, size, style and stroke.
     */
    private String subText = "";

    private String subLangType = "";

    private int subFontSize = 0;

    private int subFontColor = 0;

    private int subFontStyle = 0;

    private int subFontStrokeColor = 0;

    private int subFontStrokeWidth = 0;

    /**
     * Settings for the third text line, in the same form as the second.
     */
    private String trdText = "";

    private String trdLangType = "";

    private int trdFontColor = 0;

    private int trdFontSize = 0;

    private int trdFontStyle = 0;

    private int trdFontStrokeColor = 0;

    private int trdFontStrokeWidth = 0;

    public LatLng2 getPosition() {
        return position;
    }

    public List<LatLng2> getBubblePositions() {
        // Returns the live list, not a copy, so adding to it changes these options.
        return bubblePositions;
    }

    public List<List<LatLng2>> getBubblePosGroups() {
        return bubblePosGroups;
    }

    public BitmapDescriptor2 getIcon() {
        // Null unless setIcon was called with an icon.
        return icon;
    }

    public List<BitmapDescriptor2> getBubbleIcons() {
        return bubbleIcons;
    }

    public float getIconAnchorX() {
        return iconAnchorX;
    }

    public float getIconAnchorY() {
        return iconAnchorY;
    }

    public PoiAnchor getTextAnchor() {
        return textAnchor;
    }

    public int getOrder() {
        return order;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getPriority() {
        return priority;
    }

    public boolean isCollision() {
        return collision;
    }

    public boolean isBubblePoi() {
        return bubblePoi;
    }

    public boolean isIconCollision() {
        return iconCollision;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isForcedVisible() {
        return forcedVisible;
    }

    public String getText() {
        return text;
    }

    public String getLangType() {
        return langType;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleStyle() {
        return titleStyle;
    }

    public int getTitleStrokeColor() {
        return titleStrokeColor;
    }

    public int getTitleStrokeWidth() {
        return titleStrokeWidth;
    }

    public int getSubLength() {
        return subLength;
    }

    public boolean isRepeatFlag() {
        return repeatFlag;
    }

    public boolean isWithoutIcon() {
        return withoutIcon;
    }

    public String getSubText() {
        return subText;
    }

    public String getSubLangType() {
        return subLangType;
    }

    public int getSubFontSize() {
        return subFontSize;
    }

    public int getSubFontColor() {
        return subFontColor;
    }

    public int getSubFontStyle() {
        return subFontStyle;
    }

    public int getSubFontStrokeColor() {
        return subFontStrokeColor;
    }

    public int getSubFontStrokeWidth() {
        return subFontStrokeWidth;
    }

    public String getTrdText() {
        return trdText;
    }

    public String getTrdLangType() {
        return trdLangType;
    }

    public int getTrdFontColor() {
        return trdFontColor;
    }

    public int getTrdFontSize() {
        return trdFontSize;
    }

    public int getTrdFontStyle() {
        return trdFontStyle;
    }

    public int getTrdFontStrokeColor() {
        return trdFontStrokeColor;
    }

    public int getTrdFontStrokeWidth() {
        return trdFontStrokeWidth;
    }

    /**
     * The icon id of the POI: its icon's id, or "" without one.
     */
    public String getIconId() {
        // Equal images share an id, so two options holding the same image give the same icon id.
        return icon == null ? "" : icon.getId();
    }

    /**
     * The icon ids of the bubble icons.
     */
    public List<String> getBubbleIconIds() {
        // Builds a new list on every call, in bubble icon order. A null entry in bubbleIcons
        // throws a NullPointerException when its id is read.
        List<String> ids = new ArrayList<>();
        for (BitmapDescriptor2 bubbleIcon : bubbleIcons) {
            ids.add(bubbleIcon.getId());
        }
        return ids;
    }

    public void setIcon(BitmapDescriptor2 icon) {
        // Null is accepted, and getIconId then returns the empty id.
        this.icon = icon;
    }

    public void setPriority(float priority) {
        // Any float is kept as given, with no range check.
        this.priority = priority;
    }
}
