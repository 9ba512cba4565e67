/*
 * Fetches map tiles of many kinds over HTTP and records trace logs and CDN cache logs for each
 * fetch. resolveRequestType turns a request's tileType, tileVersion and levelTiles into an
 * endpoint. The overridden SignedRequestClient hooks then check the request, build its URL, add
 * headers and query parameters, create the submit and push logs. fetchTile runs the request
 * through a tracker and reads the response body into bytes. The static submitMap links each built
 * URL to its in-flight Submit: newSubmit adds entries, fetchTile's finally removes them, and
 * cancelTile rebuilds the same URL to find and cancel a pending fetch.
 */
package com.huawei.hms.maps.provider.client.tile;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.ProviderConfig;
import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.foundation.cache.SysParamCache;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.foundation.consts.AuthStatusCodes;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.dto.RequestOptions;
import com.huawei.hms.maps.foundation.logpush.AccessTraceLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDTO;
import com.huawei.hms.maps.foundation.logpush.dto.AggregateAccessTraceLogDTO;
import com.huawei.hms.maps.foundation.utils.ApiInfoUtil;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtil;
import com.huawei.hms.maps.foundation.utils.JsonUtils;
import com.huawei.hms.maps.foundation.utils.SdkVersion;
import com.huawei.hms.maps.foundation.utils.SystemVersionInfo;
import com.huawei.hms.maps.provider.authdata.MapAuthProvider;
import com.huawei.hms.maps.provider.cache.SatelliteProviderCache;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileResponseDTO;
import com.huawei.hms.maps.provider.logpush.CdnAccessLogPusher;
import com.huawei.hms.maps.provider.logpush.dto.CdnAccessTraceLogDTO;
import com.huawei.hms.maps.provider.util.LayerUtil;
import com.huawei.hms.maps.provider.util.LogTileReporter;
import com.huawei.hms.maps.provider.util.MapViewParams;
import com.huawei.hms.maps.provider.util.TileLoadReporter;
import com.huawei.hms.maps.provider.util.UserAgentUtil;
import com.huawei.hms.maps.utils.HeaderUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with a private constructor, reached only through the static getTile and cancelTile
 * entry points, so every caller shares one instance and the one static submitMap.
 */
public class MapTileClient extends SignedRequestClient<GetTileRequestDTO> {

    /**
     * Log tag used by every LogM call here and returned by getLogTag.
     */
    private static String TAG = "TileClient";

    // Pending submits keyed by request URL, so that tile requests can be cancelled
    private static ConcurrentHashMap<String, Submit<ResponseBody>> submitMap = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the JVM initializes InstanceHolder on the first getInstance call and does so
     * exactly once, so the singleton is created lazily without explicit locking.
     */
    static class InstanceHolder {
        private static final MapTileClient instance = new MapTileClient();
    }

    private MapTileClient() {
    }

    /**
     * Synchronous entry point that returns the tile bytes or an error code inside the response
     * DTO; failures are folded into the DTO rather than thrown, as fetchTile shows.
     */
    public static GetTileResponseDTO getTile(GetTileRequestDTO request) {
        return getInstance().fetchTile(request);
    }

