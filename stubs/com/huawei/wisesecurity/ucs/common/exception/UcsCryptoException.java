/*
 * Stand-in for the credential service's signing error (com.huawei.wisesecurity, not served here):
 * unchecked, with a numeric code.
 */
package com.huawei.wisesecurity.ucs.common.exception;

public class UcsCryptoException extends RuntimeException {

    private final long errorCode;

    public UcsCryptoException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
