package com.huawei.hms.maps.security;

import android.content.Context;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;

/**
 * Keeps the authentication data in the library's preferences ("com.huawei.hmsmap.lastProvider",
 * key "authData"), which are private to the app.
 */
public class AuthDataStore {

    public static void save(String authData) {
        Context context = ContextDataCache.getAppContext();
        // Without an app context, nothing is saved and no error is given.
        if (context != null) {
            // apply writes in the background; the call returns before the data reaches disk.
            context.getSharedPreferences("com.huawei.hmsmap.lastProvider", Context.MODE_PRIVATE).edit()
                .putString("authData", authData).apply();
        }
    }
}
