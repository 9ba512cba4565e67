package com.huawei.hms.maps;

import com.huawei.map.mapapi.HWMap;

import java.util.List;

/**
 * Map-wide settings on top of MapCore: styles, layers, zoom limits, camera helpers and listeners.
 */
public interface MapDelegate extends MapCore {
  void onStart();
  void onStop();

  void setUIVisable(boolean visable);
  void setLogoPosition(int logoPos);
  int[] getVisibleLayerIds();
  int[] getLayerIds();
  List<MapMarker> getMarkers();
  String getStyleName();
  boolean hasStyle(String styleName);
  void setTheme(String theme);

  void setStyle(String styleName);
  void setFontFamily(String fontFamily);
  void setLanguage(String language);
  boolean zoomAt(boolean in, double x, double y, int factor);
  void setPadding(int left, int top);

  float getMaxZoom();
  float getMinZoom();
  /**
   * Minimum zoom takes a double while maximum zoom takes a float.
   */
  void setMinZoom(double factor);
  void setMaxZoom(float factor);
  void setCenterAt(int factor, LatLng2 point);
  void setCenterAtZoom(int factor, LatLng2 point1, int factor1);

  int getZoomLevel();
  void setZoomRange(float minZoom, float maxZoom);
  void setRotationPivot(boolean globalPivot, float pivotX, float pivotY);
  void setLabel(int rgba, String labelName);
  void setLayerVisible(int layerID, boolean visible);
  void setLayerColors(int layerID, int[] colors, boolean defaultValue);
  void setLayerLabel(int layerId, String label);
  void setFeatureVisible(int[] featureTypes, boolean visible);
  void setFeatureHighlighted(int[] featureTypes, boolean highlighted);
  boolean isLayerEnabled(int layerId);
  void removeLayer(int layerID);

  void clearLayers();
  void setShowFeature(boolean highlight, int layerID);
  void setLayerGroups(List<List<Integer>> levels);
  boolean hasLayers(int key, List<Integer> layers);

  /**
   * The listener types are nested interfaces of HWMap.
   */
  void setOnPoiClickListener(HWMap.bab poiClickListener);
  void setOnCameraMove(HWMap.bas cameraChangeListener, int minZoomLimit, int
      maxZoomLimit);
  void setOnMarkerClickListener(HWMap.bbm markerClickListener);
  void setOnInfoWindowClickListener(HWMap.bbn infoWindowClickListener);
  void setOnPolylineClickListener(HWMap.bbp polylineClickListener);
  void setOnPolygonClickListener(HWMap.bbq polygonClickListener);
  void setMarkerStyle(String markerStyleName);
  void setFeatureEnabled(boolean flag);

  void setFlatGlobe(boolean globe);
  void setBuildingsEnabled(boolean enabled);

  void setTilt(float angle);
  void setBearing(float angle);
  void clearAll();
  boolean isBoundsVisible(int left, int top, int right, int bottom);

  void setCompassVisible(boolean visibility);
  void setScaleVisible(boolean visibility);
  void setLogoVisible(boolean visibility);

  void setMapType(String mapType);
  void setTrafficEnabled(boolean enable);
  void setIndoorMode(boolean enable, int level);

  /**
   * Bounds are given as integers, in the order west, north, east, south.
   */
  void setBounds(int westLon, int northLat, int eastLon, int southLat);

  /**
   * The boolean result reports whether the fence or config was applied.
   */
  boolean setFence(FenceOptions options);
  boolean setMapConfig(MapConfig config);

  boolean setLocationEnabled(boolean enabled);
  boolean isLocationEnabled();
  Projection getProjection();
  String getMapType();

  TileOverlayDelegate getTileOverlay(String url, MapStyle mapStyle);
  boolean isTileVisible(int srcNorth, int srcSouth, int dstNorth, int dstSouth);

  //Internal Methods
  String getLayerName(int layerId);
  void reset();
  void setCustomStyle(String key);
  void setAnimated(boolean animate);
  void clearCache();
  void setViewport(int minX, int minY, int maxX, int maxY);
}
