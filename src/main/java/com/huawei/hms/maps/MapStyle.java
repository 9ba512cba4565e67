package com.huawei.hms.maps;

/**
 * The style of a heat map or tile overlay.
 */
public class MapStyle {
    /**
     * The kinds of style.
     */
    public enum MapStyleType {
    }
}
