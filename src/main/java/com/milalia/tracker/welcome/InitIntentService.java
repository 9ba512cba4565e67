/*
 * Loads location history into the local cache on the IntentService worker thread. For a RELOGIN
 * intent it stores the account; if that account matches the last one saved, it clears the cache
 * and reloads from time zero. It then fetches the user's device list and splits it into single
 * devices. For each device it requests history from that device's last sync time, stored under its
 * id, up to now in seconds. Each non-empty result is inserted into the cache, and the device's
 * sync time is updated.
 */
package com.milalia.tracker.welcome;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.Location;
import com.milalia.tracker.data.cache.LocationCacheImpl;
import com.milalia.tracker.respository.DeviceRepository;
import com.milalia.tracker.util.SpUtils;
import com.welrevo.mvpbase.util.TextUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Function;

import java.util.List;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 *启动时初始化，目前用于加载历史轨迹。
 */
public class InitIntentService extends IntentService {

    /**
     * Serves both as the intent extra key and as the SpUtils key that holds the last logged-in
     * account.
     */
    public static final String ACCOUNT = "account";
    public static final String RELOGIN = "relogin";

    public InitIntentService() {
        super("InitIntentService");
    }

    public InitIntentService(String name) {
        super(name);
    }

    public static Intent getReloginIntent(Context context, String account){
        Intent intent = new Intent(context, InitIntentService.class);
        intent.setAction(RELOGIN).putExtra(ACCOUNT, account);
        return intent;
    }

    /**
     * Set only when the same account logs in again; it forces every device's history request to
     * start at 0.
     */
    private boolean isReload = false;

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null){
            if (RELOGIN.equals(intent.getAction())){
                String account = intent.getStringExtra(ACCOUNT);
                String lastAccount = SpUtils.getInstance().getStringValue(ACCOUNT, null);
                // A different account, or no saved account, keeps the existing cache and only
                // replaces the stored account below.
                if (!TextUtils.isEmpty(lastAccount) && lastAccount.equals(account)){
                    // 同一账号重新登录时，清空之前的轨迹缓存并全部重新加载。
                    LocationCacheImpl.getInstance().destroy();
                    isReload = true;
                }
                // Stored whether or not the account matched, so the next relogin compares against
                // this one.
                SpUtils.getInstance().saveStringToSp(ACCOUNT, account);
            }
        }


        final DeviceRepository deviceRepository = InjectionRepository.provideDeviceRepository();
        deviceRepository.getMyDeviceList().flatMap(new Function<List<Device>, Publisher<Device>>() {
            @Override
            public Publisher<Device> apply(List<Device> devices) throws Exception {
                // Each device in the list is emitted on its own, so the next flatMap issues one
                // history request per device.
                return Flowable.fromArray(devices.toArray(new Device[]{}));// 只处理自己的设备。
            }
        }).flatMap(new Function<Device, Publisher<List<Location>>>() {
            @Override
            public Publisher<List<Location>> apply(final Device device) throws Exception {
                final String did = String.valueOf(device.getId());
                // Example: a stored value of 1000 with a current time of 5000 requests 1000 to
                // 5000. A reload, or a device never synced, requests 0 to 5000.
                return deviceRepository.locationHistory(did,
                        String.valueOf(isReload ? 0 : SpUtils.getInstance().getLongValue(did, 0)),
                        String.valueOf(System.currentTimeMillis() / 1000));
            }
        })
        .subscribe(new FlowableSubscriber<List<Location>>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Asks for every emission at once, so no device's history is held back by
                // backpressure.
                s.request(Long.MAX_VALUE);
            }
            @Override
            public void onNext(List<Location> locations) {
                // Empty results leave the stored sync time unchanged, so the next run asks again
                // from the same start.
                if (locations.isEmpty()) return;
                LocationCacheImpl.getInstance().insertLocations(locations);
                // The sync time is saved under the first location's device id, the same key read
                // when building the request. It is the current time, not the latest location's
                // time.
                SpUtils.getInstance().saveLongToSp(locations.get(0).getDid(), System.currentTimeMillis() / 1000);
            }
            @Override
            public void onError(Throwable t) {
            }
            @Override
            public void onComplete() {
            }
        });
    }
}
