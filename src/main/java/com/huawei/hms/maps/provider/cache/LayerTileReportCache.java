/*
 * Reports a list of layer tiles on an RxJava IO thread and records the returned code in static
 * fields that every instance shares. reportLayerTiles stores the caller's callback and then calls
 * startReport. startReport marks a report as pending with "-1" and subscribes a ReportCallable.
 * That callable calls the report client and fires the callback on success. The result and error
 * consumers overwrite reportResult and dispose the subscription. While reportResult is "-1",
 * further calls return without reporting their tiles.
 */
package com.huawei.hms.maps.provider.cache;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.consts.AuthStatusCodes;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.provider.client.tile.LayerTileReportClient;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfo;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class LayerTileReportCache {

    private static final String TAG = "LayerTileReportCache";
    /**
     * Holds "" before any report, "-1" while one is pending, and otherwise the last return code,
     * or the unknownStatus code after an error.
     */
    public static volatile String reportResult = "";
    /**
     * Only one subscription is kept; both consumers dispose it through cancelReport.
     */
    private static Disposable reportSubscription;
    /**
     * Makes the "-1" check and the launch in startReport one step, so two callers cannot both
     * start a report.
     */
    private static final Object lock = new Object();

    private ReportCallback callback = null;

    /**
     * Receives any exception thrown inside the callable, including one from the report client.
     * Storing the unknownStatus code takes reportResult off "-1", so the next startReport may run.
     */
    static class ReportErrorConsumer implements Consumer<Throwable> {

        private ReportErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) {
            LogM.e(TAG, "tileIds report failed, errorMessage is " + throwable.getMessage());
            reportResult = AuthStatusCodes.unknownStatus.getCode();
            cancelReport();
        }
    }

    /**
     * Runs on the Android main thread. By then reportTiles has already stored the same code from
     * the IO thread.
     */
    static class ReportResultConsumer implements Consumer<String> {

        private ReportResultConsumer() {
        }

        @Override
        public void accept(String result) {
            reportResult = result;
            cancelReport();
        }
    }

    class ReportCallable implements Callable<String> {

        private final List<LayerTileInfo> tiles;

        public ReportCallable(List<LayerTileInfo> tiles) {
            this.tiles = tiles;
        }

        /**
         * A null response is mapped to the unknownStatus code, so it is treated as a failed
         * report.
         */
        private String sendReport(List<LayerTileInfo> tiles) {
            LayerTileReportClient reportClient = new LayerTileReportClient();
            BaseResponseDTO response = reportClient.reportLayerTiles(tiles);
            String returnCode;
            if (response == null) {
                LogM.e(TAG, "response is null ");
                returnCode = AuthStatusCodes.unknownStatus.getCode();
            } else {
                returnCode = response.getReturnCode();
                LogM.d(TAG, "returnCode = " + returnCode);
            }
            return returnCode;
        }

        public String reportTiles() {
            // "-1"表示正在上报
            reportResult = "-1";
            reportResult = sendReport(tiles);
            // The callback fires only on a success code, and it runs on the IO thread because the
            // callable is subscribed on Schedulers.io().
            if (ResultCodes.success.matches(reportResult)) {
                LogM.d(TAG, "reportFlowInfo reportResult success");
                // The callback is read from the instance when the background thread runs, so a
                // later reportLayerTiles call can replace it before it fires.
                if (callback != null) {
                    callback.reportTileIds();
                }
            } else {
                LogM.e(TAG, "reportFlowInfo reportResult err "
                    + ErrorCodeCache.getErrorCode(reportResult));
            }
            return reportResult;
        }

        @Override
        public String call() {
            return reportTiles();
        }
    }

    public interface ReportCallback {

        void reportTileIds();
    }

    /**
     * The callback is replaced even when startReport drops these tiles. The pending report's
     * success then fires the new callback.
     */
    public void reportLayerTiles(List<LayerTileInfo> tiles, ReportCallback callBack) {
        this.callback = callBack;
        startReport(tiles);
    }

    private void startReport(List<LayerTileInfo> tiles) {
        synchronized (lock) {
            // For example, a second call made while the first report is in flight sees "-1" and
            // discards its own tiles.
            if (isReporting()) {
                return;
            }
            disposeReport();
            // Set under the lock before the work is scheduled, so a call that arrives before the
            // IO thread starts already sees a pending report.
            reportResult = "-1";
            // The callable and its disposal run on the IO scheduler. The result or error is
            // delivered on the main thread.
            reportSubscription = Observable.fromCallable(new ReportCallable(tiles))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportResultConsumer(), new ReportErrorConsumer());
        }
    }

    private static boolean isReporting() {
        if ("-1".equals(reportResult)) {
            LogM.w(TAG, "is reporting.");
            return true;
        }
        return false;
    }

    private static void disposeReport() {
        if (reportSubscription != null && !reportSubscription.isDisposed()) {
            reportSubscription.dispose();
            reportSubscription = null;
            LogM.d(TAG, "disposable TileIdsReport");
        }
    }

    static void cancelReport() {
        disposeReport();
    }
}
