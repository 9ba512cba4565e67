package com.huawei.hms.maps;

/**
 * Something on the map that frees what it holds when the map clears its overlays.
 */
public interface Destroyable {
    /**
     * Frees what the object holds; the map calls it while clearing overlays.
     */
    void destroy();
}
