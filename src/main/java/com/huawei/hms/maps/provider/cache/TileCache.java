/*
 * Builds and sends tile requests for the map engine and keeps the data versions those requests
 * carry. The first TileCache constructed subscribes to the data version query. Its consumer stores
 * valid tile, terrain and landmark versions in static fields, which fillTileRequest later copies
 * into coordinate tile requests. TileRequestHandler implements the engine's loader, cancel and
 * error interfaces. It sends type "5" tiles to a TileProviderManager listener when one exists and
 * all others through requestTile, which checks the auth status before any network call. Engine
 * errors are logged and cached as error trace entries.
 */
package com.huawei.hms.maps.provider.cache;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.maps.TileRequestParams;
import com.huawei.hms.maps.VmpChangedRequestBean;
import com.huawei.hms.maps.foundation.cache.ProviderConfig;
import com.huawei.hms.maps.foundation.consts.AuthStatusCodes;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.logpush.ErrorTraceLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorLogInfo;
import com.huawei.hms.maps.foundation.utils.ApiInfoUtil;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtil;
import com.huawei.hms.maps.foundation.utils.InitializeStopWatch;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;
import com.huawei.hms.maps.provider.client.tile.MapTileClient;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileResponseDTO;
import com.huawei.hms.maps.provider.client.tile.dto.LevelTile;
import com.huawei.hms.maps.provider.consts.EngineStatusCodes;
import com.huawei.hms.maps.provider.util.MapStyleManager;
import com.huawei.hms.maps.provider.util.TileProviderManager;
import com.huawei.hms.maps.provider.util.TrackUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.map.mapapi.HWMap;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * class of tile request cache
 *
 */
public class TileCache {

    private static final String TAG = "TileCache";

    /**
     * Replaced under the lock in the constructor and disposed by cancelVersionQuery.
     */
    private static Disposable versionSubscription;

    /**
     * True once a query has been started, not once it has succeeded. The error consumer resets it,
     * so the next constructor queries again.
     */
    private static volatile boolean versionsQueried = false;

    /**
     * Read by getTileVersion for coordinate requests and by loadVmpChanged. It stays null until a
     * valid version arrives or setTileVersion is called.
     */
    private static volatile String tileVersion;

    private static volatile String terrainRgbVersion;

    private static volatile String landmarkVersion;

    private static final Object lock = new Object();

    /**
     * Kept per instance, so each TileCache logs a missing permission once rather than once per
     * tile.
     */
    private volatile boolean permissionWarningLogged = false;

    /**
     * Not static, because it calls the instance method applyDataVersions.
     */
    class VersionResultConsumer implements Consumer<QueryDataVersionResponseDTO> {

        private VersionResultConsumer() {
        }

        @Override
        public void accept(QueryDataVersionResponseDTO response) {
            String returnCode = response.getReturnCode();
            // On a failure code the versions keep their old values, and this path does not dispose
            // the subscription.
            if (!ResultCodes.success.matches(returnCode)) {
                LogM.e(TAG, "query data version failed. returnCode : "
                        + returnCode + " , returnDesc : " + response.getReturnDesc());
                return;
            }
            applyDataVersions(response);

            LogM.i(TAG, "get data version success. tileVersion : " + tileVersion);
            cancelVersionQuery();
        }
    }

    static class VersionErrorConsumer implements Consumer<Throwable> {

