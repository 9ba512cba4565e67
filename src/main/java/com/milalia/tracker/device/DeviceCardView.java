/*
 * Card for one tracked device that shows its name, avatar, battery or connection state, signal
 * strength and a geocoded address, and drives its Bluetooth connection through the presenter.
 * initData must run first: it stores the device, looks up the connection manager by MAC and either
 * connects at once, when the manager already holds a scan result, or asks the presenter to scan.
 * Scan results come back through appendNearbyDevice, which caches the matching one on the manager
 * and connects. Later Bluetooth events arrive in onDeviceEvent, and an auth success ends in
 * bindComplete, which marks the device connected and saves its scan result.
 */
package com.milalia.tracker.device;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout;
import com.milalia.tracker.Injection;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.address.MyGeocoder;
import com.milalia.tracker.address.MyGeocoderCallback;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.data.Location;
import com.milalia.tracker.util.CircularProgressBar;
import com.welrevo.mvpbase.util.TextUtils;
import com.sum.xlog.core.XLog;
import com.velnotix.ble.common.ResultCallback;
import com.velnotix.ble.milalia.T0Manager;

import java.util.List;
import java.util.Locale;

import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class DeviceCardView extends MvpFrameLayout<DeviceContract.View, DeviceContract.Presenter> implements DeviceContract.View, MyGeocoderCallback {
    @BindView(R.id.device_img)
    public ImageView deviceImg;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.device_address)
    TextView deviceAddress;
    @BindView(R.id.device_battery)
    TextView deviceBattery;
    @BindView(R.id.device_progress)
    CircularProgressBar progressBar;




    /**
     * Null when the application has no manager for this device's MAC; every use checks for that
     * first.
     */
    private T0Manager milaliaManager;
    private Device device;
    private MyGeocoder myGeocoder;
    TextView call;
    Animation animation;
    /**
     * Updated only by alert-status events from the device, never by the click itself, so the
     * button label follows what the device reports.
     */
    private boolean isCall;

    public DeviceCardView(Context context) {
        this(context, null);
    }

    public DeviceCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DeviceCardView(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeviceCardView, defStyleAttr, 0);

        // Index 0 of the DeviceCardView styleable picks the layout to inflate, falling back to
        // item_device.
        int layoutRes = a.getResourceId(0, R.layout.item_device);

        // Recycled before inflating because only the layout id is needed.
        a.recycle();

        initView(layoutRes);

    }

    private void initView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        ButterKnife.bind(this);
    }

    public void initData(Device device) {
        XLog.d("=== 初始化设备 %s ===", device.getName());
        this.device = device;

        deviceName.setText(device.getName());
        Location location = device.getLastAddress();
        initGeocoder();
        android.location.Location currentLocation = MyApp.getApplicationInstance().getCurrentLocation();
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.scan);
        progressBar.setAnimation(animation);

        // The current image is used as placeholder so the card keeps showing it while the avatar
        // loads.
        if (!TextUtils.isEmpty(device.getAvatarUrl()))
            Glide.with(getContext())
                    .load(device.getAvatarUrl())
                    .placeholder(deviceImg.getDrawable())
                    .dontAnimate()
                    .into(deviceImg);

        milaliaManager = MyApp.getApplicationInstance().getMilaliaManager(device.getMac());
        /*
         * Connected
         */
        if (milaliaManager != null && milaliaManager.isConnected()) {
            deviceBattery.setText(R.string.connected);
            initAndConnectDevice(milaliaManager.getScanResult());

            // When connected, the address shown is the phone's current location; otherwise the
            // device's last stored location is geocoded, if it has one.
            if (currentLocation != null) {
                myGeocoder.requestAddress(currentLocation.getLatitude(), currentLocation.getLongitude());

            }
        } else {/* Unconnected */
            deviceBattery.setText(R.string.unconnect);
            device.setStatus(Device.UNCONNECTED);
            if (location != null)
                myGeocoder.requestAddress(location.getLatitude(), location.getLongitude());
        }

        // Starts a scan whose results arrive in appendNearbyDevice, even when the connected branch
        // has already started a connection.
        if (getPresenter() != null) {
            getPresenter().loadNearbyDevice();
        }

        // The call button is optional in the layout, so everything about it is skipped when the
        // view is absent.
        call = findViewById(R.id.device_call);

        if (call != null) {
            refreshCallButton();

            call.setOnClickListener(v -> {
                if (milaliaManager == null)
                    return;

                // Sends the opposite of the current call state, so a second tap stops a call the
                // device reported as running.
                if (isCall) {
                    milaliaManager.callDevice(false, (ResultCallback) null);
                } else {
                    milaliaManager.callDevice(true, (ResultCallback) null);
                }
            });
        }
    }

    @Override
    public DevicePresenter createPresenter() {
        return new DevicePresenter(
                Injection.provideConnectUseCase(),
                Injection.provideNearbyDeviceUseCase(),
                Injection.provideSaveScanResultUseCase(),
                Injection.provideRssiUseCase()
        );

    }

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    @Override
    public void appendNearbyDevice(List<ScanResult> results) {
        // Acts only once per manager: after a scan result has been cached, later scans are
        // ignored.
        if (milaliaManager == null || milaliaManager.getScanResult() != null)
            return;

        for (ScanResult result : results) {
            String mac = result.getDevice().getAddress();
            // MACs are compared ignoring case, and only the first match in the list is used.
            if (mac.equalsIgnoreCase(device.getMac())) {
                milaliaManager.setScanResult(result);
                initAndConnectDevice(result);
                break;
            }
        }
    }

    private void initAndConnectDevice(ScanResult result) {
        XLog.d("=== 初始化设备并连接 ===");

        // Connecting ends the scanning state: the bar is filled to MAX and the scan animation
        // stops.
        if (progressBar != null) {
            progressBar.setProgress(CircularProgressBar.MAX);
            animation.cancel();
        }

        if (result == null)
            return;


        // Moves to CONNECTING only from UNCONNECTED, so a card already connecting or connected
        // keeps its status.
        if (result.isConnectable() && device.getStatus() == Device.UNCONNECTED) {
            device.setStatus(Device.CONNECTING);
        }

        if (getPresenter() != null) {
            getPresenter().connectDevice(result.getDevice(), device.getPassword());
        }

    }

    @Override
    public void onDeviceEvent(DeviceEvent event) {
        if (TextUtils.isEmpty(event.getMac()))
            return;

        // Matches by substring and case, unlike the case-insensitive match used for scan results.
        if (device != null && event.getMac().contains(device.getMac())) {
            // Event names not listed here are ignored.
            switch (event.getEvent()) {
                case "Connected":
                    if (milaliaManager != null && deviceBattery != null)
                        deviceBattery.setText(milaliaManager.isConnected() ? R.string.connected
                                : R.string.unconnect);
                    break;
                case "AuthSuccess":
                    bindComplete();
                    break;
                case "Rssi":
                    if (progressBar != null) {
                        // Byte 0 holds the RSSI as an unsigned 8-bit value.
                        progressBar.setProgress(event.getData().getIntValue(Data.FORMAT_UINT8, 0));
                        animation.cancel();
                    }
                    break;

                case "DataReceived":
                    // Opcode 0x02 (device alert status) carries the call state in byte 1.
                    if (event.getOpCode() == DeviceEvent.APP_MNRW_TX_DEVICE_ALERT_STATUS) {
                        // 1 开启呼唤设备
                        isCall = event.getData().getIntValue(Data.FORMAT_UINT8, 1) == 1;
                        refreshCallButton();
                    }
                    break;
                case "Battery":
                    int value = event.getData().getIntValue(Data.FORMAT_UINT8, 0);
                    // Below 20 percent uses the first colour and from 20 up the second, so 19 and
                    // 20 fall on different sides.
                    deviceBattery.setTextColor(value < 20 ? Color.rgb(255, 63, 66) : Color.rgb(33, 211, 152));
                    deviceBattery.setText(String.format(Locale.getDefault(), "%d%%",
                            value));
                    break;


                case "Disconnected":
                    // Back to UNCONNECTED, so a later scan result may move the card to CONNECTING
                    // again.
                    device.setStatus(Device.UNCONNECTED);
                    deviceBattery.setTextColor(Color.rgb(146, 146, 146));
                    deviceBattery.setText(R.string.unconnect);

            }
        }
    }

    @Override
    public void bindComplete() {
        device.setStatus(Device.CONNECTED);

        if (milaliaManager != null) {
            milaliaManager.setDeviceId(device.getId());
            // Saves the cached scan result so the connected device can be found again; when none
            // was cached, null is passed on.
            getPresenter().saveScanResult(milaliaManager
                    .getScanResult());
        }
    }


    private void refreshCallButton() {
        if (call != null)
            call.setText(isCall ? R.string.stop : R.string.call);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the geocoder that onDetachedFromWindow drops.
        initGeocoder();

        // A cached scan result lets the card reconnect on attach without scanning; without one it
        // starts a scan.
        if (milaliaManager != null && milaliaManager.getScanResult() != null) {
            getPresenter().connectDevice(milaliaManager
                    .getScanResult().getDevice(), device.getPassword());
        } else {
            XLog.d("=== 设备没有ScanResult数据， 主动扫描 ===");
            getPresenter().loadNearbyDevice();
        }
    }

    private void initGeocoder() {
        // Creates the geocoder only once per attachment, so repeated calls keep the same instance
        // and listener.
        if (myGeocoder == null) {
            myGeocoder = new MyGeocoder(getContext());
            myGeocoder.setOnCallListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Released on detach; the next attach or initData creates a new one.
        myGeocoder = null;
    }

    @Override
    public void refreshRssi(int rssi) {

        // 127 - rssi
        if (progressBar != null) {
            // For example an RSSI of -60 gives 127 - (-60) = 187, so a stronger signal (less
            // negative) gives a higher value.
            progressBar.setProgress(127 - rssi);
            animation.cancel();
        }
        if (milaliaManager != null && deviceBattery != null)
            deviceBattery.setText(milaliaManager.isConnected() ? R.string.connected
                    : R.string.unconnect);


    }

    @Override
    public void onComplete(final String address) {
        // Geocoder result callback; only the address line changes.
        deviceAddress.setText(address);
    }

    @Override
    public void onFail() {

    }
}
