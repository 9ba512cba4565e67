/*
 * Pairs the feedback screen with its presenter: the presenter takes content and contact through
 * sendFeedback, and the view hears back through onComplete.
 */
package com.milalia.tracker.user.setting;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.welrevo.mvpbase.presentation.ActivityHelperView;
import com.welrevo.mvpbase.presentation.ActivityHintView;

public interface FeedbackContract {

    interface View extends ActivityHintView, MvpView, ActivityHelperView{

        void onComplete();
    }

    interface Presenter extends MvpPresenter<View> {

        void sendFeedback(String content, String contact);
    }
}
