package com.huawei.hms.maps.provider.client.tile.dto;

/**
 * One tile of a custom layer that was shown.
 */
public class LayerTileInfo {

    /**
     * The first field of the tile's data key; x, y and z as in the tile request.
     */
    private String layerId;

    private int x;

    private int y;

    private int z;

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