    /**
     * Drains the whole stream into memory in 1024-byte chunks; a 2500-byte body takes reads of
     * 1024, 1024 and 452 bytes before read returns -1. A read failure propagates as IOException,
     * but only after the finally block has closed both streams.
     */
    private byte[] readStream(InputStream inStream) throws IOException {
        byte[] returnBytes;
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;

            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            returnBytes = outStream.toByteArray();
        } finally {
            // Close failures are only logged, so they never hide the bytes already read or an
            // exception thrown by the read loop.
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    LogM.e(TAG, "outStream error ");
                }
            }

            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    LogM.e(TAG, "inStream error ");
                }
            }
        }
        return returnBytes;
    }

    private String getDomain(String url) {
        if (url == null) return "";
        try {
            URL newUrl = new URL(url);
            return newUrl.getHost();
        } catch (MalformedURLException e) {
            LogM.e(TAG, "getDoMain error");
        }
        return "";
    }

    /**
     * Cancels a pending fetch for an equivalent request; the request must resolve to the same URL
     * that newSubmit stored as the submitMap key.
     */
    public static void cancelTile(GetTileRequestDTO request) {
        getInstance().cancelRequest(request);
    }

    /**
     * fetch tile content
     *
     * @param requestDTO request
     * @return tile response
     */
    private GetTileResponseDTO fetchTile(GetTileRequestDTO requestDTO) {
        //设置返回数据
        GetTileResponseDTO tileResponse = new GetTileResponseDTO();

        //初始化request
        RequestOptions options = resolveRequestType(requestDTO);
        // The endpoint picked from the request DTO travels with the payload in the context, and
        // every later hook branches on it.
        RequestContext<GetTileRequestDTO> context = new RequestContext<>(options, requestDTO);
        // Status starts as success; only the catch blocks change it. pushLog later compares it
        // with ResultCodes.success to choose between the normal trace log and the aggregated
        // failure log.
        context.setStatus(ResultCodes.success);
        return newRequestTracker(context).execute(() -> {
            Response<ResponseBody> response = null;
            try {
                // executeRequest runs the base client's pipeline, which calls the overridden hooks
                // below; its submit is registered in submitMap by newSubmit.
                response = executeRequest(context);
                // A successful response is read fully here, and readStream closes the body's input
                // stream.
                byte[] responseBytes = readStream(response.getBody().getInputStream());
                tileResponse.setTileContent(responseBytes);
                tileResponse.updateReturnInfo(ResultCodes.success);
                tileResponse.setHttpCode(HttpURLConnection.HTTP_OK);
                // Load reporting covers only the default vector tile, the versioned display tile
                // and satellite tiles.
                if (ApiEndpoints.vmpTile.equals(context.getOptions()) || ApiEndpoints.vmpTileDisplay.equals(context.getOptions()) || ApiEndpoints.satelliteTileGet.equals(context.getOptions())) {
                    TileLoadReporter.report(context.getPayload());
                }
                if (ApiEndpoints.customLayerTile.equals(context.getOptions())) {
                    // Custom layer tiles are reported as log tiles only when the server's
                    // x-islogtile header is exactly "1".
                    String isLogTile = HeaderUtils.getHeaderValue(response.getHeaders(), "x-islogtile");
                    if ("1".equals(isLogTile)) {
                        LogTileReporter.report(context.getPayload());
                    }
                }
            } catch (ClientException e) {
                // The response keeps the client error's status and HTTP code so the caller can
                // tell what failed.
                tileResponse.updateReturnInfo(e.getErrorStatus());
                tileResponse.setHttpCode(e.getCode());
                // Errors matching the ignored code leave the context status as success, so pushLog
                // treats them as successful requests.
                if (!e.getErrorStatus().matches(AuthStatusCodes.IGNORED_ERROR.getCode())) {
                    context.setStatus(AuthStatusCodes.REQUEST_ERROR, e);
                }
            } catch (final Throwable error) {
                // Any other failure, including an IOException from readStream, is recorded as
                // REQUEST_ERROR; the HTTP code is not set on this path.
                context.setStatus(AuthStatusCodes.REQUEST_ERROR, error);
                tileResponse.updateReturnInfo(AuthStatusCodes.REQUEST_ERROR);
            } finally {
                // Cleanup runs on every path, so a finished request no longer appears in submitMap
                // and cannot be cancelled later.
                closeResponse(response);
                // The URL is null when buildServiceUrl returned early, for example for a satellite
                // tile with no URL template; no submit key exists then.
                if (context.getUrl() != null) {
                    submitMap.remove(context.buildUrl());
                }
            }
            return tileResponse;
        });
    }

    /**
     * Resolves the CDN host through InetAddress, which may do a DNS lookup on the calling thread;
     * it returns null for a null or empty domain and for a host that cannot be resolved.
     */
    private String getCdnIp(String domain) {
        if (domain == null || "".equals(domain)) {
            return null;
        }
        InetAddress inetAddress = null;
        String ipAddress = null;
        try {
            inetAddress = InetAddress.getByName(domain);
        } catch (UnknownHostException e) {
            LogM.e(TAG, "get cdnIp error.");
        }
        if (inetAddress != null) {
            ipAddress = inetAddress.getHostAddress();
        }
        return ipAddress;
    }

    /**
     * Repeats the URL, header and client setup of a real request so that buildUrl can produce the
     * same key newSubmit stored. Any difference in payload or cached config between fetch and
     * cancel gives a different key, and nothing is cancelled.
     */
    private void cancelRequest(GetTileRequestDTO payload) {
        try {
            RequestOptions options = resolveRequestType(payload);
            RequestContext<GetTileRequestDTO> context = new RequestContext<>(options, payload);
            buildServiceUrl(context);
            addHeaders(context);
            // No URL means no submit was ever registered for this request, so there is nothing to
            // look up.
            if (context.getUrl() == null) {
                return;
            }
            attachClient(context);
            String key = context.buildUrl();
            // Entries are removed from submitMap when fetchTile finishes, so a finished request is
            // normally no longer found; cancelling a completed submit has no effect.
            Submit<ResponseBody> submit = submitMap.get(key);
            if (submit != null) {
                submit.cancel();
            }
        } catch (MalformedURLException | ClientException e) {
            LogM.e(TAG, "Error occur when cancel tile.");
        }
    }

    /**
     * Checks run in a fixed order, and tileType wins over every other field. tileType "8" gives
     * trafficTile even if levelTiles is set. A tileType outside the listed codes with a non-empty
     * tileVersion under V2 gives vmpTileDisplay. Otherwise a non-empty levelTiles list gives
     * changedVmp, and anything left gives vmpTile.
     */
    private RequestOptions resolveRequestType(GetTileRequestDTO dto) {
        RequestOptions options = ApiEndpoints.vmpTile;
        if ("9".equals(dto.getTileType())) {
            return ApiEndpoints.staticMap;
        } else if ("8".equals(dto.getTileType())) {
            return ApiEndpoints.trafficTile;
        } else if ("6".equals(dto.getTileType())) {
            return ApiEndpoints.terrainTile;
        } else if ("90".equals(dto.getTileType())) {
            return ApiEndpoints.customLayerTile;
        } else if ("5".equals(dto.getTileType())) {
            return ApiEndpoints.satelliteTileGet;
        } else if ("25".equals(dto.getTileType())) {
            return ApiEndpoints.terrainRgbTile;
        } else if ("23".equals(dto.getTileType())) {
            return ApiEndpoints.tile3dLandmark;
        } else if (!TextUtils.isEmpty(dto.getTileVersion()) && ApiInfoUtil.isUsingV2()) {
            return ApiEndpoints.vmpTileDisplay;
        } else if (dto.getLevelTiles() != null && dto.getLevelTiles().size() > 0) {
            return ApiEndpoints.changedVmp;
        }
        return options;
    }

    private static MapTileClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Falls back to "unknownModel" when Build.MODEL is empty, so the User-Agent never holds an
     * empty model segment.
     */
    private String getDeviceModel() {
        String model = Build.MODEL;
        if ("".equals(model) || model == null) {
            LogM.d(TAG, "device model is null ,using default value.");
            model = "unknownModel";
        }
        return model;
    }

    /**
     * Applied to every endpoint except custom layer tiles (see addHeaders), but acts only for
     * vmpTileDisplay, terrainTile, and vmpTile when useApiKey() is true.
     */
    private void addClientVersion(RequestContext<GetTileRequestDTO> context) {
        // Add clientVersion to the request header
        if (ApiEndpoints.vmpTileDisplay.equals(context.getOptions()) || ApiEndpoints.terrainTile.equals(context.getOptions()) ||
            (ApiEndpoints.vmpTile.equals(context.getOptions()) && useApiKey())) {
            // Drops any clientVersion query parameter already on the context, so for these
            // endpoints the version is sent only as a header.
            context.removeQueryParam("clientVersion");
            context.addHeader("clientVersion", String.valueOf(SdkConfigCache.getVersionCode()));
        }
    }

    /**
     * Builds one CDN trace record per tile request from the response headers and the base access
     * log. It must run after the response exists because every branch reads context.getResponse().
     */
    private void cacheCdnAccessLog(RequestContext<GetTileRequestDTO> context) {
        String facilitator = "none";
        String cdnDomain = "none";
        String cdnIp = "none";
        // CDN fields are read only when vector CDN is enabled or the endpoint is not one of the
        // two plain vector tile endpoints. For example, vmpTile with CDN disabled keeps "none" for
        // facilitator, domain and IP, but the cache-hit flag below is still computed from the
        // headers.
        if (SysParamCache.getVectorCdnEnable() || (!ApiEndpoints.vmpTile.equals(context.getOptions()) && !ApiEndpoints.vmpTileDisplay.equals(context.getOptions()))) {
            Map<String, List<String>> headers = context.getResponse().getHeaders();
            facilitator = HeaderUtils.getHeaderValue(headers, "dl-from");
            cdnDomain = getDomain(ProviderConfig.getCdnAddress());
            cdnIp = HeaderUtils.getHeaderValue(headers, "remoteAddress");
            // When the server reports no remoteAddress, the IP comes from resolving the configured
            // CDN host; the result is null if that host cannot be resolved.
            if (TextUtils.isEmpty(cdnIp)) {
                cdnIp = getCdnIp(cdnDomain);
            }
        }
        AccessTraceLogDTO logInfo = context.getLogInfo();
        CdnAccessTraceLogDTO cdnAccessTraceLogDTO = new CdnAccessTraceLogDTO();
        cdnAccessTraceLogDTO.setRequestId(logInfo.getRequestId());
        cdnAccessTraceLogDTO.setCdnFacilitator(facilitator);
        cdnAccessTraceLogDTO.setCdnDomain(cdnDomain);
        cdnAccessTraceLogDTO.setCdnIp(cdnIp);
        cdnAccessTraceLogDTO.setApiName(logInfo.getApiName());
        cdnAccessTraceLogDTO.setErrorCode(logInfo.getErrorCode());
        cdnAccessTraceLogDTO.setStartTime(logInfo.getStartTime());
        cdnAccessTraceLogDTO.setEndTime(logInfo.getEndTime());
        // Cache hit is a string flag, "1" for a hit and "0" otherwise.
        cdnAccessTraceLogDTO.setCdnHitCache(getCdnCacheHit(context));
        CdnAccessLogPusher.cacheAccessTrace(cdnAccessTraceLogDTO);
    }

    /**
     * Chooses the provider-specific hit check from the dl-from header; a missing header or an
     * unknown provider name gives "0".
     */
    private String getCdnCacheHit(RequestContext<GetTileRequestDTO> context) {
        Map<String, List<String>> headers = context.getResponse().getHeaders();
        String facilitator = HeaderUtils.getHeaderValue(headers, "dl-from");
        if (TextUtils.isEmpty(facilitator)) {
            LogM.i(TAG, "cdn facilitator is null");
            return "0";
        }
        switch (facilitator) {
            case "akamai":
                return getAkamaiCacheHit(context);
            case "aws":
                return getAwsCacheHit(context);
            case "txcdn":
                return getTxcdnCacheHit(context);
            case "wscdn":
                return getWscdnCacheHit(context);
            default:
                LogM.d(TAG, "No cdn cache be hit");
                break;
        }
        return "0";
    }

    /**
     * Counts as a hit when X-Cache contains any of the four listed TCP hit markers. Because this
     * is a substring test, a value such as "TCP_MEM_HIT from node" also gives "1".
     */
    private String getAkamaiCacheHit(RequestContext<GetTileRequestDTO> context) {
        Map<String, List<String>> headers = context.getResponse().getHeaders();
        String cache = HeaderUtils.getHeaderValue(headers, "X-Cache");
        if (TextUtils.isEmpty(cache)) {
            return "0";
        }
        if (cache.contains("TCP_HIT") || cache.contains("TCP_MEM_HIT") || cache.contains("TCP_REFRESH_HIT")
                || cache.contains("TCP_IMS_HIT")) {
            return "1";
        }
        return "0";
    }

    /**
     * Case-sensitive substring test on X-Cache: a value containing "Hit" gives "1", while "Miss"
     * or a lowercase "hit" gives "0".
     */
    private String getAwsCacheHit(RequestContext<GetTileRequestDTO> context) {
        Map<String, List<String>> headers = context.getResponse().getHeaders();
        String cache = HeaderUtils.getHeaderValue(headers, "X-Cache");
        if (TextUtils.isEmpty(cache)) {
            return "0";
        }
        if (cache.contains("Hit")) {
            return "1";
        }
        return "0";
    }

    /**
     * Reads the raw header map with the exact key "X-Cache-Lookup" rather than through
     * HeaderUtils, and checks only the first value. "Hit From Upstream" gives "0", any other value
     * gives "1", and an absent or empty list gives "0".
     */
    private String getTxcdnCacheHit(RequestContext<GetTileRequestDTO> context) {
        Map<String, List<String>> headers = context.getResponse().getHeaders();
        List<String> lookup = headers.get("X-Cache-Lookup");
        if (lookup != null && lookup.size() > 0) {
            if ("Hit From Upstream".equals(lookup.get(0))) {
                return "0";
            }
            return "1";
        }
        return "0";
    }

    /**
     * Any non-empty Age header counts as a hit, whatever its number.
     */
    private String getWscdnCacheHit(RequestContext<GetTileRequestDTO> context) {
        Map<String, List<String>> headers = context.getResponse().getHeaders();
        String cache = HeaderUtils.getHeaderValue(headers, "Age");
        if (TextUtils.isEmpty(cache)) {
            return "0";
        }
        return "1";
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Wraps a key in a one-entry JSON object with value 1; for an error code "E1" the result is
     * {"E1":1}. It returns "" if JSON building fails.
     */
    protected String buildJsonKey(String interfaceName) {
        JSONObject jsonObject = new JSONObject();
        String result = "";
        try {
            jsonObject.put(interfaceName, 1);
            result = jsonObject.toString();
        } catch (JSONException e) {
            LogM.e(TAG, "JSONException,error :" + e.getMessage());
        }
        return result;
    }

    /**
     * Rejects a null payload first, because both later checks dereference it. A request without
     * levelTiles needs a non-empty tileType; a request with levelTiles needs at least one entry
     * and does not need tileType.
     */
    @Override
    public void beforeRequest(RequestContext<GetTileRequestDTO> context) throws ClientException {
        GetTileRequestDTO payload = context.getPayload();
        throwIfError(payload == null, "request object is null");
        if (payload.getLevelTiles() == null) {
            throwIfError(TextUtils.isEmpty(payload.getTileType()), "tileType is null or empty");
        } else {
            throwIfError(payload.getLevelTiles().size() == 0, "levelTiles is empty");
        }
    }

    @Override
    public void addHeaders(RequestContext<GetTileRequestDTO> context) {
        // Satellite requests skip everything here, including the base headers, User-Agent, request
        // id and clientVersion handling; their URL from the template is sent as is.
        if (ApiEndpoints.satelliteTileGet.equals(context.getOptions())) {
            return;
        }
        super.addHeaders(context);
        //add User-Agent
        context.addHeader("User-Agent", getUserAgent());
        // Sends the context's request id so the server-side request can be matched with this
        // client's trace logs.
        context.addHeader("x-requestId", context.getRequestId());

        // These five endpoints are sent with a JSON content type and get no x, y or z query
        // parameters from this method; every other endpoint gets its coordinates as query
        // parameters.
        if (ApiEndpoints.vmpTileDisplay.equals(context.getOptions())
                || ApiEndpoints.staticMap.equals(context.getOptions())
                || ApiEndpoints.terrainTile.equals(context.getOptions())
                || ApiEndpoints.changedVmp.equals(context.getOptions())
                || ApiEndpoints.terrainRgbTile.equals(context.getOptions())
        ) {
            context.addHeader("Content-Type", "application/json");
        } else {
            GetTileRequestDTO dto = context.getPayload();
            context.addQueryParam("x", String.valueOf(dto.getX()));
            context.addQueryParam("y", String.valueOf(dto.getY()));
            context.addQueryParam("z", String.valueOf(dto.getZ()));

            if (ApiEndpoints.customLayerTile.equals(context.getOptions())) {
                context.addQueryParam("tileType", dto.getTileType());
                context.addQueryParam("language", String.valueOf(dto.getLanguage()));
                String politicalView = MapAuthProvider.getPoliticalRegion();
                // Political region codes longer than three characters are dropped. An all-digit
                // code such as "156" is sent as p, and a code with letters such as "AB" is sent as
                // political.
                if (!TextUtils.isEmpty(politicalView) && politicalView.length() <= 3) {
                    if (politicalView.matches("^[0-9]+$")) {
                        context.addQueryParam("p", politicalView);
                    } else {
                        context.addQueryParam("political", politicalView);
                    }
                    LogM.d(getLogTag(), "url code : p " + politicalView);
                }
                // isPublic is added here and again after this block for custom layer tiles.
                context.addQueryParam("isPublic", String.valueOf(dto.getIsPublic()));
                context.addQueryParam("format", "PB");
                context.addQueryParam("layerId", dto.getDataKey());
            }

            if (ApiEndpoints.vmpTile.equals(context.getOptions())) {
                String tileVersion = dto.getTileVersion();
                context.addQueryParam("tileType", dto.getTileType());
                context.addQueryParam("language", String.valueOf(dto.getLanguage()));
                // dataVersion is added only when the request carries a non-empty tile version.
                if (tileVersion != null && !tileVersion.isEmpty()) {
                    context.addQueryParam("dataVersion", tileVersion);
                }
                String politicalView = MapAuthProvider.getPoliticalRegion();
                if (!TextUtils.isEmpty(politicalView) && politicalView.length() <= 3) {
                    if (politicalView.matches("^[0-9]+$")) {
                        context.addQueryParam("p", politicalView);
                    } else {
                        context.addQueryParam("political", politicalView);
                    }
                    LogM.d(getLogTag(), "url code : p " + politicalView);
                }
                // vmpTile always requests the v2 tile format, whatever dataVersion was sent.
                context.addQueryParam("tileVersion", "v2");
            }

            if (ApiEndpoints.tile3dLandmark.equals(context.getOptions())) {
                context.addQueryParam("tileType", dto.getTileType());
                String tileVersion = dto.getTileVersion();
                if (tileVersion != null && !tileVersion.isEmpty()) {
                    context.addQueryParam("dataVersion", tileVersion);
                }
            }
        }
        // Custom layer tiles add the layer version cached for their data key; every other endpoint
        // goes through the clientVersion header handling.
        if (ApiEndpoints.customLayerTile.equals(context.getOptions())) {
            String layerVersion = LayerUtil.getLayerVersion(context.getPayload().getDataKey());
            context.addQueryParam("v", layerVersion);
            context.addQueryParam("isPublic", String.valueOf(context.getPayload().getIsPublic()));
            LogM.d(getLogTag(), "LAYER_TILE version " + layerVersion);
        } else {
            addClientVersion(context);
        }
    }

    /**
     * Joins seven parts with "+": prefix, SDK version name, app id, device model, the base user
     * agent, the EMUI version and the ROM version.
     */
    protected String getUserAgent() {
        return UserAgentUtil.getPrefix() + "+" + SdkVersion.getVersionName() + "+" + ContextDataCache.getAppId() + "+" + getDeviceModel() + "+" + super.buildUserAgent(false) + "+" + SystemVersionInfo.emuiVersion + "+" + DeviceInfoUtil.getRomVersion();
    }

    @Override
    public void buildServiceUrl(RequestContext<GetTileRequestDTO> context) throws ClientException, MalformedURLException {
        RequestOptions options = context.getOptions();
        if (ApiEndpoints.vmpTile.equals(context.getOptions()) || ApiEndpoints.vmpTileDisplay.equals(context.getOptions())
                || ApiEndpoints.tile3dLandmark.equals(context.getOptions())) {
            String address;
            // The vector CDN switch decides the host for the default, versioned display and 3D
            // landmark tiles.
            if (SysParamCache.getVectorCdnEnable()) {
                address = ProviderConfig.getCdnAddress();
            } else {
                address = ProviderConfig.getServerAddress();
            }
            if (TextUtils.isEmpty(address)) {
                throw ClientException.ClientExceptionBuilder.builder().setCode(AuthStatusCodes.SERVER_ADDRESS_ERROR)
                        .setMessage("Server Address from GRS is empty.").build();
            }
            String targetUrlPart = ApiInfoUtil.selectApiUrl(ApiInfoUtil.isUsingV2(), options);
            String urlStr = address + targetUrlPart;
            // Versioned display tiles carry their coordinates in the path. With tileVersion "v1",
            // z=10, x=3 and y=5 the suffix is "/v1/15/10/3/5/"; with an empty version it is
            // "/15/10/3/5/".
            if (ApiEndpoints.vmpTileDisplay.equals(context.getOptions())) {
                GetTileRequestDTO dto = context.getPayload();
                String tileVersion = dto.getTileVersion();
                StringBuilder url = new StringBuilder();
                url.append("/");
                if (!TextUtils.isEmpty(tileVersion)) {
                    url.append(tileVersion);
                    url.append("/");
                }
                url.append("15").append("/").append(dto.getZ()).append("/")
                        .append(dto.getX()).append("/").append(dto.getY()).append("/");
                context.addQueryParam("tileType", dto.getTileType());
                context.addQueryParam("language", dto.getLanguage());
                if (MapViewParams.getCustomView() != null) {
                    context.addQueryParam("customView", MapViewParams.getCustomView());
                }
                String politicalView = MapAuthProvider.getPoliticalRegion();
                if (!TextUtils.isEmpty(politicalView) && politicalView.length() <= 3) {
                    if (politicalView.matches("^[0-9]+$")) {
                        context.addQueryParam("p", politicalView);
                    } else {
                        context.addQueryParam("political", politicalView);
                    }
                    LogM.d(getLogTag(), "url code : p " + politicalView);
                }
                urlStr += url.toString();
            }
            URL url = new URL(urlStr);
            context.setUrl(url);
        } else if (ApiEndpoints.customLayerTile.equals(context.getOptions())) {
            String dataKey = context.getPayload().getDataKey();
            // Only the part before the first comma decides CDN use; a data key "L1,extra" is
            // checked as "L1", and a key without a comma is used whole.
            String[] dataKeys = dataKey.split(",", 2);
            String address;
            boolean isCdn = LayerUtil.isCdnLayer(dataKeys[0]);
            if (isCdn) {
                address = ProviderConfig.getLayerCdnAddress();
            } else {
                address = ProviderConfig.getServerAddress();
            }
            // Custom layer tiles always use the V2 API path, whatever ApiInfoUtil.isUsingV2
            // returns.
            String targetUrlPart = ApiInfoUtil.selectApiUrl(true, options);
            String urlStr = address + targetUrlPart;
            URL urlLayer = new URL(urlStr);
            context.setUrl(urlLayer);
            LogM.d(getLogTag(), "LAYER_TILE CDN url " + ProviderConfig.getLayerCdnAddress());
        } else if (ApiEndpoints.trafficTile.equals(context.getOptions()) || ApiEndpoints.changedVmp.equals(context.getOptions()) || ApiEndpoints.staticMap.equals(context.getOptions())) {
            String address = ProviderConfig.getServerAddress();
            if (TextUtils.isEmpty(address)) {
                throw ClientException.ClientExceptionBuilder.builder().setCode(AuthStatusCodes.SERVER_ADDRESS_ERROR)
                        .setMessage("Server Address from GRS is empty.").build();
            }
            // The custom view setting goes out as exclude only for traffic tiles; display tiles
            // send the same value as customView.
            if (MapViewParams.getCustomView() != null && ApiEndpoints.trafficTile.equals(context.getOptions())) {
                context.addQueryParam("exclude", MapViewParams.getCustomView());
            }
            String targetUrlPart = ApiInfoUtil.selectApiUrl(ApiInfoUtil.isUsingV2(), options);
            String urlStr = address + targetUrlPart;
            URL url = new URL(urlStr);
            context.setUrl(url);
        } else if (ApiEndpoints.satelliteTileGet.equals(context.getOptions())) {
            // The satellite template's {z}, {y} and {x} placeholders are filled with the tile
            // coordinates. An empty template leaves the URL unset, which fetchTile and
            // cancelRequest both treat as having no submit key.
            String satelliteUrl = SatelliteProviderCache.getSatelliteUrl(null);
            if (TextUtils.isEmpty(satelliteUrl)) {
                return;
            }
            GetTileRequestDTO dto = context.getPayload();
            satelliteUrl = satelliteUrl.replace("{z}", String.valueOf(dto.getZ()));
            satelliteUrl = satelliteUrl.replace("{y}", String.valueOf(dto.getY()));
            satelliteUrl = satelliteUrl.replace("{x}", String.valueOf(dto.getX()));
            URL url = new URL(satelliteUrl);
            context.setUrl(url);
        } else {
            // Among the endpoints that resolveRequestType can return, only terrainTile and
            // terrainRgbTile reach this branch; both always use the CDN address.
            String address = ProviderConfig.getCdnAddress();
            if (TextUtils.isEmpty(address)) {
                throw ClientException.ClientExceptionBuilder.builder().setCode(AuthStatusCodes.SERVER_ADDRESS_ERROR)
                        .setMessage("Server Address from GRS is empty.").build();
            }
            String targetUrlPart = ApiInfoUtil.selectApiUrl(ApiInfoUtil.isUsingV2(), options);
            String urlStr = address + targetUrlPart;
            GetTileRequestDTO dto = context.getPayload();
            String tileVersion = dto.getTileVersion();
            if (ApiEndpoints.terrainTile.equals(context.getOptions())
                    || ApiEndpoints.terrainRgbTile.equals(context.getOptions())) {
                // Terrain paths have no trailing slash, unlike display tiles; z=10, x=3 and y=5
                // with no version give "/10/3/5".
                StringBuilder url = new StringBuilder();
                url.append("/");
                if (!TextUtils.isEmpty(tileVersion)) {
                    url.append(tileVersion);
                    url.append("/");
                }
                url.append(dto.getZ()).append("/")
                        .append(dto.getX()).append("/").append(dto.getY());
                urlStr += url.toString();
            }
            context.setUrl(new URL(urlStr));
        }
    }

    @Override
    public Submit<ResponseBody> newSubmit(RequestContext<GetTileRequestDTO> context) {
        // Registers the submit under the full built URL so that cancelRequest can find it. Two
        // in-flight requests with the same URL share one key: the later put replaces the earlier
        // entry, and whichever finishes first removes it.
        Submit<ResponseBody> submit = context.getClient().newSubmit(context.getRequest());
        String key = context.buildUrl();
        submitMap.put(key, submit);
        return submit;
    }

    @Override
    public void pushLog(RequestContext<GetTileRequestDTO> context) {
        // Successful requests, including ones with an ignored error status, use the base trace
        // log; every other request is folded into one aggregate failure record here.
        if (context.getStatus().equals(ResultCodes.success)) {
            if (ApiEndpoints.satelliteTileGet.equals(context.getOptions())) {
                // The satellite provider is added as an extra only when no satellite map type is
                // cached.
                if (TextUtils.isEmpty(SatelliteProviderCache.getMapType())) {
                    AccessTraceLogDTO logInfo = context.getLogInfo();
                    logInfo.putExtra("provider", "" + SatelliteProviderCache.getProvider());
                }
            }
            super.pushLog(context);
        } else {
            AccessTraceLogDTO logInfo = context.getLogInfo();
            AggregateAccessTraceLogDTO aggregateLogDTO = new AggregateAccessTraceLogDTO();
            // Request duration in milliseconds, narrowed to int; a start of 1000 and an end of
            // 1250 give 250.
            int costTime = (int) (logInfo.getEndTime() - logInfo.getStartTime());
            aggregateLogDTO.setRequestId(logInfo.getRequestId());
            aggregateLogDTO.setApiName(logInfo.getApiName());
            aggregateLogDTO.setErrorCode(logInfo.getErrorCode());
            // The result field holds the error code as a one-entry JSON object, for example
            // {"E1":1}.
            aggregateLogDTO.setResult(buildJsonKey(logInfo.getErrorCode()));
            // Each failure is recorded as a single-request aggregate, with count, fail count and
            // total count all set to 1.
            aggregateLogDTO.setCount(1);
            aggregateLogDTO.setFailCount(1);
            aggregateLogDTO.setAllCount(1);
            aggregateLogDTO.setStartTime(logInfo.getStartTime());
            aggregateLogDTO.setEndTime(logInfo.getEndTime());
            aggregateLogDTO.setCostTime(costTime);

            if (ApiEndpoints.satelliteTileGet.equals(context.getOptions())) {
                if (TextUtils.isEmpty(SatelliteProviderCache.getMapType())) {
                    aggregateLogDTO.putExtra("provider", "" + SatelliteProviderCache.getProvider());
                }
            }

            GetTileRequestDTO dto = context.getPayload();
            // Tile coordinates fill the first three extra slots. Later slots depend on the
            // endpoint: tile type, language and political view for vector tiles, or the JSON level
            // tile list for changed tiles.
            aggregateLogDTO.putFirstExtra("CoordinateX", String.valueOf(dto.getX()));
            aggregateLogDTO.putSecondExtra("CoordinateY", String.valueOf(dto.getY()));
            aggregateLogDTO.putThirdExtra("CoordinateZ", String.valueOf(dto.getZ()));
            if (ApiEndpoints.vmpTile.equals(context.getOptions())
                    || ApiEndpoints.vmpTileDisplay.equals(context.getOptions())) {
                aggregateLogDTO.putFourthExtra("TileType", dto.getTileType());
                aggregateLogDTO.putFifthExtra("Language", dto.getLanguage());
                aggregateLogDTO.putSixthExtra("PoliticalView", dto.getP());
            } else if (ApiEndpoints.changedVmp.equals(context.getOptions())) {
                aggregateLogDTO.putFourthExtra("LevelTiles", JsonUtils.toJson(dto.getLevelTiles()));
            }

            AccessTraceLogPusher.cacheAggregateAccessTraceLog(aggregateLogDTO);
        }

        // CDN trace logs are sent only for default, versioned and level tiles, and only once
        // response headers exist, because cacheCdnAccessLog reads them without a null check.
        if (ApiEndpoints.vmpTile.equals(context.getOptions())
                || ApiEndpoints.vmpTileDisplay.equals(context.getOptions())
                || ApiEndpoints.changedVmp.equals(context.getOptions())) {
            if (context.getResponse() != null && context.getResponse().getHeaders() != null) {
                cacheCdnAccessLog(context);
            }
        }
    }
}
