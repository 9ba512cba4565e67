package com.huawei.hms.maps.foundation.utils;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.foundation.dto.RequestOptions;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.MapsAdvUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility helpers for URL encoding, choosing the request URL and deciding per app identifier
 * whether the V1 or V2 API is used.
 */
public class ApiInfoUtil {
    /**
     * 版本缓存
     */
    private static final Map<String, ApiVersion> versionCache = new HashMap<>();

    /**
     * Returns an empty string instead of throwing when encoding fails, so callers cannot tell a
     * failure from an empty input.
     */
    public static String urlEncode(String processing) {
        String result = "";
        try {
            result = URLEncoder.encode(processing, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogM.e("ApiInfoUtil", "urlEncode error.");
        }
        return result;
    }

    /**
     * Chooses the v2 (API key) path when useV2 is set, otherwise the v1 (signed) path.
     *
     * @param useV2 whether the v2 (API key) path is used
     * @param options 请求配置
     * @return url 选择最终url
     */
    public static String selectApiUrl(boolean useV2, RequestOptions options) {
        // Returns null when the chosen path was never set on the builder.
        return useV2 ? options.getV2Path() : options.getV1Path();
    }

    /**
     * 是否使用V2版本API
     *
     * @return 使用V2时为true
     */
    public static boolean isUsingV2() {
        // Each call may read from the version cache or fill it.
        ApiVersion versionStatus = getApiVersion();
        switch (versionStatus) {
            case USING_V2:
                return true;
            case USING_V1:
                return false;
            default:
                LogM.e("ApiInfoUtil", "error status.");
                return false;
        }
    }

    /**
     * api版本枚举
     */
    enum ApiVersion {
        USING_V1, // 使用v1接口
        USING_V2 // 使用v2接口
    }

    /**
     * The first result for an app identifier is cached and reused, so a token that arrives later
     * never switches that identifier to V2. The map is a plain HashMap with no locking.
     */
    public static ApiVersion getApiVersion() {
        ApiVersion versionStatus;
        String appId = SdkConfigCache.getAppId();
        // HashMap accepts a null key, so every call made while the app id is null shares one
        // entry.
        ApiVersion cache = versionCache.get(appId);
        if (cache != null) {
            return cache;
        }
        // V1 is chosen only when both the API key and the access token are empty; either one
        // alone selects V2.
        if (TextUtils.isEmpty(SdkConfigCache.getApiKey())
                && TextUtils.isEmpty(MapsAdvUtil.getAccessToken())) {
            versionStatus = ApiVersion.USING_V1;
        } else {
            versionStatus = ApiVersion.USING_V2;
        }
        // The result is stored before returning, so every later call for this id skips the checks
        // above.
        versionCache.put(appId, versionStatus);
        return versionStatus;
    }
}
