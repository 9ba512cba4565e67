/*
 * Declares the full set of operations a map offers to callers. It extends MapCore with navigation,
 * auto-zoom, traffic, style, tile, offline-data and extra listener settings. It is only a
 * contract: every method here is abstract, so all behavior, threading and failure handling come
 * from the implementing class. Several methods report the outcome through a boolean return, while
 * most setters return nothing. Methods that take a rectangle take left, top, right and bottom, in
 * that order.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.HWMap;

import java.util.List;

/**
 * Because this extends MapCore, an implementer must also provide MapCore's overlay, camera,
 * listener and zoom-limit methods, such as getMapStyle and getNaviStyle.
 */
public interface MapDelegate extends MapCore {
  void clearGuideArrow();
  void hideFence();

  List<TileId> getCurrentScreenTileIds();
  String getLangType();
  void setLangType(String language);
  /**
   * Returns a boolean, unlike most setters in this interface. It takes a flag, an x and y pair as
   * doubles, and an integer size.
   */
  boolean setLodInNavi(boolean enabled, double x, double y, int size);
  void setAutoZoomMarkerScreenPosition(int x, int y);

  float getAutoZoomMaxLevel();
  float getAutoZoomMinLevel();
  void setAutoZoomSpeed(double speed);
  void setAutoZoomMinLevel(float zoom);
  void setAutoZoomCrossingPoints(int distance, LatLng2 point);
  /**
   * Same arguments as setAutoZoomCrossingPoints, plus an integer type.
   */
  void setAutoZoomCrossingPointsWithType(int distance, LatLng2 point, int type);

  /**
   * Takes float zoom bounds, while setFeatureCompleteListener takes its zoom limits as ints.
   */
  void setAutoZoomRange(float minZoom, float maxZoom);
  void setHybridDbVersion(int type, String version);
  void setHybridDataBaseState(int type, boolean enabled);
  /**
   * Filters traffic incidents by a single event code and its group ids, while
   * setTrafficIncidentDisplay below takes only an array of groups.
   */
  void setTrafficIncidentDisplayByEventCode(int eventCode, int[] groupIds, boolean enabled);
  void setTrafficIncidentDisplay(int[] groups, boolean enabled);
  boolean setViewPoint(int viewPoint);
  void setLaneEnabled(boolean enabled, int naviStyle);
  /**
   * Takes a flags value together with the layer list, whereas LayerDelegate.setDataReuse takes
   * only the list.
   */
  boolean setDataReuse(int flags, List<Integer> layers);

  void setOnCustomPoiClickListener(HWMap.OnPoiClickListener customPoiClickListener);
  void setFeatureCompleteListener(HWMap.OnFeatureCompleteListener featureCompleteListener, int minZoomLimit, int
      maxZoomLimit);
  void setMarkerClickListener(HWMap.OnMarkerClickListener markerClickListener);
  void setOnUrlCancelListener(HWMap.TileCancelListener listener);
  void setOnPolylineClickListener(HWMap.OnNaviStateListener polylineClickListener);
  void setOnPolygonClickListener(HWMap.OnNaviFeatureListener polygonClickListener);
  void setBuildingsEnabled(boolean enabled);

  void setTrafficEnabled(boolean enable);

  boolean applyFenceOptions(FenceOptions options);
  boolean loadRawResourceStyle(RawStyle style);

  void setLocationEnabled(boolean enabled);
  boolean isLocationEnabled();
  ProjectionDelegate getProjection();
  int getMapType();

  HeatMapDelegate addHeatMap(String id, MapStyle style);
  /**
   * Returns a boolean and takes the rectangle in left, top, right, bottom order.
   */
  boolean cutTileRenderArea(int left, int top, int right, int bottom);

  void setSurfaceContentDescription(String description);

