/*
 * Contract between the password screen and its presenter: the view only needs a completion
 * callback, and the presenter offers one action that takes the typed password.
 */
package com.milalia.tracker.user.login.password;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.welrevo.mvpbase.presentation.ActivityHelperView;
import com.welrevo.mvpbase.presentation.ActivityHintView;

public interface SetPasswordContract {

    interface View extends ActivityHintView, MvpView, ActivityHelperView {

        void onComplete();
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * The password is checked by SetPasswordRequestValue before any request is sent.
         */
        void setPassword(String password);
    }
}
