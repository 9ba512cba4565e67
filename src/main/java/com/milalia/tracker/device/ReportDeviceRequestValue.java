/*
 * Holds one location and a map from device id to connection event code for a location report, and
 * getLocationLogs flattens them into a JSON array string. The error string resource stays 0 until
 * set, and checkInput accepts every request.
 */
package com.milalia.tracker.device;

import android.location.Location;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welrevo.mvpbase.domain.UseCase;

import java.util.HashMap;
import java.util.Set;

public class ReportDeviceRequestValue implements UseCase.RequestValues {

    private int errorMessageRes;
    private Location aMapLocation;
    /**
     * Each key becomes an entry's "did" and its value that entry's "event"; the map is kept by
     * reference, so changes made to it later show up in the report.
     */
    private HashMap<String, Integer> connectionByDeviceId;

    public ReportDeviceRequestValue(Location aMapLocation, HashMap<String, Integer> connectionByDeviceId) {
        this.aMapLocation = aMapLocation;
        this.connectionByDeviceId = connectionByDeviceId;
    }

    @Override
    public int getErrorStringRes() {
        return errorMessageRes;
    }

    public void setErrorMessageRes(int errorMessageRes) {
        this.errorMessageRes = errorMessageRes;
    }

    /**
     * Builds one JSON entry per device id, each with the same location and a time in whole
     * seconds, e.g. 1700000000123 ms becomes 1700000000. A map with no entries gives
     * "[]"; a null map or location throws.
     */
    public String getLocationLogs() {
        JsonArray jsonArray = new JsonArray();
        Set<String> deviceIdSet = connectionByDeviceId.keySet();
        for (String did : deviceIdSet) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("did", did);
            jsonObject.addProperty("latitude", aMapLocation.getLatitude());
            jsonObject.addProperty("longitude",aMapLocation.getLongitude());
            jsonObject.addProperty("event",connectionByDeviceId.get(did));
            // The clock is read once per entry, so entries built across a second boundary can
            // carry times one second apart.
            jsonObject.addProperty("time", System.currentTimeMillis() / 1000);

            jsonArray.add(jsonObject);
        }
        return jsonArray.toString();
    }

    @Override
    public boolean checkInput() {
        return true;
    }
}
