package com.milalia.tracker.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.milalia.tracker.util.StringUtil;
import com.velnotix.ble.common.UUIDs;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stand-in for the tracker tag, the Bluetooth LE device the app binds (a device: not rebuilt). It
 * lives in Robolectric's Bluetooth shadows: while near it advertises once a second as the scan code
 * reads a tracker (name "RW_" + serial number, the data service, FE95 service data whose byte 1
 * bit 0x02 is the pairing flag, an address whose bytes are the serial number reversed), takes the
 * app's GATT connections, and answers from its own state and what it is written: battery level
 * (read), software version (read), RSSI, and on the data channel the commands the managers
 * send (codes of DeviceEvent, T0Manager and MilaliaManager):
 * 0x03 ring on/off, answered by the alert status 0x02; 0x04 alert time, 0x05 asks it (0x06);
 * 0x07 asks the disconnect alert (0x08), 0x09 sets it; 0x0A authenticates, plain (0x0A + password)
 * or with a sequence (0x0A + seq + the first 15 bytes of HMAC-SHA1 keyed by the password), answered
 * 0x0B + 1/0, or 0xFE + its counter when the sequence is not above it; 0x15/0x16/0x17 the hot key's
 * work mode and 0x18..0x23 its functions. Its button calls the phone (0x01 01) or, while nobody is
 * connected, puts it in pairing mode. A write it can't read (T0Manager's callDevice and
 * setAlertEnabled write blanked, empty payloads) gets no answer.
 */
public class StandInTracker {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long ADVERTISING_INTERVAL = 1000;

