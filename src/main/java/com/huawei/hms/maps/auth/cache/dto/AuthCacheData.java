/*
 * A plain holder with no checks. Each field keeps whatever its setter was last given, so callers
 * must keep related fields such as the start and end times consistent themselves.
 */
package com.huawei.hms.maps.auth.cache.dto;

import com.huawei.hms.maps.foundation.dto.AuthResult;

/**
 * State of the licence authentication: its result, timing, retries and the providers and political
 * view it gave.
 */
public class AuthCacheData {

    /**
     * This is null until setAuthResult is called. Nothing here supplies a default result.
     */
    private AuthResult authResult;

    /**
     * This is false until setFromCache is called.
     */
    private boolean fromCache;

    /**
     * Both times start at 0 and are stored as given. Nothing keeps endTime at or after startTime,
     * so endTime minus startTime read before setEndTime comes out as, for example, 0 minus 1000,
     * which is -1000.
     */
    private long startTime;

    private long endTime;

    private String politicalView;

    private String initialMapProvider;

    private String defaultMapProvider;

    private String mapProvider;

    private String requestId;

    private String accessKey;

    /**
     * This starts at 0. setRetryCounter overwrites it, so a caller counting attempts reads the
     * value, adds one and sets it back.
     */
    private int retryCounter;

    public AuthResult getAuthResult() {
        return authResult;
    }

    public void setAuthResult(AuthResult authResult) {
        this.authResult = authResult;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPoliticalView() {
        return politicalView;
    }

    public void setPoliticalView(String politicalView) {
        this.politicalView = politicalView;
    }

    public void setInitialMapProvider(String initialMapProvider) {
        this.initialMapProvider = initialMapProvider;
    }

    public String getDefaultMapProvider() {
        return defaultMapProvider;
    }

    public void setDefaultMapProvider(String defaultMapProvider) {
        this.defaultMapProvider = defaultMapProvider;
    }

    public String getMapProvider() {
        return mapProvider;
    }

    public void setMapProvider(String mapProvider) {
        this.mapProvider = mapProvider;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public int getRetryCounter() {
        return retryCounter;
    }

    public void setRetryCounter(int retryCounter) {
        this.retryCounter = retryCounter;
    }
}
