/*
 * Defines the two sides of the device card's MVP pair. The view receives Bluetooth events, auth
 * success, scan results and signal updates; the presenter takes connect, scan, save and RSSI-read
 * requests. In the shown code DeviceCardView is the view and builds a DevicePresenter as its
 * presenter.
 */
package com.milalia.tracker.device;

import android.bluetooth.BluetoothDevice;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.milalia.tracker.data.DeviceEvent;
import com.welrevo.mvpbase.presentation.ActivityHelperView;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public interface DeviceContract {

    /**
     * Implemented by DeviceCardView, which also answers ActivityHelperView's getActivityContext
     * with its own context.
     */
    interface View extends MvpView, ActivityHelperView {


        /**
         * 蓝牙数据返回回调
         */
        void onDeviceEvent(DeviceEvent event);



        /**
         * 设备认证成功
         */
        void bindComplete();

        /**
         * 更新附近的设备列表， 供给连接成功后保存此纪录
         */
        void appendNearbyDevice(List<ScanResult> results);

        /**
         * 刷新信号强度
         */
        void refreshRssi(int rssi);
    }

    /**
     * Calls from DeviceCardView to the presenter are guarded by a null check in some places but
     * not in bindComplete or onAttachedToWindow.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * 连接设备
         */
        void connectDevice(BluetoothDevice bluetoothDevice, String password);

        /**
         * 加载附近设备
         */
        void loadNearbyDevice();

        /**
         * 保存附近设备
         */
        void saveScanResult(ScanResult scanResult);

        /**
         * 读取当前连接设备的 RSSI 值
         */
        void readRssi(ScanResult scanResult);
    }

}
