/*
 * Loads day locations as soon as a view attaches, using today's time and the view's device id, and
 * passes each result to the view's setDayLocations. Detaching unsubscribes the use case.
 */
package com.milalia.tracker.address;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.milalia.tracker.R;
import com.milalia.tracker.util.EasyPresenter;
import com.sum.xlog.core.XLog;

public class AddressPresenter extends MvpBasePresenter<AddressContract.View> implements AddressContract.Presenter {

    private LoadDayLocationUseCase useCase;

    @SuppressWarnings("WeakerAccess")
    public AddressPresenter(LoadDayLocationUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public void attachView(AddressContract.View view) {
        super.attachView(view);
        // Loading starts on every attach, with the current time, so the screen opens on today's
        // data.
        loadDayLocation(System.currentTimeMillis(), getView().getDeviceId(), R.string.loading);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops a pending load from delivering to a view that is gone.
        useCase.unSubscribe();
    }

    @Override
    public void loadDayLocation(long dateMillisecond, int deviceId, int stringResId) {

        XLog.d("=== 加载当前%s时间一个月前的Location数据 ===", dateMillisecond);

        EasyPresenter.with(this, useCase)
                .loadStringRes(stringResId)
                .requestValues(new LoadDayLocationRequestValue(dateMillisecond, deviceId))
                .action(result -> {
                    // The result list goes straight to the view, which selects and draws its last
                    // day.
                    getView().setDayLocations(result);
                })
                .run();
    }
}
