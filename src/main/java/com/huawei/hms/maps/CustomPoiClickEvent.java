package com.huawei.hms.maps;

/**
 * A picked custom poi.
 */
public class CustomPoiClickEvent {
    private final CustomPoi customPoi;

    CustomPoiClickEvent(CustomPoi customPoi) {
        this.customPoi = customPoi;
    }

    public CustomPoi getCustomPoi() {
        return customPoi;
    }
}
