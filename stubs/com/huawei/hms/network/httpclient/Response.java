/*
 * Stand-in for the network kit's response (com.huawei.hms.network, not served here): an OkHttp response
 * with its body split into body (2xx) and error body (any other code).
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class Response<T> {

    private final okhttp3.Response okResponse;

    private final T body;

    private final ResponseBody errorBody;

    Response(okhttp3.Response okResponse, T body, ResponseBody errorBody) {
        this.okResponse = okResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public T getBody() {
        return body;
    }

    public ResponseBody getErrorBody() {
        return errorBody;
    }

    public Map<String, List<String>> getHeaders() {
        return okResponse.headers().toMultimap();
    }

    public int getCode() {
        return okResponse.code();
    }

    public boolean isSuccessful() {
        return okResponse.isSuccessful();
    }

    public void close() throws IOException {
        okResponse.close();
    }
}
