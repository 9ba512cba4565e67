package com.huawei.hms.maps.foundation;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.cache.ProviderConfig;
import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.foundation.cache.MapReportConfigCache;
import com.huawei.hms.maps.foundation.cache.SysParamCache;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.StringPairCache;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.consts.AuthStatusCodes;
import com.huawei.hms.maps.foundation.utils.SdkVersion;

/**
 * Initialize foundation library
 *
 */
public class FoundationInitializer {
    static {
        // Runs once when the class loads, before init(), so every known result code is registered
        // before any response is looked up.
        ErrorCodeCache.registerCode(ResultCodes.SUCCESS);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_1);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_2);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_3);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_4);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_5);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_6);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_7);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_8);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_9);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_10);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_11);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_12);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_13);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_14);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_15);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_16);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_17);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_18);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_19);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_20);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_21);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_22);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_23);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_24);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_25);
        ErrorCodeCache.registerCode(ResultCodes.ERROR_CODE_26);

    }

    /**
     * Initialize configuration cache and system parameter cache
     */
    public static void init() {
        // Defaults must be set before the string pair and system parameters, which may depend on
        // the cached context and codes.
        initDefaults();

        StringPairCache.setFirst(ProviderConfig.getFirstValue());
        StringPairCache.setSecond(ProviderConfig.getSecondValue());

        SysParamCache.ensureInitialized();
    }

    /**
     * configure report parameters
     * @param batchNum report batch number
     * @param waitDuration report wait duration
     */
    public static void configure(int batchNum, int waitDuration) {
        // Values are stored as given, with no range checks on batch size or wait time.
        MapReportConfigCache.setBatchNum(batchNum);
        MapReportConfigCache.setWaitDuration(waitDuration);
    }

    /**
     * The context is set before AuthStatusCodes.init(), in case that call reads it; the other
     * setters copy app and SDK details into SdkConfigCache under the names shown.
     */
    private static void initDefaults() {
        SdkConfigCache.setContext(ContextDataCache.getAppContext());
        AuthStatusCodes.init();
        SdkConfigCache.setAppIdentifier(ContextDataCache.getAppId());
        SdkConfigCache.setRegion(ContextDataCache.getPackageName());
        SdkConfigCache.setRetryCount(SdkVersion.getVersionCode());
        SdkConfigCache.setEndpoint(SdkVersion.getVersionName());
        SdkConfigCache.setClientToken(ContextDataCache.getApiKey());
        SdkConfigCache.setToken(ContextDataCache.getSdkVersion());
        SdkConfigCache.setSignature(ContextDataCache.getMapProvider());
    }
}
