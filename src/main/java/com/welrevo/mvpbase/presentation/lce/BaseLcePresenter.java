/*
 * Drives the view through loading, content and error with one use case run at a time. Each load
 * cancels the previous run before it starts, and detaching cancels the run still in flight. Every
 * callback checks that the view is still attached, because results arrive later on the main
 * thread.
 */
package com.welrevo.mvpbase.presentation.lce;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.welrevo.mvpbase.domain.UseCase;

/**
 * Loads an LcePtrView's data with one use case, showing loading, then the content or the error.
 */
public abstract class BaseLcePresenter<V extends LcePtrView<?>> extends MvpBasePresenter<V> implements LcePresenter<V> {

    private final UseCase loadUseCase;

    public BaseLcePresenter(UseCase loadUseCase) {
        this.loadUseCase = loadUseCase;
    }

    /**
     * The load's request values; null for none.
     */
    protected abstract UseCase.RequestValues generateRequestValue(LoadType loadType);

    @SuppressWarnings("unchecked")
    @Override
    public void loadData(LoadType loadType) {
        if (!isViewAttached()) {
            return;
        }
        final boolean pullToRefresh = loadType == LoadType.REFRESH;
        // The earlier run is cancelled first, so a slower earlier load cannot overwrite this
        // load's result.
        loadUseCase.unSubscribe();
        getView().showLoading(pullToRefresh);
        loadUseCase.execute(new UseCase.DefaultFlowableSubscriber<Object>() {
            @Override
            public void onNext(Object data) {
                if (isViewAttached()) {
                    ((LcePtrView<Object>) getView()).setData(data);
                    // Each emitted item replaces the view's data. onComplete shows the content
                    // again, which covers a run that completes without emitting anything.
                    getView().showContent();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().showError(e, pullToRefresh);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().showContent();
                }
            }
        }, generateRequestValue(loadType));
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        loadUseCase.unSubscribe();
    }
}
