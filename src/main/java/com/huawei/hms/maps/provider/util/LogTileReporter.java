package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.provider.cache.LayerTileReportCache;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfo;

import java.util.Collections;

/**
 * Reports each layer tile the server marks as one to log (x-islogtile), with its layer id (the
 * first field of the data key); while a report runs, the next is dropped.
 */
public class LogTileReporter {

    public static void report(GetTileRequestDTO tile) {
        LayerTileInfo info = new LayerTileInfo();
        // The limit of 2 keeps only the text before the first comma. A key without a comma is used
        // whole. Example: "L1,abc,def" gives "L1".
        info.setLayerId(tile.getDataKey().split(",", 2)[0]);
        info.setX(tile.getX());
        info.setY(tile.getY());
        info.setZ(tile.getZ());
        // Each tile goes in its own one-item report.
        new LayerTileReportCache().reportLayerTiles(Collections.singletonList(info), null);
    }
}
