package com.welrevo.mvpbase.presentation;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Presenter of the screens that have no presentation logic; one shared instance that keeps no
 * view.
 */
public class BlankPresenter implements MvpPresenter<MvpView> {

    public static final BlankPresenter INSTANCE = new BlankPresenter();

    private BlankPresenter() {
    }

    /**
     * Views are ignored, so the single instance can serve any number of screens.
     */
    @Override
    public void attachView(MvpView view) {
    }

    @Override
    public void detachView(boolean retainInstance) {
    }
}
