package com.huawei.hms.maps;

/**
 * What a ground overlay is made from.
 */
public class GroundOverlayOptions {
}
