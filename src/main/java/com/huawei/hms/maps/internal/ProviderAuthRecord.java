package com.huawei.hms.maps.internal;

/**
 * The outcome of the licence authentication as AuthenticateCache hands it to its receiver.
 */
public class ProviderAuthRecord {

    private String sdkVersion;

    private String authStatus;

    private long timestamp;

    private String politicalView;

    private String mapProvider;

    private String requestId;

    private String accessKey;

    /**
     * No setter exists, so this is always false.
     */
    private boolean syncAuth;

    /**
     * Each setter returns this, so a record is built in one chain.
     */
    public ProviderAuthRecord setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public ProviderAuthRecord setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
        return this;
    }

    public ProviderAuthRecord setTimestamp(Long timestamp) {
        // A null timestamp is stored as 0, so an unset timestamp and 0 read the same.
        this.timestamp = timestamp == null ? 0L : timestamp;
        return this;
    }

    public ProviderAuthRecord setPoliticalView(String politicalView) {
        this.politicalView = politicalView;
        return this;
    }

    public ProviderAuthRecord setMapProvider(String mapProvider) {
        this.mapProvider = mapProvider;
        return this;
    }

    public ProviderAuthRecord setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public ProviderAuthRecord setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    /** the access key (setAccessKey) */
    public String getAccessKey() {
        return accessKey;
    }

    /** the map provider (setMapProvider) */
    public String getMapProvider() {
        return mapProvider;
    }

    /** the licence status code (setAuthStatus) */
    public String getAuthStatus() {
        return authStatus;
    }

    /** setTimestamp */
    public long getTimestamp() {
        return timestamp;
    }

    /** setPoliticalView */
    public String getPoliticalView() {
        return politicalView;
    }

    /** the request id (setRequestId) */
    public String getRequestId() {
        return requestId;
    }

    /** the SDK version (setSdkVersion) */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /** whether the result came synchronously: AuthenticateCache only authenticates asynchronously */
    public boolean isSyncAuth() {
        return syncAuth;
    }
}
