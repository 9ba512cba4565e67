package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.dto.AuthResult;

/**
 * Statuses the library gives a call itself, beside the server's codes in ResultCodes. Their codes are
 * single digits other than "0" and "6", so they never meet a server code.
 */
public class AuthStatusCodes {

    /** an authentication is under way */
    public static final AuthResult WAITING_FOR_RESULT = new AuthResult("1", "WAITING_FOR_RESULT");

    /** no network, no server address or an empty response: worth another try */
    public static final AuthResult NETWORK_ERROR = new AuthResult("2", "NETWORK_ERROR");

    /** the call failed in an unexpected way: worth another try */
    public static final AuthResult INTERNAL_ERROR = new AuthResult("3", "INTERNAL_ERROR");

    /** the call timed out: not counted as a failure of the service */
    public static final AuthResult IGNORED_ERROR = new AuthResult("4", "IGNORED_ERROR");

    /** the request was incomplete, or failed */
    public static final AuthResult REQUEST_ERROR = new AuthResult("5", "REQUEST_ERROR");

    /**
     * Codes "7" to "9" fill no ErrorCodeCache slot. They are registered only so that a code sent
     * out maps back to its status.
     */
    public static final AuthResult networkCanceled = new AuthResult("7", "NETWORK_CANCELED");

    public static final AuthResult nullCode = new AuthResult("8", "NULL_CODE");

    public static final AuthResult unknownStatus = new AuthResult("9", "UNKNOWN_STATUS");

    /** the ClientException code of a call that has no server address */
    public static final int SERVER_ADDRESS_ERROR = -2;

    /**
     * Registers these statuses, so a code that went out in a response maps back to its status, and
     * sets the statuses of ErrorCodeCache's slots: no network, unexpected error, timeout, bad request.
     */
    public static void init() {
        // Every status defined above must be listed here. A status left out won't map back from
        // its code.
        AuthResult[] codes = {WAITING_FOR_RESULT, NETWORK_ERROR, INTERNAL_ERROR, IGNORED_ERROR, REQUEST_ERROR,
            networkCanceled, nullCode, unknownStatus};
        for (AuthResult code : codes) {
            ErrorCodeCache.registerCode(code);
        }
        // Each slot takes one of the statuses just registered, so a slot's code always maps back
        // as well.
        ErrorCodeCache.setNetworkErrorCode(NETWORK_ERROR);
        ErrorCodeCache.setInternalErrorCode(INTERNAL_ERROR);
        ErrorCodeCache.setTimeoutCode(IGNORED_ERROR);
        ErrorCodeCache.setRequestErrorCode(REQUEST_ERROR);
    }
}
