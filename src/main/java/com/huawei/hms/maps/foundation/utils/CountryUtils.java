package com.huawei.hms.maps.foundation.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;

import java.util.Locale;

/**
 * The device's countries as upper-case ISO 3166 codes, "" when unknown: of its network, its SIM, its
 * locale and its vendor (the region of the build's locale).
 */
public class CountryUtils {

    public static String getNetworkCountryIso() {
        TelephonyManager telephony = getTelephony();
        return telephony == null ? "" : upper(telephony.getNetworkCountryIso());
    }

    public static String getSimCountryIso() {
        TelephonyManager telephony = getTelephony();
        return telephony == null ? "" : upper(telephony.getSimCountryIso());
    }

    public static String getLocaleCountry() {
        return upper(Locale.getDefault().getCountry());
    }

    public static String getVendorCountry() {
        String region = SystemPropertiesUtil.get("ro.product.locale.region", "");
        if (region.isEmpty()) {
            String locale = SystemPropertiesUtil.get("ro.product.locale", "");
            // Keeps the text after the last '-', so "zh-CN" gives "CN". Without a '-', lastIndexOf
            // is -1 and the whole value is kept.
            region = locale.substring(locale.lastIndexOf('-') + 1);
        }
        return upper(region);
    }

    /**
     * No account service here, so the country of the device's locale.
     */
    public static String getAccountCountry() {
        return getLocaleCountry();
    }

    public static boolean isValidCountry(String country) {
        // Exactly two upper-case ASCII letters. "" and lower-case codes fail, which is why the
        // getters upper-case first.
        return country != null && country.matches("[A-Z]{2}");
    }

    private static TelephonyManager getTelephony() {
        Context context = ContextDataCache.getAppContext();
        // With no app context cached yet, the country counts as unknown instead of throwing.
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String upper(String country) {
        // Locale.ROOT keeps the case mapping the same under any device locale, such as Turkish.
        return country == null ? "" : country.toUpperCase(Locale.ROOT);
    }
}
