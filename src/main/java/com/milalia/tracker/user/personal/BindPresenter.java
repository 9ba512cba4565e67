/*
 * Presenter for the account screen that runs three use cases through EasyPresenter: loading the
 * account, deleting it and logging out. Load and delete deliver their result to the view, or null
 * on error. Logout sends a login broadcast with an empty value and then asks the view to close.
 */
package com.milalia.tracker.user.personal;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.milalia.tracker.R;
import com.milalia.tracker.util.EasyPresenter;
import com.milalia.tracker.util.LoginBroadcastHelper;
import com.sum.xlog.core.XLog;

public class BindPresenter extends MvpBasePresenter<BindContract.View>
        implements BindContract.Presenter {

    private LoadAccountUseCase useCase;

    private DeleteAccountUseCase deleteAccountUseCase;

    private LogoutUseCase logoutUseCase;

    public BindPresenter(LoadAccountUseCase useCase,
                         DeleteAccountUseCase deleteAccountUseCase,
                         LogoutUseCase logoutUseCase) {
        this.useCase = useCase;
        this.deleteAccountUseCase = deleteAccountUseCase;
        this.logoutUseCase = logoutUseCase;
    }

    @Override
    public void attachView(BindContract.View view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The base class detaches the view first, then the load and delete subscriptions are
        // released.
        super.detachView(retainInstance);
        useCase.unSubscribe();
        deleteAccountUseCase.unSubscribe();
    }

    @Override
    public void loadAccount() {
        XLog.d("=== 获取用户信息 ===");
        // No request values are given because LoadAccountUseCase never reads them; the error
        // branch passes null so the view shows both rows as unbound.
        EasyPresenter.with(this, useCase)
                .requestValues(null)
                .action(account -> getView().setAccount(account))
                .error(() -> getView().setAccount(null))
                .run();
    }

    @Override
    public void deleteAccount() {
        // A failed delete is reported as a null result, which the view turns into the server error
        // dialog.
        EasyPresenter.with(this, deleteAccountUseCase)
                .requestValues(null)
                .action(jsonObject -> getView().setDeleteResult(jsonObject))
                .error(() -> getView().setDeleteResult(null))
                .run();
    }

    @Override
    public void logout() {
        // The broadcast uses the view's context, so it has to go out before onLogout finishes the
        // activity.
        EasyPresenter.with(this, logoutUseCase)
                .loadStringRes(R.string.logout_ing)
                .action(jsonObject -> {
                    LoginBroadcastHelper.sendLoginBroadCast(getView().getActivityContext(), "");
                    getView().onLogout();
                })
                .run();
    }
}
