package com.huawei.hms.maps;

/**
 * A picked navi line.
 */
public class NaviLineClickEvent {
    private final NaviLineDelegate naviLine;

    NaviLineClickEvent(NaviLineItem naviLine) {
        this.naviLine = naviLine;
    }

    public NaviLineDelegate getNaviLine() {
        return naviLine;
    }
}
