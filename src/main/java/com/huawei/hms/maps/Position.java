package com.huawei.hms.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an info window stands: the points it is shown at.
 */
public class Position {
    private final List<LatLng2> items = new ArrayList<>();

    public List<LatLng2> getItems() {
        // The live list, not a copy, so changes made through it change this position.
        return items;
    }
}
