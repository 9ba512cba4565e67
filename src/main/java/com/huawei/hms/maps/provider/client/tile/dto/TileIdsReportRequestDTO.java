/*
 * Collects one tile report: tile ids such as "3_5_4", in the form TileLoadReporter builds, with
 * the app, API, provider and device they came from. The request id is filled through
 * RequestIdHolder.
 */
package com.huawei.hms.maps.provider.client.tile.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdHolder;

import java.util.List;

/**
 * Body of the tile report: the tiles shown, of which API and provider, from which device.
 */
public class TileIdsReportRequestDTO implements RequestIdHolder {

    /**
     * Besides tileIds and requestId, agcAppId is the only field with a getter, so other code can
     * read it back.
     */
    private String agcAppId;

    private String apiName;

    private int provider;

    private String sdkType;

    /**
     * The setter stores the given list itself, not a copy, so later changes to that list show in
     * the report.
     */
    private List<String> tileIds;

    private DeviceInfo deviceInfo;

    private String requestId;

    public String getAgcAppId() {
        return agcAppId;
    }

    public void setAgcAppId(String agcAppId) {
        this.agcAppId = agcAppId;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public List<String> getTileIds() {
        return tileIds;
    }

    public void setTileIds(List<String> tileIds) {
        this.tileIds = tileIds;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
