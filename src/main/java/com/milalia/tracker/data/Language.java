package com.milalia.tracker.data;

/**
 * One region of assets/language.json: its flag (emoji), its name and its calling code.
 */
public class Language {

    /**
     * No setters: each field stays null unless it is filled from the JSON.
     */
    private String regionFlag;

    private String regionName;

    private String callingCode;

    public String getRegionFlag() {
        return regionFlag;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCallingCode() {
        return callingCode;
    }
}
