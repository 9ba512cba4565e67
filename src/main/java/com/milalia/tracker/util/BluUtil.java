/*
 * Handles Bluetooth LE work for trackers: scanning for devices that advertise the tracker service,
 * connecting through per-device T0Manager objects, and caching scan results in shared preferences.
 * Scan results and device events reach callers through Flowables whose emitters are handed, on
 * subscription, to the shared ScanResultCallback or to a manager's callback. The searching flag
 * links internalAndroidSearch and stopSearch, so only one platform scan is started until
 * stopSearch clears it. Cached results are stored as Base64 text of a marshalled Parcel under
 * scan_result_ plus the device address, a key the save, load and clean methods share.
 */
package com.milalia.tracker.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.util.Base64;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.miot.api.bluetooth.XmBluetoothManager;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.receiver.BleReceiver;
import com.milalia.tracker.respository.ScanResultCallback;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.sum.xlog.core.XLog;
import com.velnotix.ble.common.ResultCallback;
import com.velnotix.ble.milalia.T0Manager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

@SuppressLint("MissingPermission")
public class BluUtil {

    /**
     * True while a platform scan started here runs; internalAndroidSearch sets it from false and
     * stopSearch clears it, so a repeated search does not start a second scan.
     */
    private AtomicBoolean searching;

    private BluUtil() {
        searching = new AtomicBoolean(false);
    }

