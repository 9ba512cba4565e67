/*
 * Source of the splash ad, implemented by AdRepositoryImpl over AdApi.
 */
package com.milalia.tracker.respository;

import com.milalia.tracker.data.SplashAd;

import io.reactivex.Flowable;

public interface AdRepository {
    Flowable<SplashAd> getSplashAd();
}
