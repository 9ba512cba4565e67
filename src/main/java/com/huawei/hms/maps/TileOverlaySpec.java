package com.huawei.hms.maps;

/**
 * What a tile overlay is made from.
 */
public class TileOverlaySpec {
}
