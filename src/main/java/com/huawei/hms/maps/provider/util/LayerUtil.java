package com.huawei.hms.maps.provider.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The custom layers the map shows, by layer id: the version of each layer's data and whether its
 * tiles come from the layer CDN; and the listener of a layer style request.
 */
public class LayerUtil {

    private static final Map<String, String> layerVersions = new ConcurrentHashMap<>();

    private static final Map<String, Boolean> cdnLayers = new ConcurrentHashMap<>();

    /**
     * Told the layer's local folder (null for a public layer or one without data) and whether its
     * tiles come from the CDN ("1"), or the error code of the request.
     */
    public interface LayerStyleListener {
        void addCustomLayer(String layerPath, String cdnEnable);

        void addCustomLayerErr(String code);
    }

    /**
     * The version of the layer the data key names (its first comma-separated field), "" if unknown.
     */
    public static String getLayerVersion(String dataKey) {
        // Splits only at the first comma: "L1,abc" looks up "L1". A null data key throws.
        String version = layerVersions.get(dataKey.split(",", 2)[0]);
        return version == null ? "" : version;
    }

    public static boolean isCdnLayer(String layerId) {
        // An unknown layer and a missing entry both count as not from the CDN.
        return Boolean.TRUE.equals(cdnLayers.get(layerId));
    }
}
