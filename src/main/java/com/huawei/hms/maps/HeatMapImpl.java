package com.huawei.hms.maps;

/**
 * A heat map on the map, under its id and in its style.
 */
class HeatMapImpl implements HeatMapDelegate {
    private final MapImpl owner;

    private final String id;

    private final MapStyle style;

    HeatMapImpl(MapImpl owner, String id, MapStyle style) {
        this.owner = owner;
        this.id = id;
        this.style = style;
    }
}
