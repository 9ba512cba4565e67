/*
 * Wraps one custom point of interest drawn by the map controller and keeps a cached copy of its
 * properties in the inherited fields. create() copies a CustomPoiOptions into those fields,
 * decodes the main icon, turns the fields into JSON and registers them with the controller, which
 * returns the nativeId that every later call uses. Most setters follow one pattern: return early
 * when the value is unchanged or there is no controller, call the controller with nativeId, and
 * update the cached field only when the controller reports success. remove() detaches the POI from
 * its owning map and from the controller, then clears the fields. Show and hide animations are
 * only stored by their setters and run later through startShowAnimation and startHideAnimation.
 */
package com.huawei.hms.maps;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CustomPoi class to store Hdmap custom poi layer.
 *
 */
public class CustomPoi extends CustomPoiBase {
    /**
     * False when the constructor finds no owner or controller, or when create() rejects its
     * options or cannot decode the icon; a successful create() leaves the constructor's value
     * unchanged, and remove() does not clear it.
     */
    private boolean available;

    /**
     * The controller is read from the owner once, here; with a null owner it stays unset, so
     * create() later fails its controller check.
     */
    CustomPoi(MapImpl owner) {
        this.owner = owner;
        if (this.owner == null) {
            available = false;
            return;
        }
        this.controller = owner.getMapController();
        if (controller == null) {
            available = false;
            return;
        }
        available = true;
    }

    /**
     * Produces the value written under "text-anchor" in the JSON; null, ANCHOR_NONE and any
     * constant not listed all give "none".
     */
    private String anchorName(CustomPoiOptions.PoiAnchor myAnchor) {
        if (myAnchor == null) {
            return "none";
        }
        switch (myAnchor) {
            case ANCHOR_TOP:
                return "top";
            case ANCHOR_BOTTOM:
                return "bottom";
            case ANCHOR_LEFT:
                return "left";
            case ANCHOR_RIGHT:
                return "right";
            default:
                return "none";
        }
    }