    public final String serialNumber;
    public final String address;
    private final String password;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BluetoothGattCharacteristic battery =
            characteristic(UUIDs.INSTANCE.getBATTERY_LEVEL(), BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final BluetoothGattCharacteristic software =
            characteristic(UUIDs.INSTANCE.getSOFTWARE_VERSION(), BluetoothGattCharacteristic.PROPERTY_READ);
    private final BluetoothGattCharacteristic rx =
            characteristic(UUIDs.INSTANCE.getMILALIA_DATA_RX(), BluetoothGattCharacteristic.PROPERTY_WRITE);
    private final BluetoothGattCharacteristic tx =
            characteristic(UUIDs.INSTANCE.getMILALIA_DATA_TX(), BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final BluetoothGattService[] services = {
            service(UUIDs.INSTANCE.getSERVICE_MILALIA_DATA(), rx, tx),
            service(UUIDs.INSTANCE.getSERVICE_BATTERY(), battery),
            service(UUIDs.INSTANCE.getSERVICE_DEVICE_INFO(), software)};

    private boolean near;
    private int rssi;
    private boolean pairing;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    private boolean ringing;
    private int alertTime = 10;
    private boolean disconnectAlert;
    private int hotKeyWorkMode;
    private final int[] hotKeyFunc = new int[4];
    private int authCounter;
    private boolean authenticated;

    /** A tracker with a six-character serial number, its password, battery level and software version. */
    public StandInTracker(String serialNumber, String password, int batteryLevel, String softwareVersion) {
        this.serialNumber = serialNumber;
        this.password = password;
        address = StringUtil.byteToMac(serialNumber.getBytes(StandardCharsets.US_ASCII));
        battery.setValue(new byte[]{(byte) batteryLevel});
        software.setValue(softwareVersion.getBytes(StandardCharsets.UTF_8));
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("RW_" + serialNumber);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
    }

    /** Comes within reach, with that signal strength, and advertises until connected or away. */
    public void comeNear(int rssi) {
        this.rssi = rssi;
        if (!near) {
            near = true;
            advertise();
        }
    }

    /** Goes out of reach: advertising stops and a connection is lost as a supervision timeout. */
    public void goAway() {
        near = false;
        handler.removeCallbacksAndMessages(null);
        if (gatt != null) {
            BluetoothGatt lost = gatt;
            gatt = null;
            app.onConnectionStateChange(lost, 8 /* GATT_CONN_TIMEOUT */, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** Its button: calls the phone while connected, else enters pairing mode. */
    public void pressButton() {
        if (gatt != null) {
            send(0x01, 1);
        } else {
            pairing = true;
        }
    }

    public boolean isConnected() {
        return gatt != null;
    }

    public boolean isRinging() {
        return ringing;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    private void advertise() {
        if (!near || gatt != null) {
            return;
        }
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi, SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner phone = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // heard only by the scans running on the phone (none while its Bluetooth is off)
        if (phone != null) {
            for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(phone).getActiveScans()) {
                if (scan.scanCallback() != null && matches(scan, result)) {
                    // Scan settings are not read here: every match reaches onScanResult as
                    // CALLBACK_TYPE_ALL_MATCHES, where Android would batch results under a report
                    // delay or report only first matches and losses.
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
        handler.postDelayed(this::advertise, ADVERTISING_INTERVAL);
    }

    private static boolean matches(ShadowBluetoothLeScanner.ScanParams scan, ScanResult result) {
        if (scan.scanFilters() == null || scan.scanFilters().isEmpty()) {
            return true;
        }
        for (ScanFilter filter : scan.scanFilters()) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /** Flags, complete name, the data service's UUID, the FE95 data carrying the pairing flag. */
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        field(out, 0x01, new byte[]{0x06});
        field(out, 0x09, ("RW_" + serialNumber).getBytes(StandardCharsets.US_ASCII));
        field(out, 0x07, littleEndian(UUIDs.INSTANCE.getSERVICE_MILALIA_DATA()));
        field(out, 0x16, new byte[]{(byte) 0x95, (byte) 0xFE, 0x00, (byte) (pairing ? 0x02 : 0x00), 0x00});
        return out.toByteArray();
    }

    private static void field(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(data.length + 1);
        out.write(type);
        out.write(data, 0, data.length);
    }

    private static byte[] littleEndian(UUID uuid) {
        ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        return buffer.array();
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        if (!near) {
            return; // out of reach: the connection attempt never completes
        }
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
        }
        shadow.allowCharacteristicNotification(tx);
        shadow.allowCharacteristicNotification(battery);
        tx.getDescriptor(CCCD).setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE); // a new link starts unsubscribed
        // The RSSI is fixed when the link forms, so a later comeNear changes only what advertising
        // reports, while a real link's readRemoteRssi follows the current signal.
        shadow.setRssi(rssi);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        handler.post(() -> {
            if (near) {
                gatt = newGatt;
                pairing = false;
                authenticated = false;
                shadow.notifyConnection(address);
            }
        });
    }

    /** A written command, as the tracker's firmware reads it. */
    private void onWrite(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        int code = value[0] & 0xFF;
        switch (code) {
            case 0x03:
                ringing = value.length > 1 && value[1] == 1;
                send(0x02, ringing ? 1 : 0);
                break;
            case 0x04:
                alertTime = ByteBuffer.wrap(value, 1, 2).getShort() & 0xFFFF;
                break;
            case 0x05:
                send(0x06, alertTime >> 8, alertTime);
                break;
            case 0x07:
                send(0x08, disconnectAlert ? 1 : 0);
                break;
            case 0x09:
                disconnectAlert = value[1] == 1;
                break;
            case 0x0A:
                authenticate(value);
                break;
            case 0x15:
                send(0x16, hotKeyWorkMode);
                break;
            case 0x17:
                hotKeyWorkMode = value[1];
                break;
            default:
                if (code >= 0x18 && code <= 0x23) {
                    int call = (code - 0x18) / 3;
                    int opType = (code - 0x18) % 3;
                    if (opType == 0) {
                        send(code + 1, hotKeyFunc[call]);
                    } else if (opType == 2) {
                        hotKeyFunc[call] = value[1];
                    }
                }
        }
    }

    private void authenticate(byte[] value) {
        byte[] key = password.getBytes(StandardCharsets.UTF_8);
        if (value.length == 20 && Arrays.equals(Arrays.copyOfRange(hmac(Arrays.copyOf(value, 5), key), 0, 15),
                Arrays.copyOfRange(value, 5, 20))) {
            int seq = ByteBuffer.wrap(value, 1, 4).getInt();
            if (seq <= authCounter) {
                byte[] challenge = ByteBuffer.allocate(5).put((byte) 0xFE).putInt(authCounter).array();
                send(challenge);
                return;
            }
            authCounter = seq;
            authenticated = true;
        } else {
            authenticated = password.equals(new String(value, 1, value.length - 1, StandardCharsets.UTF_8));
        }
        send(0x0B, authenticated ? 1 : 0);
    }

    private static byte[] hmac(byte[] message, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(message);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        send(data);
    }

    /** A notification, sent only if the app subscribed to the data channel. */
    private void send(byte[] data) {
        tx.setValue(data);
        BluetoothGatt link = gatt;
        if (link != null && Arrays.equals(tx.getDescriptor(CCCD).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            handler.post(() -> app.onCharacteristicChanged(link, tx, data));
        }
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    /**
     * The radio between the app's GATT client and the tracker: every callback reaches the app as
     * it came; a write is also read by the tracker, and a disconnect ends the link.
     */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
                ringing = false;
                handler.postDelayed(StandInTracker.this::advertise, ADVERTISING_INTERVAL);
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            if (c == rx) {
                onWrite(c.getValue());
            }
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorRead(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            app.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onConnectionUpdated(BluetoothGatt g, int interval, int latency, int timeout, int status) {
            app.onConnectionUpdated(g, interval, latency, timeout, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            app.onServiceChanged(g);
        }

        @Override
        public void onSubrateChange(BluetoothGatt g, int subrateFactor, int latency, int contNum, int timeout, int status) {
            app.onSubrateChange(g, subrateFactor, latency, contNum, timeout, status);
        }
    }
}
