/*
 * Runs at most one asynchronous authentication at a time and keeps its state in one shared
 * AuthCacheData, handing a ProviderAuthRecord built from that state to MapAuthProvider at each
 * step. authenticate() reaches authenticateAsync, which returns early while a result is pending or
 * has succeeded; otherwise it resets the data under a lock and starts an RxJava chain.
 * AuthenticateCallable calls the server on an io thread, RetryFunction resubscribes after
 * retryable failures, and ResultConsumer or ResultErrorConsumer records the outcome on the main
 * thread. A private SharedPreferences file keeps the last provider, political view, a deferred
 * error message and an aaid value.
 */
package com.huawei.hms.maps.auth.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.maps.auth.auth.AuthenticateClient;
import com.huawei.hms.maps.auth.auth.dto.AuthResponse;
import com.huawei.hms.maps.auth.cache.dto.AuthCacheData;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.foundation.consts.AuthStatusCodes;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.dto.AuthResult;
import com.huawei.hms.maps.foundation.logpush.ErrorTraceLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorLogInfo;
import com.huawei.hms.maps.foundation.utils.ApiInfoUtil;
import com.huawei.hms.maps.foundation.utils.DeviceIdUtil;
import com.huawei.hms.maps.internal.ProviderAuthRecord;
import com.huawei.hms.maps.provider.authdata.MapAuthProvider;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.MapsAdvUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * authenticate and record the result
 *
 */
public class AuthenticateCache {
    /**
     * Serializes the start of authentication in authenticateAsync; disposeAuthentication locks on
     * the instance itself, which is a separate monitor.
     */
    private final Object lock = new Object();

    /**
     * Read and written by the calling thread, the io thread running AuthenticateCallable and the
     * main thread running the consumers; volatile covers only this reference, while the object's
     * fields are changed in place.
     */
    private volatile AuthCacheData authData;

    /**
     * Subscription of the running chain; it is disposed before a new chain starts and again once a
     * result or error arrives.
     */
    private Disposable disposable;

    /**
     * Opened lazily by initAuthData or the aaid methods; reportLastErrorMsg and the callbacks
     * dereference it without a null check, relying on initAuthData having run first.
     */
    private SharedPreferences preferences = null;


    private AuthenticateCache() {
        authData = new AuthCacheData();
    }

    /**
     * class lazy loading
     */
    static class SingletonHolder {
        /**
         * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, and class
         * initialization makes that thread-safe without explicit locking.
         */
        private static final AuthenticateCache INSTANCE = new AuthenticateCache();
    }

    /**
     * get the singleton:Get the instance by class loading loading
     *
     * @return AuthenticateCache single
     */
    public static AuthenticateCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * call authentication service asynchronously
     */
    public static void authenticate() {
        getInstance().authenticateAsync();
    }

