/*
 * Wraps a map layer held by the map controller. The constructor takes the controller from the
 * owning map and records whether it is ready. init() must run first, because it obtains layerId
 * from initMapLayer, and the setters address the layer by that id, which is 0 until then. The data
 * listener is only stored here and handed out through getDataListener.
 */
package com.huawei.hms.maps;

import android.util.Log;

import com.huawei.map.MapController;
import com.huawei.map.maplayer.LayerOption;

import java.util.List;

/**
 * implementation of map layer.
 *
 */
public class MapLayer implements LayerDelegate {
    MapController controller;
    int layerId;
    private MapImpl owner;
    /**
     * False when the owner or its controller was missing at construction; init() and
     * setStylePath() then do nothing.
     */
    private boolean ready;
    private LayerDataListener dataListener;

    public MapLayer(MapImpl mapImpl) {
        owner = mapImpl;
        if (owner == null) {
            ready = false;
            return;
        }
        controller = owner.getMapController();
        if (controller == null) {
            ready = false;
            return;
        }
        ready = true;

    }

    @Override
    public void remove() {
        // Only asks the owner to drop the layer; no controller call is made here.
        if (owner != null) {
            owner.removeLayer(this);
        }
    }

    @Override
    public void setListener(LayerDataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void setStylePath(String stylePath) {
        if (!ready || controller == null) {
            return;
        }
        controller.setLayerStylePath(layerId, stylePath);
    }

    @Override
    public void setDataReuse(List<Integer> reuseArray) {
        if (controller == null) {
            return;
        }
        controller.setLayerDataReuse(layerId, reuseArray);
    }

    /**
     * Refuses to run when not ready, when the option is null, or when its reuse list contains a
     * null element, which is checked before the controller sees it. Returns true only when the
     * controller hands back a non-zero layer id.
     */
    public boolean init(LayerOption layerOption) {
        if (!ready || controller == null) {
            return false;
        }
        if (layerOption == null) {
            return false;
        }
        int dataType = layerOption.getDataType();
        String dataKey = layerOption.getDataKey();
        String stylePath = layerOption.getStylePath();
        List<Integer> reuseArray = layerOption.getReuseArray();
        if (reuseArray.contains(null)) {
            Log.e("Layer", "reuseArray in LayerOption contains null Object");
            return false;
        }
        layerId = controller.initMapLayer(dataType, dataKey, stylePath, reuseArray);
        if (layerId == 0) {
            return false;
        }
        return true;
    }

    @Override
    public int getLevel() {
        return layerId;
    }

    @Override
    public void setDataKey(String dataKey) {
        if (controller == null) {
            return;
        }
        controller.setLayerDataKey(layerId, dataKey);
    }

    public LayerDataListener getDataListener() {
        return dataListener;
    }
}
