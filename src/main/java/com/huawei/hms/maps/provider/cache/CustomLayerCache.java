/*
 * Fetches a layer package from the map service in the background, installs it under the app files
 * directory when its version is newer than the one stored in shared preferences, and tells a
 * listener which directory holds it. requestLayer builds one RxJava chain. TagRequestCallable
 * sends the stored version, doOnNext writes and unpacks a successful response on that same io
 * thread, and TagResponseConsumer or TagErrorConsumer then runs on the main thread. The package
 * goes through a zip in the cache directory and a temp directory before it replaces the target
 * directory, and the new version is stored only after that move succeeds. Each new request first
 * disposes the previous subscription.
 */
package com.huawei.hms.maps.provider.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.provider.client.customlayer.CustomLayerClient;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerRequestDTO;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerResponseDTO;
import com.huawei.hms.maps.provider.util.FileUtil;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.secure.android.common.util.SafeBase64;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class CustomLayerCache {

    private static final String TAG = "CustomLayerCache";

    private String zipPath = "";

    private String targetDir = "";

    private String tempDir = "";

    /**
     * Stays null if the app context could not be obtained, and every use checks for that, so the
     * stored version then counts as 0.
     */
    private SharedPreferences prefs = null;

    /**
     * Subscription of the current request; requestLayer replaces it and unsubscribe disposes and
     * clears it.
     */
    private Disposable disposable;

    /**
     * Set by requestLayer and null-checked before every callback, so a null listener just drops
     * results.
     */
    CustomLayerListener listener;

    /**
     * addHAGCustomLayer receives the installed directory path; addHAGCustomLayerErr receives the
     * service return code.
     */
    public interface CustomLayerListener {
        void addHAGCustomLayer(String customLayerDir);
        void addHAGCustomLayerErr(String code);
    }

    /**
     * CustomLayerCache constructor function
     */
    public CustomLayerCache() {
        // On API 24 and later the preferences come from device-protected storage, which Android
        // keeps readable before the user unlocks the device. A null app context throws
        // NullPointerException here and leaves prefs null.
        try {
            Context context = ContextDataCache.getAppContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context = context.createDeviceProtectedStorageContext();
            }
            // TagRequestCallable opens the same file and key "lastTagVersion" on its own, so the
            // names must stay in step.
            prefs = context.getSharedPreferences("com.huawei.hmsmap.updateFlag",
                    Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            LogM.e(TAG, "init getSharedPreferences fail");
        }

    }

    /**
     * Recomputed on every call from canonical paths. If one lookup throws, that field keeps its
     * previous value, which is empty on first use. Zip and temp go in the cache directory and the
     * installed files go in the files directory.
     */
    private void initPaths() {
            try {
            zipPath =
                    ContextDataCache.getAppContext().getCacheDir().getCanonicalPath() + File.separator
                            + "card-map-style.zip";
        } catch (IOException e) {
            LogM.e(TAG, "init zip dir IOException");
        }

        try {
            targetDir =
                    ContextDataCache.getAppContext().getFilesDir().getCanonicalPath() + File.separator
                            + "card-map-style";
        } catch (IOException e) {
            LogM.e(TAG, "init target dir IOException");
        }

        try {
            tempDir =
                    ContextDataCache.getAppContext().getCacheDir().getCanonicalPath() + File.separator
                            + "card-map-style-temp";
        } catch (IOException e) {
            LogM.e(TAG, "init temp dir IOException");
        }
    }

    /**
     * Replaces the target directory with freshly unpacked files and records version only if the
     * swap succeeded. If the move fails, lastTagVersion keeps its old value, so the next request
     * sends the older version again.
     */
    private void unzipAndSaveTag(long version) {
        boolean updated;
        if (FileUtil.unzip(zipPath, tempDir, true, true)) {
            LogM.d(TAG, "unzip map style files success");
            File tempFile = new File(tempDir);
            File desFile = new File(targetDir);
            FileUtil.deleteFile(desFile);
            // Short-circuits: if deleteFile left the directory in place, exists() is true and no
            // move is attempted, so updated is false.
            updated = !desFile.exists() && FileUtil.moveFile(tempFile, desFile, true);
            if (updated && prefs != null) {
                prefs.edit().putLong("lastTagVersion", version).apply();
            }
            LogM.d(TAG, "update local tag style files " + (updated ? "success" : "failed"));
        } else {
            LogM.e(TAG, "unzip map style failed");
        }

    }

    /**
     * Synchronized on this instance. A version that is not numeric throws NumberFormatException
     * inside doOnNext, and RxJava routes that to TagErrorConsumer. Example: stored 5 and response
     * 7 installs; response 5 does nothing but the listener is still given targetDir. With no prefs
     * the baseline is 0, so any positive version installs.
     */
    private synchronized void handleLayerResponse(CustomLayerResponseDTO response) {
        long newVersion = Long.parseLong(response.getVersion());
        long lastVersion = prefs != null ? prefs.getLong("lastTagVersion", 0L) : 0L;
        if (newVersion > lastVersion) {
            // The Base64 payload is decoded and written over the zip at zipPath before unpacking.
            if (FileUtil.writeFile(SafeBase64.decode(response.getLayerData(),Base64.DEFAULT),
                    zipPath)) {
                unzipAndSaveTag(Long.parseLong(response.getVersion()));
            } else {
                LogM.e(TAG, "unzip map style failed");
            }
        }
    }

    /**
     * Safe to call repeatedly; it does nothing once the subscription is gone or disposed.
     */
    private void unsubscribe() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            LogM.d(TAG, "unSubscribe");
        }
    }

    /**
     * 请求自定义图层
     * @param customLayerListener
     */
    public void requestLayer(CustomLayerListener customLayerListener){
        // The listener is replaced before the old chain is disposed, so a cancelled request never
        // reports to it.
        LogM.d(TAG, "getHAGLayerAsync");
        listener = customLayerListener;
        unsubscribe();

        // The network call and the file work run on the io scheduler; the result is delivered on
        // the main thread, where the listener is called.
        disposable = Observable.fromCallable(new TagRequestCallable())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Object>() {
                    // Runs on the io thread before observeOn. initPaths is called only for a
                    // success code, so targetDir is filled before TagResponseConsumer reports it;
                    // other codes skip all file work here.
                    @Override
                    public void accept(Object o) {
                        CustomLayerResponseDTO response = (CustomLayerResponseDTO) o;
                        if (ResultCodes.success.matches(response.getReturnCode())) {
                            initPaths();
                            handleLayerResponse(response);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TagResponseConsumer(), new TagErrorConsumer());
    }

    /**
     * Raw Consumer, so accept casts each emitted item to CustomLayerResponseDTO.
     */
    class TagResponseConsumer implements Consumer {

        private TagResponseConsumer() {}

        /**
         * Success reports targetDir whether or not this response replaced its contents.
         * tagLayerSourceExist calls initPaths itself because doOnNext skipped it for that code,
         * and on a fresh instance targetDir would still be empty. Any other code goes to
         * addHAGCustomLayerErr.
         */
        public void handleResponse(CustomLayerResponseDTO customLayerResponseDTO) {
            LogM.d(TAG, "get Custom Layer from map service success ");
            if(ResultCodes.success.matches(customLayerResponseDTO.getReturnCode())) {
                if (listener != null)
                    listener.addHAGCustomLayer(targetDir);
            }else if(ResultCodes.tagLayerSourceExist.matches(customLayerResponseDTO.getReturnCode())){
                LogM.d(TAG, "get Custom Layer already exist");
                initPaths();
                if (listener != null)
                    listener.addHAGCustomLayer(targetDir);
            }else {
                LogM.d(TAG, "get Custom Layer error code = " + customLayerResponseDTO.getReturnCode() +
                        "error Desc = " + customLayerResponseDTO.getReturnDesc());
                if (listener != null)
                    listener.addHAGCustomLayerErr(customLayerResponseDTO.getReturnCode());
            }
            // Each result ends the subscription so the next requestLayer starts from a clean
            // state.
            unsubscribe();
        }

        @Override
        public void accept(Object o) {
            CustomLayerResponseDTO response = (CustomLayerResponseDTO)o;
            handleResponse(response);
        }
    }

    class TagErrorConsumer implements Consumer {

        private TagErrorConsumer() {}

        /**
         * Only logs and disposes; the listener gets no callback on a thrown error.
         */
        public void handleError(Throwable throwable) {
            LogM.e(TAG, "get Tag Layer failed!  throwable = " + throwable.getMessage());
            unsubscribe();
        }

        @Override
        public void accept(Object o) {
            Throwable throwable = (Throwable)o;
            handleError(throwable);
        }
    }

    /**
     * Static, so it cannot reach the outer prefs field and opens the preferences again on the io
     * thread.
     */
    static class TagRequestCallable implements Callable {

        public TagRequestCallable() {}

        @Override
        public CustomLayerResponseDTO call() {
            return request();
        }

        /**
         * The layer id is fixed. The version is the last installed one, or left unset when
         * preferences are unavailable.
         */
        public CustomLayerResponseDTO request() {
            CustomLayerRequestDTO customLayerRequestDTO = new CustomLayerRequestDTO();
            customLayerRequestDTO.setLayerId("weather_layer");
            SharedPreferences prefs = null;
            try {
                Context context = ContextDataCache.getAppContext();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    context = context.createDeviceProtectedStorageContext();
                }
                prefs = context.getSharedPreferences("com.huawei.hmsmap.updateFlag",
                        Context.MODE_PRIVATE);
            } catch (NullPointerException e) {
                LogM.e(TAG, "init getSharedPreferences fail");
            }
            if(prefs != null){
                customLayerRequestDTO.setVersion(String.valueOf(prefs.getLong("lastTagVersion", 0L)));
            }
            CustomLayerClient customLayerClient = new CustomLayerClient();
            // If this returns null, fromCallable signals a NullPointerException, which reaches
            // TagErrorConsumer.
            CustomLayerResponseDTO customLayerResponseDTO = customLayerClient.requestCustomLayer(customLayerRequestDTO);
            return customLayerResponseDTO;
        }
    }

}
