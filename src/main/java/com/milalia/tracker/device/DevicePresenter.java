/*
 * Each request runs one of four use cases through EasyPresenter and hands its result to the view,
 * except saveScanResult, whose result is only logged. connectDevice forwards every device event to
 * the view. On a DeviceReady event it first sends the password over Bluetooth and then forwards
 * the event. The use cases are given in the constructor and are all stopped together when the view
 * detaches.
 */
package com.milalia.tracker.device;

import android.bluetooth.BluetoothDevice;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.milalia.tracker.util.BluUtil;
import com.milalia.tracker.util.EasyPresenter;
import com.sum.xlog.core.XLog;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * DeviceCardView's presenter: finds the card's tracker nearby, connects it and sends its password
 * once it is ready, keeps its scan result after authentication, and reads its signal strength.
 */
public class DevicePresenter extends MvpBasePresenter<DeviceContract.View>
        implements DeviceContract.Presenter {

    private ConnectDeviceUseCase connectDeviceUseCase;
    private NearbyDeviceUseCase nearbyDeviceUseCase;
    private SaveScanResultUseCase saveScanResultUseCase;
    private RssiUseCase rssiUseCase;

    public DevicePresenter(ConnectDeviceUseCase connectDeviceUseCase, NearbyDeviceUseCase nearbyDeviceUseCase,
                           SaveScanResultUseCase saveScanResultUseCase, RssiUseCase rssiUseCase) {
        this.connectDeviceUseCase = connectDeviceUseCase;
        this.nearbyDeviceUseCase = nearbyDeviceUseCase;
        this.saveScanResultUseCase = saveScanResultUseCase;
        this.rssiUseCase = rssiUseCase;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing all four stops late results from calling into a view that is gone.
        connectDeviceUseCase.unSubscribe();
        nearbyDeviceUseCase.unSubscribe();
        saveScanResultUseCase.unSubscribe();
        rssiUseCase.unSubscribe();
    }

    @Override
    public void connectDevice(final BluetoothDevice bluetoothDevice, final String password) {
        XLog.d("=== 正在连接设备 ===");
        EasyPresenter.with(this, connectDeviceUseCase)
                .requestValues(new ConnectDeviceRequestValue(bluetoothDevice))
                .action(deviceEvent -> {
                    // Events other than DeviceReady pass through unchanged; for DeviceReady the
                    // password goes out before the view hears that the device is ready.
                    if ("DeviceReady".equals(deviceEvent.getEvent())) {
                        // As on the nearby screen: the password goes out once the device is ready.
                        BluUtil.getInstance().sendPassword(bluetoothDevice.getAddress(), password);
                    }
                    getView().onDeviceEvent(deviceEvent);
                })
                .run();
    }

    @Override
    public void loadNearbyDevice() {
        XLog.d("=== 搜寻设备 ===");
        // Not an auto-stop search: that would end the service's own scan, which shares it.
        EasyPresenter.with(this, nearbyDeviceUseCase)
                .requestValues(new NearbyDeviceRequestValue(false))
                .action(results -> getView().appendNearbyDevice(results))
                .run();
    }

    @Override
    public void saveScanResult(ScanResult scanResult) {
        EasyPresenter.with(this, saveScanResultUseCase)
                .requestValues(new SaveScanResultRequestValue(scanResult))
                .action(saved -> XLog.d("=== 保存连接信息 %s ===", saved))
                .run();
    }

    @Override
    public void readRssi(ScanResult scanResult) {
        EasyPresenter.with(this, rssiUseCase)
                .requestValues(new RssiRequestValue(scanResult))
                .action(rssi -> getView().refreshRssi(rssi))
                .run();
    }
}
