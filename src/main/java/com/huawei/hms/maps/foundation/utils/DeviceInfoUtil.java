/*
 * Collects device details as strings for logs and reports: model, brand, manufacturer, Android
 * release, total memory in whole gigabytes and a ROM version label. Memory and ROM results are
 * kept in static fields once non-empty, so later calls return them without asking the system
 * again, while an empty result is worked out again on the next call. ROM detection reads system
 * properties through SystemPropertiesUtil, picks the property keys by vendor and falls back to the
 * Android release.
 */
package com.huawei.hms.maps.foundation.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.utils.LogM;

import java.util.regex.Pattern;

public class DeviceInfoUtil {
    /**
     * Stays empty until a parse succeeds, which is what makes getMemorySize try again on later
     * calls.
     */
    private static String memorySize = "";

    private static String romVersion;

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        String model = android.os.Build.MODEL;
        // A null or whitespace-only model becomes unknownModel; a 25-character model keeps only
        // its first 20 characters.
        if (null == model || model.trim().isEmpty()) {
            model = "unknownModel";
        }
        // max length: 20
        if (model.length() > 20) {
            model = model.substring(0, 20);
        }
        return model;
    }

    /**
     * Adds the prefix only to a non-empty value, so a missing property stays empty and
     * getRomVersion can fall back.
     */
    private static String getPropWithPrefix(String prop, String prefix) {
        String version = SystemPropertiesUtil.get(prop, "");
        if (!TextUtils.isEmpty(version)) {
            version = prefix + version;
        }
        return version;
    }

    /**
     * 获取手机品牌
     *
     * @return 手机品牌
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取设备内存大小
     *
     * @return 设备内存大小
     */
    public static String getMemorySize() {
        if (!TextUtils.isEmpty(memorySize)) {
            return memorySize;
        }
        ActivityManager am = null;
        try {
            Object service = SdkConfigCache.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (service instanceof ActivityManager) {
                am = (ActivityManager) service;
            }
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // If the lookup yields no ActivityManager, memoryInfo keeps its default total, which
            // is then formatted and parsed as usual.
            if (am != null) {
                am.getMemoryInfo(memoryInfo);
            }
            String size = Formatter.formatFileSize(SdkConfigCache.getContext(), memoryInfo.totalMem);
            if (TextUtils.isEmpty(size)) {
                LogM.e("DeviceInfoUtil", "memory is empty!");
                return memorySize;
            }
            // Reads a comma as a dot, then strips everything but digits and dots from the formatted
            // size. For example "5.67 GB"
            // becomes 5.67, which rounds to 6. Any result of 100 or more is stored as 1.
            double sizeNumber = Double.parseDouble(Pattern.compile("[^0-9.]").matcher(size.replace(',', '.')).replaceAll(""));
            long mem = Math.round(sizeNumber);
            memorySize = String.valueOf(mem >= 100 ? 1 : mem);
            LogM.d("DeviceInfoUtil", "memory size is " + memorySize + "GB");
        } catch (Exception e) {
            LogM.e("DeviceInfoUtil", "could not get the memory size");
        }
        return memorySize;
    }

    /**
     * 获取安卓的版本号
     *
     * @return 安卓版本
     */
    public static String getAndroidVersion() {
        return "Android" + Build.VERSION.RELEASE;
    }

    /**
     * 获取手机制造商
     *
     * @return 手机制造商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取rom版本号
     *
     * @return rom版本号
     */
    public static String getRomVersion() {
        if (!TextUtils.isEmpty(romVersion)) {
            return romVersion;
        }
        // On Huawei devices the first HarmonyOS platform property wins, then the second; only when
        // both are empty are the EMUI and then the Magic properties read.
        if (DeviceOriginUtil.isHuaweiPhone()) {
            String harmonyVersion = SystemPropertiesUtil.get("hw_sc.build.platform.version", "");
            String mscVersion = SystemPropertiesUtil.get("msc.build.platform.version", "");
            romVersion = TextUtils.isEmpty(harmonyVersion) ? mscVersion : harmonyVersion;

            if (TextUtils.isEmpty(romVersion)) {
                String emuiVersion = SystemPropertiesUtil.get("ro.build.version.emui", "");
                String magicVersion = SystemPropertiesUtil.get("ro.build.version.magic", "");
                romVersion = TextUtils.isEmpty(emuiVersion) ? magicVersion : emuiVersion;
                // The EMUI prefix is added even when both properties are empty, so this branch
                // always yields a non-empty value that is then cached.
                romVersion = "EMUI" + romVersion;
            } else {
                romVersion = "HarmonyOS" + romVersion;
            }
        } else {
            String brand = getBrand();
            // Brand matching is exact and case-sensitive; any other spelling or brand goes
            // straight to the Android fallback.
            switch (brand) {
                case "Xiaomi":
                    // fall through
                case "xiaomi":
                    romVersion = getPropWithPrefix("ro.miui.ui.version.name", "MIUI");
                    break;
                case "OPPO":
                    romVersion = getPropWithPrefix("ro.build.version.opporom", "ColorOS");
                    break;
                case "vivo":
                    romVersion = getPropWithPrefix("ro.vivo.os.build.display.id", "");
                    break;
                case "samsung":
                    romVersion = getPropWithPrefix("ro.build.sw_version", "");
                    break;
                default:
                    break;
            }

            // An empty vendor property or an unlisted brand falls back to the Android release,
            // e.g. Android12 for release 12.
            if (TextUtils.isEmpty(romVersion)) {
                romVersion = getAndroidVersion();
            }
        }
        return romVersion;
    }
}
