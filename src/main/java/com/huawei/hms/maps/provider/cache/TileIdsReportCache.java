/*
 * Reports tile ids with a tile type on an RxJava IO thread and records the returned code in static
 * fields that all instances share. reportTileIds stores the type on the instance and starts a
 * report under a lock, unless reportResult shows one pending as "-1". The callable sends the ids
 * and invokes the callback set through setCallback on a success code. The result and error
 * consumers then store the code and dispose the subscription.
 */
package com.huawei.hms.maps.provider.cache;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.consts.AuthStatusCodes;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.provider.client.tile.TileIdsReportClient;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class TileIdsReportCache {
    private static final String TAG = "TileIdsReportCache";
    /**
     * Holds "" before any report, "-1" while one is pending, and otherwise the last return code,
     * or the unknownStatus code after an error.
     */
    public static volatile String reportResult = "";
    /**
     * Only one subscription is kept; the consumers dispose it through cancelReport.
     */
    private static Disposable reportSubscription;
    /**
     * Makes the "-1" check and the launch in startReport one step, so concurrent callers cannot
     * both start a report.
     */
    private static final Object lock = new Object();

    private String tileType;
    private TileIdsReportCallback callback = null;

    /**
     * Receives any exception from the callable. Replacing "-1" with the unknownStatus code lets a
     * later report start.
     */
    static class TileIdsErrorConsumer implements Consumer<Throwable> {
        private TileIdsErrorConsumer() {}

        @Override
        public void accept(Throwable throwable) {
            LogM.e(TAG, "tileIds report failed, errorMessage is " + throwable.getMessage());
            reportResult = AuthStatusCodes.unknownStatus.getCode();
            cancelReport();
        }
    }

    /**
     * Delivered on the main thread with the code that reportTiles has already stored.
     */
    static class TileIdsResultConsumer implements Consumer<String> {
        private TileIdsResultConsumer() {}

        @Override
        public void accept(String result) {
            reportResult = result;
            cancelReport();
        }
    }

    class TileIdsCallable implements Callable<String> {
        private final List<String> tileIds;

        public TileIdsCallable(List<String> tileIds) {
            this.tileIds = tileIds;
        }

        private String sendReport(List<String> tileIds) {
            TileIdsReportClient reportClient = new TileIdsReportClient();
            // tileType is read from the instance when the background thread runs, so a later
            // reportTileIds call may already have replaced it.
            BaseResponseDTO response = reportClient.reportTileIds(tileIds, tileType);
            String returnCode;
            // A missing response counts as the unknownStatus code, so it is handled as a failure.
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
            reportResult = sendReport(tileIds);
            if (ResultCodes.success.matches(reportResult)) {
                LogM.d(TAG, "reportFlowInfo reportResult success");
                // Runs on the IO thread, and only for a success code.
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

    public interface TileIdsReportCallback {
        void reportTileIds();
    }

    /**
     * Set apart from reportTileIds, so the callback stays in place across reports until it is
     * replaced.
     */
    public void setCallback(TileIdsReportCallback callBack) {
        this.callback = callBack;
    }

    public void reportTileIds(List<String> tileIds, String tileType) {
        // Stored even when startReport drops these ids, so a pending report may send the newer
        // type.
        this.tileType = tileType;
        startReport(tileIds);
    }

    private void startReport(List<String> tiles) {
        synchronized (lock) {
            // For example, a call made during a pending report returns without sending its ids.
            if (isReporting()) {
                return;
            }
            disposeReport();
            // Set under the lock before the work is scheduled, so callers that arrive before the
            // IO thread starts already see a pending report.
            reportResult = "-1";
            reportSubscription = Observable.fromCallable(new TileIdsCallable(tiles)).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TileIdsResultConsumer(), new TileIdsErrorConsumer());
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
