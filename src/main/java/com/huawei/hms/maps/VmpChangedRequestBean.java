package com.huawei.hms.maps;

/**
 * A level tile whose changes the engine asks for (HWMap.VmpChangedLoader), with the data version it
 * holds, as the engine fills it in.
 */
public class VmpChangedRequestBean {
    /**
     * No setters, so the engine fills both fields in and callers only read them.
     */
    private String levelTileId;

    private long lastDataVersion;

    public String getLevelTileId() {
        return levelTileId;
    }

    public long getLastDataVersion() {
        return lastDataVersion;
    }
}
