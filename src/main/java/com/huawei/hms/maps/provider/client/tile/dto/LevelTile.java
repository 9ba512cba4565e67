package com.huawei.hms.maps.provider.client.tile.dto;

/**
 * A changed tile of one level, and the data version the engine has of it.
 */
public class LevelTile {

    private String levelTileId;

    /**
     * The version the engine already has of this tile, not the newest one.
     */
    private String lastDataVersion;

    public void setLevelTileId(String levelTileId) {
        this.levelTileId = levelTileId;
    }

    public void setLastDataVersion(String lastDataVersion) {
        this.lastDataVersion = lastDataVersion;
    }
}
