package com.huawei.hms.maps;

/**
 * A tile overlay on the map, made from TileOverlaySpec.
 * Its options carry nothing to draw, so the engine never gets it and it stays invalid.
 */
class TileOverlayImpl implements Destroyable {
    private TileOverlayManager manager;

    TileOverlayImpl(MapImpl owner, TileOverlaySpec options) {
    }

    /**
     * Whether it has tiles to show.
     */
    boolean isCreated() {
        // Always false, as the options give no tiles.
        return false;
    }

    void attach(TileOverlayManager manager) {
        this.manager = manager;
        // Listed by the manager until its release clears the list.
        manager.add(this);
    }

    @Override
    public void destroy() {
        manager = null;
    }
}
