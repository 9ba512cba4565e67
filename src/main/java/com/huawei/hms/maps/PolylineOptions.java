package com.huawei.hms.maps;

/**
 * What a polyline is made from.
 */
public class PolylineOptions {
}
