/*
 * Stand-in for the network kit's request (com.huawei.hms.network, not served here): builds OkHttp's.
 */
package com.huawei.hms.network.httpclient;

public class Request {

    final okhttp3.Request okRequest;

    private Request(okhttp3.Request okRequest) {
        this.okRequest = okRequest;
    }

    public static class Builder {

        private final okhttp3.Request.Builder okBuilder = new okhttp3.Request.Builder();

        private String method = "GET";

        private RequestBody body;

        Builder() {
        }

        public Builder url(String url) {
            okBuilder.url(url);
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            okBuilder.addHeader(name, value);
            return this;
        }

        public Builder requestBody(RequestBody body) {
            this.body = body;
            return this;
        }

        /**
         * A method that must carry a body (POST, PUT, PATCH) and was given none sends an empty one.
         */
        public Request build() {
            okhttp3.RequestBody okBody = body == null ? null : body.okBody;
            if (okBody == null && method.matches("(?i)POST|PUT|PATCH")) {
                okBody = okhttp3.RequestBody.create(new byte[0], null);
            }
            return new Request(okBuilder.method(method, okBody).build());
        }
    }
}
