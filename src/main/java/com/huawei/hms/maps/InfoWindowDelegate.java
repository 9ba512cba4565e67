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
   * @param offsetX Based on the offset to the left
   * @param offsetY Based on the offset to the top
   */
  void setOffset(float offsetX, int offsetY);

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
   * Makes the custom layer on the map
   *
   * @param options options of the layer
   * @param title title of the layer
   * @return returns true if the layer was made
   * Otherwise, return false
   */
  boolean create(CustomLayerOptions options, String title);

  /**
   * The id of the custom layer it belongs to.
   */
  String getId();
}
