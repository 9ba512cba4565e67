/*
 * Receives an authorization result and copies its fields into shared caches: stopwatch timing and
 * status, the stored access key, the SDK version, the map provider and a static political region.
 * onAuthResult first initializes ProviderConfig and then applies each optional string only when it
 * is non-empty, so an empty field keeps whatever an earlier callback wrote. The political region
 * sits in a static field, so every caller of getPoliticalRegion sees the most recent non-empty
 * value from any instance.
 */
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

public class MapAuthProvider extends MapAuthCallback.Stub {
    /**
     * Shared by all instances. It stays null until a callback carries a non-empty political view;
     * until then the log line reports "Standard".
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
        ProviderConfig.init();
        if (!TextUtils.isEmpty(providerAuthRecord.getAccessKey())) {
            // Map provider "0" carries the stopwatch configuration as a JSON array
            if ("0".equals(providerAuthRecord.getMapProvider())) {
                try {
                    // A malformed JSON access key is only logged, and the remaining fields are
                    // still applied.
                    InitializeStopWatch.addRouteTimers(new JSONArray(providerAuthRecord.getAccessKey()));
                } catch (JSONException e) {
                    LogM.e("MapAuthToProvider", "MapRouteStopWatch.jsonError", e, false);
                }
            } else {
                // Any other map provider stores it as-is, without parsing.
                AuthDataStore.save(providerAuthRecord.getAccessKey());
            }
        }
        if (!TextUtils.isEmpty(providerAuthRecord.getAuthStatus())) {
            InitializeStopWatch.setAuthStatus(providerAuthRecord.getAuthStatus());
        }
        // A timestamp of 0 means none was sent, so the time of this callback is used
        // instead.
        if (providerAuthRecord.getTimestamp() == 0) {
            authTime = System.currentTimeMillis();
        } else {
            authTime = providerAuthRecord.getTimestamp();
        }
        // Unlike the guarded setters around it, this runs on every callback, so each auth result
        // overwrites the route start time.
        InitializeStopWatch.setStartTimeFromMapRoute(authTime);
        if (!TextUtils.isEmpty(providerAuthRecord.getPoliticalView())) {
            setPoliticalRegion(providerAuthRecord.getPoliticalView());
        }
        if (!TextUtils.isEmpty(providerAuthRecord.getRequestId())) {
            InitializeStopWatch.setRequestId(providerAuthRecord.getRequestId());
        }
        if (!TextUtils.isEmpty(providerAuthRecord.getSdkVersion())) {
            ContextDataCache.setSdkVersion(providerAuthRecord.getSdkVersion());
        }
        // The sync flag and map provider are always written, even when empty, unlike the guarded
        // fields above.
        InitializeStopWatch.setSyncAuthFlag(providerAuthRecord.isSyncAuth());
        // Called for every provider value, including "0" and empty.
        ContextDataCache.setMapProvider(providerAuthRecord.getMapProvider());
        LogM.i("MapAuthToProvider",
                "provider get identityResult :" + providerAuthRecord.getAuthStatus() + "; authStartTime: " + authTime + "; " +
                "political: "
                        + (TextUtils.isEmpty(politicalRegion) ? "Standard" : politicalRegion));
    }
}
