/*
 * Stand-in for the network kit's media type (com.huawei.hms.network, not served here): hands on to
 * OkHttp's.
 */
package com.huawei.hms.network.base.common;

public class MediaType {

    final okhttp3.MediaType okMediaType;

    private MediaType(okhttp3.MediaType okMediaType) {
        this.okMediaType = okMediaType;
    }

    public static MediaType parse(String value) {
        return new MediaType(okhttp3.MediaType.parse(value));
    }
}
