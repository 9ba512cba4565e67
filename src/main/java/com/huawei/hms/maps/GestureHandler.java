package com.huawei.hms.maps;

/**
 * A map control drawn in night or day colours.
 */
public interface GestureHandler {
    /**
     * An implementation repaints itself at once. CompassView starts in day colours because its
     * constructor calls activateDayMode.
     */
    void activateNightMode();

    void activateDayMode();
}
