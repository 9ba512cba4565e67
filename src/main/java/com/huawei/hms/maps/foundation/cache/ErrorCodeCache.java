package com.huawei.hms.maps.foundation.cache;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.dto.AuthResult;
import com.huawei.hms.maps.utils.LogM;

import java.util.HashMap;
import java.util.Map;

/**
 * Static store of auth results: four fixed slots plus a lookup table of registered codes. The
 * table is a plain HashMap with no locking.
 */
public class ErrorCodeCache {

    private static AuthResult firstCode;

    private static AuthResult secondCode;

    private static AuthResult thirdCode;

    private static AuthResult fourthCode;

    private static final Map<String, AuthResult> codeMap = new HashMap<>();

    public static AuthResult getFirstCode() {
        return firstCode;
    }

    /**
     * Five-character codes get a leading "0" before lookup, so "12345" finds an entry registered
     * as "012345". An unknown, empty or null code never yields null; a new AuthResult with an
     * "Unknown Code - " description is returned and is not added to the table.
     */
    public static AuthResult getErrorCode(String code) {
        if (!TextUtils.isEmpty(code) && code.length() == 5) {
            code = "0" + code;
        }

        AuthResult r = codeMap.get(code);
        if (r == null) {
            LogM.e("ErrorCodeCache", "No matching return code is found. Build a new one, code is ." + code);
            r = new AuthResult(code, "Unknown Code - " + code);
        }
        return r;
    }

    public static void setFirstCode(AuthResult firstCode) {
        ErrorCodeCache.firstCode = firstCode;
    }

    public static AuthResult getSecondCode() {
        return secondCode;
    }

    public static void setSecondCode(AuthResult secondCode) {
        ErrorCodeCache.secondCode = secondCode;
    }

    public static AuthResult getThirdCode() {
        return thirdCode;
    }

    public static void setThirdCode(AuthResult thirdCode) {
        ErrorCodeCache.thirdCode = thirdCode;
    }

    public static AuthResult getFourthCode() {
        return fourthCode;
    }

    public static void setFourthCode(AuthResult fourthCode) {
        ErrorCodeCache.fourthCode = fourthCode;
    }

    /**
     * Keyed by code.getCode(); registering the same code twice replaces the earlier entry.
     */
    public static void registerCode(AuthResult code) {
        codeMap.put(code.getCode(), code);
    }
}
