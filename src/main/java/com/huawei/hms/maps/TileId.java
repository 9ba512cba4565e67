package com.huawei.hms.maps;

/**
 * The x, y and zoom of a map tile in the usual XYZ scheme.
 */
public class TileId {
    public final int x;

    public final int y;

    public final int z;

    /**
     * No range check: any ints are kept as given.
     */
    public TileId(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