    private void authenticateAsync() {
        // skip this call if authentication is still in progress or has already succeeded
        if (shouldSkipAuthentication()) {
            // Even when no request starts, the current pending or successful state is still
            // published to the provider.
            saveAuthData(authData);
            return;
        }

        // ensure that only one request is processed at a time
        synchronized (lock) {
            // check again in case another request has already succeeded while this one was waiting
            if (shouldSkipAuthentication()) {
                saveAuthData(authData);
                return;
            }

            // Setting WAITING_FOR_RESULT here, while the lock is held, makes any caller that
            // checks afterwards skip instead of starting a second chain.
            initAuthData();

            LogM.i("AuthenticateCache", "authenticate async");

            authData.setFromCache(false);
            // Drops any earlier subscription so two chains never write authData at the same time.
            disposeAuthentication();
            // retryWhen wraps the whole upstream, so each retry runs AuthenticateCallable again on
            // an io thread; a new RetryFunction is built for every chain, so its counter starts at
            // zero for each authentication.
            disposable = Observable
                    .fromCallable(new AuthenticateCallable())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryFunction())
                    .subscribe(new ResultConsumer(), new ResultErrorConsumer());

            // Publishes the waiting state right after subscribing, before any result arrives.
            saveAuthData(authData);
        }
    }

    private void initAuthData() {
        if (preferences == null) {
            preferences = ContextDataCache.getAppContext().
                    getSharedPreferences("com.huawei.hmsmap.lastProvider", Context.MODE_PRIVATE);
        }

        authData.setAuthResult(AuthStatusCodes.WAITING_FOR_RESULT);
        authData.setStartTime(System.currentTimeMillis());
        // Restores the political view stored by the last success so it can be reported before the
        // server answers; it is "" if none was ever stored.
        String politicalView = preferences.getString("politicalView", "");
        authData.setPoliticalView(politicalView);
        authData.setInitialMapProvider("0");
        // Used only in failure descriptions, as the provider shown when authentication did not
        // succeed.
        String defaultMapProvider =
                DeviceIdUtil.getValue(ApiEndpoints.licenseAuthenticate.getV1Path());
        authData.setDefaultMapProvider(defaultMapProvider);
    }

    /**
     * Called both from authenticateAsync, which holds lock, and from the callbacks on the main
     * thread; the field is cleared only when the subscription was still active.
     */
    private synchronized void disposeAuthentication() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            LogM.d("AuthenticateCache", "disposable authenticate");
        }
    }

    /**
     * Returns true for a pending or successful result; any other result, including every failure,
     * lets a new attempt start.
     */
    private boolean shouldSkipAuthentication() {
        String msg;
        if (AuthStatusCodes.WAITING_FOR_RESULT.equals(authData.getAuthResult())) {
            msg = "Waiting for authentication result.";
        } else if (ResultCodes.success.equals(authData.getAuthResult())) {
            msg = "Authenticate successful";
        } else {
            return false;
        }
        LogM.d("AuthenticateCache", msg);
        return true;
    }

    private String describeAuthResult() {
        StringBuilder msg = new StringBuilder();
        // Example: start 1000 and end 1450 give a costTime of 450 ms.
        long costTime = authData.getEndTime() - authData.getStartTime();
        // The success branch returns at once, so the fingerprint and key prefix are appended only
        // to failure descriptions.
        if (ResultCodes.success.equals(authData.getAuthResult())) {
            msg.append("Authenticate successful")
                    .append(", mapProvider is ").append(authData.getMapProvider())
                    .append(", politicalView is ").append(authData.getPoliticalView())
                    .append(", requestId is ").append(authData.getRequestId())
                    .append(", startTime is ").append(authData.getStartTime())
                    .append(", endTime is ").append(authData.getEndTime())
                    .append(", costTime(ms) is ").append(costTime)
                    .append(", retryCounter is ").append(authData.getRetryCounter());
            return msg.toString();
        } else {
            msg.append("Authenticate failure")
                    .append(", errorCode is ").append(authData.getAuthResult())
                    .append(", defaultMapProvider is ").append(authData.getDefaultMapProvider())
                    .append(", requestId is ").append(authData.getRequestId())
                    .append(", startTime is ").append(authData.getStartTime())
                    .append(", endTime is ").append(authData.getEndTime())
                    .append(", costTime(ms) is ").append(costTime)
                    .append(", retryCounter is ").append(authData.getRetryCounter());
        }
        String certificateFingerprint = ContextDataCache.getPackageFingerprint();
        if (TextUtils.isEmpty(certificateFingerprint)) {
            msg.append(", certificate fp is ").append("empty.");
        } else {
            // The first three characters are displayed.
            msg.append(", certificate fp is ").append(certificateFingerprint.substring(0, 3))
                    .append("*******");
        }

        // The key prefix is added only when the v2 API is in use.
        if (ApiInfoUtil.isUsingV2()) {
            msg.append(", v2 akparam is ").append(getAccessTokenPrefix()).append("*******");
        }

        return msg.toString();
    }

    /**
     * Prefers the access token and falls back to the API key when the token is empty; it returns
     * the first three characters, so "abcdef" gives "abc", while a source of three or fewer
     * characters gives "".
     */
    private String getAccessTokenPrefix() {
        String returnStr;
        if (TextUtils.isEmpty(MapsAdvUtil.getAccessToken())) {
            if (ContextDataCache.getApiKey().length() <= 3) {
                return "";
            }
            returnStr = ContextDataCache.getApiKey().substring(0, 3);
        } else {
            if (MapsAdvUtil.getAccessToken().length() <= 3) {
                return "";
            }
            returnStr = MapsAdvUtil.getAccessToken().substring(0, 3);
        }

        return returnStr;
    }

    /**
     * Sends a message deferred by an earlier network failure, then clears it so that it is
     * reported only once.
     */
    private void reportLastErrorMsg() {
        String lastErrorMsg = preferences.getString("lastErrorMsg", "");
        if (TextUtils.isEmpty(lastErrorMsg)) {
            return;
        }

        pushErrorLog("AUTHENTICATE", lastErrorMsg, null);

        // Stored as "" rather than removed; the isEmpty check above treats both the same.
        preferences.edit().putString("lastErrorMsg", "").apply();
    }

    /**
     * The record always carries map provider "0", whatever provider the server returned.
     */
    private void saveAuthData(AuthCacheData authData) {
        ProviderAuthRecord authRecord  = new ProviderAuthRecord();
        authRecord.setSdkVersion(ContextDataCache.getSdkVersion())
                .setAuthStatus(authData.getAuthResult().getCode())
                .setTimestamp(Long.valueOf(System.currentTimeMillis()))
                .setPoliticalView(authData.getPoliticalView())
                .setMapProvider("0")
                .setRequestId(authData.getRequestId())
                .setAccessKey(authData.getAccessKey());

        new MapAuthProvider().onAuthResult(authRecord);
    }

    /**
     * add aaid
     * @param aaid aaid
     */
    public void setAaid(final String aaid) {
        if (preferences == null) {
            preferences = ContextDataCache.getAppContext().
                    getSharedPreferences("com.huawei.hmsmap.lastProvider", Context.MODE_PRIVATE);
        }
        try {
            // apply() writes in the background; exceptions raised here are only logged.
            preferences.edit().putString("aaid", aaid).apply();
        } catch (Exception e) {
            LogM.e("AuthenticateCache", "add aaid is Fail");
        }
    }

    /**
     * query aaid
     * @return aaid
     */
    public String getAaid() {
        String aaid = "";
        if (preferences == null) {
            preferences = ContextDataCache.getAppContext().
                    getSharedPreferences("com.huawei.hmsmap.lastProvider", Context.MODE_PRIVATE);
        }
        try {
            aaid = preferences.getString("aaid", "");
        } catch (Exception e) {
            // On failure this returns "", the same value given when no aaid is stored.
            return aaid;
        }
        return aaid;
    }

    /**
     * delete aaid
     */
    public void clearAaid() {
        if (preferences == null) {
            preferences = ContextDataCache.getAppContext().
                    getSharedPreferences("com.huawei.hmsmap.lastProvider", Context.MODE_PRIVATE);
        }
        try {
            preferences.edit().remove("aaid").apply();
        } catch (Exception e) {
            LogM.e("AuthenticateCache", "remove aaid is Fail");
        }
    }

    /**
     * Wraps the event and hands it to ErrorTraceLogPusher.cacheErrorLog; throwable may be null, as
     * in reportLastErrorMsg.
     */
    private void pushErrorLog(String eventId, String errMsg, Throwable throwable) {
        ErrorLogInfo  logInfo = new ErrorLogInfo();
        logInfo.setEventType(eventId);
        logInfo.setMessage(errMsg);
        logInfo.setThrowable(throwable);
        ErrorTraceLogPusher.cacheErrorLog(logInfo);
    }

    class RetryFunction implements Function<Observable<? extends Throwable>, Observable<?>> {

        /**
         * Counts AuthRetryException failures for the life of one chain and is never reset.
         */
        private int retryCount = 0;

        private RetryFunction() {}

        @Override
        public Observable<?> apply(Observable<? extends Throwable> observable) {
            return observable
                    .flatMap(throwable -> {
                        // Only AuthRetryException is retried; any other error goes straight to
                        // ResultErrorConsumer.
                        if (throwable instanceof AuthRetryException) {
                            ++retryCount;
                            // Allows 10 retries spaced 5000 ms apart: failures 1 to 10 each wait
                            // on a timer, and the 11th failure falls through to the error below,
                            // after about 50 s of waiting in total.
                            if (retryCount <= 10) {
                                LogM.d("AuthenticateCache", "retry authenticate, counter: "
                                        + retryCount);
                                authData.setRetryCounter(retryCount);

                                // retry authenticate
                                return Observable.timer(5000L,
                                        TimeUnit.MILLISECONDS);
                            } else {
                                LogM.e("AuthenticateCache", "retry authenticate, counter: "
                                        + retryCount + "; Reached Max Authenticate Error Times");
                            }
                        }

                        // Emitting an error ends the chain, and ResultErrorConsumer receives it.
                        return Observable.error(throwable);
                    });
        }
    }

    class ResultConsumer implements Consumer<AuthCacheData> {
        private ResultConsumer() {}

        @Override
        public void accept(AuthCacheData value) {
            authData.setEndTime(System.currentTimeMillis());
            // value is the same authData the callable returned, so this sets the result already
            // stored there.
            authData.setAuthResult(value.getAuthResult());

            // Clears the finished subscription so the next authenticate call starts cleanly.
            disposeAuthentication();

            String msg = describeAuthResult();
            LogM.i("AuthenticateCache", msg);

            // Failures while publishing are logged and pushed as an error event rather than thrown
            // back into RxJava.
            try {
                saveAuthData(authData);
                // After a success, any message deferred by an earlier network failure is flushed.
                reportLastErrorMsg();
            } catch (Throwable e) {
                LogM.e("AuthenticateCache", "something wrong", e, false);
                pushErrorLog("AUTHENTICATE_RESULT_NOTIFY", "something wrong", e);
            }
        }
    }

    class ResultErrorConsumer implements Consumer<Throwable> {
        private ResultErrorConsumer() {}

        @Override
        public void accept(Throwable throwable) {
            authData.setEndTime(System.currentTimeMillis());
            // Every terminal error is recorded as NETWORK_ERROR, even when the callable had set
            // INTERNAL_ERROR.
            authData.setAuthResult(AuthStatusCodes.NETWORK_ERROR);

            disposeAuthentication();

            String msg = describeAuthResult();
            LogM.e("AuthenticateCache", msg, throwable, false);

            try {
                saveAuthData(authData);
                // With the result set above, the description is kept under lastErrorMsg and is
                // pushed by reportLastErrorMsg after a later success.
                if (AuthStatusCodes.NETWORK_ERROR.equals(authData.getAuthResult())) {
                    preferences.edit().putString("lastErrorMsg", msg).apply();
                } else {
                    pushErrorLog("AUTHENTICATE", msg, throwable);
                    reportLastErrorMsg();
                }
            } catch (Throwable e) {
                LogM.e("AuthenticateCache", "something wrong", e, false);
                pushErrorLog("AUTHENTICATE_RESULT_NOTIFY", "something wrong", e);
            }
        }
    }

    class AuthenticateCallable implements Callable<AuthCacheData> {
        private AuthenticateCallable() {}

        @Override
        public AuthCacheData call() {
            LogM.i("AuthenticateCache", "start authenticate");
            String mapProvider = "";
            try {
                // The request id and access key are read from authData; nothing in this class sets
                // them.
                AuthResponse authResponse =
                        AuthenticateClient.authenticate(authData.getRequestId(), authData.getAccessKey());
                // The server's return code is resolved through the codes registered in
                // FoundationInitializer's static block.
                AuthResult authResult = ErrorCodeCache.getErrorCode(authResponse.getReturnCode());
                authData.setAuthResult(authResult);

                if (ResultCodes.success.equals(authResult)) {
                    mapProvider = authResponse.getMapProvider();
                    authData.setMapProvider(mapProvider);
                    String politicalView = authResponse.getPoliticalView();
                    authData.setPoliticalView(politicalView);
                    // Integer.parseInt throws on a non-numeric provider, and the catch below turns
                    // that into a retry.
                    preferences.edit().putInt("lastProvider", Integer.parseInt(mapProvider)).apply();
                    preferences.edit().putString("politicalView", politicalView).apply();
                } else if (AuthStatusCodes.NETWORK_ERROR.equals(authResult)
                        || AuthStatusCodes.INTERNAL_ERROR.equals(authResult)) {
                    LogM.e("AuthenticateCache", "NETWORK_ERROR or INTERNAL_ERROR occur, throw RetryException.");
                    // This throw is caught by the catch below, which overwrites the result with
                    // INTERNAL_ERROR and wraps it in a new AuthRetryException.
                    throw new AuthRetryException();
                } else {
                    // Other failures return normally, so ResultConsumer records them without
                    // retrying, and shouldSkipAuthentication then lets a later call try again.
                    LogM.e("AuthenticateCache", "other err occur,errorCode \uff1a ." + authResult);
                }
            } catch (Throwable e) {
                // Any failure, including a null response or parse error, counts as INTERNAL_ERROR
                // and triggers a retry.
                authData.setAuthResult(AuthStatusCodes.INTERNAL_ERROR);
                LogM.e("AuthenticateCache", "authenticate error, throw RetryException.", e, false);
                throw new AuthRetryException(e);
            }

            return authData;
        }
    }
}
