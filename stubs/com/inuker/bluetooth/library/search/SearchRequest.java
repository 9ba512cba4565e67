/*
 * Stand-in for BluetoothKit's search request (com.inuker.bluetooth.library, not served by any registry
 * here): how long a search of Bluetooth LE devices lasts.
 */
package com.inuker.bluetooth.library.search;

public class SearchRequest {

    private final int duration;

    private SearchRequest(int duration) {
        this.duration = duration;
    }

    /** Milliseconds the search lasts. */
    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private int duration;

        /** Searches Bluetooth LE devices for {@code duration} milliseconds. */
        public Builder searchBluetoothLeDevice(int duration) {
            // Each call replaces the duration, unlike BluetoothKit, whose builder adds one more
            // search task per call.
            this.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
