package com.huawei.hms.maps.auth.cache;

/**
 * Thrown by an authentication attempt that may be tried again (a network or internal error).
 */
public class AuthRetryException extends RuntimeException {

    public AuthRetryException() {
    }

    /**
     * Keeps the network or internal error that made the attempt retryable.
     */
    public AuthRetryException(Throwable cause) {
        super(cause);
    }
}
