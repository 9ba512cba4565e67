/*
 * Stand-in for the credential service's route lookup hook (com.huawei.wisesecurity, not served here).
 */
package com.huawei.wisesecurity.ucs.credential.outer;

public interface GrsCapability {

    String synGetGrsUrl(String serviceName, String routePolicyName);
}
