package com.huawei.hms.maps;

/**
 * A map control drawn in night or day colours.
 */
public interface Projection {
    /**
     * The control keeps these colours until the other call.
     */
    void activateNightMode();

    void activateDayMode();
}
