package com.huawei.hms.maps;

import java.util.List;

/**
 * Data layer with a data key, a style path and data reuse.
 */
public interface LayerDelegate {
  void setDataKey(String dataKey);
  void setStylePath(String stylePath);
  void setListener(LayerDataListener listener);
  void setDataReuse(List<Integer> reuseArray);
  void remove();
  int getLevel();

}
