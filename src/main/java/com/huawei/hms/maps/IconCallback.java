package com.huawei.hms.maps;

/**
 * Told about the content of an info window.
 */
public interface IconCallback {
}
