package com.huawei.hms.maps.foundation.utils;

/**
 * The device's ROM versions as its system properties give them ("" when unset), read once; the
 * same properties DeviceInfoUtil.getRomVersion reads.
 */
public class SystemVersionInfo {

    /**
     * Read once, when the class loads. A property that changes later isn't seen until the process
     * restarts.
     */
    public static final String emuiVersion = SystemPropertiesUtil.get("ro.build.version.emui", "");

    public static final String fallbackEmuiVersion = SystemPropertiesUtil.get("ro.build.version.magic", "");

    public static final String romVersion = SystemPropertiesUtil.get("hw_sc.build.platform.version", "");

    public static final String fallbackRomVersion = SystemPropertiesUtil.get("msc.build.platform.version", "");
}
