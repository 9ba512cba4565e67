/*
 * Looks up an address for a coordinate with Android's Geocoder and passes it to the callback set
 * by setOnCallListener, which must be set before requestAddress runs. getFromLocation blocks, so
 * the call belongs off the main thread.
 */
package com.milalia.tracker.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.sum.xlog.core.XLog;

import java.io.IOException;
import java.util.List;

public class MyGeocoder {

    private MyGeocoderCallback myGeocoderCallback;
    private Context mContext;

    public MyGeocoder(Context context) {
        mContext = context;
    }

    public void setOnCallListener(MyGeocoderCallback callback) {
        this.myGeocoderCallback = callback;
    }

    public void requestAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(mContext);
        String str = "";
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address mAddress = addresses.get(0);
                XLog.d("=== location=" + mAddress.getAddressLine(0));
                // Joins all lines of the first match with single spaces, e.g. lines "1 High St"
                // and "Leeds" give "1 High St Leeds".
                for (int i = 0; i <= mAddress.getMaxAddressLineIndex(); i++) {
                    str += i == 0 ? mAddress.getAddressLine(i) : " " + mAddress.getAddressLine(i);
                }
            }
        } catch (IOException e) {
            XLog.d(e.getMessage());
        }
        // No match or an IOException still reaches onComplete, with an empty string.
        myGeocoderCallback.onComplete(str);
    }
}
