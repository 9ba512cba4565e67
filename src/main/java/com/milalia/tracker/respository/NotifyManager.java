/*
 * Turns tracker connection events into user alerts: autoShowAlert picks a handler by event name,
 * and each handler looks the device up in DeviceCacheImpl by MAC, returning silently if it is not
 * cached. When BaseActivity.isRunningSet is empty a system notification is posted; otherwise a
 * Toast or a broadcast is used. Every notification is posted under id 1, so a newer alert replaces
 * the older one, for example a reconnect notice replacing a disconnect notice. The channel is
 * created in the private constructor, so it exists before any notification posted through
 * getInstance(). A notification built with jump=true also sets isAlerting and starts the looping
 * sound.
 */
package com.milalia.tracker.respository;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.home.MainActivity;
import com.milalia.tracker.service.TrackerService;
import com.milalia.tracker.util.BluUtil;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.util.SoundUtils;
import com.sum.xlog.core.XLog;

import no.nordicsemi.android.ble.data.Data;

public class NotifyManager {
    /**
     * On Android O and later the builder is bound to this id, so it must match the channel
     * registered in createNotificationChannel.
     */
    private static final String CHANNEL_ID = "milalia";
    private static final String CHANNEL_NAME = "冉物防丢器通知";

    private static NotifyManager mInstance;

    /**
     * The instance is created lazily on first call and shared afterwards; the inner null check
     * stops two threads that both saw null from each creating one.
     */
    public static NotifyManager getInstance() {
        if (mInstance == null) {
            synchronized (NotifyManager.class) {
                if (mInstance == null) {
                    mInstance = new NotifyManager();
                }
            }
        }
        return mInstance;
    }
    /**
     * Set when the alert sound starts, here or in AlertReceiver; DialogActivity clears it.
     */
    public static boolean isAlerting = false;

    /**
     * Notification channels exist only from API 26, so older devices skip this and rely on the
     * channel-less builder in generateNotification.
     */
    private NotifyManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // The channel uses default importance, hides its notifications on the lock screen,
        // bypasses Do Not Disturb and vibrates with the pattern {100, 100, 200}, which means wait
        // 100 ms, vibrate 100 ms, then wait 200 ms.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        //是否开启指示灯
        notificationChannel.enableLights(true);
        //锁屏时隐藏通知
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //设置指示灯颜色
        notificationChannel.setLightColor(Color.RED);
        //是否允许震动
        notificationChannel.enableVibration(true);
        //获取通知组
        notificationChannel.getGroup();
        //设置绕过免打扰模式
        notificationChannel.setBypassDnd(true);
        //设置震动模式
        notificationChannel.setVibrationPattern(new long[]{100, 100, 200});

