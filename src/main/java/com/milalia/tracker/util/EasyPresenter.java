/*
 * Runs one use-case request on behalf of a Mosby presenter and routes its results to optional
 * callbacks. A caller chains Builder setters after with(...) and calls run(), which builds an
 * EasyPresenter and calls handle once. handle checks view attachment and input, shows a progress
 * dialog, then executes the use case with a subscriber that hides the dialog and forwards
 * onSubscribe, onNext, onError and onComplete. Which view features are used is decided per call by
 * instanceof checks on the presenter's current view.
 */
package com.milalia.tracker.util;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.welrevo.mvpbase.domain.UseCase;
import com.welrevo.mvpbase.presentation.ActivityHelperView;
import com.welrevo.mvpbase.presentation.ActivityHintView;
import com.welrevo.mvpbase.presentation.lce.ErrorMessage;
import com.welrevo.mvpbase.presentation.lce.view.LceViewPlugin;
import com.sum.xlog.core.XLog;

import org.reactivestreams.Subscription;

/**
 * Presenter与UseCase的简易桥梁, 简略操作
 */
public class EasyPresenter<Result,Q extends UseCase.RequestValues > {
    /**
     * Source of both the attachment state and the view whose interfaces decide whether dialogs and
     * toasts appear.
     */
    private MvpBasePresenter mvpBasePresenter;
    private UseCase<Result, Q> useCase;
    private Q requestValues;
    private int loadStringRes;
    /**
     * When true, the progress dialog is hidden on the first onNext, onError or onComplete; when
     * false, the caller's callbacks must hide it.
     */
    boolean isAutoHide;

    private EasyPresenter(MvpBasePresenter mvpBasePresenter, UseCase<Result, Q> useCase, Q requestValues, int loadStringRes, boolean isAutoHide) {
        this.mvpBasePresenter = mvpBasePresenter;
        this.useCase = useCase;
        this.requestValues = requestValues;
        this.loadStringRes = loadStringRes;
        this.isAutoHide = isAutoHide;
    }

