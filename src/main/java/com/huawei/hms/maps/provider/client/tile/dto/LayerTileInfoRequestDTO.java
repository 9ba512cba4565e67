package com.huawei.hms.maps.provider.client.tile.dto;

/**
 * Body of the layer tile report: {layerTiles}.
 */
public class LayerTileInfoRequestDTO {

    /**
     * An array, not a list; null until set.
     */
    private LayerTileInfo[] layerTiles;

    public void setLayerTiles(LayerTileInfo[] layerTiles) {
        this.layerTiles = layerTiles;
    }
}
