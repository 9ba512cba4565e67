/*
 * Retrofit interface for the device endpoints: listing, adding, editing and deleting devices,
 * uploading and reading location logs, triggering the account sync and checking firmware versions.
 * POST methods send form-encoded fields and GET methods send query parameters. Each call returns a
 * Flowable that DeviceRepositoryImpl wraps or passes on.
 */
package com.milalia.tracker.respository;

import com.google.gson.JsonObject;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.Location;
import com.milalia.tracker.device.DeviceSoftwareInfo;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceApi {
    @GET("device")
    Flowable<List<Device>> getMyDeviceList();

    @FormUrlEncoded()
    @POST("device")
    Flowable<Device> addDevice(@Field("sn") String sn, @Field("name") String name,
                               @Field("avatar_url") String avatarUrl);

    /**
     * Every setting is sent as a string, and Retrofit leaves out any form field whose argument is
     * null.
     */
    @FormUrlEncoded
    @POST("device/info")
    Flowable<Device> editDevice(
            @Field("did") String did,
            @Field("name") String name,
            @Field("avatar_url") String avatarUrl,
            @Field("disconnect_phone_alert_sound") String disconnectPhoneAlertSound,
            @Field("disconnect_phone_alert_time") String disconnectPhoneAlertTime,
            @Field("disconnect_phone_repeat_notify") String disconnectPhoneRepeatNotify,
            @Field("reconnect_phone_alert") String reconnectPhoneAlert,
            @Field("find_model") String findModel,
            @Field("device_disconnect_alert") String deviceDisconnectAlert,
            @Field("device_disconnect_alert_time") String deviceDisconnectAlertTime,
            @Field("device_hot_key_work_mode") String deviceHotKeyWorkMode,
            @Field("device_hot_key_click_func") String deviceHotKeyClickFunc,
            @Field("device_hot_key_double_click_func") String deviceHotKeyDoubleClickFunc,
            @Field("device_hot_key_long_press_func") String deviceHotKeyLongPressFunc,
            @Field("device_hot_key_triple_click_func") String deviceHotKeyTripleClickFunc
    );


    @FormUrlEncoded
    @POST("device/delete")
    Flowable<JsonObject> deleteDevice(@Field("did") String did);

    /**
     * start and end are passed through as strings, so their format is set by the caller.
     */
    @GET("device/location/logs")
    Flowable<List<Location>> locationHistory(
            @Query("did") String did,
            @Query("start") String start,
            @Query("end") String end);

    /**
     * logs is a single string field whose content is built by the caller.
     */
    @FormUrlEncoded
    @POST("device/location/logs")
    Flowable<JsonObject> reportLocation(@Field("logs") String logs);

    @FormUrlEncoded
    @POST("device/xiaomi/sync")
    Flowable<JsonObject> sync(@Field("platform") String platform);

    /**
     * Unlike the other calls, did is an int query parameter here.
     */
    @GET("device/firmware/latest/version")
    Flowable<DeviceSoftwareInfo> checkDeviceVersion(@Query("did") int did);
}
