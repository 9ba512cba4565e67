package com.huawei.hms.maps;

/**
 * Controls a single info window: content, offset, visibility and display queries.
 */
public interface InfoWindowDelegate {
  /**
   * Set the content of the info window.
   *
   * @param layoutResID layout resource of the content
   * @param callback callback of the content
   */
  void setContent(int layoutResID, IconCallback callback);
  /**
   * Get the title of the info window
   *
   * @return label information
   */
  String getTitle();
  /**
   * Get the position of the info window
   *
   * @return position of the info window
   */
  Position getPosition();
  /**
   * Set the offset of the info window
   *
   * @param editX Based on the offset to the left
   * @param editY Based on the offset to the top
   */
  void setOffset(float editX, int editY);

  /**
   * Set the visibility of the info window
   *
   * @param visible true to make the info window visible
   */
  void setVisible(boolean visible);
  /**
   * Hide the info window
   */
  void hideInfoWindow();

  /**
   * Judging mark is displayed
   *
   * @param object Marked content
   * @param title Specified mark
   * @return returns true if the specified mark is tagged show
   * Otherwise, return false
   */
  boolean isShowing(CustomLayerOptions object, String title);

  /**
   * The id of the custom layer it belongs to.
   */
  String getId();
}
