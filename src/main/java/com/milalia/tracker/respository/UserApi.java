package com.milalia.tracker.respository;

import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The account side of the server. The sign-in paths hold "sign/in": TokenInterceptor caches the
 * account of their replies ({token, profile{...}}, read by Account's JSON constructor).
 */
public interface UserApi {

    @FormUrlEncoded
    @POST("user/sign/in")
    Flowable<JsonObject> loginByPassword(@Field("phone") String phone, @Field("password") String password,
                                         @Field("zone") String zone);

    /**
     * Sends an SMS code to the phone.
     */
    @FormUrlEncoded
    @POST("user/code")
    Flowable<JsonObject> getCode(@Field("phone") String phone, @Field("zone") String zone);

    /**
     * Signs in with an SMS code; a phone without an account gets a new one.
     */
    @FormUrlEncoded
    @POST("user/sign/in/code")
    Flowable<JsonObject> loginByCode(@Field("phone") String phone, @Field("code") String code,
                                     @Field("zone") String zone);

    /**
     * Signs in with an SMS code and clears the forgotten password, so a new one is set next.
     */
    @FormUrlEncoded
    @POST("user/sign/in/reset")
    Flowable<JsonObject> forgetPassword(@Field("phone") String phone, @Field("code") String code,
                                        @Field("zone") String zone);

    /**
     * Binds a phone to the signed-in account with an SMS code from getCode; UserRepositoryImpl
     * then caches the phone and zone.
     */
    @FormUrlEncoded
    @POST("user/phone")
    Flowable<JsonObject> bindPhone(@Field("phone") String phone, @Field("code") String code,
                                   @Field("zone") String zone);

    /**
     * Sets a password; the repository then marks the cached account as having one.
     */
    @FormUrlEncoded
    @POST("user/password")
    Flowable<JsonObject> setPassword(@Field("password") String password);

    /**
     * Stores a file; the reply holds its "url".
     */
    @POST("file")
    Flowable<JsonObject> uploadFile(@Body RequestBody file);

    /**
     * Takes the url returned by uploadFile. This is not a sign-in path, so the repository updates
     * the cache itself.
     */
    @FormUrlEncoded
    @POST("user/avatar")
    Flowable<JsonObject> setAvatar(@Field("avatar_url") String avatarUrl);

    /**
     * The signed-in account's {profile{...}}, with its Xiaomi account's fresh token.
     */
    @GET("user/profile")
    Flowable<JsonObject> getProfile();

    @POST("user/delete")
    Flowable<JsonObject> deleteAccount();

    /**
     * The cached account is cleared by UserRepositoryImpl.logout only after this succeeds.
     */
    @POST("user/sign/out")
    Flowable<JsonObject> logout();
}
