/*
 * Caches system parameters fetched from a server: a website URL, a vector CDN flag and two report
 * settings. The first getter call goes through ensureInitialized, which starts one asynchronous
 * query on an IO thread and returns at once, so callers see defaults until the response arrives.
 * ResponseConsumer applies a success-coded response on the main thread and forwards the report
 * settings to FoundationInitializer.configure, while ErrorConsumer clears the initialized flag so
 * the next getter call queries again. The running query's Disposable is shared state, disposed
 * when a success-coded response or an error arrives.
 */
package com.huawei.hms.maps.foundation.cache;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.FoundationInitializer;
import com.huawei.hms.maps.foundation.client.sysparam.SysParamClient;
import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamResponseDTO;
import com.huawei.hms.maps.foundation.client.sysparam.dto.SystemParamDTO;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class SysParamCache {

    /**
     * Null until a response carries a non-empty value.
     */
    private static String petalMapsWebsiteUrl;

    private static Boolean vectorCdnEnable = true;

    private static int mapReportBatchNum = 10;

    /**
     * Milliseconds; server values arrive in seconds and are converted in applyParams.
     */
    private static int mapReportWaitDuration = 60000;

    private static final byte[] initLock = new byte[0];

    /**
     * Volatile so the unlocked first check in ensureInitialized sees writes made under the lock or
     * by ErrorConsumer.
     */
    private static volatile boolean initialized = false;

    private static Disposable queryDisposable;

    public static String getPetalMapsWebsiteUrl() {
        ensureInitialized();
        return petalMapsWebsiteUrl;
    }

    public static Boolean getVectorCdnEnable() {
        ensureInitialized();
        return vectorCdnEnable;
    }

    private static void applyParams(List<SystemParamDTO> params) {
        for (SystemParamDTO param : params) {
            String key = param.getKey();
            String value = param.getValue();
            // The try sits inside the loop, so a value that fails to parse, including a null one,
            // skips only that parameter and the rest still apply.
            try {
                switch (key) {
                    case "vectorCdnEnable":
                        if (!TextUtils.isEmpty(value)) {
                            // Only the exact string "1" enables the flag; "0" or "true" disable
                            // it, while an empty value keeps the current one.
                            vectorCdnEnable = value.equals("1");
                        }
                        break;
                    case "petalMapsWebsiteUrl":
                        if (!TextUtils.isEmpty(value)) {
                            petalMapsWebsiteUrl = value;
                        }
                        break;
                    case "MapApiUsageBatchNum":
                        int batchNum = Integer.parseInt(value);
                        // Zero or negative values are ignored, leaving the previous batch number.
                        if (batchNum > 0) {
                            mapReportBatchNum = batchNum;
                        }
                        break;
                    case "MapApiUsageWaitDuration":
                        // the server sends seconds, the cache keeps milliseconds
                        int waitSeconds = Integer.parseInt(value);
                        if (waitSeconds > 0) {
                            // E.g. "30" becomes 30000.
                            mapReportWaitDuration = waitSeconds * 1000;
                        }
                        break;
                    default:
                        LogM.w("SysParamCache", "unknown params " + key);
                        break;
                }
            } catch (NumberFormatException e) {
                LogM.e("SysParamCache", "query system param failed. parse failed. NumberFormatException : " +
                        e.getMessage());
            }
        }
    }

    public static void ensureInitialized() {
        if (!initialized) {
            synchronized (initLock) {
                if (!initialized) {
                    LogM.d("SysParamCache", "sysParamClient is not init, start init.");
                    disposeQuery();
                    // Runs SysParamClient.querySysParam off the main thread and delivers the
                    // result or error to the consumers on the main thread.
                    queryDisposable = Observable.fromCallable(SysParamClient::querySysParam)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseConsumer(), new ErrorConsumer());
                    // Set as soon as the query is subscribed, not when it completes, so concurrent
                    // callers start no second query; a non-success return code leaves it true, so
                    // no retry follows.
                    initialized = true;
                }
            }
        }
    }

    private static void disposeQuery() {
        if (queryDisposable != null && !queryDisposable.isDisposed()) {
            queryDisposable.dispose();
            queryDisposable = null;
            LogM.d("SysParamCache", "disposable SysParamQuery");
        }
    }

    static class ResponseConsumer implements Consumer<QuerySysParamResponseDTO> {
        private ResponseConsumer() {}

        @Override
        public void accept(QuerySysParamResponseDTO response) {
            String returnCode = response.getReturnCode();
            if (!ResultCodes.success.matches(returnCode)) {
                LogM.e("SysParamCache", "query system param failed. returnCode : " + returnCode +
                        " , returnDesc : " + response.getReturnDesc());
                return;
            }
            applyParams(response.getSystemParams());
            LogM.d("SysParamCache", "param cache " 
                    + ",mapReportBatchNum: " + mapReportBatchNum
                    + " , mapReportWaitDuration: " + mapReportWaitDuration
                    + " , VectorCdnEnable: " + vectorCdnEnable
                    + " , petalMapsWebsiteUrl : " + petalMapsWebsiteUrl);
            // Passes the current values, which stay at the defaults or earlier values for any
            // parameter the response lacked.
            FoundationInitializer.configure(mapReportBatchNum, mapReportWaitDuration);
            disposeQuery();
        }
    }

    static class ErrorConsumer implements Consumer<Throwable> {
        private ErrorConsumer() {}

        @Override
        public void accept(Throwable e) {
            LogM.e("SysParamCache", "errorMessage is " + e.getMessage());
            initialized = false;
            disposeQuery();
        }
    }
}
