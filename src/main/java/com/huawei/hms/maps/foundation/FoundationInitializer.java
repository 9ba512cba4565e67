/*
 * Registers the known result codes with ErrorCodeCache when the class is first initialized, so
 * later lookups such as ErrorCodeCache.getErrorCode can resolve server return codes. init() copies
 * app and SDK details into SdkConfigCache, fills StringPairCache from ProviderConfig and then
 * calls SysParamCache.ensureInitialized. configure() only stores the two report batching values in
 * MapReportConfigCache.
 */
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
        // The static block runs before the first static method of this class executes, so these
        // registrations are already in place when init or configure runs.
        ErrorCodeCache.registerCode(ResultCodes.success);
        ErrorCodeCache.registerCode(ResultCodes.requestDenied);
        ErrorCodeCache.registerCode(ResultCodes.networkErrorWithScopeServer);
        ErrorCodeCache.registerCode(ResultCodes.illegalFingerprint);
        ErrorCodeCache.registerCode(ResultCodes.missingMapPermissions);
        ErrorCodeCache.registerCode(ResultCodes.zeroResults);
        ErrorCodeCache.registerCode(ResultCodes.requestDeniedScope);
        ErrorCodeCache.registerCode(ResultCodes.overQueryLimit);
        ErrorCodeCache.registerCode(ResultCodes.invalidRequest);
        ErrorCodeCache.registerCode(ResultCodes.pathDataNotExist);
        ErrorCodeCache.registerCode(ResultCodes.invalidRequestParam);
        ErrorCodeCache.registerCode(ResultCodes.businessVerificationFailed);
        ErrorCodeCache.registerCode(ResultCodes.resourceNotFound);
        ErrorCodeCache.registerCode(ResultCodes.internalServerError);
        ErrorCodeCache.registerCode(ResultCodes.resourceForward);
        ErrorCodeCache.registerCode(ResultCodes.signatureInvalid);
        ErrorCodeCache.registerCode(ResultCodes.serverBusy);
        ErrorCodeCache.registerCode(ResultCodes.requestDeniedAuth);
        ErrorCodeCache.registerCode(ResultCodes.requestDeniedKey);
        ErrorCodeCache.registerCode(ResultCodes.overQueryLimitDaily);
        ErrorCodeCache.registerCode(ResultCodes.overQueryLimitHourly);
        ErrorCodeCache.registerCode(ResultCodes.arNaviStartPointError);
        ErrorCodeCache.registerCode(ResultCodes.arNaviEndPointError);
        ErrorCodeCache.registerCode(ResultCodes.arNaviDestinationUnreachable);
        ErrorCodeCache.registerCode(ResultCodes.arStartEndTooClose);
        ErrorCodeCache.registerCode(ResultCodes.tagLayerSourceExist);
        ErrorCodeCache.registerCode(ResultCodes.permissionNotGranted);

    }

    /**
     * Initialize configuration cache and system parameter cache
     */
    public static void init() {
        // initDefaults runs first, so SdkConfigCache holds the context and app details before
        // StringPairCache and SysParamCache are touched.
        initDefaults();

        // The server address and analytics app id come from ProviderConfig rather than from the
        // app context.
        StringPairCache.setServerAddress(ProviderConfig.getServerAddress());
        StringPairCache.setAnalyticsAppId(ProviderConfig.getAnalyticsAppId());

        // Called last, after every value above has been copied.
        SysParamCache.ensureInitialized();
    }

    /**
     * configure report parameters
     * @param batchNum report batch number
     * @param waitDuration report wait duration
     */
    public static void configure(int batchNum, int waitDuration) {
        // Both values are stored as given; no range check is made here, so zero or negative
        // numbers pass through unchanged.
        MapReportConfigCache.setBatchNum(batchNum);
        MapReportConfigCache.setWaitDuration(waitDuration);
    }

    /**
     * The context is set before AuthStatusCodes.init(), in case that call reads it; the other
     * setters copy app and SDK details into SdkConfigCache.
     */
    private static void initDefaults() {
        SdkConfigCache.setContext(ContextDataCache.getAppContext());
        AuthStatusCodes.init();
        // Each remaining setter copies one value from ContextDataCache or SdkVersion into
        // SdkConfigCache, so these values are fixed at the moment init runs.
        SdkConfigCache.setAppId(ContextDataCache.getAppId());
        SdkConfigCache.setPackageName(ContextDataCache.getPackageName());
        SdkConfigCache.setVersionCode(SdkVersion.getVersionCode());
        SdkConfigCache.setVersionName(SdkVersion.getVersionName());
        SdkConfigCache.setApiKey(ContextDataCache.getApiKey());
        SdkConfigCache.setSdkVersion(ContextDataCache.getSdkVersion());
        SdkConfigCache.setMapProvider(ContextDataCache.getMapProvider());
    }
}
