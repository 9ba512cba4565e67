/*
 * Holds the request settings for each map service call as shared constants, each built once at
 * class load through the RequestOptions builder with a log name, the service name, a path and/or
 * secondary path, the HTTP method, and for most entries connect and read timeouts. Clients pass
 * one of these to RequestContext along with a payload, as SysParamClient does with
 * querySystemParam. Many entries set only a secondary path, and some set authType to URL or
 * HEADER. The querySystemParam and mapDataVersion entries leave the timeouts unset, so whatever
 * defaults the builder applies are used there.
 */
package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.dto.RequestOptions;

/**
 * Log names are not unique: vmpTile and vmpTileDisplay share MapTileService.getVmpTile,
 * satelliteTile and satelliteTileGet share MapTileService.getSatelliteTile, and
 * licenseAuthenticate and verifyAdv share MapView.onCreate, so the name alone does not tell which
 * entry made a request. Every entry that sets timeouts uses 5000 to connect and 10000 to read,
 * except licenseAuthenticate and verifyAdv, which use 2000 for both. Entries that set a path pair
 * a /map/v1 path with the matching /map/v2 path as secondary, except verifyAdv.
 */
public class ApiEndpoints {

    /** 授权接口 */
    public static final RequestOptions licenseAuthenticate = RequestOptions.RequestSpecBuilder.builder()
            .name("MapView.onCreate")
            .service("hmsmap")
            .path("/map/v1/license/authenticate")
            .secondaryPath("/map/v2/license/authenticate")
            .method("POST")
            .connectTimeout(2000)
            .readTimeout(2000)
            .build();

    /** 查询系统参数 */
    public static final RequestOptions querySystemParam = RequestOptions.RequestSpecBuilder.builder()
            .name("Config.querySystemParam")
            .service("hmsmap")
            .path("/map/v1/config/querysystemparam")
            .secondaryPath("/map/v2/config/querysystemparam")
            .method("POST")
            .build();

    /**获取地图数据版本号*/
    public static final RequestOptions mapDataVersion = RequestOptions.RequestSpecBuilder.builder()
            .name("MapView.getMapDataVersion")
            .service("hmsmap")
            .path("/map/v1/mapService/getMapDataVersion")
            .secondaryPath("/map/v2/mapService/getMapDataVersion")
            .method("POST")
            .build();

