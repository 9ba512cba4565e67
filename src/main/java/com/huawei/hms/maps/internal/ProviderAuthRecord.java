package com.huawei.hms.maps.internal;

/**
 * The outcome of the licence authentication as AuthenticateCache hands it to its receiver. Each
 * getter reads the value of the setter named beside it.
 */
public class ProviderAuthRecord {

    private String sdkVersion;

    private String authStatus;

    /**
     * 0 when setTimestamp was never called or was given null.
     */
    private long timestamp;

    private String politicalView;

    private String mapProvider;

    private String requestId;

    private String accessKey;

    /**
     * Has no setter, so it stays false.
     */
    private boolean syncAuth;

    /**
     * The setters return this, so a record is built in one chain.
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
        // Unboxes safely: null becomes 0, so getAuthStartTime needs no null check.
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
    public String getAuthData() {
        return accessKey;
    }

    /** the map provider (setMapProvider) */
    public String getResultCode() {
        // Holds the map provider, not a result code.
        return mapProvider;
    }

    /** the licence status code (setAuthStatus) */
    public String getIdentityResult() {
        return authStatus;
    }

    /** setTimestamp */
    public long getAuthStartTime() {
        return timestamp;
    }

    /** setPoliticalView */
    public String getPolitical() {
        return politicalView;
    }

    /** the request id (setRequestId) */
    public String getStopWatchData() {
        return requestId;
    }

    /** the SDK version (setSdkVersion) */
    public String getContextData() {
        return sdkVersion;
    }

    /** whether the result came synchronously: AuthenticateCache only authenticates asynchronously */
    public boolean getAuthState() {
        return syncAuth;
    }
}
