package com.huawei.hms.maps;

import android.util.Pair;

import com.huawei.map.mapapi.model.LaneSegment;

import java.util.List;

/**
 * Lane guide drawn on the map, exposing its turning points, lane segments, fence and colours.
 */
public interface LaneGuideDelegate extends MapOverlay {
  float getStrokeWidth();
  void setStrokeWidth(float strokeWidth);
  void setFillColor(int fillColor);
  int getStrokeColor();
  boolean isAdded();
  void setVisible(boolean visible);

  int getFillColor();
  /**
   * Each inner list is one separate run of points.
   */
  List<List<LatLng2>> getTurningPoints();
  List<Pair<LatLng2, Float>> getDynamicArrows();
  double getEntranceAngle();
  boolean isFenceAutoDisplay();
  LatLng2 getEntrancePosition();
  List<LaneSegment> getLaneSegments();
  /**
   * Fence auto display is applied together with fence options.
   */
  void setFenceAutoDisplay(boolean autoDisplay, FenceOptions options);
  boolean isVisible();
  boolean isLeftSide();

  void setStrokeColor(int strokeColor);
  List<List<LatLng2>> getFenceLines();
}
