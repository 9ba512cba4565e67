/*
 * Runs the add-device screen. It scans for nearby Bluetooth LE devices through the presenter,
 * collects the results deduplicated by device address, and shows their count on a bottom sheet;
 * tapping that sheet hands the list to the presenter to wait for a device. Opening the screen
 * clicks the menu icon, which checks in turn that Bluetooth is enabled and fine location is
 * granted before animating the icon and starting the scan. scanResults and deviceSet always change
 * together and are reset at the start of each scan. While the presenter waits, a second sheet, the
 * bind hint, replaces the scan sheet, and the presenter's callbacks switch between the two.
 */
package com.milalia.tracker.device;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.milalia.tracker.Injection;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.util.BluUtil;
import com.milalia.tracker.util.DeviceUtils;
import com.milalia.tracker.util.DialogUtils;
import com.milalia.tracker.util.LoginBroadcastHelper;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;
import com.velnotix.ble.milalia.T0Manager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import pub.devrel.easypermissions.EasyPermissions;

public class NearbyDeviceActivity extends BaseActivity<NearbyDeviceContract.View, NearbyDeviceContract.Presenter>
        implements NearbyDeviceContract.View, View.OnClickListener {
    /**
     * Addresses already held in scanResults, so a device reported in several scan batches is
     * listed once.
     */
    Set<String> deviceSet = new HashSet<>();
    /**
     * Request code for the system enable-Bluetooth prompt. REQUEST_LOCATION below goes with the
     * location permission request, and onActivityResult reruns the scan checks for either code on
     * RESULT_OK.
     */
    private static final int REQUEST_ENABLE_BT = 1001;
    private static final int REQUEST_LOCATION = 1002;
    ImageView menuView;
    BottomSheetDialog scanResultBottomSheetDialog;
    BottomSheetDialog bindHintBottomSheetDialog;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Null until the first non-empty batch after a reset; appendNearbyDevice reads null as "scan
     * sheet not yet shown for this scan".
     */
    List<ScanResult> scanResults;
    /**
     * Played on the menu icon while a scan runs, and cleared on scan completion or by the
     * not-found dialog.
     */
    Animation animation;
    TextView deviceCountTv;


    public static Intent getNearbyDeviceIntent(Context context) {
        return new Intent(context, NearbyDeviceActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_device);
        // initToolbar must run before initView, because initView clicks menuView to start the
        // first scan.
        initToolbar();
        initView();
    }

    private void initToolbar() {
        ToolbarManager.with(this)
                .title(getString(R.string.title_add_device))
                .setNavigationIcon(R.mipmap.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // The toolbar menu icon doubles as the scan button; its click lands in onClick under
        // R.id.menu.
        menuView = findViewById(R.id.menu);
        menuView.setVisibility(View.VISIBLE);
        menuView.setImageResource(R.mipmap.scan);
        animation = AnimationUtils.loadAnimation(this, R.anim.scan);
        menuView.setOnClickListener(this);
    }

    private void initView() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Without a BluetoothManager the adapter stays null, which loadNearbyDevice treats like
        // disabled Bluetooth and answers with the enable prompt.
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        scanResultBottomSheetDialog = new BottomSheetDialog(getActivityContext());
        scanResultBottomSheetDialog.setContentView(R.layout.dialog_scan_result);
        // Makes the library's bottom sheet container transparent so only the inflated layout's own
        // background shows.
        scanResultBottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);

        bindHintBottomSheetDialog = new BottomSheetDialog(getActivityContext());
        bindHintBottomSheetDialog.setContentView(R.layout.dialog_bind_hint);
        bindHintBottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);

        View deviceLayout = scanResultBottomSheetDialog.findViewById(R.id.device_layout);
        if (deviceLayout != null) {
            // Tapping the device row on the scan sheet passes the collected results to the
            // presenter's waitDevice.
            deviceLayout.setOnClickListener(this);
        }
        deviceCountTv = scanResultBottomSheetDialog.findViewById(R.id.device_count);

        // Starts the first scan right away, through the same checks as a tap on the icon.
        menuView.callOnClick();
    }


    @Override
    public NearbyDeviceContract.Presenter createPresenter() {
        // Each use case comes from Injection, in the order of the presenter's constructor
        // parameters.
        return new NearbyDevicePresenter(Injection.provideNearbyDeviceUseCase(),
                Injection.provideConnectUseCase(),
                Injection.provideSaveScanResultUseCase(),
                Injection.provideSyncDeviceUseCase(),
                Injection.provideWaitDeviceUseCase());
    }


    @Override
    public void appendNearbyDevice(List<ScanResult> deviceList) {
        if (deviceList != null && !deviceList.isEmpty()) {
            // The sheet is shown only for the first batch after a reset, while scanResults is
            // still null, and never over the bind hint; this check must come before
            // mergeScanResults creates the list.
            if (scanResults == null && !bindHintBottomSheetDialog.isShowing()) {
                scanResultBottomSheetDialog.show();
            }
            // Duplicates across batches are dropped, so batches [A, B] then [B, C] leave three
            // results and the count shows 3.
            mergeScanResults(deviceList);
            //显示设备个数 
            deviceCountTv.setText(String.valueOf(getDeviceCount()));
            deviceCountTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the first result seen for each address, in arrival order; results with no device are
     * skipped because they have no address to key on.
     */
    private void mergeScanResults(List<ScanResult> deviceList) {
        if (scanResults == null) {
            scanResults = new ArrayList<>();
        }

        for (ScanResult scanResult : deviceList) {
            if (scanResult.getDevice() == null) {
                continue;
            }

            if (deviceSet.contains(scanResult.getDevice().getAddress())) {
                continue;
            }

            deviceSet.add(scanResult.getDevice().getAddress());
            scanResults.add(scanResult);
        }
    }

    @Override
    public void hintDeviceNotFound() {
        // Stops the icon animation, then offers a retry, which goes back through loadNearbyDevice
        // and its Bluetooth and permission checks, or manual entry.
        if (menuView != null) {
            menuView.clearAnimation();
        }

        DialogUtils.showDeviceNotFoundDialog(getActivityContext(), (dialog, which) -> {
            //重试
            loadNearbyDevice();
        }, (dialog, which) -> {
            //手动添加
            Navigator.navigateToManual(getActivityContext());
        });
    }

    @Override
    public void hintBindAction() {
        // No sheet is shown on an activity that is closing.
        if (isFinishing()) {
            return;
        }

        // Swaps the scan sheet for the bind hint; hide keeps both dialogs for reuse, and onDestroy
        // dismisses them.
        if (scanResultBottomSheetDialog != null) {
            scanResultBottomSheetDialog.hide();
        }

        if (bindHintBottomSheetDialog != null) {
            bindHintBottomSheetDialog.show();
        }
    }

    @Override
    public void onDeviceEvent(DeviceEvent deviceEvent) {
        // The presenter forwards every connect event here; only these two names produce a toast,
        // and any other, DeviceReady included, is silent.
        switch (deviceEvent.getEvent()) {
            case "Disconnected":
                showToast("连接失败, 请靠近设备重新连接");
                break;
            case "DeviceNotSupported":
                showToast("连接失败, 不支持此蓝牙设备");
                break;
            default:
                break;
        }
    }

    /**
     * Gates the scan in order: a present, enabled adapter, else the enable prompt; then fine
     * location, else a permission request; only then the animation and the presenter scan. Each
     * gate stops the call, so the scan starts only once a later call finds every gate open.
     */
    private void loadNearbyDevice() {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            if (!EasyPermissions.hasPermissions(getActivityContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                EasyPermissions.requestPermissions(this, getString(R.string.write_storage_rationale),
                        REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                menuView.startAnimation(animation);
                getPresenter().loadNearbyDevice();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled prompt ends the chain, and the user has to tap the scan icon again.
        if ((requestCode == REQUEST_ENABLE_BT || requestCode == REQUEST_LOCATION)
                && resultCode == Activity.RESULT_OK) {
            loadNearbyDevice();
        }
    }


    @Override
    public int getDeviceCount() {
        // Zero before any results; the presenter's error handler uses zero to decide on the
        // not-found dialog.
        return scanResults != null ? scanResults.size() : 0;
    }


    @Override
    public void clearNearbyDevice() {
        // Resetting both lets a device found in an earlier scan be listed again.
        scanResults = null;
        deviceSet.clear();
    }


    @Override
    public void scanComplete() {
        // Hiding instead of dismissing leaves the dialog reusable for the next scan.
        scanResultBottomSheetDialog.hide();

        if (menuView != null) {
            menuView.clearAnimation();
        }
    }


    @Override
    public void bindComplete(String mac) {
        // The cached device id is copied into the manager only when the mac is among this scan's
        // results and the application holds a manager for it; otherwise nothing changes.
        ScanResult scanResult = DeviceUtils.searchDeviceByAddress(scanResults, mac);
        T0Manager milaliaManager = MyApp.getApplicationInstance().getMilaliaManager(mac);
        if (scanResult != null && milaliaManager != null) {
            //获取设备id
            Device device = DeviceCacheImpl.getInstance().quickGetDevice(mac);
            if (device != null) {
                milaliaManager.setDeviceId(device.getId());
            }
        }
    }


    @Override
    public void syncComplete() {
        // Sends the login broadcast with an empty string, then closes the screen.
        LoginBroadcastHelper.sendLoginBroadCast(getActivityContext(), "");
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any search still running and dismisses both sheets so no dialog outlives this
        // activity's window.
        BluUtil.getInstance().stopSearch();
        if (scanResultBottomSheetDialog != null) {
            scanResultBottomSheetDialog.dismiss();
        }

        if (bindHintBottomSheetDialog != null) {
            bindHintBottomSheetDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_layout:
                // Hands over the merged list itself, so the presenter matches events against the
                // same results this activity collected.
                getPresenter().waitDevice(scanResults);
                break;

            case R.id.menu:
                loadNearbyDevice();
                break;
        }
    }

    @Override
    public void hideAllDialog() {
        if (scanResultBottomSheetDialog != null) {
            scanResultBottomSheetDialog.hide();
        }

        if (bindHintBottomSheetDialog != null) {
            bindHintBottomSheetDialog.hide();
        }
    }

    @Override
    public void showScanResult() {
        // Brings the scan sheet back in place of the bind hint; the presenter calls this after a
        // failed sync.
        if (bindHintBottomSheetDialog != null) {
            bindHintBottomSheetDialog.hide();
        }

        if (scanResultBottomSheetDialog != null) {
            scanResultBottomSheetDialog.show();
        }
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
