/*
 * Reports a batch of tile ids to the recordTileLog endpoint, along with the app id, an API name
 * chosen by tile type, a satellite provider and a device description. reportTileIds passes the ids
 * to sendReport on the shared instance. sendReport first assembles the DTO with buildRequest,
 * whose buildDeviceInfo reads the device values at call time. The request then runs in a tracker,
 * and any ClientException from parsing is folded into a BaseResponseDTO error status.
 * beforeRequest checks the assembled payload for an app id, a non-empty id list and a request id.
 */
package com.huawei.hms.maps.provider.client.tile;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtil;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.foundation.utils.SdkVersion;
import com.huawei.hms.maps.provider.cache.SatelliteProviderCache;
import com.huawei.hms.maps.provider.client.tile.dto.DeviceInfo;
import com.huawei.hms.maps.provider.client.tile.dto.TileIdsReportRequestDTO;

import java.util.List;

/**
 * Business: tile number reported
 **/
public class TileIdsReportClient extends SignedRequestClient<TileIdsReportRequestDTO> {
    /**
     * Only tileType "5" is treated as a satellite tile; any other value reports a vector tile with
     * provider 0. A null tileType throws NullPointerException.
     */
    private TileIdsReportRequestDTO buildRequest(List<String> tileIds, String tileType) {

        TileIdsReportRequestDTO request = new TileIdsReportRequestDTO();

        // The app id is read from ContextDataCache on every build. An empty value is later
        // rejected by beforeRequest.
        request.setAgcAppId(ContextDataCache.getAppId());

        int satelliteProvider = 0;
        if (tileType.equals("5")) {
            request.setApiName("MapTileService.getSatelliteTile");
            // The provider is read from SatelliteProviderCache for each satellite report, so a
            // changed cache value affects the next report.
            satelliteProvider = SatelliteProviderCache.getProvider();
        } else {
            request.setApiName("MapTileService.getVmpTile");
        }
        request.setProvider(satelliteProvider);

        request.setSdkType("ANDROID_SDK");

        // The list is stored as passed in. A null or empty list is rejected later, in
        // beforeRequest.
        request.setTileIds(tileIds);
        request.setDeviceInfo(buildDeviceInfo());

        return request;
    }

    private static TileIdsReportClient getInstance() {
        return TileIdsReportClientHolder.INSTANCE;
    }

    /**
     * Collects version, model, brand, memory, system, ROM, manufacturer, locale country and
     * package name from the caches and utility classes at call time. Each report therefore
     * describes the device as it is when the report is built.
     */
    private DeviceInfo buildDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        String sdkVersion = ContextDataCache.getSdkVersion();
        String apkVersion = SdkVersion.getVersionName();
        String model = DeviceInfoUtil.getDeviceModel();
        String brand = DeviceInfoUtil.getBrand();
        String memory = DeviceInfoUtil.getMemorySize();
        String systemVersion = DeviceInfoUtil.getAndroidVersion();
        String osVersion = DeviceInfoUtil.getRomVersion();
        String manufacturer = DeviceInfoUtil.getManufacturer();
        String country = CountryUtils.getLocaleCountry();
        String packageName = ContextDataCache.getPackageName();

        deviceInfo.setApkVersion(apkVersion);
        deviceInfo.setBrand(brand);
        deviceInfo.setDeviceCountry(country);
        deviceInfo.setDeviceModel(model);
        deviceInfo.setManufacturer(manufacturer);
        // Integer.parseInt throws NumberFormatException unless the memory string is a plain
        // decimal integer, for example "4096". That exception escapes buildRequest before any
        // request is made.
        deviceInfo.setMemory(Integer.parseInt(memory));
        deviceInfo.setOsVersion(osVersion);
        deviceInfo.setPackageName(packageName);
        deviceInfo.setSdkVersion(sdkVersion);
        deviceInfo.setSystemVersion(systemVersion);

        return deviceInfo;
    }

    /**
     * @param tileIds tileIds
     * @param tileType tile type
     * @return BaseResponseDTO
     */
    public BaseResponseDTO reportTileIds(List<String> tileIds, String tileType) {
        // Goes through the shared instance, so the call does not depend on which object of this
        // class it was made on.
        return getInstance().sendReport(tileIds, tileType);
    }

    @Override
    public String getLogTag() {
        return "TileIdsReportClient";
    }

    @Override
    public void beforeRequest(RequestContext<TileIdsReportRequestDTO> context) throws ClientException {
        TileIdsReportRequestDTO payloadDto = context.getPayload();

        // The null check comes first, so that once it throws, the getter calls below never run on
        // a null payload.
        throwIfError(payloadDto == null, "request object is null");
        throwIfError(TextUtils.isEmpty(payloadDto.getAgcAppId()), "agcAppId is null or empty");
        // A list of one id such as ["12_34_5"] passes this check, while null or [] fails it.
        throwIfError(payloadDto.getTileIds() == null || payloadDto.getTileIds().isEmpty(),
                "tileIds is null or empty");
        throwIfError(TextUtils.isEmpty(payloadDto.getRequestId()), "requestId is null or empty");
    }

    protected BaseResponseDTO sendReport(List<String> tileIds, String tileType) {

        // A null tileType throws NullPointerException inside buildRequest, before any network
        // call.
        TileIdsReportRequestDTO requestDTO = buildRequest(tileIds, tileType);

        RequestContext<TileIdsReportRequestDTO> requestContext = new RequestContext<>(ApiEndpoints.recordTileLog,
                requestDTO);
        return newRequestTracker(requestContext).execute(() -> {
            try {
                return parseResponse(requestContext, BaseResponseDTO.class);
            } catch (ClientException exception) {
                // Turns a ClientException into a normal response that carries the error status,
                // instead of throwing it.
                BaseResponseDTO responseDto = new BaseResponseDTO();
                responseDto.updateReturnInfo(exception.getErrorStatus());
                return responseDto;
            }
        });
    }


    /**
     * Holds the single instance, created by class initialization the first time getInstance reads
     * it.
     */
    static class TileIdsReportClientHolder {
        private static final TileIdsReportClient INSTANCE = new TileIdsReportClient();
    }
}
