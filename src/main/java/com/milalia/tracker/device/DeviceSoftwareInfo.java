package com.milalia.tracker.device;

import java.io.Serializable;

/**
 * The latest firmware the server offers for a device: its version, change log, download URL and
 * the MD5 of the file. Passed to the OTA screen as an extra.
 */
public class DeviceSoftwareInfo implements Serializable {

    /**
     * Serializable so it can go into an Intent extra. Any field added must be serializable too.
     */
    private String version;

    private String change;

    private String url;

    /**
     * The MD5 the server gives for the file at url.
     */
    private String md5;

    public String getVersion() {
        return version;
    }

    public String getChange() {
        return change;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
