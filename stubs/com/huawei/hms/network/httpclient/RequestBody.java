/*
 * Stand-in for the network kit's request body (com.huawei.hms.network, not served here): holds OkHttp's.
 */
package com.huawei.hms.network.httpclient;

public class RequestBody {

    final okhttp3.RequestBody okBody;

    public RequestBody(okhttp3.RequestBody okBody) {
        this.okBody = okBody;
    }
}
