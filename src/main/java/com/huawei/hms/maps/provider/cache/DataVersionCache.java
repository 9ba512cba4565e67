package com.huawei.hms.maps.provider.cache;

import com.huawei.hms.maps.provider.client.dataversion.DataVersionClient;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The map data versions (tiles, terrain, landmarks, style) from the map service: each subscription
 * asks again, on the io pool, and gets the answer on the main thread.
 */
public class DataVersionCache {

    public static Observable<QueryDataVersionResponseDTO> getDataVersion() {
        // Cold: each subscriber makes its own request. A null answer ends in onError, since RxJava
        // 3 rejects null items.
        return Observable.fromCallable(DataVersionClient::getDataVersion)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
