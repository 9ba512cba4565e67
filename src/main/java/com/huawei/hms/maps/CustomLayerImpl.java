/*
 * Ties an options id and a title to an engine overlay of kind "customLayer". Content, offset and
 * visibility are sent as overlay attributes. The title and id are kept only here. create has to
 * produce a nonzero nativeId before any setter has an effect, because set skips every call while
 * nativeId is 0.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;

/**
 * A custom layer on the map with its info window, under the id of its options.
 */
class CustomLayerImpl implements InfoWindowDelegate {
    private final MapController controller;

    /**
     * The same Position object is returned on every call, and nothing here changes it.
     */
    private final Position position = new Position();

    private String id;

    private String title;

    private int nativeId;

    CustomLayerImpl(MapImpl owner) {
        // A null owner leaves the controller null, and create then returns false.
        this.controller = owner == null ? null : owner.getMapController();
    }

    /**
     * Makes the layer on the map; false when it can't be made.
     */
    @Override
    public boolean create(CustomLayerOptions options, String title) {
        if (controller == null || options == null || options.id == null) {
            return false;
        }
        this.id = options.id;
        this.title = title;
        // A return of 0 means the engine made no overlay. The id and title are still stored even
        // then.
        nativeId = controller.addOverlay("customLayer");
        return nativeId != 0;
    }

    private void set(String key, Object value) {
        if (nativeId != 0) {
            controller.setOverlayAttribute(nativeId, key, value);
        }
    }

    @Override
    public void setContent(int layoutResID, IconCallback callback) {
        set("content", layoutResID);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Position getPosition() {
        return position;
    }

    /**
     * offsetY is widened to float so it fits in the float array.
     */
    @Override
    public void setOffset(float offsetX, int offsetY) {
        set("offset", new float[] {offsetX, offsetY});
    }

    @Override
    public void setVisible(boolean visible) {
        set("visible", visible);
    }

    @Override
    public void hideInfoWindow() {
        // Only sets the visible attribute to false; the overlay itself stays on the map.
        setVisible(false);
    }

    @Override
    public String getId() {
        return id;
    }
}
