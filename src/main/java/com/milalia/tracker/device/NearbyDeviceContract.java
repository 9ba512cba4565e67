/*
 * Pairs the add-device screen with its presenter: the screen asks the presenter to scan and to
 * wait on devices, and the presenter drives the screen through the View callbacks as results, bind
 * hints, sync and connect outcomes arrive.
 */
package com.milalia.tracker.device;

import android.bluetooth.BluetoothDevice;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.milalia.tracker.data.DeviceEvent;
import com.welrevo.mvpbase.presentation.ActivityHelperView;
import com.welrevo.mvpbase.presentation.ActivityHintView;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public interface NearbyDeviceContract {

    /**
     * Callbacks the presenter uses. getDeviceCount lets it tell an empty scan from one that failed
     * after finding devices, and the dialog methods switch between the scan list and the bind
     * hint.
     */
    interface View extends ActivityHintView, MvpView, ActivityHelperView {

        /**
         * 添加附近设备
         *
         * @param deviceList
         */
        void appendNearbyDevice(List<ScanResult> deviceList);

        /**
         * 提示未找到设备
         */
        void hintDeviceNotFound();

        /**
         * 提示绑定操作
         */
        void hintBindAction();

        /**
         * 蓝牙数据返回回调
         *
         * @param deviceEvent
         */
        void onDeviceEvent(DeviceEvent deviceEvent);

        /**
         * 获取设备数量
         *
         * @return
         */
        int getDeviceCount();

        /**
         * 清空附近的
         */
        void clearNearbyDevice();

        /**
         * 搜寻完成
         */
        void scanComplete();


        /**
         * 绑定完成
         */
        void bindComplete(String mac);

        /**
         * 同步完成
         */
        void syncComplete();

        /**
         * 隐藏所有对话框
         */
        void hideAllDialog();

        /**
         * 显示扫描窗口
         */
        void showScanResult();
    }

    /**
     * Actions the screen starts. waitDevice takes the scanned list so later events can be matched
     * back to a scan result by mac, and connectDevice takes the password to send once the device
     * is ready.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * 加载附近蓝牙设备
         */
        void loadNearbyDevice();

        /**
         * 等待设备广播信息
         *
         * @param deviceList
         */
        void waitDevice(List<ScanResult> deviceList);

        /**
         * 连接设备
         */
        void connectDevice(BluetoothDevice bluetoothDevice, String password);


        /**
         * 保存扫描数据
         *
         * @param result
         */
        void saveScanResult(ScanResult result);
    }
}
