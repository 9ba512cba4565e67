package com.huawei.hms.maps.provider.authdata;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.ProviderConfig;
import com.huawei.hms.maps.foundation.utils.InitializeStopWatch;
import com.huawei.hms.maps.internal.MapAuthCallback;
import com.huawei.hms.maps.internal.ProviderAuthRecord;
import com.huawei.hms.maps.security.AuthDataStore;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives the auth result from the map service and copies each non-empty field into the
 * process-wide caches.
 */
public class MapAuthProvider extends MapAuthCallback.Stub {
    /**
     * Stays null until an auth result carries a non-empty political value, and later empty values
     * never clear it.
     */
    private static String politicalRegion;

    public static String getPoliticalRegion() {
        return politicalRegion;
    }

    public static void setPoliticalRegion(String politicalRegion) {
        MapAuthProvider.politicalRegion = politicalRegion;
    }

    @Override
    public void onAuthResult(ProviderAuthRecord providerAuthRecord) {
        long authTime;
        // Runs before any field is read, so the provider config is initialised before the caches
        // below are filled.
        ProviderConfig.init();
        if (!TextUtils.isEmpty(providerAuthRecord.getAuthData())) {
            // Result code "0" carries the stopwatch configuration as a JSON array
            if ("0".equals(providerAuthRecord.getResultCode())) {
                try {
                    InitializeStopWatch.addRouteTimers(new JSONArray(providerAuthRecord.getAuthData()));
                } catch (JSONException e) {
                    LogM.e("MapAuthToProvider", "MapRouteStopWatch.jsonError", e, false);
                }
            } else {
                // Any other result code stores the auth data as-is, without parsing.
                AuthDataStore.save(providerAuthRecord.getAuthData());
            }
        }
        if (!TextUtils.isEmpty(providerAuthRecord.getIdentityResult())) {
            InitializeStopWatch.setSourceTag(providerAuthRecord.getIdentityResult());
        }
        // An auth start time of 0 means none was sent, so the time of this callback is used
        // instead.
        if (providerAuthRecord.getAuthStartTime() == 0) {
            authTime = System.currentTimeMillis();
        } else {
            authTime = providerAuthRecord.getAuthStartTime();
        }
        InitializeStopWatch.setStartTimeFromMapRoute(authTime);
        if (!TextUtils.isEmpty(providerAuthRecord.getPolitical())) {
            setPoliticalRegion(providerAuthRecord.getPolitical());
        }
        if (!TextUtils.isEmpty(providerAuthRecord.getStopWatchData())) {
            InitializeStopWatch.setRequestId(providerAuthRecord.getStopWatchData());
        }
        if (!TextUtils.isEmpty(providerAuthRecord.getContextData())) {
            ContextDataCache.setSdkVersion(providerAuthRecord.getContextData());
        }
        // Auth state and result code are always written, even when empty, unlike the guarded
        // fields above.
        InitializeStopWatch.setSyncAuthFlag(providerAuthRecord.getAuthState());
        ContextDataCache.setMapProvider(providerAuthRecord.getResultCode());
        LogM.i("MapAuthToProvider",
                "provider get identityResult :" + providerAuthRecord.getIdentityResult() + "; authStartTime: " + authTime + "; " +
                "political: "
                        + (TextUtils.isEmpty(politicalRegion) ? "Standard" : politicalRegion));
    }
}
