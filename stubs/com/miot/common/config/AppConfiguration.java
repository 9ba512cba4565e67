/*
 * Stand-in for the MiOT SDK's app configuration (com.miot, a vendor SDK that no registry here serves):
 * the app id and key that MyApp and PreLoadIntentService hand to MiotManager.
 */
package com.miot.common.config;

public class AppConfiguration {

    private Long appId;
    private String appKey;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
