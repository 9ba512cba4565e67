/*
 * Wraps a picked navigation line, handed to listeners as its NaviLineDelegate.
 */
package com.huawei.hms.maps;

/**
 * A picked navigation line.
 */
public class NaviLineClickEvent extends OverlayClickEvent<NaviLineDelegate> {
    NaviLineClickEvent(NaviLineItem overlay) {
        super(overlay);
    }
}
