/*
 * Presenter for the password screen. It runs SetPasswordUseCase through EasyPresenter, with the
 * typed password wrapped in a SetPasswordRequestValue and a progress text, and tells the view to
 * complete when the call succeeds.
 */
package com.milalia.tracker.user.login.password;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.milalia.tracker.R;
import com.milalia.tracker.util.EasyPresenter;
import com.sum.xlog.core.XLog;

public class SetPasswordPresenter extends MvpBasePresenter<SetPasswordContract.View>
        implements SetPasswordContract.Presenter {

    private SetPasswordUseCase useCase;

    public SetPasswordPresenter(SetPasswordUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The use case's subscription is released after the base class has detached the view.
        useCase.unSubscribe();
    }

    @Override
    public void setPassword(String password) {
        // A new SetPasswordRequestValue is built on each call, so every tap carries the text read
        // at that moment.
        XLog.d("=== 首次登录，设置密码 ===");
        // If checkInput fails, the error resource from SetPasswordRequestValue is what the user sees;
        // on success the screen is closed through onComplete.
        EasyPresenter.with(this, useCase)
                .requestValues(new SetPasswordRequestValue(password))
                .loadStringRes(R.string.set_password_ing)
                .action(jsonObject -> getView().onComplete())
                .run();
    }
}
