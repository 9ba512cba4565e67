/*
 * Fetches the splash advertisement by handing off directly to AdRepository.getSplashAd; the
 * request values are ignored, so every execution returns whatever Flowable the repository builds.
 */
package com.milalia.tracker.welcome;

import com.milalia.tracker.data.SplashAd;
import com.milalia.tracker.respository.AdRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 *@description 获取启动广告页
 */
public class GetSplashAdUseCase extends UseCase<SplashAd, UseCase.RequestValues> {

    private AdRepository adRepository;

    public GetSplashAdUseCase(AdRepository adRepository){
        this.adRepository = adRepository;
    }

    @Override
    protected Flowable<SplashAd> buildUseCaseObservable(RequestValues requestValues) {
        return adRepository.getSplashAd();
    }

}
