package com.huawei.hms.maps;

/**
 * What a navigation line is made from.
 */
public class NaviLineOptions {
}