        private VersionErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) {
            LogM.e(TAG, "query mapDataVersion failed!");
            setVersionsQueried(false);
            cancelVersionQuery();
        }
    }

    /**
     * The three versions are updated independently, and an invalid value keeps the previous one.
     * For example, tile "20" with landmark "0" updates only tileVersion.
     */
    private void applyDataVersions(QueryDataVersionResponseDTO response) {
        // 处理tile数据版本
        String vmpTileVersionStr = response.getVmpTileVersion();
        if (isValidVersion(vmpTileVersionStr)) {
            setTileVersion(vmpTileVersionStr);
        } else {
            LogM.w(TAG, "tileVersion in response is invalid ,using current tileVersion."
                    + " current : " + tileVersion + " , in response :" + vmpTileVersionStr);
        }

        // 处理地形数据版本
        String terrainRgbVersionStr = response.getTerrainRgbVersion();
        if (isValidVersion(terrainRgbVersionStr)) {
            setTerrainRgbVersion(terrainRgbVersionStr);
        } else {
            LogM.w(TAG, "terrainRgbVersion in response is invalid ,using current terrainRgbVersion."
                    + " current : " + terrainRgbVersion + " , in response :" + terrainRgbVersionStr);
        }

        // 处理地标数据版本
        String landmarkVersionStr = response.getLandmarkVersion();
        if (isValidVersion(landmarkVersionStr)) {
            setLandmarkVersion(landmarkVersionStr);
        } else {
            LogM.w(TAG, "landmarkVersion in response is invalid ,using current landmarkVersion."
                    + " current : " + landmarkVersion + " , in response :" + landmarkVersionStr);
        }
    }

    /**
     * Null, "" and "0" are rejected; any other string is accepted as it is.
     */
    private boolean isValidVersion(String versionStr) {
        return !TextUtils.isEmpty(versionStr) && !versionStr.equals("0");
    }

    public TileCache() {
        // Double-checked on the volatile flag. The outer check skips the lock once a query has
        // started, and the inner check stops two threads from both subscribing.
        if (!versionsQueried) {
            synchronized (lock) {
                if (!versionsQueried) {
                    // Drops a subscription still held from an earlier query before a new one is
                    // made.
                    unsubscribeVersion();
                    versionSubscription = DataVersionCache.getDataVersion()
                            .subscribe(new VersionResultConsumer(), new VersionErrorConsumer());
                    setVersionsQueried(true);
                }
            }
        }
    }

    public static void setVersionSubscription(Disposable versionSubscription) {
        TileCache.versionSubscription = versionSubscription;
    }

    public static void setTileVersion(String version) {
        TileCache.tileVersion = version;
    }

    public static void setTerrainRgbVersion(String version) {
        TileCache.terrainRgbVersion = version;
    }

    public static void setLandmarkVersion(String version) {
        TileCache.landmarkVersion = version;
    }

    public static void setVersionsQueried(boolean versionsQueried) {
        TileCache.versionsQueried = versionsQueried;
    }

    static void cancelVersionQuery() {
        unsubscribeVersion();
    }

    private boolean hasIdentityPermission() {
        String authResult = InitializeStopWatch.getAuthStatus();
        // Success, an empty status or the null status code all pass. Any other status denies tile
        // requests and cancels.
        return ResultCodes.success.matches(authResult) || "".equals(authResult)
            || AuthStatusCodes.nullCode.matches(authResult);
    }

    private static void unsubscribeVersion() {
        if (versionSubscription != null && !versionSubscription.isDisposed()) {
            versionSubscription.dispose();
            versionSubscription = null;
            LogM.d(TAG, "tileVersionCallable unSubscribe");
        }
    }

    /**
     * Fills one of two request shapes. Type "9" gets zoom, size, location, style, preview,
     * language and a fixed scale of 2. Every other type gets x/y/z, a version, a data key and a
     * public flag.
     */
    private static void fillTileRequest(GetTileRequestDTO requestDTO, TileRequestParams tile) {
        requestDTO.setTileType(tile.getTileType());
        LogM.d(TAG, requestDTO.getTileType());
        if ("9".equals(tile.getTileType())) {
            requestDTO.setZoom(tile.getZoom());
            requestDTO.setWidth(tile.getWidth());
            requestDTO.setHeight(tile.getHeight());
            // For example, locationX 10 and locationY 20 become "10,20".
            requestDTO.setLocation(tile.getLocationX() + "," + tile.getLocationY());
            requestDTO.setStyleId(MapStyleManager.getInstance().getStyleId());
            requestDTO.setPreviewId(MapStyleManager.getInstance().getPreviewId());
            requestDTO.setLanguage(tile.getLanguage());
            requestDTO.setScale(2);
            // Only "terrain" sets a map type; any other value leaves it unset.
            if ("terrain".equals(tile.getMapType())) {
                requestDTO.setMapType("TERRAIN");
            }
        } else {
            requestDTO.setX(tile.getX());
            requestDTO.setY(tile.getY());
            requestDTO.setZ(tile.getZ());
            requestDTO.setLanguage(tile.getLanguage());
            requestDTO.setP(tile.getP());
            // The time is taken when the request is filled, so the request built for a cancel
            // carries its own, later time.
            requestDTO.setStartTime(System.currentTimeMillis());
            requestDTO.setTileVersion(getTileVersion(tile));
            requestDTO.setDataKey(tile.getDataKey());
            requestDTO.setIsPublic(isPublicTile(tile) ? 1 : 0);
            if ("6".equals(tile.getTileType())) {
                // Type "6" sends its scale only when it is positive.
                if (tile.getScale() > 0) {
                    requestDTO.setScale(tile.getScale());
                }
            }
        }
    }

    /**
     * Type "23" uses landmarkVersion, "25" uses terrainRgbVersion, and any other type uses
     * tileVersion. Each may still be null.
     */
    private static String getTileVersion(TileRequestParams tile) {
        switch (tile.getTileType()) {
            case "23":
                return landmarkVersion;
            case "25":
                return terrainRgbVersion;
            default:
                return tileVersion;
        }
    }

    /**
     * Only type "90" can be public. The track id is the text before the first comma of dataKey, so
     * "t1,a,b" gives "t1", and a key with no comma is used whole.
     */
    private static boolean isPublicTile(TileRequestParams tile) {
        if (!"90".equals(tile.getTileType())) {
            return false;
        }

        String dataKey = tile.getDataKey();
        String trackId = dataKey.split(",", 2)[0];
        return TrackUtils.isPublicTrack(trackId);
    }

    /**
     * The type may be a comma-separated list, and a match on any entry counts. For example, "7,3"
     * is a base type but "7,30" is not.
     */
    private static boolean isBaseTileType(TileRequestParams tile) {
        String[] tileTypes = tile.getTileType().split(",");
        for (String tileType : tileTypes) {
            if (tileType.equals("1") || tileType.equals("2")
                    || tileType.equals("3") || tileType.equals("4")
                    || tileType.equals("20")) {
                return true;
            }
        }

        return false;
    }

    public static class TileRequestHandler implements HWMap.EngineErrorListener, HWMap.TileCancelListener,
            HWMap.TileLoader, HWMap.VmpChangedLoader {

        /**
         * Serves every request not routed to the type "5" listener, for both loads and cancels.
         */
        private TileCache tileCache;

        public TileRequestHandler(TileCache tileCache) {
            this.tileCache = tileCache;
        }

        /**
         * Creates one LevelTile per bean, with the id and lastDataVersion as a string. No versions
         * or coordinates from fillTileRequest are added.
         */
        private GetTileRequestDTO buildLevelTileRequest(List<VmpChangedRequestBean> vmpChangedRequestBeans) {
            GetTileRequestDTO requestDTO = new GetTileRequestDTO();

            List<LevelTile> levelTiles = new ArrayList<>();
            for (VmpChangedRequestBean vmpBean : vmpChangedRequestBeans) {
                LevelTile levelTile = new LevelTile();
                levelTile.setLevelTileId(vmpBean.getLevelTileId());
                levelTile.setLastDataVersion(String.valueOf(vmpBean.getLastDataVersion()));

                levelTiles.add(levelTile);
            }

            requestDTO.setLevelTiles(levelTiles);

            return requestDTO;
        }

        @Override
        public void onEngineError(int status, String errorMsg) {
            String statusStr = String.valueOf(status);
            if (EngineStatusCodes.parseSuccess.matches(statusStr)) {
                LogM.d(TAG, " tile parse callback , status is " + status);
                InitializeStopWatch.pushLog();
            } else {
                LogM.e(TAG, " tile parse callback , error report. status is " + status);
            }

            // These five statuses stop the stopwatch. Parse success instead pushes its log above.
            if (EngineStatusCodes.parseFailed.matches(statusStr) || EngineStatusCodes.dataError.matches(statusStr)
                    || EngineStatusCodes.styleError.matches(statusStr)
                    || EngineStatusCodes.resourceError.matches(statusStr)
                    || EngineStatusCodes.authError.matches(statusStr)) {
                InitializeStopWatch.stop();
            }

            // An error trace entry is cached for every status, parse success included.
            ErrorLogInfo errorLog = new ErrorLogInfo();
            errorLog.setEventType("RIEMANN_ENGINE_ERROR");
            errorLog.putExtra("ErrorCode", EngineStatusCodes.fromStatus(status).toString());
            errorLog.putExtra("ErrorDesc", errorMsg);
            errorLog.putExtra("DeviceModel", DeviceInfoUtil.getDeviceModel());
            errorLog.putExtra("AndroidVersion", Build.VERSION.RELEASE);
            // 将引擎详细错误放到错误Detail中
            errorLog.setDetail(errorMsg);
            ErrorTraceLogPusher.cacheErrorLog(errorLog);
        }

        @Override
        public void onCancelTile(TileRequestParams tile) {
            // Without a registered listener, a type "5" cancel falls back to tileCache, as
            // loadTile does for loads.
            if (tile.getTileType().equals("5") && TileProviderManager.getTileRequestListener() != null) {
                GetTileRequestDTO requestDTO = new GetTileRequestDTO();
                TileCache.fillTileRequest(requestDTO, tile);

                TileProviderManager.getTileRequestListener().cancelTile(requestDTO);
            } else {
                tileCache.cancelTileRequest(tile);
            }
        }

        @Override
        public boolean loadTile(final TileRequestParams tile, final HWMap.TileLoadCallback callback) {
            LogM.w(TAG, "tile to be shielded " + tile.getX() + "_" + tile.getY() + "_" + tile.getZ());
            // Shielding is checked before and again after the request. A tile shielded while its
            // request was in flight is still rejected with 403.
            if (TileProviderManager.isTileShielded(tile) && TileCache.isBaseTileType(tile)) {
                LogM.w(TAG, "tile shielded " + tile.getX() + "_" + tile.getY() + "_" + tile.getZ());
                callback.onFailure(HttpURLConnection.HTTP_FORBIDDEN);
                return false;
            }
            GetTileRequestDTO requestDTO = new GetTileRequestDTO();
            TileCache.fillTileRequest(requestDTO, tile);

            // 类型为5的瓦片走三方接口
            if (requestDTO.getTileType().equals("5")
                && TileProviderManager.getTileRequestListener() != null) {
                // The listener's return value is passed straight back, and the adapter forwards
                // its results to the engine callback.
                return TileProviderManager.getTileRequestListener().getTile(requestDTO,
                    new TileProviderManager.TileRequestCallback() {
                        @Override
                        public void onFailure(int code) {
                            callback.onFailure(code);
                        }

                        @Override
                        public void onResponse(byte[] data, int code) {
                            LogM.w(TAG, "tile got from 3rd " + data.length);
                            callback.onResponse(data, code);
                        }
                    });
            } else {
                // Without permission this returns a local 403 response, which ends in onFailure
                // below.
                GetTileResponseDTO response = tileCache.requestTile(tile);
                int code = response.getHttpCode();
                if (TileProviderManager.isTileShielded(tile) && TileCache.isBaseTileType(tile)) {
                    LogM.w(TAG, "tile shielded at end " + tile.getX() + "_" + tile.getY() + "_" + tile.getZ());
                    callback.onFailure(HttpURLConnection.HTTP_FORBIDDEN);
                    return false;
                }
                if (HttpURLConnection.HTTP_OK == code) {
                    byte[] tileData = response.getTileContent();
                    callback.onResponse(tileData, code);
                    return true;
                } else if (!response.isHttpCodeEmpty()) {
                    callback.onFailure(code);
                    return false;
                }
            }

            return false;
        }

        @Override
        public boolean loadVmpChanged(List<VmpChangedRequestBean> vmpChangedRequestBeans,
                HWMap.TileLoadCallback callback) {
            LogM.i(TAG, "send vmp changed request.");
            String errorLog;
            // Each guard case that fails is logged and ends in onFailure(-1) below.
            if (!ApiInfoUtil.isUsingV2()) {
                // 非v2请求，不执行逻辑
                errorLog = "get vmp is using v1.";
            } else if (TextUtils.isEmpty(tileVersion)) {
                // 底图数据版本未获取，无法请求数据
                errorLog = "get vmp tileVersion is null.";
            } else if (vmpChangedRequestBeans == null || vmpChangedRequestBeans.size() == 0) {
                // 数据集合为空
                errorLog = "get vmp VmpChangedRequestBean list is null.";
            } else {
                GetTileRequestDTO requestDTO = buildLevelTileRequest(vmpChangedRequestBeans);
                GetTileResponseDTO response = MapTileClient.getTile(requestDTO);
                // A non-null response with a non-200 code or no content fails at once with -1 and
                // no log. Only a null response reaches the shared log below.
                if (response != null) {
                    if (response.getHttpCode() == HttpURLConnection.HTTP_OK && response.getTileContent() != null) {
                        LogM.i(TAG, "get vmp changed response from server success");
                        callback.onResponse(response.getTileContent(), HttpURLConnection.HTTP_OK);
                        return true;
                    } else {
                        callback.onFailure(-1);
                        return false;
                    }
                }

                errorLog = "get vmp changed response from server is null";
            }

            LogM.e(TAG, errorLog);
            callback.onFailure(-1);

            return false;
        }
    }

    /**
     * Without permission this returns a locally built 403 response and makes no network call.
     * Otherwise it returns whatever MapTileClient.getTile gives.
     */
    public GetTileResponseDTO requestTile(TileRequestParams tile) {
        GetTileResponseDTO responseDTO = new GetTileResponseDTO();
        if (!hasIdentityPermission()) {
            if (!permissionWarningLogged) {
                LogM.e(TAG, "startUrlRequest Identity fail, do not has permission " + "get tile. authResult :"
                        + InitializeStopWatch.getAuthStatus());
                permissionWarningLogged = true;
            }
            responseDTO.updateReturnInfo(ResultCodes.requestDeniedScope);
            responseDTO.setHttpCode(HttpURLConnection.HTTP_FORBIDDEN);
            return responseDTO;
        }

        GetTileRequestDTO requestDTO = new GetTileRequestDTO();
        TileCache.fillTileRequest(requestDTO, tile);

        return MapTileClient.getTile(requestDTO);
    }

    public void cancelTileRequest(TileRequestParams tile) {
        if (!hasIdentityPermission()) {
            LogM.e(TAG, "cancelUrlRequest Identity fail :" + InitializeStopWatch.getAuthStatus());
            return;
        }
        // A cancel is skipped silently when permission is missing or no CDN address is configured.
        if (ProviderConfig.getCdnAddress() == null) {
            LogM.e(TAG, "cdnaddress is null ");
            return;
        }
        GetTileRequestDTO requestDTO = new GetTileRequestDTO();
        TileCache.fillTileRequest(requestDTO, tile);

        MapTileClient.cancelTile(requestDTO);
    }
}
