package com.huawei.hms.maps.internal;

/**
 * Receives the outcome of the licence authentication.
 */
public interface MapAuthCallback {

    /**
     * Getter names don't follow their values: see each getter in ProviderAuthRecord for the setter
     * it reads.
     */
    void onAuthResult(ProviderAuthRecord record);

    /**
     * Base of the receivers.
     */
    abstract class Stub implements MapAuthCallback {
    }
}
