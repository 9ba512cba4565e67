/*
 * Stores one device location record in Realm and turns it into a map marker. Coordinates are kept
 * as given and converted from a WGSPointer to a GCJPointer only in createMarker. Time is kept in
 * seconds, which LocationCacheImpl relies on when it queries by a millisecond range.
 */
package com.milalia.tracker.data;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MarkerOptions;
import com.milalia.tracker.respository.transform.GCJPointer;
import com.milalia.tracker.respository.transform.WGSPointer;

import io.realm.RealmObject;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备事件-地理位置数据类
 */

public class Location extends RealmObject implements Serializable {

    static DateFormat format = SimpleDateFormat.getTimeInstance();

    /**
     * 设备ID
     */
    private String did;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 事件类型
     */
    private String event;
    /**
     * 事件发生时间
     */
    @SerializedName("start")
    private long time;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public Location() {
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Seconds, filled from the JSON field "start"; createMarker multiplies by 1000 to build a
     * Date.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public MarkerOptions createMarker() {

        // The conversion happens on every call and the stored latitude and longitude stay
        // unchanged; the marker uses the converted pair.
        GCJPointer mapPointer = new WGSPointer(latitude, longitude).toGCJPointer();

        return new MarkerOptions()
                .position(new LatLng(mapPointer.getLatitude(), mapPointer.getLongitude()))
                .title(did)
                .snippet(format.format(new Date(time * 1000L)));
    }
}
