/*
 * Instances are built through the nested builder, whose methods write straight into a single
 * RequestOptions and return the builder for chaining. build hands back that same object, so
 * calling a builder method after build changes options already handed out. Fields not set stay
 * null, except the three timeouts, which start at 5000, 5000 and 10000 ms.
 */
package com.huawei.hms.maps.foundation.dto;

import com.huawei.hms.maps.foundation.consts.AuthType;

/**
 * One remote call: its name, service, paths for signed (v1) and API-key (v2) access, HTTP method and
 * timeouts in milliseconds. Built once per endpoint (ApiEndpoints), so the same instance stands for
 * the same endpoint.
 */
public class RequestOptions {

    private String apiName;

    private String service;

    private String v1Path;

    private String v2Path;

    private String method;

    private int connectTimeout = 5000;

    private int readTimeout = 5000;

    /**
     * No builder method sets the call timeout, so it is always 10000 ms, which covers a 5000 ms
     * connect plus a 5000 ms read at their defaults.
     */
    private int callTimeout = 10000;

    /**
     * This is null unless the builder's authType method is called, and this class has no getter
     * for it.
     */
    private AuthType authType;

    /**
     * The constructor is private, so instances come only from RequestSpecBuilder.
     */
    private RequestOptions() {
    }

    public String getApiName() {
        return apiName;
    }

    public String getMethod() {
        return method;
    }

    /**
     * The v1 (signed) path.
     */
    public String getV1Path() {
        return v1Path;
    }

    /**
     * The v2 (API key) path.
     */
    public String getV2Path() {
        return v2Path;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public static class RequestSpecBuilder {

        private final RequestOptions options = new RequestOptions();

        public static RequestSpecBuilder builder() {
            return new RequestSpecBuilder();
        }

        public RequestSpecBuilder name(String name) {
            options.apiName = name;
            return this;
        }

        public RequestSpecBuilder service(String service) {
            options.service = service;
            return this;
        }

        public RequestSpecBuilder path(String path) {
            options.v1Path = path;
            return this;
        }

        public RequestSpecBuilder secondaryPath(String path) {
            options.v2Path = path;
            return this;
        }

        public RequestSpecBuilder method(String method) {
            options.method = method;
            return this;
        }

        public RequestSpecBuilder connectTimeout(int millis) {
            options.connectTimeout = millis;
            return this;
        }

        public RequestSpecBuilder readTimeout(int millis) {
            options.readTimeout = millis;
            return this;
        }

        public RequestSpecBuilder authType(AuthType authType) {
            options.authType = authType;
            return this;
        }

        /**
         * Returns the builder's single instance rather than a copy, so one builder must not be
         * reused for a second endpoint.
         */
        public RequestOptions build() {
            return options;
        }
    }
}