    public static BluUtil mInstance = null;
    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static BluUtil getInstance() {
        if (mInstance == null) {
            synchronized (com.milalia.tracker.util.BluUtil.class) {
                if (mInstance == null) {
                    mInstance = new BluUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Subscribes the emitter to the events of the manager known for this address; with no manager
     * the emitter gets no source and emits nothing.
     */
    public void registerDevice(String address, FlowableEmitter<DeviceEvent> emitter) {
        T0Manager manager = MyApp.getApplicationInstance().getMilaliaManager(address);
        if (manager != null) {
            manager.getMilaliaManagerCallback().subscribe(emitter);
        }
    }

    public void stopSearch() {
        try {
            // The flag is cleared before stopScan, so even if stopScan throws, the next search can
            // start a new scan.
            if (searching.compareAndSet(true, false)) {
                //stopScan
                BluetoothLeScannerCompat.getScanner().stopScan(ScanResultCallback.getInstance());
                XLog.d("=== 正在停止扫描 ===");
            } else {
                XLog.d("=== 无扫描任务，无需停止 ===");
            }
        } catch (IllegalStateException e1) {
            XLog.e("=== 蓝牙已关闭 ===");
        }catch (Exception e2){
            XLog.e(e2);
        }
    }


    /**
     * 扫描附近设备
     */
    public Flowable<List<ScanResult>> search(final boolean isAutoStop) {
        // Nothing runs until subscription; then the emitter is registered with ScanResultCallback
        // before internalAndroidSearch passes it the first batch. LATEST keeps only the newest
        // list when the subscriber is slower than the reports.
        return Flowable.create(new FlowableOnSubscribe<List<ScanResult>>() {
            @Override
            public void subscribe(FlowableEmitter<List<ScanResult>> emitter) throws Exception {
                ScanResultCallback.getInstance().subscribe(emitter);
                internalAndroidSearch(isAutoStop);
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Broadcast to BleReceiver with the ACTION_FOUND action; FLAG_UPDATE_CURRENT reuses a matching
     * pending intent and refreshes its extras.
     */
    public PendingIntent getStartPendingIntent(){
        Intent intent = new Intent(MyApp.getAppContext(), BleReceiver.class);
        intent.setAction("com.milalia.tracker." + "ACTION_FOUND");
        return PendingIntent.getBroadcast(MyApp.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same intent and request code 0 as getStartPendingIntent, so both name the same pending
     * intent; FLAG_CANCEL_CURRENT cancels the existing one before creating a new one.
     */
    private PendingIntent getCancelPendingIntent(){
        Intent intent2 = new Intent(MyApp.getAppContext(), BleReceiver.class);
        intent2.setAction("com.milalia.tracker." + "ACTION_FOUND");
        return PendingIntent.getBroadcast(MyApp.getAppContext(), 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void internalAndroidSearch(boolean isAutoStop) {
        // Set before the compareAndSet, so a call made while a scan is already running still
        // updates the auto-stop flag even though no new scan starts.
        ScanResultCallback.isAutoStop = isAutoStop;

        if (searching.compareAndSet(false, true)) {

            // 首先添加已绑定的跟踪器
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            List<ScanResult> scanResults = new ArrayList<>();
            // Only bonded devices whose name starts with RW_ are reported from cache; unnamed ones
            // are skipped.
            for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
                if (device.getName() == null || !device.getName().startsWith("RW_")) {
                    continue;
                }

                try {
                    // blockingSingle waits on the caller's thread for the one cached result; a
                    // device whose cache can't be read throws and is skipped by the empty catch.
                    ScanResult scanResult = loadCachedScanResult(device.getAddress()).blockingSingle();
                    scanResults.add(scanResult);
                } catch (Exception e) {

                }
            }
            // Cached results go to ScanResultCallback as one batch, through the same method the
            // scanner uses for delayed reports.
            if (!scanResults.isEmpty()) {
                ScanResultCallback.getInstance().onBatchScanResults(scanResults);
            }

            // Recorded before the scan starts, whether or not startScan then succeeds.
            ScanResultCallback.lastSearchTime = System.currentTimeMillis();
            BluetoothLeScannerCompat bluetoothLeScannerCompat = BluetoothLeScannerCompat.getScanner();
            ScanSettings settings;
            // An empty isRunningSet is read as the app being in the background; there results are
            // batched every 1000 ms instead of every 100 ms, with the same low-latency mode and no
            // hardware batching.
            if (BaseActivity.isRunningSet.isEmpty()) {
                XLog.d("app 在后台运行");
                settings = new ScanSettings.Builder()
                        .setLegacy(false)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setReportDelay(1000)
                        .setUseHardwareBatchingIfSupported(false)
                        .build();
            } else {
                XLog.d("app 在前台运行");
                settings = new ScanSettings.Builder()
                        .setLegacy(false)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setReportDelay(100)
                        .setUseHardwareBatchingIfSupported(false)
                        .build();
            }

            List<ScanFilter> filters = new ArrayList<>();
            // 只扫描带有Ranres服务UUID的设备
            ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(Device.MILALIA_SERVICE_UUID)).build();
            filters.add(filter);
            try {
                // A failure here is logged and ends the scan as a failed one: searching is reset and
                // the subscribed searches get the error.
                bluetoothLeScannerCompat.startScan(filters, settings, ScanResultCallback.getInstance());
                XLog.d("=== 开启蓝牙扫描 ===");
            }catch (Exception e) {
                XLog.w(e.getMessage());
                // Whatever the exception was, the callback gets SCAN_FAILED_INTERNAL_ERROR as the
                // code.
                ScanResultCallback.getInstance().onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            }
        }
    }

    private void xiaomiSearch() {
        // Runs one LE search through XmBluetoothManager with the request built here; the
        // listener's callbacks only log start, stop and cancel.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(20000)
                .build();
        XmBluetoothManager.getInstance().search(request, new SearchResponse() {
            private Set<String> result = new HashSet<>();

            @Override
            public void onSearchStarted() {
                XLog.d("=== 开始小米搜索蓝牙 ===");
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
            }

            @Override
            public void onSearchStopped() {
                XLog.d("=== 停止小米搜索蓝牙 ===");
            }

            @Override
            public void onSearchCanceled() {
                XLog.d("=== 取消小米搜索蓝牙 ===");
            }
        });
    }

    /**
     * Device events come from ScanResultCallback, which receives the emitter when this Flowable is
     * subscribed.
     */
    public Flowable<DeviceEvent> waitDevice(List<ScanResult> scanResults) {
        return Flowable.create(new FlowableOnSubscribe<DeviceEvent>() {
            @Override
            public void subscribe(FlowableEmitter<DeviceEvent> emitter) throws Exception {
                ScanResultCallback.getInstance().subscribePrepareDevice(emitter);
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * synchronized covers only building the Flowable; the lookup, connect and bond steps run later
     * on the subscribing thread, and the sleeps below block that thread.
     */
    public synchronized Flowable<DeviceEvent> androidConnect(BluetoothDevice device) {
        return Flowable.create(new FlowableOnSubscribe<DeviceEvent>() {
            @Override
            public void subscribe(FlowableEmitter<DeviceEvent> emitter) throws Exception {
                XLog.d("=== 开始连接设备 ===");

                // 获取设备对应的管理对象
                T0Manager milaliaManager = MyApp.getApplicationInstance().getMilaliaManager(device);
                // 有可能刚开始执行没有的东西 所以   停个几百毫秒出来在遍历一下
                int index = 0;
                // Tries three more times, 500 ms apart, so a missing manager delays the error by
                // up to 1500 ms.
                while(milaliaManager == null && index < 3) {
                    index ++;
                    Thread.sleep(500);
                    milaliaManager = MyApp.getApplicationInstance().getMilaliaManager(device);
                }

                if (milaliaManager != null) {
                    if (!milaliaManager.isConnected()) {
                        // A manager that is already connected is not asked again; otherwise the
                        // connect request is enqueued with retry(5, 100) and auto-connect off, and
                        // registerDevice is called afterwards either way.
                        milaliaManager.connect(device)
                                .retry(5, 100)
                                .useAutoConnect(false)
                                .enqueue();
                    }

                    // 绑定BLE 在与T3连接的时候 需要绑定设备
                    String name = device.getName();
                    if (name != null && name.startsWith("RW_T3")) {
                        // Bonding starts only for unbonded RW_T3 devices.
                        if (device.getBondState() == BluetoothDevice.BOND_NONE)
                            device.createBond();
                    }

                    // The subscriber gets this device's events through the manager's callback,
                    // whether or not the link is up yet.
                    registerDevice(device.getAddress(), emitter);
                } else {
                    // Still no manager after the retries, so the subscriber gets an error.
                    emitter.onError(new Throwable("连接失败，连接设备数可能达到上限"));
                }
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Same as search: the scan starts only when the returned Flowable is subscribed.
     */
    public Flowable<List<ScanResult>> loadNearbyDevice(final boolean isAutoStop) {
        return search(isAutoStop);
    }

    /**
     * Sends with no result callback, so the caller learns nothing about the outcome; a manager for
     * the address must already exist.
     */
    public void sendPassword(String address, String password) {
        MyApp.getApplicationInstance().getMilaliaManager(address).sendPassword(password, (ResultCallback) null);
    }


    // 缓存操作
    public Flowable<Boolean> saveScanResult2Cache(final ScanResult scanResult) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                Parcel parcel = null;
                try {
                    parcel = Parcel.obtain();
                    // Results are cached under scan_result_ plus the device address;
                    // loadCachedScanResult reads the same key.
                    parcel.setDataPosition(0);
                    scanResult.writeToParcel(parcel, 0);

                    byte[] bytes = parcel.marshall();

                    // Parcel bytes are binary, so they are Base64 encoded to fit in a string
                    // preference.
                    String base64String = Base64.encodeToString(bytes, Base64.DEFAULT);
                    String key = String.format("scan_result_%s", scanResult.getDevice().getAddress());
                    SpUtils.getInstance().saveStringToSp(key, base64String);

                    emitter.onNext(true);
                } catch (Exception e) {
                    emitter.onError(e);
                } finally {
                    if (null != parcel) {
                        parcel.recycle();
                    }
                    // Called on both paths; after onError the emitter is already terminated and
                    // ignores it.
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.LATEST);
    }

    public Flowable<ScanResult> loadCachedScanResult(final String address) {
        return Flowable.create(new FlowableOnSubscribe<ScanResult>() {
            @Override
            public void subscribe(FlowableEmitter<ScanResult> emitter) throws Exception {
                Parcel parcel = null;
                try {
                    String key = String.format("scan_result_%s", address);
                    String base64String = SpUtils.getInstance().getStringValue(key, "");
                    byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);

                    parcel = Parcel.obtain();
                    parcel.unmarshall(bytes, 0, bytes.length);

                    // Needed because unmarshall leaves the position at the end of the data, and
                    // createFromParcel reads from the current position.
                    parcel.setDataPosition(0);
                    ScanResult scanResult = ScanResult.CREATOR.createFromParcel(parcel);
                    // Exactly one result followed by complete, which blockingSingle in
                    // internalAndroidSearch relies on; decoding failures go to onError instead.
                    emitter.onNext(scanResult);
                } catch (Exception e) {
                    emitter.onError(e);
                } finally {
                    if (null != parcel) {
                        parcel.recycle();
                    }
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Deletes the entry that saveScanResult2Cache stored for this address.
     */
    public static void cleanDeviceSpRecord(String addressStr) {
        String key = String.format("scan_result_%s", addressStr);
        SpUtils.getInstance().remove(key);
    }

    public static void unpairDevice(BluetoothDevice device) {
        try {
            // removeBond is hidden from the public BluetoothDevice API, so it is found and called
            // by reflection; any failure, including a missing method, is only logged.
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            XLog.e(e.getMessage());
        }
    }
}
