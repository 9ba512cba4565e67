/*
 * A single process-wide instance keeps the downloaded map style in the files directory up to date
 * for every registered HWMap. addMap triggers checkVersion, which asks DataVersionCache for the
 * current style version. If it equals version.txt in the target directory, status becomes 4.
 * Otherwise the style is downloaded with retries, written to a cache zip, unpacked to a temp
 * directory and moved over the target while each map holds its file lock. Status is a shared
 * static value published through MapStyleNotifier: 1 while checking, 2 after an install, 3 when
 * the service gave no version, 4 when already current, 0 on failure. Maps are told to reload in
 * onLoadMapStyle only after a successful install.
 */
package com.huawei.hms.maps.provider.cache;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;
import com.huawei.hms.maps.provider.client.mapstyle.MapStyleClient;
import com.huawei.hms.maps.provider.client.mapstyle.dto.GetMapStyleResponseDTO;
import com.huawei.hms.maps.provider.util.FileUtil;
import com.huawei.hms.maps.provider.util.MapStyleNotifier;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.map.mapapi.HWMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class MapStyleCache implements MapStyleNotifier.MapStyleListener {


    /**
     * Cleared by the first checkVersion; after that, a new check runs only while status is 0.
     */
    private static boolean needsUpdate = true;
    /**
     * Volatile because it is written from RxJava callbacks and read through the public getStatus.
     */
    private volatile static int status = 1;

    /**
     * The three paths are static and filled by initPaths only while empty, so values given through
     * the setters beforehand take priority.
     */
    private static String zipPath = "";

    private static String targetDir = "";

    private static String tempDir = "";

    /**
     * Additions and removals lock on MapStyleClient.class. The list is cleared once the style is
     * known to be current or after the maps have been told to reload.
     */
    private volatile List<HWMap> maps = new ArrayList<>();

    /**
     * Result of the last unzipAndInstall; MapStyleResponseConsumer maps it to status 2 or 0, and
     * onLoadMapStyle uses it to decide whether to reload the maps.
     */
    private boolean updated = false;

    private Disposable disposable;

    private MapStyleCache() {

    }

    /**
     * Holder idiom: the instance is created on first access, and JVM class initialization makes
     * that creation happen once.
     */
    private static MapStyleCache getInstance() {
        return InstanceHolder.instance;
    }

    public static void addMap(HWMap map) {
        getInstance().registerMap(map);
    }

    public static void removeMap(HWMap map) {
        getInstance().unregisterMap(map);
    }

    public static void setZipPath(String zipPath) {
        MapStyleCache.zipPath = zipPath;
    }

    public static void setTargetDir(String targetDir) {
        MapStyleCache.targetDir = targetDir;
    }

    private static void setTempDir(String tempDir) {
        MapStyleCache.tempDir = tempDir;
    }

    private static void setStatus(int status) {
        MapStyleCache.status = status;
    }

    public static int getStatus() {
        return MapStyleCache.status;
    }

    private static void setNeedsUpdate(boolean needsUpdate) {
        MapStyleCache.needsUpdate = needsUpdate;
    }

    /**
     * Once status is 2 or 4 the map is not even tracked. Otherwise it is added once, and every
     * registration calls checkVersion, which usually returns early.
     */
    private void registerMap(HWMap map) {
        if (status==4 || status==2) {
            return;
        }
        synchronized (MapStyleClient.class) {
            if (! maps.contains(map)) {
                maps.add(map);
            }
        }

        initPaths();

        checkVersion();
    }

    private void unregisterMap(HWMap map) {
        if (status==4 || status==2) {
            return;
        }
        synchronized (MapStyleClient.class) {
            maps.remove(map);
        }
    }

    /**
     * Example: the first addMap proceeds because needsUpdate is true; a second addMap while status
     * is 1 returns; after a failure sets status 0, the next addMap starts a new check. Status 3 is
     * never rechecked.
     */
    private void checkVersion() {
        if (! needsUpdate && status != 0) {
            return;
        }
        setNeedsUpdate(false);
        setStatus(1);
        // This instance becomes the notifier's listener before the request starts.
        MapStyleNotifier.getInstance().setListener(this);

        unsubscribe();
        disposable = DataVersionCache.getDataVersion()
                .subscribe(new VersionResponseConsumer(), new VersionErrorConsumer());

    }


    /**
     * retryWhen resubscribes the whole upstream, so each retry calls MapStyleRequestCallable again
     * on the io scheduler.
     */
    private void fetchMapStyle(String version) {
        unsubscribe();
        disposable = Observable.fromCallable(new MapStyleRequestCallable(version))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryFunction())
                .subscribe(new MapStyleResponseConsumer(), new MapStyleErrorConsumer());
    }

    /**
     * The old directory is deleted and the temp one moved in only between acquireFileLocks and
     * releaseFileLocks.
     */
    private void unzipAndInstall(){
        if (FileUtil.unzip(zipPath, tempDir, true, true)) {
            LogM.d("GetMapStyleCache", "unzip map style files success");
            acquireFileLocks();
            File tempFile = new File(tempDir);
            File targetFile = new File(targetDir);
            FileUtil.deleteFile(targetFile);
            // Short-circuits: if the old directory could not be deleted, no move is attempted and
            // updated is false.
            updated = !targetFile.exists() && FileUtil.moveFile(tempFile, targetFile, true);
            releaseFileLocks();
            LogM.d("GetMapStyleCache",
                    "update local map style files " + (updated ? "success" : "failed"));
        } else {
            LogM.e("GetMapStyleCache", "unzip map style failed");
        }
    }

    /**
     * Takes locks from the last registered map to the first; releaseFileLocks walks the list in
     * the opposite direction.
     */
    private void acquireFileLocks() {
        HWMap map;
        for (int i = (maps.size() - 1); i >= 0; i--) {
            map = maps.get(i);
            if (map != null) {
                map.getFileLock();
            }
        }
        LogM.d("GetMapStyleCache", "getFileLock finish");
    }

    private void releaseFileLocks() {
        for (HWMap map: maps) {
            if (map != null) {
                map.releaseFileLock();
            }
        }
        LogM.d("GetMapStyleCache", "releaseFileLock finish");
    }

    /**
     * Writes the static status first so that code reacting to the notification reads the new
     * value.
     */
    private void onStatusChanged(int status) {
        MapStyleCache.setStatus(status);
        MapStyleNotifier.getInstance().notifyStatusChanged();
    }

    private void notifyMapStyleUpdated() {
        HWMap map;
        for (int i = (maps.size() - 1); i >= 0; i--) {
            map = maps.get(i);
            if (map != null) {
                map.updateMapStyle();
            }
        }
        LogM.d("GetMapStyleCache", "onUpdateMapStyle finish");
    }

    /**
     * Only empty paths are filled, so earlier values and failed lookups leave each field as it
     * was.
     */
    private void initPaths(){
        if(TextUtils.isEmpty(zipPath)) {
            try {
                zipPath = ContextDataCache.getAppContext().getCacheDir().getCanonicalPath() + File.separator + "map-style.zip";
                setZipPath(zipPath);
            } catch (IOException e) {
                LogM.e("GetMapStyleCache", "init zip dir IOException");
            }
        }

        if(TextUtils.isEmpty(targetDir)){
            try {
                targetDir =ContextDataCache.getAppContext().getFilesDir().getCanonicalPath() + File.separator + "map-style";
                setTargetDir(targetDir);
            } catch (IOException e) {
                LogM.e("GetMapStyleCache", "init target dir IOException");
            }
        }

        if(TextUtils.isEmpty(tempDir)) {
            try {
                tempDir = ContextDataCache.getAppContext().getCacheDir().getCanonicalPath() + File.separator + "map-style-temp";
                setTempDir(tempDir);
            } catch (IOException e) {
                LogM.e("GetMapStyleCache", "init temp dir IOException");
            }
        }
    }

    private void unsubscribe() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            LogM.d("GetMapStyleCache", "unSubscribe");
        }
    }

    /**
     * Does nothing unless the last install succeeded. The list is then cleared so each map is told
     * to reload once, and later addMap calls are ignored because status is 2.
     */
    @Override
    public void onLoadMapStyle() {
        LogM.d("GetMapStyleCache", "default MapStyle loadMapStyle");
        if (updated) {
            notifyMapStyleUpdated();
            maps.clear();
        }
    }

    class VersionResponseConsumer implements Consumer {

        private VersionResponseConsumer() {}

        /**
         * Needs a success code and a non-empty version. The string must equal the text read from
         * version.txt exactly. A match sets status 4 and drops the maps; any difference starts a
         * download. Otherwise status becomes 3.
         */
        public void handleVersion(QueryDataVersionResponseDTO response) {
            if (ResultCodes.success.matches(response.getReturnCode())
                    && !TextUtils.isEmpty(response.getAndroidMapStyleVersion())) {
                String newVersion = response.getAndroidMapStyleVersion();
                LogM.i("GetMapStyleCache",
                        "get map data version from map service success and version is " + newVersion);
                unsubscribe();
                String oldVersion = FileUtil.readTextContent(targetDir + File.separator + "version.txt");
                if(newVersion.equals(oldVersion)){
                    onStatusChanged(4);
                    maps.clear();
                }else{
                    fetchMapStyle(newVersion);
                }

                return;
            }
            LogM.e("GetMapStyleCache", "map style version from service is not exist!");
            onStatusChanged(3);
        }

        @Override
        public void accept(Object o) {
            QueryDataVersionResponseDTO response = (QueryDataVersionResponseDTO) o;
            handleVersion(response);
        }
    }

    class VersionErrorConsumer implements Consumer {

        private VersionErrorConsumer() {}

        /**
         * Sets the field directly instead of calling onStatusChanged, so no notification is sent.
         * Status 0 lets the next addMap start a new check.
         */
        public void handleError(Throwable throwable) {
            unsubscribe();
            status = 0;
            LogM.e("GetMapStyleCache", "get map style version failed and reached the maximum number of retries");
        }

        @Override
        public void accept(Object o) {
            Throwable throwable = (Throwable) o;
            handleError(throwable);
        }
    }

    class MapStyleResponseConsumer implements Consumer<byte[]> {

        private MapStyleResponseConsumer() {}

        /**
         * A null or empty body sets status 0 without touching the installed files.
         */
        public void handleResponse(byte[] data) {
            int newStatus;
            if (data != null && data.length != 0) {
                LogM.d("GetMapStyleCache", "get map style from map service success.");
                unsubscribe();
                // Starts at 0 so a failed write reports failure. It becomes 2 only when the unzip
                // and move into the target directory succeed.
                newStatus = 0;
                if (FileUtil.writeFile(data, zipPath)) {
                    unzipAndInstall();
                    newStatus = MapStyleCache.this.updated ? 2 : 0;
                }
                onStatusChanged(newStatus);
                return;
            }
            LogM.e("GetMapStyleCache", "get map style from service is not exist!");
            onStatusChanged(0);
        }

        @Override
        public void accept(byte[] data) {
            handleResponse(data);
        }
    }

    class MapStyleErrorConsumer implements Consumer {

        private MapStyleErrorConsumer() {}

        /**
         * Reached only after RetryFunction gives up or on an error it does not intercept.
         */
        public void handleError(Throwable throwable) {
            unsubscribe();
            onStatusChanged(0);
            LogM.e("GetMapStyleCache", "get map style failed and reached the maximum number of retries");
        }

        @Override
        public void accept(Object o) {
            Throwable throwable = (Throwable) o;
            handleError(throwable);
        }
    }

    static class MapStyleRequestCallable implements Callable<byte[]> {
        String version;
        public MapStyleRequestCallable(String version) {
            this.version = version;
        }

        @Override
        public byte[] call() {
            return requestStyle();
        }

        /**
         * A non-success code throws so that retryWhen sees an error and schedules a retry. A null
         * style content makes fromCallable signal NullPointerException, which is retried the same
         * way.
         */
        public byte[] requestStyle() {
            GetMapStyleResponseDTO responseDTO = MapStyleClient.fetchMapStyle(version);
            if(!ResultCodes.success.matches(responseDTO.getReturnCode())){
                LogM.e("GetMapStyleCache", "map style response from map service is error, start retry...");
                throw new IllegalArgumentException("get map style failed.");
            }
            return responseDTO.getStyleContent();
        }
    }

    /**
     * The counter lives in the instance, and fetchMapStyle creates a new one each time, so
     * counting restarts per fetch. Example: errors 1 to 3 each wait 5000 ms and resubscribe; the
     * 4th raises the counter to 4, which exceeds 3, so the error passes to MapStyleErrorConsumer
     * after four attempts in total.
     */
    static class RetryFunction implements Function {
        private int retryCounter = 0;

        private RetryFunction() {}

        @Override
        public Observable<?> apply(Object o) {
            Observable<? extends Throwable> observable = (Observable<? extends Throwable>) o;
            return retry(observable);
        }

        public Observable<?> retry(Observable<? extends Throwable> observable) {
            return observable.flatMap(throwable -> {
                retryCounter++;
                if (retryCounter > 3) {
                    return Observable.error(throwable);
                }
                LogM.d("GetMapStyleCache", "Get map style failed, retry counter :" + retryCounter);
                return Observable.timer(5000, TimeUnit.MILLISECONDS);
            });
        }
    }

    static class InstanceHolder{
        private static final MapStyleCache instance = new MapStyleCache();
    }
}
