/*
 * Stand-in for the credential service's signer (com.huawei.wisesecurity, not served here): signing needs
 * the service's key material, which can't be had, so signing is refused with UcsCryptoException.
 */
package com.huawei.wisesecurity.ucs.credential.crypto.signer;

import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;

public class CredentialSigner {

    private CredentialSigner() {
    }

    public SignHandler getSignHandler() {
        return new SignHandler();
    }

    public static class SignHandler {

        private SignHandler() {
        }

        public SignHandler from(byte[] data) {
            return this;
        }

        public String signBase64() {
            throw new UcsCryptoException(1L, "credential service not available");
        }
    }

    public static class Builder {

        public Builder withCredential(Credential credential) {
            return this;
        }

        public Builder withAlg(CredentialSignAlg alg) {
            return this;
        }

        public Builder withCredentialClient(CredentialClient client) {
            return this;
        }

        public CredentialSigner build() {
            return new CredentialSigner();
        }
    }
}
