package com.huawei.hms.maps;

import java.util.List;

/**
 * Named data layer with style and visible levels.
 */
public interface LayerDelegate {
  void setStyle(String styleName);
  void setName(String id);
  void setListener(LayerDataListener listener);
  void setLevels(List<Integer> levels);
  void show();
  int getLevel();

}
