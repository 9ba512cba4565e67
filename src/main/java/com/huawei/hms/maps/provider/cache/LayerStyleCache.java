/*
 * Requests a style for a given layer id and type from the service and, for private types, unpacks
 * the returned zip under the app files directory. It then hands the local path and the CDN flag to
 * a LayerUtil.LayerStyleListener. requestLayer stores layerId, layerType, listener and layerPath
 * in fields that LayerRequestCallable reads on the io thread and LayerResponseConsumer reads on
 * the main thread. Types 1 and 2 are sent as public, write no files and report a null path.
 * Existing files are replaced only when the response version is higher than the one in their
 * info.txt, and unpacking stops at the first entry that would land outside the custom-layer
 * directory.
 */
package com.huawei.hms.maps.provider.cache;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.provider.client.layerstyle.LayerStyleClient;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleRequestDTO;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleResponseDTO;
import com.huawei.hms.maps.provider.util.FileUtil;
import com.huawei.hms.maps.provider.util.LayerUtil;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.secure.android.common.util.SafeBase64;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LayerStyleCache {

    private static final String TAG = "LayerStyleCache";

    private String layerId;

    private int layerType;

    /**
     * Null for public types, for a private response with no data, and after a failed unzip;
     * whatever it holds at the end is what the listener receives.
     */
    private String layerPath = null;

    private Disposable disposable;

    private LayerUtil.LayerStyleListener listener;


    /**
     * 获取指定目录下对应文件的File类对象
     * @param targetDir
     * @param entryName
     */
    public static File getEntryFile(String targetDir, String entryName) {
        // Entry names split on "/"; for "a/b/c.png" the parent dirs a/b are created and c.png is
        // returned. A name with no "/" resolves to a file directly under targetDir.
        String[] names = entryName.split("/");
        int i;
        File targetFile = new File(targetDir);
        if(names.length > 1){
            for (i=0; i<names.length-1; i++){
                targetFile = new File(targetFile, names[i]);
            }
            // Parent directories are created only when missing. Because split drops trailing empty
            // strings, "a/b/" yields [a, b] and returns targetDir/a/b.
            if(!targetFile.exists()){
                targetFile.mkdirs();
            }
        }
        targetFile = new File(targetFile, names[names.length-1]);

        return targetFile;
    }

    private void unsubscribe() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            LogM.d(TAG, "unSubscribe");
        }
    }

    /**
     * Only called for private types, so layerPath is set. Example: local info.txt version 3 and
     * response 4 deletes the old directory and unpacks; response 3 returns and keeps the existing
     * files. If nothing exists at layerPath, the data is unpacked without comparing versions.
     */
    private void handleResponse(LayerStyleResponseDTO response) {
        if(layerExists(layerId)){
            if (Long.parseLong(response.getVersion()) > getLocalVersion()) {
                FileUtil.deleteFile(new File(layerPath));
            }else{
               return;
            }
        }

        unzipLayer(SafeBase64.decode(response.getLayerData(), Base64.DEFAULT));

    }

    /**
     * Entries are extracted relative to custom-layer itself, not to layerPath. Any exception
     * deletes layerPath and nulls it, so the listener is then given a null path.
     */
    private void unzipLayer(byte[] data) {
        ByteArrayInputStream layerData = null;
        OutputStream fos = null;
        ZipInputStream zipin = null;
        String targetDir = ContextDataCache.getAppContext().getFilesDir() + "/custom-layer";
        try{
            layerData = new ByteArrayInputStream(data);
            zipin = new ZipInputStream(layerData);
            int count = 0;
            ZipEntry entry = zipin.getNextEntry();
            while(entry != null) {
                // 遇到包含路径穿越的条目时停止解压
                if (!isInsideDir(targetDir, new File(targetDir, entry.getName()))) {
                    // Entries written before the rejected one stay on disk.
                    return;
                }

                // Directory entries only create folders; the copy below runs for file entries.
                if (entry.isDirectory()) {
                    getEntryFile(targetDir, entry.getName()).mkdirs();
                    entry = zipin.getNextEntry();
                    continue;
                }

                // Each file is copied in 1024-byte chunks until read returns -1 at the end of the
                // entry. The stream is closed per entry, and finally closes the last one again,
                // which is harmless for a closed stream.
                byte[] buffer = new byte[1024];
                fos = new BufferedOutputStream(new FileOutputStream(getEntryFile(targetDir, entry.getName())));
                while ((count = zipin.read(buffer, 0, buffer.length)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                entry = zipin.getNextEntry();
            }
            zipin.close();
            layerData.close();
        }catch (Exception e) {
            LogM.e(TAG, "readTextContent: close FileInputStream IOException");
            FileUtil.deleteFile(new File(layerPath));
            layerPath = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogM.e(TAG, "readTextContent: close FileInputStream IOException");
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the comparison. Adding the separator stops
     * a sibling such as /x/custom-layer2 from matching base /x/custom-layer.
     */
    private static boolean isInsideDir(String baseDir, File file) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Every type other than 1 and 2 is private, for example 0 or 3; LayerRequestCallable uses the
     * inverse rule for isPublic.
     */
    private boolean isPrivateType(int layerType) {
        return layerType != 1
            && layerType != 2;
    }

    /**
     * Checks layerPath; the layerId argument is not used.
     */
    private boolean layerExists(String layerId) {
        return new File(layerPath).exists();
    }

    /**
     * The whole file must match version=digits, so any other content, even a trailing newline,
     * gives 0. Example: "version=12" takes the substring after the 8-character prefix and returns
     * 12. Digits beyond the long range make parseLong throw.
     */
    private long getLocalVersion() {
        String filePath = layerPath + File.separator + "info.txt";
        String str = FileUtil.readTextContent(filePath);
        if(str.matches("version=\\d+")){
            int end = str.indexOf("\n");
            String versionStr = str.substring(str.indexOf("version=") + 8, end >= 0 ? end : str.length());
            long version = versionStr.matches("\\d+") ? Long.parseLong(versionStr) : 0L;
            return version;
        }else{
            return 0L;
        }
    }

    public void requestLayer(int layerType, String layerId , LayerUtil.LayerStyleListener listener){
        LogM.d(TAG, "getCustomLayerAsync");
        this.layerId = layerId;
        this.layerType = layerType;
        this.listener = listener;

        // For public types, layerPath is null.
        if (isPrivateType(layerType)) {
            layerPath = ContextDataCache.getAppContext().getFilesDir() + File.separator
                    + "custom-layer" + File.separator + layerId;
        } else {
            layerPath = null;
        }

        // Fields are set before the old subscription is disposed, so its consumers can no longer
        // fire with the new values.
        unsubscribe();

        // No doOnNext here, so unzipping in the response consumer runs on the main thread.
        disposable = Observable.fromCallable(new LayerRequestCallable())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LayerResponseConsumer(), new LayerErrorConsumer());
    }

    class LayerResponseConsumer implements Consumer {

        private LayerResponseConsumer() {}

        /**
         * Success calls the listener even for public types or after a failed unzip, passing
         * whatever layerPath holds. A non-success code goes to addCustomLayerErr.
         */
        public void handleResponse(LayerStyleResponseDTO layerResponseDTO) {
            LogM.d(TAG, "get Custom Layer from map service success ");
            if(ResultCodes.success.matches(layerResponseDTO.getReturnCode())) {
                if (isPrivateType(layerType)) {
                    if (TextUtils.isEmpty(layerResponseDTO.getLayerData())) {
                        layerPath = null;
                    }else{
                        LayerStyleCache.this.handleResponse(layerResponseDTO);
                    }
                }
                if (listener != null)
                    listener.addCustomLayer(layerPath, layerResponseDTO.getCdnEnable());
            }else {
                if (listener != null)
                    listener.addCustomLayerErr(layerResponseDTO.getReturnCode());
            }
            unsubscribe();
        }

        @Override
        public void accept(Object o) {
            LayerStyleResponseDTO response = (LayerStyleResponseDTO)o;
            handleResponse(response);
        }
    }

    class LayerErrorConsumer implements Consumer {

        private LayerErrorConsumer() {}

        /**
         * Only logs and disposes; the listener gets no callback on a thrown error.
         */
        public void handleError(Throwable throwable) {
            LogM.e(TAG, "get Custom Layer failed!  throwable = " + throwable.getMessage());
            unsubscribe();
        }

        @Override
        public void accept(Object o) {
            Throwable throwable = (Throwable)o;
            handleError(throwable);
        }
    }

    /**
     * Inner class, so it reads layerId and layerType from the outer instance when call runs on the
     * io thread.
     */
    class LayerRequestCallable implements Callable {

        public LayerRequestCallable() {}

        @Override
        public LayerStyleResponseDTO call() {
            return request();
        }

        public LayerStyleResponseDTO request() {
            LayerStyleRequestDTO customLayerRequestDTO = new LayerStyleRequestDTO();
            customLayerRequestDTO.setLayerId(layerId);
            customLayerRequestDTO.setIsPublic((
                    layerType == 1
                            || layerType == 2)
                    ? 1 : 0);

            LayerStyleClient customLayerClient = new LayerStyleClient();
            LayerStyleResponseDTO customLayerResponseDTO = customLayerClient.requestLayerStyle(customLayerRequestDTO);
            return customLayerResponseDTO;
        }
    }

}
