package com.milalia.tracker.user.login;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.milalia.tracker.data.Account;
import com.welrevo.mvpbase.presentation.ActivityHelperView;
import com.welrevo.mvpbase.presentation.ActivityHintView;

/**
 * These are the login screen's view and presenter; each presenter call takes the zone as the form
 * shows it, e.g. "+86".
 */
public interface LoginContract {

    interface View extends ActivityHintView, MvpView, ActivityHelperView {

        /**
         * Called after a login by password, by code, by the Xiaomi account or a password reset.
         */
        void loginComplete(Account account);

        /**
         * The code was sent; the code button waits before it can ask again.
         */
        void startCountDown();

        /**
         * This is called after a phone is bound; the form then closes without a login broadcast.
         */
        void bindComplete();
    }

    interface Presenter extends MvpPresenter<View> {

        void login(String zone, String phone, String password);

        void loginByCode(String zone, String phone, String code);

        void getCode(String zone, String phone);

        void loginByMi(Activity activity);

        void bindPhone(String zone, String phone, String code);

        void forgetPassword(String zone, String phone, String code);
    }
}
