/*
 * Stand-in for the map render engine's data layer cache (com.huawei.map.maplayer), which no
 * registry serves: keeps the map's data layers by their native id.
 */
package com.huawei.map.maplayer;

import com.huawei.hms.maps.MapLayer;

import java.util.HashMap;
import java.util.Map;

public class LayerCache {
    private final Map<Integer, MapLayer> layers = new HashMap<>();

    public void add(MapLayer layer) {
        layers.put(layer.getLevel(), layer);
    }

    public MapLayer get(int layerId) {
        return layers.get(layerId);
    }

    public void remove(int layerId) {
        layers.remove(layerId);
    }

    /**
     * Whether any layer wants its picked features.
     */
    public boolean hasListener() {
        for (MapLayer layer : layers.values()) {
            if (layer.getDataListener() != null) {
                return true;
            }
        }
        return false;
    }
}