    /**
     * Picks the controller call by runtime type: alpha animations and QuadValueTransition start
     * alpha and scale animations, and the three range or camera types are refused with a warning.
     * Any other value is treated as an AnimationSet, and its children are started recursively in
     * list order. The first child that fails stops the loop, so later children are never started,
     * while earlier ones stay started.
     */
    private boolean startAnimation(int objIndex, Animation2 animation) {
        if (animation instanceof AlphaAnimation) {
            return controller.startAlphaAnimation(objIndex, (AlphaAnimation) animation, 8);
        } else if (animation instanceof QuadValueTransition) {
            return controller.startScaleAnimation(objIndex, (QuadValueTransition) animation, 8);
        } else if (animation instanceof FloatRangeTransition || animation instanceof CameraTransition
            || animation instanceof RangeTransition) {
            RenderEngineLogger.warn("ICustomPoiImpl", "startAnimation:only support AlphaAnimation and ScaleAnimation!");
            return false;
        }
        AnimationSet subAnimationSet = (AnimationSet) animation;
        for (Animation2 subAnimation : subAnimationSet.animations) {
            boolean ret = startAnimation(objIndex, subAnimation);
            if (!ret) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a FloatRangeTransition is accepted, and it is started as a font-size animation on
     * nativeId; every other type logs a warning and returns false.
     */
    private boolean startTitleAnimation(int objIndex, Animation2 animation) {
        if (animation instanceof FloatRangeTransition) {
            return controller.startFontSizeAnimation(nativeId, (FloatRangeTransition) animation, 8);
        } else {
            RenderEngineLogger.warn("ICustomPoiImpl", "startTitleAnimation:only support FontSizeAnimation!");
        }
        return false;
    }

    /**
     * Tries decodeIcon first and decodeIconFallback only when that reports failure, so callers get
     * either a successful result carrying an iconKey or null, never an unsuccessful result.
     */
    private BitmapDecoder.IconResult loadIcon(BitmapDescriptor2 bitmapDes) {
        if (controller == null) {
            RenderEngineLogger.error("ICustomPoiImpl", "MapController is null!");
            return null;
        }

        BitmapDecoder.IconResult result =
            BitmapDecoder.decodeIcon(bitmapDes, controller, 8);
        if (!result.success) {
            result = BitmapDecoder.decodeIconFallback(bitmapDes, controller, 8);
        }
        if (!result.success) {
            return null;
        }
        return result;
    }

    /**
     * Copies every option into the cached fields that toJson() reads. The sub-title fields are
     * copied only when subLength is at least 1, and the third-title fields only when it is at
     * least 2; otherwise they keep their current values. For example, subLength 1 copies subText
     * and its styles but leaves trdText at "".
     */
    private void applyOptions(CustomPoiOptions opts) {
        this.position = opts.getPosition();
        this.bubblePositions = opts.getBubblePositions();
        this.bubblePosGroups = opts.getBubblePosGroups();
        this.iconId = opts.getIconId();
        this.bubbleIconIds = opts.getBubbleIconIds();
        this.iconAnchorX = opts.getIconAnchorX();
        this.iconAnchorY = opts.getIconAnchorY();
        this.anchor = opts.getTextAnchor();

        this.order = opts.getOrder();
        this.minZoom = opts.getMinZoom();
        this.maxZoom = opts.getMaxZoom();
        this.priority = opts.getPriority();
        this.collision = opts.isCollision();
        this.bubblePoi = opts.isBubblePoi();
        this.iconCollision = opts.isIconCollision();
        this.visible = opts.isVisible();
        this.forcedVisible = opts.isForcedVisible();

        this.text = opts.getText();
        this.langType = opts.getLangType();
        this.titleColor = opts.getTitleColor();
        this.titleSize = opts.getTitleSize();

        this.titleStyle = opts.getTitleStyle();
        this.titleStrokeColor = opts.getTitleStrokeColor();
        this.titleStrokeWidth = opts.getTitleStrokeWidth();
        this.subLength = opts.getSubLength();
        this.repeatFlag = opts.isRepeatFlag();
        this.withoutIcon = opts.isWithoutIcon();

        if (this.subLength > 0) {
            this.subText = opts.getSubText();
            this.subLangType = opts.getSubLangType();
            this.subFontSize = opts.getSubFontSize();

            this.subFontColor = opts.getSubFontColor();
            this.subFontStyle = opts.getSubFontStyle();
            this.subFontStrokeColor = opts.getSubFontStrokeColor();

            this.subFontStrokeWidth = opts.getSubFontStrokeWidth();
        }
        if (this.subLength > 1) {
            this.trdText = opts.getTrdText();
            this.trdLangType = opts.getTrdLangType();
            this.trdFontColor = opts.getTrdFontColor();

            this.trdFontSize = opts.getTrdFontSize();
            this.trdFontStyle = opts.getTrdFontStyle();
            this.trdFontStrokeColor = opts.getTrdFontStrokeColor();

            this.trdFontStrokeWidth = opts.getTrdFontStrokeWidth();

        }

    }

    /**
     * Builds the JSON passed to addCustomPoiWithOptions. Positions are written as [latitude,
     * longitude], and bubblePositions as an array of such pairs. Each bubble group is flattened
     * into one array, so a group of two points becomes [lat0, lon0, lat1, lon1].
     */
    private String toJson() {

        JSONObject result = new JSONObject();
        try {
            // The key is left out when position is null, which create() allows only for bubble
            // POIs.
            if (position != null) {
                JSONArray jPosition = new JSONArray();
                result.put("position", jPosition);
                jPosition.put(position.latitude);
                jPosition.put(position.longitude);
            }
            // Null and empty lists are both left out rather than written as empty arrays.
            if (bubblePositions != null && bubblePositions.size() != 0) {
                JSONArray jBubblePositions = new JSONArray();
                result.put("bubblePositions", jBubblePositions);
                for (int index = 0; index < bubblePositions.size(); index++) {
                    JSONArray jBubblePosition = new JSONArray();
                    jBubblePositions.put(index, jBubblePosition);
                    jBubblePosition.put(bubblePositions.get(index).latitude);
                    jBubblePosition.put(bubblePositions.get(index).longitude);
                }
            }
            if (bubblePosGroups != null && bubblePosGroups.size() != 0) {
                JSONArray jBubblePosGroups = new JSONArray();
                result.put("bubblePosGroups", jBubblePosGroups);
                for (int index = 0; index < bubblePosGroups.size(); index++) {
                    JSONArray jBubblePosition = new JSONArray();
                    jBubblePosGroups.put(index, jBubblePosition);
                    for (int ind = 0; ind < bubblePosGroups.get(index).size(); ind++) {
                        jBubblePosition.put(bubblePosGroups.get(index).get(ind).latitude);
                        jBubblePosition.put(bubblePosGroups.get(index).get(ind).longitude);
                    }
                }
            }

            // iconAnchor and the poiProperties object are always written, whatever the options
            // held.
            JSONArray jPosition = new JSONArray();
            result.put("iconAnchor", jPosition);
            jPosition.put(iconAnchorX);
            jPosition.put(iconAnchorY);

            JSONObject property = new JSONObject();
            result.put("poiProperties", property);

            property.put("order", order);
            property.put("minZoom", minZoom);
            property.put("maxZoom", maxZoom);
            property.put("priority", priority);
            property.put("isCollision", collision);

            property.put("isBubblePoi", bubblePoi);
            property.put("isIconCollision", iconCollision);
            property.put("forcedVisible", forcedVisible);
            property.put("visible", visible);

            property.put("text", text);
            property.put("langType", langType);
            property.put("fontSize", titleSize);
            property.put("fontColor", titleColor);

            property.put("fontStyle", titleStyle);
            property.put("fontStrokeColor", titleStrokeColor);
            property.put("fontStrokeWidth", titleStrokeWidth);
            property.put("subLength", subLength);
            property.put("repeatFlag", repeatFlag);
            property.put("withoutIcon", withoutIcon);
            property.put("text-anchor", anchorName(anchor));

            // The same subLength thresholds as in applyOptions decide which sub-title and
            // third-title keys appear.
            if (subLength > 0) {
                property.put("subText", subText);
                property.put("subLangTyp", subLangType);
                property.put("subFontSize", subFontSize);
                property.put("subFontColor", subFontColor);

                property.put("subFontStyle", subFontStyle);
                property.put("subFontStrokeColor", subFontStrokeColor);
                property.put("subFontStrokeWidth", subFontStrokeWidth);
            }

            if (subLength > 1) {
                property.put("trdText", trdText);
                property.put("trdLangType", trdLangType);
                property.put("trdFontSize", trdFontSize);
                property.put("trdFontColor", trdFontColor);

                property.put("trdFontStyle", trdFontStyle);
                property.put("trdFontStrokeColor", trdFontStrokeColor);
                property.put("trdFontStrokeWidth", trdFontStrokeWidth);
            }

        } catch (JSONException ex) {
            // JSONObject rejects non-finite numbers such as a NaN anchor; the error is only
            // logged, and whatever was built up to that put is still returned and sent to the
            // controller.
            RenderEngineLogger.error("ICustomPoiImpl", "building json strings of customPoi attributes with an "
                + "exception!");
        }
        return result.toString();
    }

    /**
     * Called only after the controller confirms removal, so a removed POI no longer reports its
     * old position, text or tag.
     */
    private void reset() {
        position = null;
        bubblePositions = null;
        bubblePosGroups = null;

        order = 0;
        minZoom = 0f;
        maxZoom = 0f;
        collision = true;

        iconAnchorX = 0f;
        iconAnchorY = 0f;

        anchor = CustomPoiOptions.PoiAnchor.ANCHOR_NONE;
        text = "";
        langType = "";
        titleColor = 0;
        titleSize = 0;

        titleStyle = 0;
        titleStrokeColor = 0;
        titleStrokeWidth = 0;
        repeatFlag = false;
        subText = "";
        subLangType = "";
        subFontSize = 0;

        subFontColor = 0;
        subFontStyle = 0;
        subFontStrokeColor = 0;
        subFontStrokeWidth = 0;
        trdText = "";
        trdLangType = "";
        trdFontColor = 0;

        trdFontSize = 0;
        trdFontStyle = 0;
        trdFontStrokeColor = 0;
        trdFontStrokeWidth = 0;
        iconId = "";
        bubbleIconIds = null;
        tag = null;
    }

    /**
     * Steps run in a required order: controller and option checks, default icon and priority
     * adjustments, then applyOptions, because toJson() reads the fields it sets. Registration
     * comes next, and bubble icons come last because they are addressed by the nativeId returned
     * from registration. The result is true only when the controller returned a non-zero id.
     */
    protected boolean create(CustomPoiOptions customPoiOptions) {
        if (controller == null) {
            available = false;
            RenderEngineLogger.error("ICustomPoiImpl", "MapController is null!");
            return false;
        }

        // A bubble POI may omit its position; any other POI must have one.
        if (customPoiOptions == null || (!customPoiOptions.isBubblePoi() && customPoiOptions.getPosition() == null)) {
            available = false;
            RenderEngineLogger.error("ICustomPoiImpl", "CustomPoi Options is null or its position is null!");
            return false;
        }
        // Icon collision combined with a priority of exactly Float.MAX_VALUE is refused, and no
        // message is logged.
        if (customPoiOptions.isIconCollision() && Float.compare(customPoiOptions.getPriority(), Float.MAX_VALUE) == 0) {
            available = false;
            return false;
        }
        BitmapDescriptor2 bitmapDes = customPoiOptions.getIcon();
        List<BitmapDescriptor2> bubbleBitmapDes = customPoiOptions.getBubbleIcons();

        // The main icon is replaced by the default marker when none is given, or when a bubble POI
        // supplies exactly four bubble icons.
        if (bitmapDes == null || (bubbleBitmapDes.size() == 4 && customPoiOptions.isBubblePoi())) {
            customPoiOptions.setIcon(MarkerBitmaps.defaultMarker());
        }
        if (customPoiOptions.isBubblePoi() && customPoiOptions.getPriority() == Float.MAX_VALUE) {
            // a bubble poi left at the maximum priority is reset to priority 0.
            customPoiOptions.setPriority(0f);
        }

        // Runs after the adjustments above, so the cached priority and icon options already
        // include them.
        applyOptions(customPoiOptions);
        BitmapDecoder.IconResult result = loadIcon(customPoiOptions.getIcon());
        if (result == null) {
            available = false;
            return false;
        }

        String customPoiJson = toJson();
        // A return of 0 means registration failed; it is checked in the return statement below.
        nativeId = controller.addCustomPoiWithOptions(customPoiJson, result.iconKey);

        // Four bubble icons are applied through setBubbleIcons, which fills slots 1 to 4 of the
        // native id assigned above.
        if (bubbleBitmapDes.size() == 4 && customPoiOptions.isBubblePoi()) {
            BitmapDescriptor2[] bitmapArray = new BitmapDescriptor2[bubbleBitmapDes.size()];
            bitmapArray = bubbleBitmapDes.toArray(bitmapArray);
            setBubbleIcons(bitmapArray);
        }
        return (nativeId != 0);
    }

    /**
     * The unchanged check compares the raw arguments, within 1e-6, before any clamping. The
     * minimum is then raised to 3 and the maximum lowered to 22, and an inverted range is dropped.
     * For example, (1, 25) is sent as (3, 22), while (20, 10) sends nothing. The cached values
     * change only when the controller accepts.
     */
    @Override
    public void setZoomRange(float minZoom, float maxZoom) {
        if (Math.abs(minZoom - this.minZoom) < 0.000001 && Math.abs(maxZoom - this.maxZoom) < 0.000001) {
            return;
        }
        if (controller == null) {
            return;
        }
        if (minZoom < 3.0f) {
            minZoom = 3.0f;
        }
        if (maxZoom > 22.0f) {
            maxZoom = 22.0f;
        }
        if (minZoom > maxZoom) {
            return;
        }
        boolean ret = controller.setCustomPoiZoom(nativeId, minZoom, maxZoom);
        if (ret) {
            this.minZoom = minZoom;
            this.maxZoom = maxZoom;
        }
        MarkerBase.logResult("setZoom", ret);
    }

    /**
     * Keeps the current maximum and goes through the same clamping and checks as setZoomRange.
     */
    @Override
    public void setMinZoom(float minZoom) {
        setZoomRange(minZoom, this.maxZoom);
    }

    /**
     * Keeps the current minimum and goes through the same clamping and checks as setZoomRange.
     */
    @Override
    public void setMaxZoom(float maxZoom) {
        setZoomRange(this.minZoom, maxZoom);
    }

    /**
     * Needs bubblePositions to have been set from the options; a null list is logged and the call
     * is ignored. The cached list is replaced in place when it is non-empty and otherwise swapped
     * for a new one, before the controller is called and whatever its result.
     */
    @Override
    public void setBubblePositions(LatLng2... points) {
        if (bubblePositions == null) {
            RenderEngineLogger.error("ICustomPoiImpl", "bubblePositions is null!");
            return;
        }
        if (bubblePositions.size() != 0) {
            bubblePositions.clear();
            bubblePositions.addAll(Arrays.asList(points));
        } else {
            bubblePositions = new ArrayList<>(Arrays.asList(points));
        }
        if (controller == null || bubblePositions.size() == 0) {
            return;
        }
        // The controller gets a flat array in longitude, latitude order, the reverse of the JSON
        // pairs; two points give [lon0, lat0, lon1, lat1].
        double[] bubblePosDouble = new double[bubblePositions.size() * 2];
        int size = 0;
        for (LatLng2 position : points) {
            bubblePosDouble[size++] = position.longitude;
            bubblePosDouble[size++] = position.latitude;
        }
        boolean ret = controller.setBubblePoiPositions(nativeId, bubblePosDouble);
        MarkerBase.logResult("SetBubblePositions", ret);
    }

    @Override
    public void setBubblePositionGroups(List<List<LatLng2>> bubblePosGroups) {
        if (controller != null) {
            boolean ret = controller.setBubblePoiPosGroup(nativeId, bubblePosGroups);
            if (!ret) {
                RenderEngineLogger.error("ICustomPoiImpl", " setBubblePoiPosGroup add posGroup failed!");
            }
        }
        this.bubblePosGroups = bubblePosGroups;
    }

    /**
     * Has no unchanged check, so every call reaches the controller; the cache changes only on
     * success.
     */
    @Override
    public void setVisible(boolean visible) {
        if (controller == null) {
            return;
        }
        boolean ret = controller.setCustomPoiVisible(nativeId, visible);
        if (ret) {
            this.visible = visible;
        }
    }

    @Override
    public void setOrder(int order) {
        if (order == this.order) {
            return;
        }
        if (controller == null) {
            return;
        }
        boolean ret = controller.setCustomPoiOrder(nativeId, order);
        if (ret) {
            this.order = order;
        }
        MarkerBase.logResult("setOrder", ret);
    }

    /**
     * Ignored after removal; an icon whose id matches the cached iconId is not decoded again. The
     * icon goes to slot 0, and iconId changes only on success.
     */
    @Override
    public void setIcon(BitmapDescriptor2 usedIcon) {
        if (removed || controller == null) {
            return;
        }
        if (usedIcon.getId().equals(iconId)) {
            return;
        }

        BitmapDecoder.IconResult result = loadIcon(usedIcon);
        if (result == null) {
            return;
        }
        boolean isSuccess = controller.setOverlayIcon(nativeId, 8, result.iconKey, 0);
        if (isSuccess) {
            iconId = usedIcon.getId();
        }
        MarkerBase.logResult("setIcon", isSuccess);
    }

    /**
     * Exactly four icons are required. A decode failure returns at once, leaving the slots already
     * set in place and the cached ids unchanged. The non-short-circuit & still tries every slot
     * after a controller failure, and bubbleIconIds is rewritten only when all four succeed.
     */
    @Override
    public void setBubbleIcons(BitmapDescriptor2... bubbleIcons) {
        if (removed || controller == null) {
            return;
        }
        List<BitmapDescriptor2> bubbleBitmapDes = new ArrayList<>();
        bubbleBitmapDes.addAll(Arrays.asList(bubbleIcons));
        if (bubbleBitmapDes.size() != 4) {
            RenderEngineLogger.warn("ICustomPoiImpl", "setBubbleIcons:only support 4 icons!");
            return;
        }
        boolean ret = true;
        for (int index = 0; index < bubbleBitmapDes.size(); index++) {
            BitmapDecoder.IconResult result = loadIcon(bubbleBitmapDes.get(index));
            if (result == null) {
                return;
            }
            // bubble icon slots start at 1; slot 0 holds the main icon
            ret = ret & controller.setOverlayIcon(nativeId, 8, result.iconKey, index + 1);
        }
        if (ret) {
            bubbleIconIds.clear();
            for (BitmapDescriptor2 icon : bubbleBitmapDes) {
                bubbleIconIds.add(icon.getId());
            }
        }
        MarkerBase.logResult("setBubbleIcons", ret);
    }

    @Override
    public void setTitleColor(int titleColor) {
        if (titleColor == this.titleColor) {
            return;
        }
        if (controller == null) {
            return;
        }
        boolean ret = controller.setCustomPoiTitleColor(nativeId, titleColor);
        if (ret) {
            this.titleColor = titleColor;
        }
        MarkerBase.logResult("setTitleColor", ret);
    }

    /**
     * Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, so those cases
     * decide whether the controller is called.
     */
    @Override
    public void setPriority(float priority) {
        if (Float.compare(priority, this.priority) == 0) {
            return;
        }
        if (controller == null) {
            return;
        }
        boolean ret = controller.setCustomPoiPriority(nativeId, priority);
        if (ret) {
            this.priority = priority;
        }
        MarkerBase.logResult("setPriority", ret);
    }

    /**
     * Clamps to [0, 100] before the unchanged check, so 150 becomes 100 and sends nothing when the
     * size is already 100.
     */
    @Override
    public void setTitleSize(int fontSize) {
        fontSize = Math.max(0, fontSize);
        fontSize = Math.min(100, fontSize);
        if (fontSize == this.titleSize) {
            return;
        }
        if (controller == null) {
            return;
        }
        boolean ret = controller.setCustomPoiTitleSize(nativeId, fontSize);
        if (ret) {
            this.titleSize = fontSize;
        }
        MarkerBase.logResult("setTitleSize", ret);
    }

    @Override
    public void setTitleStyle(int titleStyle) {
        // Out-of-range styles are refused rather than clamped, unlike the size and stroke-width
        // setters.
        if (titleStyle < 0 || titleStyle > 5) {
            Log.e("ICustomPoiImpl", "setTitleStyle: invalid param! Range of titleStyle is [0, 5].");
            return;
        }
        if (titleStyle == this.titleStyle) {
            return;
        }
        if (controller == null) {
            return;
        }
        boolean ret = controller.setCustomPoiTitleStyle(nativeId, titleStyle);
        if (ret) {
            this.titleStyle = titleStyle;
        }
        MarkerBase.logResult("setTitleStyle", ret);
    }

    @Override
    public void setTitleStrokeColor(int titleStrokeColor) {
        if (titleStrokeColor == this.titleStrokeColor) {
            return;
        }
        if (controller == null) {
            return;
        }
        boolean ret = controller.setCustomPoiTitleStrokeColor(nativeId, titleStrokeColor);
        if (ret) {
            this.titleStrokeColor = titleStrokeColor;
        }
        MarkerBase.logResult("setTitleStrokeColor", ret);
    }

    /**
     * Clamps to [0, 10] before the unchanged check; for example, -3 becomes 0.
     */
    @Override
    public void setTitleStrokeWidth(int titleStrokeWidth) {
        titleStrokeWidth = Math.max(0, titleStrokeWidth);
        titleStrokeWidth = Math.min(10, titleStrokeWidth);
        if (titleStrokeWidth == this.titleStrokeWidth) {
            return;
        }
        if (controller == null) {
            return;
        }
        boolean ret = controller.setCustomPoiStrokeWidth(nativeId, titleStrokeWidth);
        if (ret) {
            this.titleStrokeWidth = titleStrokeWidth;
        }
        MarkerBase.logResult("setTitleStrokeWidth", ret);
    }

    /**
     * Only stores the animation; nothing runs until startShowAnimation is called.
     */
    @Override
    public void setShowAnimation(Animation2 showAnimation) {
        this.showAnimation = showAnimation;
    }

    @Override
    public void setHideAnimation(Animation2 hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    /**
     * The owner drops this POI before the native removal is attempted. If that removal fails, the
     * POI is detached from the owner but not marked removed or reset.
     */
    @Override
    public void remove() {
        if (controller == null) {
            return;
        }
        if (owner != null) {
            owner.removeCustomPoi(this);
        }
        boolean ret = controller.removeCustomPoi(nativeId);
        if (ret) {
            removed = true;
            reset();
        }
        MarkerBase.logResult("remove", ret);
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public boolean startShowAnimation() {
        return startAnimation(nativeId, showAnimation);
    }

    /**
     * Goes through the title-animation path, so only a FloatRangeTransition hide animation starts.
     */
    @Override
    public boolean startHideAnimation() {
        return startTitleAnimation(nativeId, hideAnimation);
    }
}
