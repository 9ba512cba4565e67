package com.huawei.hms.maps;

/**
 * What a polygon is made from.
 */
public class PolygonOptions {
}
