/*
 * Declares two no-argument callbacks, onCreate and onLowMemory, for implementers to run on
 * lifecycle events.
 */
package com.milalia.tracker;

public interface AppLibLifecycleManager {
    void onCreate();
    void onLowMemory();
}
