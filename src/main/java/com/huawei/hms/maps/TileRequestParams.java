package com.huawei.hms.maps;

/**
 * One tile the engine asks the library for (HWMap.TileLoader), as the engine fills it in: its type
 * (a comma list of type codes), the XYZ tile with its language, political view and data key, or
 * for type "9" a sized image at a zoom and location.
 */
public class TileRequestParams {
    /**
     * A comma list of type codes; "9" asks for a sized image rather than an XYZ tile.
     */
    private String tileType;

    private int x;

    private int y;

    private int z;

    /**
     * Set for type "9" requests, together with width, height and the location.
     */
    private float zoom;

    private int width;

    private int height;

    private double locationX;

    private double locationY;

    private String language;

    private String mapType;

    private String p;

    private String dataKey;

    private int scale;

    /**
     * No setters here, so the engine fills these fields in and callers only read them.
     */
    public String getTileType() {
        return tileType;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public float getZoom() {
        return zoom;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getLocationX() {
        return locationX;
    }

    public double getLocationY() {
        return locationY;
    }

    public String getLanguage() {
        return language;
    }

    public String getMapType() {
        return mapType;
    }

    public String getP() {
        return p;
    }

    public String getDataKey() {
        return dataKey;
    }

    public int getScale() {
        return scale;
    }
}