    /**
     * Returns without executing when the view is detached or the request values fail checkInput;
     * null callbacks are skipped.
     */
    public void handle(final Action1<Result> action, final Action0 error, final Action0 complete, final Action0 subscribe){
        if(!isViewAttached()){
            return;
        }
        // A null requestValues skips validation and is passed as-is to execute.
        if (requestValues != null && !requestValues.checkInput()) {
            // show error
            showToast(requestValues.getErrorStringRes());
            return;
        }
        // start loading
        useCase.unSubscribe();
        // Runs after unSubscribe and before execute, so the dialog is up before any callback can
        // hide it; a loadStringRes of 0 shows nothing.
        showProgressDialog(loadStringRes);
        useCase.execute(new UseCase.DefaultFlowableSubscriber<Result>() {
            @Override
            public void onSubscribe(Subscription s) {
                // The base subscriber's handling runs before the caller's subscribe callback.
                super.onSubscribe(s);
                if(subscribe != null){
                    subscribe.call();
                }
            }

            @Override
            public void onComplete() {
                // onComplete does not check attachment before calling complete. Like onNext and
                // onError, it hides the dialog only when isAutoHide is set.
                if (isAutoHide && isViewAttached()) {
                    hideProgressDialogIfShowing();
                }
                if(complete!=null) {
                    complete.call();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Logged before the attachment check so errors are recorded even after the view
                // detaches.
                XLog.e(e);
                if (!isViewAttached()) return;
                if (isAutoHide) {
                    hideProgressDialogIfShowing();
                }
                // Without an ActivityHelperView, neither the mapped error runnable nor the error
                // callback runs, and only a warning is logged.
                if(getActivityContext() != null){
                    // The mapped runnable, when present, runs before the caller's error callback.
                    ErrorMessage errorMessage = ThrowableToErrorMessage.toErrorMessage(e,getActivityContext());
                    if (errorMessage.getErrorProcessRunnable() != null) {
                        errorMessage.getErrorProcessRunnable().run();
                    }
                    if (error!=null) {
                        error.call();
                    }
                }else {
                    XLog.w("=== Note: %s no implements ActivityHelperView, " +
                            "error runnable not work !!! ===",getView().getClass());
                }
            }

            @Override
            public void onNext(Result result) {
                // Items arriving after detach are dropped; with autoHide, every item calls
                // hideProgressDialogIfShowing again.
                if (!isViewAttached()) return;
                if (isAutoHide) {
                    hideProgressDialogIfShowing();
                }
                if(action != null) {
                    action.call(result);
                }
            }
        }, requestValues);
    }

    private Context getActivityContext(){
        return getActivityHelperView() != null? getActivityHelperView().getActivityContext() : null;
    }

    protected void showProgressDialog(int loadStringRes) {
        if (getActivityHintView() != null && loadStringRes != 0){
            getActivityHintView().showProgressDialog(loadStringRes);
        }
    }

    protected void hideProgressDialogIfShowing() {
        if (getActivityHintView() != null) {
            getActivityHintView().hideProgressDialogIfShowing();
        }
    }

    protected boolean isViewAttached() {
        return mvpBasePresenter != null && mvpBasePresenter.isViewAttached();
    }

    protected MvpView getView() {
        return mvpBasePresenter != null? mvpBasePresenter.getView() : null;
    }

    /**
     * The warning is logged whether or not the toast is shown.
     */
    protected void showToast(int stringResId) {
        if (getActivityHintView() != null && stringResId != 0) {
            getActivityHintView().showToast(stringResId);
        }
        XLog.w("=== 请求参数错误 ===");
    }

    /**
     * Null when there is no view or it lacks the interface; the same pattern backs the helper and
     * LCE lookups below.
     */
    protected ActivityHintView getActivityHintView(){
        return getView() instanceof ActivityHintView ? (ActivityHintView) getView() : null;
    }

    protected ActivityHelperView getActivityHelperView(){
        return getView() instanceof ActivityHelperView ? (ActivityHelperView) getView() : null;
    }

    protected LceViewPlugin.LceViewHandler getLceViewHandler(){
        return getView() instanceof LceViewPlugin.LceViewHandler ? (LceViewPlugin.LceViewHandler) getView() : null;
    }

    public static <Result, Q extends UseCase.RequestValues> Builder<Result, Q> with(MvpBasePresenter mvpBasePresenter, UseCase<Result, Q> useCase) {
        return new Builder<Result,Q>(mvpBasePresenter,useCase);
    }

    /**
     * Defaults are no request values, loadStringRes 0 (no dialog), autoHide true and null
     * callbacks, which handle skips.
     */
    public static class Builder<Result,Q extends UseCase.RequestValues> {
        private Action1<Result> action;
        private Action0 complete;
        private Action0 error;
        private Action0 subscribe;
        private MvpBasePresenter mvpBasePresenter;
        private UseCase<Result, Q> useCase;
        private Q requestValues;
        private int loadStringRes;
        private boolean isAutoHide = true;

        private Builder(MvpBasePresenter mvpBasePresenter, UseCase<Result, Q> useCase) {
            this.mvpBasePresenter = mvpBasePresenter;
            this.useCase = useCase;
        }

        public Builder<Result,Q> requestValues(Q requestValues) {
            this.requestValues = requestValues;
            return this;
        }

        public Builder<Result,Q> loadStringRes(int loadStringRes) {
            this.loadStringRes = loadStringRes;
            return this;
        }

        public Builder<Result,Q> action(Action1<Result> action) {
            this.action = action;
            return this;
        }

        public Builder<Result,Q> error(Action0 error) {
            this.error = error;
            return this;
        }

        public Builder<Result,Q> complete(Action0 complete) {
            this.complete = complete;
            return this;
        }

        public Builder<Result,Q> subscribe(Action0 subscribe) {
            this.subscribe = subscribe;
            return this;
        }

        public Builder<Result,Q> autoHide(boolean autoHide) {
            this.isAutoHide = autoHide;
            return this;
        }

        /**
         * Each call builds a fresh EasyPresenter and starts another execution on the same use
         * case.
         */
        public void run() {
            new EasyPresenter<Result, Q>(mvpBasePresenter, useCase, requestValues,loadStringRes,isAutoHide)
                    .handle(action, error, complete, subscribe);
        }

    }

    /**
     * Receives each onNext item.
     */
    public interface Action1<Result> {

        void call(Result t);
    }

    /**
     * Used for the subscribe, error and complete callbacks.
     */
    public interface Action0 {

        void call();
    }

}
