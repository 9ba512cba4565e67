package com.huawei.hms.maps;

/**
 * A tile overlay on the map, made from TileOverlaySpec.
 */
class TileOverlayImpl implements Destroyable {
    private final MapImpl owner;

    private TileOverlayManager manager;

    TileOverlayImpl(MapImpl owner, TileOverlaySpec options) {
        this.owner = owner;
    }

    /**
     * Whether it has tiles to show.
     */
    boolean isCreated() {
        return false;
    }

    void attach(TileOverlayManager manager) {
        this.manager = manager;
        manager.add(this);
    }

    @Override
    public void destroy() {
        manager = null;
    }
}
