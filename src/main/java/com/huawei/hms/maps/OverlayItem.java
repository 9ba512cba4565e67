package com.huawei.hms.maps;

import com.huawei.map.MapController;

/**
 * An overlay the engine draws under a native id, made from options that say what to draw. Its
 * attributes go to the engine one by one as they change; without anything to draw it gets no id
 * and stays invalid.
 */
abstract class OverlayItem implements MapOverlay {
    final MapImpl owner;

    final MapController controller;

    private final String kind;

    int id;

    boolean clickable;

    private Object tag;

    OverlayItem(MapImpl owner, String kind, boolean drawable) {
        this.owner = owner;
        this.kind = kind;
        // With no owner there is no controller, and then no id is ever made.
        this.controller = owner == null ? null : owner.getMapController();
        // When drawable is false, id stays 0: the item is invalid and set() does nothing.
        if (controller != null && drawable) {
            id = controller.addOverlay(kind);
        }
    }

    boolean isValid() {
        return id != 0;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * Hands a changed attribute to the engine; false when it has no such overlay.
     */
    boolean set(String key, Object value) {
        // The check on id comes first, and a nonzero id means a controller exists, so a null
        // controller is never reached.
        return id != 0 && controller.setOverlayAttribute(id, key, value);
    }

    @Override
    public void remove() {
        if (id != 0) {
            controller.removeOverlay(id);
            // Zeroed so that a second remove() and later set() calls do nothing.
            id = 0;
        }
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String getTagName() {
        // For example "naviArrow0" for an item with no id; every item without an id shares that
        // name.
        return kind + id;
    }

    @Override
    public boolean isSameOverlay(MapOverlay other) {
        return other == this;
    }

    @Override
    public int identityHash() {
        return System.identityHashCode(this);
    }
}