    /** vmp地图瓦片接口 */
    public static final RequestOptions vmpTile = RequestOptions.RequestSpecBuilder.builder()
            .name("MapTileService.getVmpTile")
            .service("hmsmap")
            .path("/map/v1/mapTileService/getTile")
            .secondaryPath("/map/v2/mapTileService/getTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /** vmp地图瓦片接口 */
    public static final RequestOptions vmpTileDisplay = RequestOptions.RequestSpecBuilder.builder()
            .name("MapTileService.getVmpTile")
            .service("hmsmap")
            .secondaryPath("/display-service/v1/vmp-tile/getTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /** 获取3D地图数据 */
    public static final RequestOptions terrainRgbTile = RequestOptions.RequestSpecBuilder.builder()
            .name("MapTileService.get3DTile")
            .service("hmsmap")
            .secondaryPath("/display-service/v1/vmp-tile/getTerrainRgb")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /** 获取3D地标数据 */
    public static final RequestOptions tile3dLandmark = RequestOptions.RequestSpecBuilder.builder()
            .name("MapTileService.getTile3dLandmark")
            .service("hmsmap")
            .secondaryPath("/map/v2/mapTileService/getTile3dLandmark")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /** 获取地形栅格瓦片 */
    public static final RequestOptions terrainTile = RequestOptions.RequestSpecBuilder.builder()
            .name("MapTileService.getTerrainTile")
            .service("hmsmap")
            .secondaryPath("/display-service/v1/vmp-tile/getTerrainRaster")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /** 请求变更的VMP列表 */
    public static final RequestOptions changedVmp = RequestOptions.RequestSpecBuilder.builder()
            .name("MapPoiService.getChangedVmp")
            .service("hmsmap")
            .secondaryPath("/open-service/v1/poi-compile/getChangedVmp")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /** 获取实时路况瓦片 */
    public static final RequestOptions trafficTile = RequestOptions.RequestSpecBuilder.builder()
            .name("TrafficService.getTrafficTile")
            .service("hmsmap")
            .path("/map/v1/trafficService/getTrafficTile")
            .secondaryPath("/map/v2/trafficService/getTrafficTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /** 静态地图接口 */
    public static final RequestOptions staticMap = RequestOptions.RequestSpecBuilder.builder()
            .name("MapView.staticMap4Android")
            .service("hmsmap")
            .secondaryPath("/display-service/v1/online-render/getStaticMap")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /** 事故详情信息（事件查询） */
    public static final RequestOptions incidentDetail = RequestOptions.RequestSpecBuilder.builder()
            .name("TrafficService.getIncidentDetail")
            .service("hmsmap")
            .path("/map/v1/trafficService/getIncidentDetail")
            .secondaryPath("/map/v2/trafficService/getIncidentDetail")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /** 实时路况开放区域接口 */
    public static final RequestOptions openCountries = RequestOptions.RequestSpecBuilder.builder()
            .name("TrafficService.getOpenCountries")
            .service("hmsmap")
            .path("/map/v1/trafficService/getOpenCountries")
            .secondaryPath("/map/v2/trafficService/getOpenCountries")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /** android地图样式 */
    public static final RequestOptions androidMapStyle = RequestOptions.RequestSpecBuilder.builder()
            .name("MapTileService.getAndroidMapStyle")
            .service("hmsmap")
            .path("/map/v1/mapTileService/getAndroidMapStyle")
            .secondaryPath("/map/v2/mapTileService/getAndroidMapStyle")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /** customMapStyle样式获取接口 */
    public static final RequestOptions customMapStyle = RequestOptions.RequestSpecBuilder.builder()
            .name("MapView.getCustomMapStyle")
            .service("hmsmap")
            .secondaryPath("/open-service/v1/kit-access/getCustomMapStyle")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /** 版权服务 */
    public static final RequestOptions copyright = RequestOptions.RequestSpecBuilder.builder()
            .name("MapService.getCopyright")
            .service("hmsmap")
            .secondaryPath("/open-service/v1/kit-access/getCopyright")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /** 获取用户自定义图层信息接口 CustomLayer */
    public static final RequestOptions customLayer = RequestOptions.RequestSpecBuilder.builder()
            .name("MapService.getCustomLayer")
            .service("hmsmap")
            .secondaryPath("/open-service/v1/layer/getCustomLayer")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /** 获取用户自定义图层瓦片接口 CustomLayer */
    public static final RequestOptions customLayerTile = RequestOptions.RequestSpecBuilder.builder()
            .name("MapTileService.getCustomLayerTile")
            .service("hmsmap")
            .secondaryPath("/open-service/v1/layer/getLayerTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /** 瓦片收集埋点 */
    public static final RequestOptions recordTileLog = RequestOptions.RequestSpecBuilder.builder()
            .name("MapTileService.recordTileLog")
            .service("hmsmap")
            .secondaryPath("/display-service/v1/vmp-tile/recordTileLog")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /** 卫图瓦片地址 */
    public static final RequestOptions satelliteTile = RequestOptions.RequestSpecBuilder.builder().name("MapTileService.getSatelliteTile").service("hmsmap").secondaryPath("/open-service/v1/kit-access/getSatelliteProvider").connectTimeout(5000).readTimeout(10000).method("POST").authType(AuthType.URL).build();

    /** 卫图瓦片地址(Get方法) */
    public static final RequestOptions satelliteTileGet = RequestOptions.RequestSpecBuilder.builder().name("MapTileService.getSatelliteTile").service("hmsmap").secondaryPath("").connectTimeout(5000).readTimeout(10000).method("GET").build();

    /** 图层样式接口 */
    public static final RequestOptions layerStyle = RequestOptions.RequestSpecBuilder.builder()
            .name("MapTileService.getLayerStyle")
            .service("hmsmap")
            .secondaryPath("/open-service/v1/layer/getLayerStyle")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .authType(AuthType.URL)
            .build();

    /**
     * 图层瓦片上报接口
     */
    public static final RequestOptions recordLayerTile = RequestOptions.RequestSpecBuilder.builder().name("MapLayerService.recordLayerTile").service("hmsmap").secondaryPath("/open-service/v1/layer/recordLayerTile").connectTimeout(5000).readTimeout(10000).method("POST").authType(AuthType.HEADER).build();

    /** 用户自定义图层接口 CustomLayer */
    public static final RequestOptions customLayerKit = RequestOptions.RequestSpecBuilder.builder()
            .name("MapView.getCustomLayer")
            .service("hmsmap")
            .secondaryPath("/open-service/v1/kit-access/getCustomLayer")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /**
     * Unlike the other entries that set a path, this one uses the same open-service path for both
     * path and secondary path, so the secondary path leads to the same endpoint as the primary
     * one.
     */
    public static final RequestOptions verifyAdv = RequestOptions.RequestSpecBuilder.builder().name("MapView.onCreate").service("hmsmap").path("/open-service/v1/kit-access/verifyAdv").secondaryPath("/open-service/v1/kit-access/verifyAdv").method("POST").connectTimeout(2000).readTimeout(2000).build();
}
