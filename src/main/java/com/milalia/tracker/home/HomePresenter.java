/*
 * Presents the home device list through the base LCE presenter, which runs the load use case. It
 * adds two Mi operations that run only when the account stored in the database has a non-empty Mi
 * id.
 */
package com.milalia.tracker.home;

import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.device.SyncMiDeviceUseCase;
import com.milalia.tracker.user.CheckMiAccountUseCase;
import com.milalia.tracker.util.EasyPresenter;
import com.welrevo.mvpbase.domain.UseCase;
import com.welrevo.mvpbase.presentation.lce.BaseLcePresenter;
import com.welrevo.mvpbase.presentation.lce.LcePresenter;
import com.welrevo.mvpbase.util.TextUtils;

public class HomePresenter extends BaseLcePresenter<HomeContract.View> implements HomeContract.Presenter {
    private CheckMiAccountUseCase checkMiAccountUseCase;
    private SyncMiDeviceUseCase syncMiDeviceUseCase;

    public HomePresenter(UseCase loadUseCase, CheckMiAccountUseCase checkMiAccountUseCase, SyncMiDeviceUseCase syncMiDeviceUseCase) {
        super(loadUseCase);
        this.checkMiAccountUseCase = checkMiAccountUseCase;
        this.syncMiDeviceUseCase = syncMiDeviceUseCase;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

    @Override
    public void checkMiAccount() {
        Account account = UserCacheImpl.getInstance().getFromDb();
        if(account == null || TextUtils.isEmpty(account.getMiId())) return;
        // The token is read before the request so that the Account rebuilt from the Mi user keeps
        // the current login token when it replaces the cached one.
        String tk = account.getTk();
        EasyPresenter.with(this, checkMiAccountUseCase)
                .action(miUser -> {
                    Account result = new Account(miUser);
                    result.setTk(tk);
                    UserCacheImpl.getInstance().put(result);
                }).run();
    }

    @Override
    public void syncMiDevice() {
        Account account = UserCacheImpl.getInstance().getFromDb();
        if(account == null || TextUtils.isEmpty(account.getMiId())) return;
        // Runs the sync with no result action attached.
        EasyPresenter.with(this ,syncMiDeviceUseCase).run();
    }

    @Override
    protected UseCase.RequestValues generateRequestValue(LcePresenter.LoadType loadType) {
        // The load use case takes no parameters, and LoadDeviceUseCase ignores the value it is
        // given, so null is passed.
        return null;
    }



}
