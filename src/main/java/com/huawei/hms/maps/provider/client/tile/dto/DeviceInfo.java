/*
 * Describes the sending device for a tile report, and TileIdsReportRequestDTO holds one of these
 * beside its tile ids. This class has setters and no getters, and each field is set one at a time.
 */
package com.huawei.hms.maps.provider.client.tile.dto;

/**
 * The device a tile report comes from.
 */
public class DeviceInfo {

    private String apkVersion;

    private String brand;

    private String deviceCountry;

    private String deviceModel;

    private String manufacturer;

    /**
     * memory is an int, so it stays 0 when never set, while the string fields stay null; this
     * class fixes no unit for it.
     */
    private int memory;

    private String osVersion;

    private String packageName;

    private String sdkVersion;

    private String systemVersion;

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceCountry(String deviceCountry) {
        this.deviceCountry = deviceCountry;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
