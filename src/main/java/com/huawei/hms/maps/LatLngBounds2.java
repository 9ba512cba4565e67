package com.huawei.hms.maps;

import android.os.Parcel;

/**
 * A rectangle on the map given by its south-west and north-east corners (the holes of a circle).
 */
public class LatLngBounds2 extends LatLngBoundsBase {
    public LatLngBounds2(LatLng2 southwest, LatLng2 northeast) {
        super(southwest, northeast);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(southwest.latitude);
        parcel.writeDouble(southwest.longitude);
        parcel.writeDouble(northeast.latitude);
        parcel.writeDouble(northeast.longitude);
    }
}
