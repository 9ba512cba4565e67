/*
 * Contract between the welcome screen and its presenter. The presenter exposes init, and the view
 * accepts the ad, the countdown text and navigation requests. The boolean on each navigation
 * method decides whether the view finishes after navigating.
 */
package com.milalia.tracker.welcome;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.milalia.tracker.data.SplashAd;
import com.welrevo.mvpbase.presentation.ActivityHelperView;
import com.welrevo.mvpbase.presentation.ActivityHintView;

public interface WelcomeContract {

    interface Presenter extends MvpPresenter<View> {

        void init();

    }

    interface View extends ActivityHintView,MvpView,ActivityHelperView {

        void setAdImage(SplashAd splashAd);

        void setCountDown(String count);

        /**
         * Chooses between the guide and the home screen; WelcomeActivity acts on only the first
         * call.
         */
        void skip(boolean overwriteSkipState);

        void gotoHomePage(boolean overwriteSkipState);

        void gotoGuidePage(boolean overwriteSkipState);

    }

}
