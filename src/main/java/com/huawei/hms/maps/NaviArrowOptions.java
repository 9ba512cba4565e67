package com.huawei.hms.maps;

/**
 * What a navigation arrow is made from.
 */
public class NaviArrowOptions {
}
