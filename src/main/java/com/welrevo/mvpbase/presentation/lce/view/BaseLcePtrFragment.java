package com.welrevo.mvpbase.presentation.lce.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrevo.mvpbase.presentation.BaseFragment;
import com.welrevo.mvpbase.presentation.lce.LcePresenter;
import com.welrevo.mvpbase.presentation.lce.LcePtrView;

/**
 * Fragment showing its data through loading, content (pulled to refresh) and error views under the
 * title bar; subclasses give the content view and map errors to ErrorMessages.
 *
 * @param <M> the data shown
 */
public abstract class BaseLcePtrFragment<M, V extends LcePtrView<M>, P extends LcePresenter<V>> extends BaseFragment<V, P>
        implements LcePtrView<M>, LceViewPlugin.LceViewHandler {

    private final LceViewPlugin lceViewPlugin = new LceViewPlugin(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The plugin asks this fragment for provideContentSubView while inflating, so the content
        // view is built during onCreateView.
        return lceViewPlugin.createView(inflater, container);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pull gesture passes true; the error button passes false, which shows the full
        // loading view again.
        getPresenter().loadData(pullToRefresh ? LcePresenter.LoadType.REFRESH : LcePresenter.LoadType.LOAD);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        lceViewPlugin.showLoading(pullToRefresh);
    }

    @Override
    public void showContent() {
        lceViewPlugin.showContent();
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // getActivity is null once the fragment is detached, and that null reaches
        // getErrorMessage.
        lceViewPlugin.showError(e, pullToRefresh, getActivity());
    }
}
