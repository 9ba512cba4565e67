package com.huawei.hms.maps;

/**
 * Something that can be started and stopped.
 */

public interface Startable {
    /**
     * Start
     */
    void start();

    /**
     * Stop
     */
    void stop();
}
