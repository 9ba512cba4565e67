/*
 * Runs the add-device flow behind the screen. loadNearbyDevice resets the screen's list and
 * streams scan batches to it, showing the not-found dialog only if an error arrives with nothing
 * found. waitDevice then listens for device events, and the first "Prepare" event per mac is
 * matched to a scan result and to a cached device looked up by the serial derived from that mac.
 * An unknown device goes to syncDevice, whose success lets the screen finish; a known one goes to
 * connectDevice with its stored password. syncDeviceMacSet holds the macs being handled, so
 * repeated Prepare events for one device start no second sync.
 */
package com.milalia.tracker.device;

import android.bluetooth.BluetoothDevice;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.util.BluUtil;
import com.milalia.tracker.util.DeviceUtils;
import com.milalia.tracker.util.EasyPresenter;
import com.milalia.tracker.util.StringUtil;
import com.sum.xlog.core.XLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class NearbyDevicePresenter extends MvpBasePresenter<NearbyDeviceContract.View>
        implements NearbyDeviceContract.Presenter {

    private NearbyDeviceUseCase nearbyDeviceUseCase;
    private ConnectDeviceUseCase connectDeviceUseCase;
    private SaveScanResultUseCase saveScanResultUseCase;
    private SyncDeviceUseCase syncDeviceUseCase;
    private WaitDeviceUseCase waitDeviceUseCase;
    /**
     * A mac is added on its first Prepare and removed on a sync error or just before connecting,
     * which lets a later Prepare for that mac be handled again.
     */
    private Set<String> syncDeviceMacSet;


    public NearbyDevicePresenter(NearbyDeviceUseCase nearbyDeviceUseCase, ConnectDeviceUseCase connectDeviceUseCase,
                                 SaveScanResultUseCase saveScanResultUseCase,
                                 SyncDeviceUseCase syncDeviceUseCase,
                                 WaitDeviceUseCase waitDeviceUseCase) {
        this.nearbyDeviceUseCase = nearbyDeviceUseCase;
        this.connectDeviceUseCase = connectDeviceUseCase;
        this.syncDeviceUseCase = syncDeviceUseCase;
        this.waitDeviceUseCase = waitDeviceUseCase;
        this.saveScanResultUseCase = saveScanResultUseCase;
        this.syncDeviceMacSet = new HashSet<>();
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the scan, connect, wait and save subscriptions so their callbacks stop once the
        // view detaches.
        nearbyDeviceUseCase.unSubscribe();
        connectDeviceUseCase.unSubscribe();
        waitDeviceUseCase.unSubscribe();
        saveScanResultUseCase.unSubscribe();
    }


    @Override
    public void loadNearbyDevice() {
        XLog.d("=== 搜寻附近的蓝牙设备 ===");
        // Clearing first restarts dedup and the count at zero, and makes the screen show its scan
        // sheet again on the next batch.
        getView().clearNearbyDevice();

        // Auto-stop is passed as false; each emitted batch goes to appendNearbyDevice.
        EasyPresenter.with(this, nearbyDeviceUseCase)
                .requestValues(new NearbyDeviceRequestValue(false))
                .action(result -> getView().appendNearbyDevice(result))
                .autoHide(false)
                .error(() -> {
                  // Shows the not-found hint only when the scan failed without finding anything;
                  // an error after partial results keeps the list.
                  if (getView().getDeviceCount() == 0) {
                      getView().hintDeviceNotFound();
                  }
                })
                .complete(() -> {
                    // Completion can arrive after the view has detached, hence the check.
                    if(isViewAttached()){
                        getView().scanComplete();
                    }
                })
                .run();
    }


    @Override
    public void waitDevice(final List<ScanResult> deviceList) {
        XLog.d("=== 等待附近的蓝牙设备信息 ===");
        EasyPresenter.with(this, waitDeviceUseCase)
                .requestValues(new WaitDeviceRequestValue(deviceList))
                .action(deviceEvent -> {
                    // Only Prepare events act, and only once per mac while that mac stays in the
                    // set.
                    if ("Prepare".equals(deviceEvent.getEvent())
                            && !syncDeviceMacSet.contains(deviceEvent.getMac())) {
                        syncDeviceMacSet.add(deviceEvent.getMac());

                        Device device = DeviceCacheImpl.getInstance().getDeviceBySn(StringUtil.macToSn(deviceEvent.getMac()));
                        ScanResult scanResult = DeviceUtils.searchDeviceByAddress(deviceList, deviceEvent.getMac());
                        // An event for a mac not in the scanned list is dropped, and the mac stays
                        // in the set, so later Prepare events for it are ignored too.
                        if (scanResult == null) {
                            return;
                        }

                        if (device == null) {
                            //同步设备
                            syncDevice(deviceEvent.getName(), deviceEvent.getMac(), scanResult.getDevice());
                        } else {
                            // Removing the mac before connecting lets a later Prepare connect
                            // again.
                            syncDeviceMacSet.remove(deviceEvent.getMac());
                            //连接设备
                            connectDevice(scanResult.getDevice(), device.getPassword());
                        }
                    }
                })
                .autoHide(false)
                .subscribe(() -> {
                    // When the wait is subscribed, the bind hint replaces the scan sheet, unless
                    // the view has detached.
                    if(isViewAttached()){
                        getView().hintBindAction();
                    }
                })
                .run();
    }


    /**
     * Registers a device that is not yet cached, sending its mac and name with no third value.
     * Success lets the screen broadcast and close, and an error returns to the scan sheet.
     */
    public void syncDevice(String name, String mac, final BluetoothDevice bluetoothDevice) {
        XLog.d("=== 同步设备 ===");
        EasyPresenter.with(this, syncDeviceUseCase)
                .loadStringRes(R.string.add_device_ing)
                .requestValues(new SyncDeviceRequestValue(mac, name, null))
                .action(syncResult -> {
                    getView().syncComplete();
                })
                .error(() -> {
                    XLog.d("=== 同步设备错误，请重试 ===");

                    getView().showScanResult();
                    // Freeing the mac lets the next Prepare for it retry the sync.
                    syncDeviceMacSet.remove(mac);
                })
                .run();
    }


    @Override
    public void connectDevice(final BluetoothDevice bluetoothDevice, final String password) {
        XLog.d("=== 正在连接设备 ===");

        EasyPresenter.with(this, connectDeviceUseCase)
                .loadStringRes(R.string.connect_ing)
                .requestValues(new ConnectDeviceRequestValue(bluetoothDevice))
                .action(deviceEvent -> {
                    // On DeviceReady the stored password goes to the device before the screen
                    // records the device id; every event, ready or not, then reaches
                    // onDeviceEvent.
                    if ("DeviceReady".equals(deviceEvent.getEvent())) {
                        BluUtil.getInstance().sendPassword(bluetoothDevice.getAddress(), password);

                        getView().bindComplete(deviceEvent.getMac());
                        getView().showToast("连接成功");
                    }
                    getView().onDeviceEvent(deviceEvent);
                })
                .run();
    }


    @Override
    public void saveScanResult(ScanResult result) {
        XLog.d("=== 正在保存连接信息 ===");
        // Saves one scan result; success is only logged.
        EasyPresenter.with(this, saveScanResultUseCase)
                .requestValues(new SaveScanResultRequestValue(result))
                .action(results -> {
                    XLog.d("=== 保存成功 ===");
                })
                .run();
    }
}
