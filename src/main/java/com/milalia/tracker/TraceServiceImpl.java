/*
 * Keeps a background work service reconnecting tracker devices. On start it takes the app's
 * in-memory device managers, or rebuilds them from the device cache and saved scan results when
 * there are none. It connects each manager that is not connected. On the first "DeviceReady" event
 * for a device found in the cache, it sends that device's stored password and cancels the stream.
 * The static subscription holds the running stream, and isWorkRunning reads it. stopWork sets the
 * static flag that shouldStopService returns.
 */
package com.milalia.tracker;

import android.content.Intent;
import android.os.IBinder;

import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.respository.LocationUtils;
import com.milalia.tracker.util.BluUtil;
import com.welrevo.mvpbase.domain.JobSchedule;
import com.sum.xlog.core.XLog;
import com.xdandroid.hellodaemon.AbsWorkService;
import com.velnotix.ble.milalia.T0Manager;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class TraceServiceImpl extends AbsWorkService {

    /**
     * Read by shouldStopService on each service check; in this class only stopWork sets it, to
     * true, and nothing here resets it.
     */
    public static boolean sShouldStopService;

    /**
     * Handle of the current reconnect stream: null before the first start, and
     * SubscriptionHelper.CANCELLED after the stream ends or is cancelled.
     */
    private static Subscription subscription;

    public TraceServiceImpl() {

    }

    @Override public Boolean shouldStopService(Intent intent, int flags, int startId) {
      return sShouldStopService;
    }

    /**
     * Binding is not supported; the service only runs its work.
     */
    @Override public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    /**
     * Loads the cached device list and fails with an error if it is null or empty. For each device
     * it loads the saved scan result by MAC, then takes the app's manager for that MAC and sets
     * the device id and scan result on it. One manager is emitted per loaded scan result, in
     * whatever order the loads finish, because flatMap merges them.
     */
    public Flowable<T0Manager> restoreMilaliaManager() {
        return DeviceCacheImpl.getInstance().get().flatMap(devices -> {
                    if (devices == null || devices.isEmpty())
                        return Flowable.error(new Throwable("本地没有可连接设备"));

                    return Flowable.fromIterable(devices)
                            .flatMap(device -> {
                                XLog.d("=== 从文件中恢复scanResult ===");
                                return BluUtil.getInstance().loadCachedScanResult(
                                        device.getMac())
                                        .map(scanResult -> {
                                            T0Manager t0Manager = MyApp.getApplicationInstance().getMilaliaManager(device.getMac());
                                            t0Manager.setDeviceId(device.getId());
                                            t0Manager.setScanResult(scanResult);
                                            return t0Manager;
                                        });
                            });
                });

    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {

        XLog.d("===  ===");
        Map<String, T0Manager> managerMap = MyApp.getApplicationInstance().getMilaliaManagerMap();
        // A non-empty map is used as is, so two entries emit two managers and the cache is not
        // read; a null or empty map falls back to restoreMilaliaManager.
        Flowable<T0Manager> managers = managerMap != null && !managerMap.isEmpty()
                ? Flowable.just(managerMap).flatMap(map -> Flowable.fromIterable(map.values()))
                : restoreMilaliaManager();
        // Connected managers are skipped and the rest are connected. timeout fails the whole
        // stream if no event arrives within a minute of subscribing or of the previous event.
        // subscribeOn moves this work off the calling thread.
        managers
                .filter(t0Manager -> !t0Manager.isConnected())
                .flatMap(t0Manager -> BluUtil.getInstance().androidConnect(t0Manager.getDevice()))
                .timeout(1, TimeUnit.MINUTES)
                .subscribeOn(JobSchedule.getInstance().getScheduler())
                .subscribe(new FlowableSubscriber<DeviceEvent>() {
                    @Override public void onSubscribe(Subscription s) {
                        TraceServiceImpl.subscription = s;

                        //一次性接收所有发送的事件，因为这个事件只需要执行一次回复password即可
                        TraceServiceImpl.subscription.request(Integer.MAX_VALUE);
                    }

                    @Override public void onNext(DeviceEvent deviceEvent) {
                        // Only a ready event for a device known to the cache sends the password.
                        // The cancel that follows ends the stream, so later devices get no
                        // password from this run.
                        if ("DeviceReady".equals(deviceEvent.getEvent())) {

                            Device device = DeviceCacheImpl.getInstance().quickGetDevice(deviceEvent.getMac());
                            if (device != null) {
                                XLog.d("=== 唤醒设备连接成功, 发起Auth ===");
                                BluUtil.getInstance().sendPassword(deviceEvent.getMac(), device.getPassword());
                                // The live handle must be cancelled before it is replaced with the
                                // marker, or the stream would keep running while isWorkRunning
                                // reports it stopped.
                                TraceServiceImpl.subscription.cancel();
                                TraceServiceImpl.subscription = SubscriptionHelper.CANCELLED;

                            } else {
                                XLog.d("=== 设备连接成功, 本地DeviceCache中没有设备信息，无法发起 ===");
                            }
                        } else if ("Error".equals(deviceEvent.getEvent())) {

                            XLog.d("=== 设备连接失败，设备不在连接范围之内 ===");
                        }
                    }

                    // Also reached on the one-minute timeout and on the empty-cache error from
                    // restoreMilaliaManager; marking the handle lets the next isWorkRunning return
                    // false.
                    @Override public void onError(Throwable t) {
                        XLog.e(t);
                        TraceServiceImpl.subscription = SubscriptionHelper.CANCELLED;
                    }

                    @Override public void onComplete() {
                        TraceServiceImpl.subscription = SubscriptionHelper.CANCELLED;
                    }
                });

        // Runs right after subscribe returns, without waiting for any connection, because the
        // stream works on the job scheduler.
        LocationUtils.getInstance(this).autoRestartLocationService();
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        XLog.d("=== 唤醒程序已主动终止 ===");
        // The flag is set first so the next shouldStopService check reports the stop.
        sShouldStopService = true;
        cancelJobAlarmSub();
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        boolean isRunning;
        // The marker is compared by identity, so only the exact CANCELLED instance, or null,
        // counts as not running.
        if (subscription == null || SubscriptionHelper.CANCELLED == subscription) {
            isRunning = false;
        } else {
            isRunning = true;
        }
        XLog.d("=== 当前唤醒程序状态 isWorkRunning:%s===", isRunning);
        return isRunning;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        XLog.d("=== 耗时任务被kill ===");
    }
}
