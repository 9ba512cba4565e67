/*
 * Stand-in for the credential service's client (com.huawei.wisesecurity, not served here): the service
 * that issues signing credentials can't be had, so every request for one is refused with UcsException.
 */
package com.huawei.wisesecurity.ucs.credential;

import android.content.Context;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.outer.GrsCapability;

public class CredentialClient {

    private static final long SERVICE_UNAVAILABLE = 1L;

    private CredentialClient() {
    }

    public Credential applyCredential(String packageName) {
        throw new UcsException(SERVICE_UNAVAILABLE, "credential service not available: " + packageName);
    }

    public Credential genCredentialFromString(String credential) {
        throw new UcsException(SERVICE_UNAVAILABLE, "credential service not available");
    }

    public static class Builder {

        public Builder context(Context context) {
            return this;
        }

        public Builder serCountry(String country) {
            return this;
        }

        public Builder networkRetryTime(int times) {
            return this;
        }

        public Builder networkTimeOut(int millis) {
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder grsCapability(GrsCapability capability) {
            return this;
        }

        public CredentialClient build() {
            return new CredentialClient();
        }
    }
}
