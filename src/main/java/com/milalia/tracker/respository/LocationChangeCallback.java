/*
 * Handles each successful location fix by saving it in app-wide state and then, on a background
 * scheduler, building a map from device id to connection state for the app's Bluetooth managers.
 * Disconnected devices are reported once and then dropped, and the fix's street address is cached
 * per Bluetooth address. If any device was recorded, the stored current location and the map are
 * sent through the device repository. Results are only logged.
 */
package com.milalia.tracker.respository;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.device.ReportDeviceRequestValue;
import com.milalia.tracker.util.SpUtils;
import com.welrevo.mvpbase.domain.JobSchedule;
import com.welrevo.mvpbase.domain.UseCase;
import com.sum.xlog.core.XLog;
import com.velnotix.ble.milalia.T0Manager;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Publisher;

public class LocationChangeCallback implements AMapLocationListener {


    @Override
    public void onLocationChanged(AMapLocation location) {

        // Null fixes and fixes with a non-zero error code are dropped before any app state
        // changes.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }

        MyApp.getApplicationInstance().updateLocation(location);

        // Because of subscribeOn, the map and flatMap steps run on the JobSchedule scheduler. The
        // subscription is not kept, so a report cannot be cancelled.
        Flowable.just(location)
                .map(new Function<AMapLocation, HashMap<String, Integer>>() {

                    @Override
                    public HashMap<String, Integer> apply(AMapLocation amapLocation) throws Exception {

                        Map<String, T0Manager> milaliaManagerMap = MyApp.getApplicationInstance().getMilaliaManagerMap();
                        HashMap<String, Integer> connectionByDeviceId = new HashMap<>();
                        if (milaliaManagerMap == null || milaliaManagerMap.isEmpty()) {
                            return connectionByDeviceId;
                        }

                        Collection<T0Manager> managers = milaliaManagerMap.values();
                        for (T0Manager manager : managers) {
                            // An id of 0 means the manager is skipped. For example, a disconnected
                            // manager with id 42 adds "42" → 1 to the map and has its id zeroed,
                            // so the next fix ignores it.
                            if (manager.getDeviceId() == 0) {
                                continue;
                            }

                            // 1 = disconnected, 2 = connected
                            if (!manager.isConnected()) {
                                connectionByDeviceId.put(String.valueOf(manager.getDeviceId()), 1);
                                manager.setDeviceId(0); // 断开连接了就不再上传设备资料
                            } else {
                                connectionByDeviceId.put(String.valueOf(manager.getDeviceId()), 2);
                            }

                            // The address is still cached for a device that has just been reported
                            // as disconnected, as long as its scan result carries a device.
                            if (manager.getScanResult() == null || manager.getScanResult().getDevice() == null) {
                                continue;
                            }

                            //将地址保存到本地
                            String last = String.format("last_%s", manager.getScanResult().getDevice().getAddress());
                            // Each new fix overwrites the value stored under this key.
                            SpUtils.getInstance().saveStringToSp(last, amapLocation.getAddress());
                        }

                        return connectionByDeviceId;
                    }
                }).flatMap(new Function<HashMap<String, Integer>, Publisher<JsonObject>>() {
            @Override
            public Publisher<JsonObject> apply(HashMap<String, Integer> connectionByDeviceId) throws Exception {

                // An empty map means no manager had a non-zero id, so the stream completes without
                // a network call.
                if (connectionByDeviceId == null || connectionByDeviceId.isEmpty()) {
                    return Flowable.empty();
                }

                // The location sent is the app-wide value stored above, not the listener's
                // argument.
                ReportDeviceRequestValue requestValue = new ReportDeviceRequestValue(
                        MyApp.getApplicationInstance().getCurrentLocation(), connectionByDeviceId);
                return InjectionRepository.provideDeviceRepository().reportLocation(requestValue.getLocationLogs());
            }
        }).subscribeOn(JobSchedule.getInstance().getScheduler())
                .subscribe(new UseCase.DefaultFlowableSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        XLog.d("=== 上传设备位置成功 ===");
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are only logged, and the report is not retried.
                        XLog.d("=== 上传设备位置出错 ===");
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

}
