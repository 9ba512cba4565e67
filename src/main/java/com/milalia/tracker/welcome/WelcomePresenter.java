/*
 * Drives the welcome screen: init starts two use cases side by side, one loading a splash ad image
 * into the view and one counting down the seconds shown as skip text. When the countdown stream
 * completes, the view is told to skip. detachView unsubscribes both use cases along with detaching
 * the view.
 */
package com.milalia.tracker.welcome;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.milalia.tracker.R;
import com.milalia.tracker.data.SplashAd;
import com.welrevo.mvpbase.domain.UseCase;
import com.sum.xlog.core.XLog;

public class WelcomePresenter extends MvpBasePresenter<WelcomeContract.View>
        implements WelcomeContract.Presenter{

    private GetSplashAdUseCase getSplashAdUseCase;
    private WelcomeUseCase welcomeUseCase;

    public WelcomePresenter(GetSplashAdUseCase getSplashAdUseCase,
                            WelcomeUseCase welcomeUseCase){
        this.getSplashAdUseCase = getSplashAdUseCase;
        this.welcomeUseCase = welcomeUseCase;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        getSplashAdUseCase.unSubscribe();
        welcomeUseCase.unSubscribe();
    }

    @Override
    public void init() {
        loadSplashAd();
        initCountDown();
    }

    private void loadSplashAd() {
        getSplashAdUseCase.unSubscribe();
        getSplashAdUseCase.execute(new UseCase.DefaultFlowableSubscriber<SplashAd>(){

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable t) {
                XLog.e(t);
            }

            @Override
            public void onNext(SplashAd splashAd) {
                // Emissions can arrive after the view has been detached, so check before touching
                // it.
                if (!isViewAttached()){
                    return;
                }
                // Ad loading failures only get logged, so the screen keeps working without an
                // image.
                getView().setAdImage(splashAd);
            }
        }, null);
    }

    private void initCountDown(){
        welcomeUseCase.unSubscribe();
        welcomeUseCase.execute(new UseCase.DefaultFlowableSubscriber<Integer>() {
            @Override
            public void onComplete() {
                getView().skip(true);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onNext(Integer integer) {
                if (!isViewAttached()){
                    return;
                }
                // Each value is the seconds left, for example 2, 1, then 0, formatted through the
                // format_skip string resource.
                getView().setCountDown(getView().getActivityContext()
                        .getString(R.string.format_skip, integer));
            }
        }, null);
    }
}
