package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.TileRequestParams;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;

import java.util.HashSet;
import java.util.Set;

/**
 * Where tiles come from besides the map service: a listener that serves satellite tiles (type "5")
 * itself, and the tiles the map must not show. None is registered unless the map sets them.
 */
public class TileProviderManager {

    /**
     * null unless the map registers one; callers must check before use.
     */
    private static TileRequestListener tileRequestListener;

    /**
     * A plain HashSet, so every access locks on the set itself.
     */
    private static final Set<String> shieldedTiles = new HashSet<>();

    /**
     * Serves tiles in place of the map service.
     */
    public interface TileRequestListener {
        boolean getTile(GetTileRequestDTO request, TileRequestCallback callback);

        void cancelTile(GetTileRequestDTO request);
    }

    public interface TileRequestCallback {
        void onResponse(byte[] data, int code);

        void onFailure(int code);
    }

    public static TileRequestListener getTileRequestListener() {
        return tileRequestListener;
    }

    /**
     * Whether the tile (by x, y and z) is one the map must not show.
     */
    public static boolean isTileShielded(TileRequestParams tile) {
        synchronized (shieldedTiles) {
            // The key uses the same x_y_z form as the tile reports, e.g. "3_5_4".
            return shieldedTiles.contains(tile.getX() + "_" + tile.getY() + "_" + tile.getZ());
        }
    }
}
