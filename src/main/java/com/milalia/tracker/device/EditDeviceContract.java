package com.milalia.tracker.device;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.milalia.tracker.data.Device;
import com.welrevo.mvpbase.presentation.ActivityHelperView;
import com.welrevo.mvpbase.presentation.ActivityHintView;

/**
 * The tracker's own screens (detail, button settings, tracker alert, phone alert) save its
 * settings and unbind it through this contract.
 */
public interface EditDeviceContract {

    interface View extends ActivityHintView, MvpView, ActivityHelperView {

        /**
         * The device to show: as loaded, as saved, or as still cached when saving failed; null when
         * the cache has no such device.
         */
        void showDevice(Device device);

        void onDeviceUnbound();
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * Ends in showDevice, with null when no device has that MAC.
         */
        void loadDevice(String mac);

        /**
         * Ends in showDevice either way: the saved device, or the cached one after a failure.
         */
        void editDevice(Device device);

        /**
         * onDeviceUnbound is called only when the server accepts the unbind.
         */
        void unbindDevice(Device device);
    }
}