  // Overlays, camera, location, listeners, style and data the map also carries out
  CustomPoiDelegate addCustomPoi(CustomPoiOptions options);
  GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions options);
  NaviArrowDelegate addNaviArrow(NaviArrowOptions options);
  NaviLineDelegate addNaviLine(NaviLineOptions options);
  Destroyable addTileOverlay(TileOverlaySpec options);
  TileId getTileId(double longitude, double latitude, int zoom);

  /**
   * A one-argument overload beside MapCore's animateCamera, which also takes a duration and a
   * marker.
   */
  void animateCamera(CameraUpdateSource update);
  void stopAnimation();
  void setCameraBounds(BoundsArea bounds);
  void setBoundsCenter(BoundsArea bounds, LatLng2 center, int padding);
  /**
   * Takes the same four arguments as updateLaneGuideCamera but returns an int.
   */
  int bindLaneGuide(CameraPosition position, long duration, MarkerHandle marker, LaneGuideHandle laneGuide);
  void updateLaneGuideCamera(CameraPosition position, long duration, MarkerHandle marker, LaneGuideHandle laneGuide);
  void resetZoom();
  void setAutoZoom(boolean enable);
  void setAutoZoomMaxLevel(float zoom);
  void setAutoZoomControlArea(int left, int top, int right, int bottom);
  void setZoomByFixedPoint(boolean enable, float x, float y);
  void setTiltUpdate(boolean enable);
  /**
   * Returns a boolean, while setAutoZoomControlArea and setBubbleViewArea take the same four edges
   * and return nothing.
   */
  boolean setPadding(int left, int top, int right, int bottom);

  /**
   * Two separate providers can be supplied: a primary one here and a secondary one on the next
   * line.
   */
  void setLocationSource(LocationProvider source);
  void setSecondaryLocationSource(LocationProvider source);

  void setCameraMoveListener(HWMap.CameraMoveCallback listener);
  void setOnCameraChangeListener(HWMap.OnCameraChangeListener callback);
  void setOnCameraIdleListener(HWMap.OnCameraIdleListener callback);
  void setOnCameraMoveCanceledListener(HWMap.OnCameraMoveCanceledListener callback);
  void setOnCameraMoveStartedListener(HWMap.OnCameraMoveStartedListener callback);
  void setMapClickListener(HWMap.OnMapClickListener listener);
  void setMyLocationChangeListener(HWMap.OnMyLocationChangeListener listener);
  void setOnCircleClickListener(HWMap.OnLanePickListener listener);
  void setOnNaviLineClickListener(HWMap.OnLaneGuideListener listener);
  void setOnTrafficDataListener(HWMap.OnTrafficDataListener listener);
  void setOnUrlRequestListener(HWMap.TileLoader listener);
  void setOnVmpChangedListener(HWMap.VmpChangedLoader listener);

  void switchMapType(int type);
  /**
   * Returns a boolean, unlike setNaviType and setViewType.
   */
  boolean setMapStyle(int style);
  boolean setNaviStyle(int style);
  void setNaviType(int type);
  void setNaviDynamicFPS(boolean enabled, int desireFrameRate);
  String getViewType();
  void setViewType(String type);
  String getDirByType(int type);
  void setCommonDir(int type, String dir);
  void setCommonRootDir(String dir);
  void setStyleDir(String paths);
  void setStyleChangeAnimationEnable(boolean enabled);
  void updateMapStyle();
  void setSkyImage(String path);
  boolean isBuildingsEnabled();
  void set3dBuildingEnabled(boolean enabled);
  boolean render3DTerrain(boolean enabled);
  void terrain3DScale(float scale);
  /**
   * Takes the frame time as int milliseconds, and getFrameTime returns it in the same unit.
   */
  void setFrameTime(int milliseconds);
  int getFrameTime();
  void setDebugFlag(boolean visible);
  void printRenderDebugLog(boolean enabled);
  void setBubbleViewArea(int left, int top, int right, int bottom);
  /**
   * Takes several rectangles as a list of integer lists, where setBubbleViewArea takes one
   * rectangle as four ints.
   */
  void setBubbleViewAreaRects(List<List<Integer>> areas);

  boolean isTrafficEnabled();
  /**
   * Traffic incident and traffic state display each use an int array, for both the setter and the
   * getter.
   */
  int[] getTrafficIncidentDisplay();
  void setTrafficStateDisplay(int[] results, boolean enabled);
  int[] getTrafficStateDisplay();

  void deleteTiles(String name, int count);
  void setDataBaseState(boolean status);
  void clearDataBase();
  void setOfflineMapEnabled(boolean on);
  void offlineFileReady(String path);
  boolean offlineFileDelete(String path);
  /**
   * Declared as a pair with releaseFileLock. The interface itself does not enforce that the two
   * calls are paired.
   */
  void getFileLock();
  void releaseFileLock();
  void setDisasterRecovery(boolean enable);
}