        // getManager can return null; the channel is then not created and only a warning is
        // logged.
        NotificationManager notificationManager = getManager();
        if (notificationManager == null) {
            XLog.w("=== 获取不到NotificationManager 通知失败！===");
            return;
        }
        notificationManager.createNotificationChannel(notificationChannel);
    }

    private NotificationManager getManager() {
        return (NotificationManager) MyApp.getApplicationInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Public because a call can be raised outside autoShowAlert; the deviceName argument is not
     * read, and the name comes from the cached Device.
     */
    public void callAlert(String mac, String deviceName) {
        XLog.w("=== 设备呼叫通知 ===");
        Device device = DeviceCacheImpl.getInstance().quickGetDevice(mac);
        if (null == device) {
            return;
        }
        // In radar mode the call is reduced to a Toast with the mute notice, and no sound or
        // notification follows.
        if (device.isRadarMode()) {
            Toast.makeText(MyApp.getApplicationInstance(), MyApp.getApplicationInstance().getString(R.string.mute_notice_body), Toast.LENGTH_LONG).show();
        } else {
            String content = MyApp.getApplicationInstance().getString(R.string.device_calling_phone, device.getName());
            // With no running activity a jumping notification is posted, so the alert sound
            // starts; otherwise the broadcast lets the in-app dialog show the call.
            if (BaseActivity.isRunningSet.isEmpty()) {
                showNotification(MyApp.getApplicationInstance().getString(R.string.device_call), content, 1, true);
            } else {
                XLog.w("=== 准备发起Broadcast ===");
                BaseActivity.CallMessageDialogBroadcastReceiver.sendAlert(MyApp.getApplicationInstance());
            }
        }
    }

    /**
     * Disconnects of devices in radar mode raise no alert at all.
     */
    private void lossAlert(String mac, String deviceName) {
        XLog.w("=== 断线通知 ===");
        Device device = DeviceCacheImpl.getInstance().quickGetDevice(mac);
        if (null == device) {
            return;
        }
        if (device.isRadarMode()) {
            return;
        }
        String content = MyApp.getApplicationInstance().getString(R.string.device_disconnect, device.getName());
        if (BaseActivity.isRunningSet.isEmpty()) {
            // Sound plays only when the device's audio index is 1, since that value becomes the
            // jump flag; any other index gives a silent notification.
            showNotification(MyApp.getApplicationInstance().getString(R.string.device_disconnect_title), content, 1, device.getAudioIndex() == 1);
        } else {
            XLog.w("=== 准备发起Toast ===");
            Toast.makeText(MyApp.getApplicationInstance(), content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The device's reconnect-alert setting is checked only on the notification path; with an
     * activity running, the Toast is shown even when that setting is off.
     */
    public void reconnectAlert(String mac, String deviceName) {
        XLog.w("=== 重连通知 ===");
        Device device = DeviceCacheImpl.getInstance().quickGetDevice(mac);
        if (null == device) {
            return;
        }
        if (device.isRadarMode()) {
            return;
        }
        String content = MyApp.getApplicationInstance().getString(R.string.device_reconnet, device.getName());
        if (BaseActivity.isRunningSet.isEmpty()) {
            if (!device.isReconnectAlert()) {
                XLog.w("=== 重新提醒关闭，不发送提醒===");
                return;
            }
            showNotification(MyApp.getApplicationInstance().getString(R.string.device_reconnet_title), content, 1, false);
        } else {
            XLog.w("=== 准备发起Toast ===");
            Toast.makeText(MyApp.getApplicationInstance(), content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gives feedback only while an activity is running and posts no notification; unlike the other
     * handlers it does not check radar mode.
     */
    public void reconnectingAlert(String mac, String deviceName) {

        XLog.w("=== 开始重连通知 ===");
        Device device = DeviceCacheImpl.getInstance().quickGetDevice(mac);
        if (null == device) {
            return;
        }
        String content = MyApp.getApplicationInstance().getString(R.string.device_reconneting_content, device.getName());
        if (!BaseActivity.isRunningSet.isEmpty()) {
            XLog.w("=== 准备发起Toast ===");
            Toast.makeText(MyApp.getApplicationInstance(), content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null result from generateNotification means the manager was unavailable, so nothing is
     * posted and only the error is logged.
     */
    public void showNotification(String title, String content, int id, boolean jump) {
        NotificationManager notificationManager = getManager();
        if (null != notificationManager) {
            Notification notification = generateNotification(title, content, id, jump);
            if (null != notification) {
                XLog.e("=== notification notify ===");
                notificationManager.notify(id, notification);
            } else {
                XLog.e("=== notification null ===");
            }
        }
    }

    /**
     * Builds and posts the notification, then returns it; it returns null only when no
     * NotificationManager is available.
     */
    public Notification generateNotification(String title, String content, int id, boolean jump) {
        Notification build = null;

        NotificationManager notificationManager = getManager();
        if (null != notificationManager) {
            XLog.w("=== 准备发起Notification ===");

            // jump chooses the intent from getMainIntentByNotify, while other notifications open
            // MainActivity at its HOME index.
            Intent mainIntent = jump ? MainActivity.getMainIntentByNotify(MyApp.getApplicationInstance()) : MainActivity.getMainIntentByIndex(MyApp.getApplicationInstance(), MainActivity.HOME);

            // FLAG_IMMUTABLE exists only from API 23, so earlier versions pass no flags.
            final int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            final PendingIntent notifyIntent = PendingIntent.getActivity(MyApp.getApplicationInstance(), 0, mainIntent, immutable);

            // The two-argument builder targets CHANNEL_ID, which Android O and later require;
            // older versions use the channel-less constructor.
            NotificationCompat.Builder notificationBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? new NotificationCompat.Builder(MyApp.getApplicationInstance(), CHANNEL_ID) : new NotificationCompat.Builder(MyApp.getApplicationInstance());
            build = notificationBuilder
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(MyApp.getApplicationInstance().getResources(),
                            R.mipmap.ic_launcher))
                    .setAutoCancel(true)
                    .setContentIntent(notifyIntent)
                    .build();
            // Posting under the caller's id replaces any notification already shown with that id;
            // setAutoCancel removes it when the user taps it.
            notificationManager.notify(id, build);
            // Only jumping notifications mark isAlerting and start the looping alert sound;
            // reconnect notifications stay silent.
            if (jump) {
                isAlerting = true;
                SoundUtils.getInstance().start();
            }
        } else {
            XLog.w("=== 获取不到NotificationManager 通知失败！===");
        }
        return build;
    }

    /**
     * Event names are compared as exact strings, and any other event is ignored.
     */
    public void autoShowAlert(DeviceEvent deviceEvent) {
        XLog.d("=== autoShowAlert:deviceEvent:%s===", deviceEvent.getEvent());
        // Only the first payload byte is read, so a DataReceived event with any other opcode
        // raises nothing.
        if ("DataReceived".equals(deviceEvent.getEvent())) {
            // Byte 0 is the opcode; 0x01 is the tracker calling the phone.
            if ((deviceEvent.getData().getIntValue(Data.FORMAT_UINT8, 0) & 0xFF) == DeviceEvent.APP_MNRW_TX_SET_PHONE_ALERT_STATUS) {
                callAlert(deviceEvent.getMac(), deviceEvent.getDisplayName());
            }
        } else if ("Connecting".equals(deviceEvent.getEvent())) {
            reconnectingAlert(deviceEvent.getMac(), deviceEvent.getDisplayName());
        } else if ("Disconnected".equals(deviceEvent.getEvent())) {
            // While the tracker service is in the foreground, a disconnect also starts a new scan
            // through BluUtil before the loss alert is shown.
            if (TrackerService.Companion.getForeground()) {
                BluUtil.getInstance().internalAndroidSearch(true);
            }
            lossAlert(deviceEvent.getMac(), deviceEvent.getDisplayName());
        } else if ("Connected".equals(deviceEvent.getEvent())) {
            reconnectAlert(deviceEvent.getMac(), deviceEvent.getDisplayName());
        }
    }
}
