package com.huawei.hms.maps;

/**
 * What a custom layer is made from: its id, unique on the map.
 */
public class CustomLayerOptions {
    /**
     * Null makes isShowing fail, so no layer is made without it.
     */
    public String id;
}
