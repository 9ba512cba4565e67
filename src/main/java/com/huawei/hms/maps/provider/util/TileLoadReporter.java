package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.provider.cache.TileIdsReportCache;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;

import java.util.Collections;

/**
 * Reports each map and satellite tile loaded from the map service by its id (x_y_z), under its tile
 * type; while a report runs, the next is dropped.
 */
public class TileLoadReporter {

    public static void report(GetTileRequestDTO tile) {
        // Example: x=3, y=5, z=12 gives "3_5_12".
        String tileId = tile.getX() + "_" + tile.getY() + "_" + tile.getZ();
        new TileIdsReportCache().reportTileIds(Collections.singletonList(tileId), tile.getTileType());
    }
}
