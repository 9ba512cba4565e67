/*
 * Stand-in for a credential of the credential service (com.huawei.wisesecurity, not served here). The
 * service can't be had, so no credential is ever issued and none of these is made.
 */
package com.huawei.wisesecurity.ucs.credential;

public abstract class Credential {

    public abstract long getExpireTime();

    public abstract String getAccessKey();
}
