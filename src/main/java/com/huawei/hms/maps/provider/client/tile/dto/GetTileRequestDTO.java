/*
 * Describes one tile request, and the tile reporters read it. TileLoadReporter builds the id
 * "x_y_z" from getX, getY and getZ and reports it under getTileType. LogTileReporter takes the
 * layer id from the first comma field of getDataKey. Which fields matter depends on tileType, and
 * unset fields keep the Java defaults of 0 or null.
 */
package com.huawei.hms.maps.provider.client.tile.dto;

import java.util.List;

/**
 * One tile request: by x, y and z, or for type "9" (a static map) by zoom, size and location, or the changed tiles of levels (levelTiles). Sent as query parameters, or as this JSON body.
 */
public class GetTileRequestDTO {

    private String tileType;

    private float zoom;

    private int width;

    private int height;

    private String location;

    private String styleId;

    private String previewId;

    private String language;

    private int scale;

    private String mapType;

    /**
     * x, y and z are tile coordinates that TileLoadReporter joins with underscores, so tile x=3,
     * y=5 at z=4 is reported as "3_5_4".
     */
    private int x;

    private int y;

    private int z;

    private String p;

    private long startTime;

    private String tileVersion;

    /**
     * A comma-separated key whose first field is a layer id: for "lay1,abc", both LogTileReporter
     * and LayerUtil.getLayerVersion use "lay1". A key without a comma is used whole, and a null
     * key makes those split calls throw.
     */
    private String dataKey;

    /**
     * An int rather than a boolean, as in LayerStyleRequestDTO, and 0 until it is set.
     */
    private int isPublic;

    private List<LevelTile> levelTiles;

    public String getTileType() {
        return tileType;
    }

    public void setTileType(String tileType) {
        this.tileType = tileType;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setPreviewId(String previewId) {
        this.previewId = previewId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTileVersion() {
        return tileVersion;
    }

    public void setTileVersion(String tileVersion) {
        this.tileVersion = tileVersion;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public List<LevelTile> getLevelTiles() {
        return levelTiles;
    }

    public void setLevelTiles(List<LevelTile> levelTiles) {
        this.levelTiles = levelTiles;
    }
}
