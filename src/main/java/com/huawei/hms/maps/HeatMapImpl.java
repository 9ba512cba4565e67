package com.huawei.hms.maps;

/**
 * A heat map on the map, under its id and in its style.
 */
class HeatMapImpl extends OverlayItem implements HeatMapDelegate {
    /**
     * The id is stored as the heat map's "name" property, and the style under "style".
     */
    HeatMapImpl(MapImpl owner, String id, MapStyle style) {
        super(owner, "heatMap", true);
        set("name", id);
        set("style", style);
    }
}
