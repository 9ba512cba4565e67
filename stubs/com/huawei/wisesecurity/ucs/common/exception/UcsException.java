/*
 * Stand-in for the credential service's error (com.huawei.wisesecurity, not served here): unchecked, with
 * a numeric code.
 */
package com.huawei.wisesecurity.ucs.common.exception;

public class UcsException extends RuntimeException {

    public final ErrorCode errorCode;

    public UcsException(long code, String message) {
        super(message);
        this.errorCode = new ErrorCode(code);
    }

    public long getErrorCode() {
        return errorCode.getCode();
    }

    public static class ErrorCode {

        private final long code;

        ErrorCode(long code) {
            this.code = code;
        }

        public long getCode() {
            return code;
        }
    }
}
