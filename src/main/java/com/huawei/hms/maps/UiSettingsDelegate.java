/*
 * Declares on/off switches for map gestures (zoom, scroll, rotate, tilt) and on-screen controls
 * (location button, scale, zoom controls, indoor picker, compass), each with an is…Enabled getter.
 * It also sets logo position and scale margins, which have no getters here.
 */
package com.huawei.hms.maps;

public interface UiSettingsDelegate {
  void setIndoorLevelPickerEnabled(boolean indoorLevelPickerEnabled);
  void setTiltEnabled(boolean tiltEnabled);
  void setMyLocationButtonEnabled(boolean myLocationButtonEnabled);
  void setScaleControlsEnabled(boolean scaleControlsEnabled);
  void setZoomControlsEnabled(boolean zoomControlsEnabled);
  void setZoomEnabled(boolean zoomEnabled);
  void setScrollEnabled(boolean scrollEnabled);
  void setRotateEnabled(boolean rotateEnabled);
  boolean isZoomEnabled();
  boolean isScrollEnabled();
  boolean isRotateEnabled();
  boolean isTiltEnabled();
  boolean isMyLocationButtonEnabled();
  boolean isScaleControlsEnabled();
  boolean isZoomControlsEnabled();
  boolean isIndoorLevelPickerEnabled();

  void setCompassEnabled(boolean compassEnabled);
  /**
   * This has no matching getter, so read state back through the per-gesture is…Enabled methods.
   */
  void setAllGesturesEnabled(boolean allGesturesEnabled);
  boolean isCompassEnabled();
  void setLogoPosition(int position);
  /**
   * Places the scale bar marginX by marginY dp from the map's corner.
   */
  void setScaleMargins(int marginX, int marginY);
}
