/*
 * Maps result-code strings to AuthResult objects registered through registerCode and keeps four
 * fixed results (network, internal, timeout, request error) in static fields. getErrorCode
 * normalizes a code and looks it up, building a placeholder when nothing is registered.
 */
package com.huawei.hms.maps.foundation.cache;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.dto.AuthResult;
import com.huawei.hms.maps.utils.LogM;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeCache {

    private static AuthResult networkErrorCode;

    private static AuthResult internalErrorCode;

    private static AuthResult timeoutCode;

    private static AuthResult requestErrorCode;

    /**
     * Keyed by AuthResult.getCode(); registering a second result with the same code replaces the
     * first.
     */
    private static final Map<String, AuthResult> codeMap = new HashMap<>();

    public static AuthResult getNetworkErrorCode() {
        return networkErrorCode;
    }

    public static AuthResult getErrorCode(String code) {
        // Five-character codes get a leading zero so they match six-character keys, e.g. "12345"
        // becomes "012345"; null or empty codes skip this step.
        if (!TextUtils.isEmpty(code) && code.length() == 5) {
            code = "0" + code;
        }

        AuthResult r = codeMap.get(code);
        if (r == null) {
            LogM.e("ErrorCodeCache", "No matching return code is found. Build a new one, code is ." + code);
            // The placeholder is not put into codeMap, so each miss logs again and builds a new
            // object.
            r = new AuthResult(code, "Unknown Code - " + code);
        }
        return r;
    }

    public static void setNetworkErrorCode(AuthResult networkErrorCode) {
        ErrorCodeCache.networkErrorCode = networkErrorCode;
    }

    public static AuthResult getInternalErrorCode() {
        return internalErrorCode;
    }

    public static void setInternalErrorCode(AuthResult internalErrorCode) {
        ErrorCodeCache.internalErrorCode = internalErrorCode;
    }

    public static AuthResult getTimeoutCode() {
        return timeoutCode;
    }

    public static void setTimeoutCode(AuthResult timeoutCode) {
        ErrorCodeCache.timeoutCode = timeoutCode;
    }

    public static AuthResult getRequestErrorCode() {
        return requestErrorCode;
    }

    public static void setRequestErrorCode(AuthResult requestErrorCode) {
        ErrorCodeCache.requestErrorCode = requestErrorCode;
    }

    public static void registerCode(AuthResult code) {
        codeMap.put(code.getCode(), code);
    }
}
