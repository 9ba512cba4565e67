/*
 * Receives one geocoding outcome: a joined address string, or failure.
 */
package com.milalia.tracker.address;

public interface MyGeocoderCallback {

    void onComplete(String address);

    void onFail();
}
