/*
 * Stand-in for the network kit's request body factory (com.huawei.hms.network, not served here): hands
 * on to OkHttp's request body.
 */
package com.huawei.hms.network.base.common;

import com.huawei.hms.network.httpclient.RequestBody;

public class RequestBodyProviders {

    public RequestBody create(MediaType mediaType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(content, mediaType.okMediaType));
    }
}
