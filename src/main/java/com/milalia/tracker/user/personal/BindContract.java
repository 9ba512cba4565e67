/*
 * Contract for the account settings screen: the view receives the loaded account, the delete
 * result and a logout notice, and the presenter offers load, delete and logout. A null passed to
 * setAccount or setDeleteResult stands for a failed call.
 */
package com.milalia.tracker.user.personal;

import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.milalia.tracker.data.Account;
import com.welrevo.mvpbase.presentation.ActivityHelperView;
import com.welrevo.mvpbase.presentation.ActivityHintView;

public interface BindContract {

    interface View extends ActivityHintView, MvpView, ActivityHelperView {

        void onLogout();

        void setAccount(Account tempAccount);

        void setDeleteResult(JsonObject result);
    }

    interface Presenter extends MvpPresenter<View> {

        void loadAccount();

        void deleteAccount();

        void logout();
    }
}
