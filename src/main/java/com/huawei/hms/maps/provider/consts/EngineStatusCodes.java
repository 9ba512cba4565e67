package com.huawei.hms.maps.provider.consts;

import com.huawei.hms.maps.foundation.dto.AuthResult;

/**
 * The statuses the render engine reports after it parsed its data (HWMap.EngineErrorListener):
 * success, or what failed.
 */
public class EngineStatusCodes {

    public static final AuthResult parseSuccess = new AuthResult("0", "PARSE_SUCCESS");

    public static final AuthResult parseFailed = new AuthResult("1", "PARSE_FAILED");

    public static final AuthResult dataError = new AuthResult("2", "DATA_ERROR");

    public static final AuthResult styleError = new AuthResult("3", "STYLE_ERROR");

    public static final AuthResult resourceError = new AuthResult("4", "RESOURCE_ERROR");

    public static final AuthResult authError = new AuthResult("5", "AUTH_ERROR");

    /**
     * fromStatus tries them in this order; each code appears once.
     */
    private static final AuthResult[] codes = {parseSuccess, parseFailed, dataError, styleError, resourceError,
        authError};

    /**
     * The status of the given number; one the engine has no name for is "UNKNOWN_STATUS".
     */
    public static AuthResult fromStatus(int status) {
        // Matching is done on text, so the number becomes a string first: 3 becomes "3".
        String code = String.valueOf(status);
        for (AuthResult result : codes) {
            if (result.matches(code)) {
                return result;
            }
        }
        // A new object for each unknown status, so callers must compare by code, not by identity.
        return new AuthResult(code, "UNKNOWN_STATUS");
    }
}
