/*
 * Stand-in for the map render engine's data layer options (com.huawei.map.maplayer), which no
 * registry serves: what a data layer is made from.
 */
package com.huawei.map.maplayer;

import java.util.ArrayList;
import java.util.List;

public class LayerOption {
    private final int dataType;

    private final String dataKey;

    private final String stylePath;

    private final List<Integer> reuseArray;

    public LayerOption(int dataType, String dataKey, String stylePath, List<Integer> reuseArray) {
        this.dataType = dataType;
        this.dataKey = dataKey;
        this.stylePath = stylePath;
        this.reuseArray = reuseArray == null ? new ArrayList<>() : reuseArray;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getStylePath() {
        return stylePath;
    }

    public List<Integer> getReuseArray() {
        return reuseArray;
    }
}
