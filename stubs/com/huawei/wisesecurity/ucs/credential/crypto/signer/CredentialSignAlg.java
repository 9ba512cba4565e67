/*
 * Stand-in for the credential service's signing algorithms (com.huawei.wisesecurity, not served here).
 */
package com.huawei.wisesecurity.ucs.credential.crypto.signer;

public enum CredentialSignAlg {
    HMAC_SHA256
}
