/*
 * Stand-in for the network kit's response body (com.huawei.hms.network, not served here): hands on to
 * OkHttp's.
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.io.InputStream;

public class ResponseBody {

    private final okhttp3.ResponseBody okBody;

    ResponseBody(okhttp3.ResponseBody okBody) {
        this.okBody = okBody;
    }

    public byte[] bytes() throws IOException {
        return okBody.bytes();
    }

    /**
     * -1 when the length is unknown.
     */
    public long getContentLength() {
        return okBody.contentLength();
    }

    public InputStream getInputStream() {
        return okBody.byteStream();
    }
}
