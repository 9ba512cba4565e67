package com.huawei.hms.maps.foundation.consts;

/**
 * Where a call carries its credential: in the URL or in a header.
 */
public enum AuthType {
    /**
     * The credential is carried in the URL itself.
     */
    URL,
    /**
     * The credential is carried in a request header.
     */
    HEADER
}
