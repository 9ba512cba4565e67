package com.huawei.hms.maps;

import android.util.Pair;

import com.huawei.map.mapapi.model.LaneSegment;

import java.util.List;

/**
 * Route drawn on the map, exposing its geometry, lane segments and traffic colouring.
 */
public interface RouteDelegate extends MapDelegate2 {
  float getWidth();
  void setWidth(float width);
  void setColor(int color);
  int getZIndex();
  boolean isAdded();
  void setVisible(boolean visible);

  int getIndex();
  List<List<LatLng2>> getPoints();
  List<Pair<LatLng2, Float>> getSegmentPairs();
  double getLength();
  boolean isSelected();
  LatLng2 getStartPoint();
  List<LaneSegment> getLaneSegments();
  /**
   * Selection state is applied together with fence options.
   */
  void setSelected(boolean selected, FenceOptions options);
  boolean isVisible();
  boolean isClickable();

  void setTrafficColor(int color);
  List<List<LatLng2>> getTrafficPoints();
}
