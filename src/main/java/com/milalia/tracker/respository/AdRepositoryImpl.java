/*
 * Passes the splash-ad request straight to the AdApi given in the constructor, with no caching or
 * mapping.
 */
package com.milalia.tracker.respository;

import com.milalia.tracker.data.SplashAd;

import io.reactivex.Flowable;

public class AdRepositoryImpl implements AdRepository {
    private AdApi adApi;

    public AdRepositoryImpl(AdApi adApi) {
        this.adApi = adApi;
    }

    @Override
    public Flowable<SplashAd> getSplashAd() {
        return adApi.getSplashAd();
    }
}
