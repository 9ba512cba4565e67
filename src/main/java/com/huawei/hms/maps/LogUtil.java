package com.huawei.hms.maps;

/**
 * Debug logging of the map's views, through the render engine's logger.
 */
class LogUtil {
    static void d(String tag, String message) {
        // Tag and message go to the engine's logger unchanged.
        RenderEngineLogger.debug(tag, message);
    }
}
