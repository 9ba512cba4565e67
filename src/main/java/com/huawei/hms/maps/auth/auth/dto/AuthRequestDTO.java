/*
 * Carries a licence authentication request: app identity, device and SDK details, country fields
 * and a request id. Callers fill it through the setters before it is sent. The request id also
 * arrives through the RequestIdHolder interface. Only the app id, package name, fingerprint and
 * request id have getters here. toString gives a log form that prints just part of the fields.
 */
package com.huawei.hms.maps.auth.auth.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdHolder;

/**
 * Body of the licence authentication request, sent as JSON under these field names.
 */
public class AuthRequestDTO implements RequestIdHolder {

    private String appId;

    private String packageName;

    private String certificateFingerprint;

    private String deviceModel;

    private String sdkVersion;

    private String apkVersion;

    /**
     * These three flags are ints, not booleans, so a JSON body carries them as numbers.
     */
    private int isHMSCore;

    private int isFullSdk;

    private int statisticsEnable;

    /**
     * The device id and the four country fields have setters but no getters here, and toString
     * does not print them.
     */
    private String deviceId;

    private String networkCountry;

    private String simCardCountry;

    private String deviceLocaleCountry;

    private String vendorCountry;

    private String requestId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCertificateFingerprint() {
        return certificateFingerprint;
    }

    public void setCertificateFingerprint(String certificateFingerprint) {
        this.certificateFingerprint = certificateFingerprint;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setIsHMSCore(int isHMSCore) {
        this.isHMSCore = isHMSCore;
    }

    public void setIsFullSdk(int isFullSdk) {
        this.isFullSdk = isFullSdk;
    }

    public void setStatisticsEnable(int statisticsEnable) {
        this.statisticsEnable = statisticsEnable;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNetworkCountry(String networkCountry) {
        this.networkCountry = networkCountry;
    }

    public void setSimCardCountry(String simCardCountry) {
        this.simCardCountry = simCardCountry;
    }

    public void setDeviceLocaleCountry(String deviceLocaleCountry) {
        this.deviceLocaleCountry = deviceLocaleCountry;
    }

    public void setVendorCountry(String vendorCountry) {
        this.vendorCountry = vendorCountry;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Part of RequestIdHolder, so code that knows only that interface can assign the id.
     */
    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * The fingerprint is left out, as the library logs it only by length.
     */
    @Override
    public String toString() {
        // Plain string concatenation: a null field prints as the word null, so an unset appId
        // shows as appId='null'. The device id, the country fields and isHMSCore are not printed
        // either.
        return "AuthRequestDTO{appId='" + appId + "', packageName='" + packageName + "', deviceModel='" + deviceModel
            + "', sdkVersion='" + sdkVersion + "', apkVersion='" + apkVersion + "', isFullSdk=" + isFullSdk
            + ", statisticsEnable=" + statisticsEnable + ", requestId='" + requestId + "'}";
    }
}
