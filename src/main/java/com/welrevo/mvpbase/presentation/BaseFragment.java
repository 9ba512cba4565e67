/*
 * Ties a mosby presenter to the fragment's view lifetime. The presenter is created the first time
 * a view exists, attached again each time a new view is made, and detached when that view is
 * destroyed. This lets one presenter outlive views that are recreated, for example from the back
 * stack. Toasts and the progress dialog go to the host activity and are dropped when there is no
 * host or the host is not an ActivityHintView.
 */
package com.welrevo.mvpbase.presentation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * androidx fragment holding a mosby presenter: created once, attached in onViewCreated and detached
 * in onDestroyView. Toasts and the progress dialog go through the host activity when it is an
 * ActivityHintView.
 */
public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements MvpView, ActivityHintView {

    private P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is kept across view recreation, so createPresenter runs once per fragment
        // instance.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView(false);
        super.onDestroyView();
    }

    @Override
    public void showToast(int stringRes) {
        // getActivity() is null once the fragment is detached, and the instanceof check then
        // fails, so late hints are ignored and cause no crash.
        if (getActivity() instanceof ActivityHintView) {
            ((ActivityHintView) getActivity()).showToast(stringRes);
        }
    }

    @Override
    public void showToast(String message) {
        if (getActivity() instanceof ActivityHintView) {
            ((ActivityHintView) getActivity()).showToast(message);
        }
    }

    @Override
    public void showProgressDialog(int stringRes) {
        if (getActivity() instanceof ActivityHintView) {
            ((ActivityHintView) getActivity()).showProgressDialog(stringRes);
        }
    }

    @Override
    public void hideProgressDialogIfShowing() {
        if (getActivity() instanceof ActivityHintView) {
            ((ActivityHintView) getActivity()).hideProgressDialogIfShowing();
        }
    }
}
