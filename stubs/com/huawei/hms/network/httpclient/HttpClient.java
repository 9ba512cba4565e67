/*
 * Stand-in for the network kit's HTTP client (com.huawei.hms.network, not served here): hands on to
 * OkHttp, with the given timeouts (milliseconds) and TLS socket factory.
 */
package com.huawei.hms.network.httpclient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpClient {

    private final OkHttpClient okClient;

    private HttpClient(OkHttpClient okClient) {
        this.okClient = okClient;
    }

    public Request.Builder newRequest() {
        return new Request.Builder();
    }

    public Submit<ResponseBody> newSubmit(Request request) {
        return new Submit<>(okClient.newCall(request.okRequest));
    }

    public static class Builder {

        private final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        public Builder connectTimeout(int millis) {
            okBuilder.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder readTimeout(int millis) {
            okBuilder.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder callTimeout(int millis) {
            okBuilder.callTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            okBuilder.sslSocketFactory(factory, trustManager);
            return this;
        }

        public HttpClient build() {
            return new HttpClient(okBuilder.build());
        }
    }
}
