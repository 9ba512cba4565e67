package com.huawei.hms.maps;

/**
 * A map style the engine loads from raw resource data.
 */
public class RawStyle {
}
