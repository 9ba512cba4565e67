/*
 * Retrofit endpoint that fetches the splash ad from launch/image/url as a Flowable.
 */
package com.milalia.tracker.respository;

import com.milalia.tracker.data.SplashAd;

import io.reactivex.Flowable;

import retrofit2.http.GET;

public interface AdApi {
    @GET("launch/image/url")
    Flowable<SplashAd> getSplashAd();
}
