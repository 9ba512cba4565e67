/*
 * Checked exception for request failures. It carries an AuthResult status and an int code, which
 * is the HTTP status from error responses or -1 otherwise. Its constructor is private, so
 * instances come only from the nested builder, which also fills the message when none is given.
 */
package com.huawei.hms.maps.foundation.client;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.dto.AuthResult;

public class ClientException extends Exception {
    
    /**
     * Stays -1 unless the builder is given a code.
     */
    private int code;

    private AuthResult errorStatus;

    private Object data;

    private ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthResult getErrorStatus() {
        return errorStatus;
    }

    public int getCode() {
        return code;
    }

    public static class ClientExceptionBuilder<T> {
        
        private int code = -1;
        
        private AuthResult errorStatus;

        private Object data;
        
        private String message = "";
        
        private Throwable cause;

        public static ClientExceptionBuilder builder() {
            return new ClientExceptionBuilder();
        }

        public ClientExceptionBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public ClientExceptionBuilder setErrorStatus(AuthResult errorStatus) {
            this.errorStatus = errorStatus;
            return this;
        }

        public ClientExceptionBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ClientExceptionBuilder setCause(Throwable ex) {
            this.cause = ex;
            return this;
        }

        /**
         * A null or empty message becomes the status's text. When both are missing, the message
         * stays as given.
         */
        public ClientException build() {
            if (TextUtils.isEmpty(message) && errorStatus != null) {
                message = errorStatus.toString();
            }
            ClientException ce = new ClientException(message, cause);
            ce.errorStatus = errorStatus;
            ce.code = code;
            ce.data = data;
            return ce;
        }
    }
}
