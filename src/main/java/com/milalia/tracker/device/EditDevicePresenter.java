package com.milalia.tracker.device;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.util.EasyPresenter;
import com.milalia.tracker.util.LoginBroadcastHelper;
import com.sum.xlog.core.XLog;

public class EditDevicePresenter extends MvpBasePresenter<EditDeviceContract.View>
        implements EditDeviceContract.Presenter {

    private EditDeviceUseCase editDeviceUseCase;
    private UnbindDeviceUseCase unbindDeviceUseCase;

    public EditDevicePresenter(EditDeviceUseCase editDeviceUseCase, UnbindDeviceUseCase unbindDeviceUseCase) {
        this.editDeviceUseCase = editDeviceUseCase;
        this.unbindDeviceUseCase = unbindDeviceUseCase;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops pending saves and unbinds, so none answers a view that has gone.
        editDeviceUseCase.unSubscribe();
        unbindDeviceUseCase.unSubscribe();
    }

    /**
     * Shows a copy of the cached device, so that a setting the server refuses never reaches the
     * device that the alerts read.
     */
    @Override
    public void loadDevice(String mac) {
        Device device = DeviceCacheImpl.getInstance().quickGetDevice(mac);
        // Looked up by MAC, then fetched again by its SN. Null when the MAC is not cached.
        getView().showDevice(device != null ? DeviceCacheImpl.getInstance().getDeviceBySn(device.getSn()) : null);
    }

    @Override
    public void editDevice(Device device) {
        XLog.d("=== 修改设备 %s ===", device.getSn());
        EasyPresenter.with(this, editDeviceUseCase)
                .requestValues(new DeviceRequestValue(device))
                .loadStringRes(R.string.post_ing)
                .action(saved -> {
                    // The alerts read the settings from the cache (NotifyManager), so they are
                    // kept there too.
                    DeviceCacheImpl.getInstance().insertDevice(device);
                    // The view is given the device as now cached.
                    loadDevice(device.getMac());
                    // The home list reloads on this broadcast, as after an unbind: a rename shows there.
                    LoginBroadcastHelper.sendLoginBroadCast(getView().getActivityContext(), "");
                })
                .error(() -> loadDevice(device.getMac()))
                .run();
    }

    @Override
    public void unbindDevice(Device device) {
        XLog.d("=== 解绑设备 %s ===", device.getSn());
        EasyPresenter.with(this, unbindDeviceUseCase)
                .requestValues(new DeviceRequestValue(device))
                .loadStringRes(R.string.post_ing)
                .action(jsonObject -> getView().onDeviceUnbound())
                .run();
    }
}
