/*
 * Stand-in for the network kit's call handle (com.huawei.hms.network, not served here): runs an OkHttp
 * call; a cancelled call ends in NetworkCanceledException.
 */
package com.huawei.hms.network.httpclient;

import com.huawei.hms.network.exception.NetworkCanceledException;

import java.io.IOException;

import okhttp3.Call;

public class Submit<T> {

    private final Call call;

    Submit(Call call) {
        this.call = call;
    }

    /**
     * A 2xx response carries its body in getBody(), any other in getErrorBody().
     */
    @SuppressWarnings("unchecked")
    public Response<T> execute() throws IOException {
        okhttp3.Response okResponse;
        try {
            okResponse = call.execute();
        } catch (IOException e) {
            if (call.isCanceled()) {
                throw new NetworkCanceledException("request canceled", e);
            }
            throw e;
        }
        ResponseBody body = okResponse.body() == null ? null : new ResponseBody(okResponse.body());
        return new Response<>(okResponse, okResponse.isSuccessful() ? (T) body : null,
            okResponse.isSuccessful() ? null : body);
    }

    public void cancel() {
        call.cancel();
    }
}
