/*
 * Resolves a satellite tile URL, fetching provider data asynchronously and caching it in static
 * fields. getSatelliteUrl returns a set mapType first, then the cached URL. Otherwise it keeps the
 * caller's consumer, starts a fetch unless one is loading, and returns null.
 * SatelliteResultConsumer runs on the main thread, stores the URL and provider from a response
 * with a non-zero provider, and calls the kept consumer. Both consumers clear `loading` and
 * dispose the subscription.
 */
package com.huawei.hms.maps.provider.cache;

import android.text.TextUtils;

import com.huawei.hms.maps.provider.client.satelliteprovider.SatelliteClient;
import com.huawei.hms.maps.provider.client.satelliteprovider.dto.SatelliteResponseDTO;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class SatelliteProviderCache {

    private static final String TAG = "MapTypeCache";

    private static Disposable subscription;

    /**
     * Set when a fetch starts and cleared by either consumer. Only getSatelliteUrl checks it
     * before fetching.
     */
    private static volatile boolean loading = false;

    /**
     * A null argument to getSatelliteUrl keeps the earlier consumer, and a non-null one replaces
     * it.
     */
    private static Consumer<SatelliteResponseDTO> callback;

    /**
     * Stays 0 until a response with a non-zero provider arrives.
     */
    private static int provider;

    private static String satelliteUrl;

    private static String mapType;

    public static int getProvider() {
        return provider;
    }


    public static void setMapType(String mapType) {
        SatelliteProviderCache.mapType = mapType;
    }

    public static String getMapType() {
        return mapType;
    }

    /**
     * For example, with mapType empty and no cached URL, the first call starts a fetch and returns
     * null. Later calls return null until loading clears. After a successful fetch they return the
     * URL.
     */
    public static String getSatelliteUrl(Consumer<SatelliteResponseDTO> rsUrlCallback) {
        // A non-empty mapType is returned as it is, so no fetch happens at all.
        if (!TextUtils.isEmpty(mapType)) {
            return mapType;
        }

        if (!TextUtils.isEmpty(satelliteUrl)) {
            return satelliteUrl;
        }

        if (rsUrlCallback != null) {
            SatelliteProviderCache.callback = rsUrlCallback;
        }

        if (!loading) {
            SatelliteProviderCache.requestSatelliteProvider(rsUrlCallback);
        }
        return null;
    }


    public static void requestSatelliteProvider(Consumer<SatelliteResponseDTO> satelliteResponseDTOConsumer) {
        LogM.e(TAG, "getSatelliteProviderAsync");
        loading = true;
        // Disposes any earlier fetch, so only the newest one delivers a result.
        SatelliteProviderCache.unsubscribe();
        subscription = Observable.fromCallable(new SatelliteProviderCache.SatelliteCallable())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SatelliteProviderCache.SatelliteResultConsumer(),
                        new SatelliteProviderCache.SatelliteErrorConsumer());
    }

    static void cancelRequest() {
        unsubscribe();
    }

    static class SatelliteResultConsumer implements Consumer<SatelliteResponseDTO> {

        private SatelliteResultConsumer() {
        }

        @Override
        public void accept(SatelliteResponseDTO satelliteResponseDTO) {
            LogM.e(TAG, "get Satellite data from map service success " + satelliteResponseDTO.toString());
            // A response with provider 0 leaves the URL and provider unset and skips the callback,
            // so the next getSatelliteUrl call fetches again.
            if (satelliteResponseDTO.getProvider() != 0) {
                // For example, "tiles?key={apiKey}" with apiKey "k1" becomes "tiles?key=k1".
                satelliteUrl = satelliteResponseDTO.getUrl().replace("{apiKey}",
                    satelliteResponseDTO.getApiKey());
                provider = satelliteResponseDTO.getProvider();
                // A callback that throws is caught and logged, so cancelRequest and the reset of
                // loading below still run.
                try {
                    if (callback != null) {
                        callback.accept(satelliteResponseDTO);
                    }
                } catch (Throwable throwable) {
                    LogM.e(TAG, "get Satellite data err ");
                }
            }
            SatelliteProviderCache.cancelRequest();
            loading = false;
        }
    }

    static class SatelliteErrorConsumer implements Consumer<Throwable> {

        private SatelliteErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) {
            LogM.e(TAG, "get Satellite failed!  throwable = " + throwable.getMessage());
            // Clearing the flag lets the next getSatelliteUrl call retry the fetch.
            loading = false;
            SatelliteProviderCache.cancelRequest();
        }
    }

    static class SatelliteCallable implements Callable<SatelliteResponseDTO> {

        private SatelliteCallable() {
        }

        public SatelliteResponseDTO fetchSatellite() {
            return SatelliteClient.fetchSatelliteInfo();
        }

        @Override
        public SatelliteResponseDTO call() {
            return fetchSatellite();
        }
    }

    private static void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
            LogM.d(TAG, "unSubscribe");
        }
    }

}
