/*
 * Turns touch events into marker drags. A down event picks the marker under the finger, moves it
 * there if it is draggable, and reports the drag start. Later move events and the up event keep
 * moving it and report drag and drag end. draggedMarker is the only state the three handlers
 * share, and it is cleared on up.
 */
package com.huawei.hms.maps;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;

import java.util.List;

public class MarkerDragUtil implements MapTouchHandler {

  private MapImpl mapManager;

  private MarkerDelegate draggedMarker = null;

  MarkerDragUtil(MapImpl mapManager){
    this.mapManager = mapManager;
  }

  private MapController getController() {
    return mapManager.getMapController();
  }

  /**
   * Screen y is flipped against the controller's height before conversion; for example, y 300 on a
   * 2000 px map becomes 1700.
   */
  private boolean moveDraggedMarker(float xScreen, float yScreen) {
    if(mapManager ==null){
      return false;
    }
    MapController controller = getController();
    if(controller == null){
      RenderEngineLogger.error("MarkerDragUtil","setMarkerPosition地图实例不存在，可能已经销毁。");
      return false;
    }
    float newYScreen = controller.getHeight()-yScreen;
    LatLng2 position = controller.screenPositionToLngLat(new PointF(xScreen, newYScreen));
    draggedMarker.setPosition(position);
    return true;
  }

  /**
   * Returns 0 when no controller exists, which findDraggedMarker treats the same as no marker
   * being hit.
   */
  private int pickMarkerId(float x, float y) {
    MapController controller = getController();
    if(controller == null){
      RenderEngineLogger.error("MarkerDragUtil","getMarkerId地图实例不存在，可能已经销毁。");
      return 0;
    }
    return controller.pickMarker(x,y,true);
  }

  private HWMap.OnMarkerDragListener getDragListener() {
    return mapManager.getMarkerDragListener();
  }

  /**
   * Returns a new MarkerImpl instead of null when nothing draggable is hit, so the handlers can
   * call isValid without a null check.
   */
  private MarkerDelegate findDraggedMarker(MotionEvent event) {
    if(mapManager ==null || mapManager.getMarkers() ==null ||mapManager.getMarkers().isEmpty()){
      RenderEngineLogger.error("MarkerDragUtil","getDraggedMarker地图实例不存在，可能已经销毁。");
      return new MarkerImpl(mapManager);
    }
    List<BaseMarker> markerlist = mapManager.getMarkers();
    int markerId = pickMarkerId(event.getX(), event.getY());
    if(markerId == 0){
      return new MarkerImpl(mapManager);
    }
    for(BaseMarker marker : markerlist){
      if (marker.getId() ==markerId ) {
        if (marker.isDraggable()){
          return marker;
        }
      }
    }
    return new MarkerImpl(mapManager);
  }

  @Override
  public boolean onTouchDown(MotionEvent event) {
    draggedMarker = findDraggedMarker(event);
    // The marker is moved only if isValid passes, because the && short-circuits.
    boolean moved = draggedMarker.isValid() && moveDraggedMarker(event.getX(), event.getY());

    if (moved) {
      HWMap.OnMarkerDragListener dragListener = getDragListener();
      if (dragListener != null) {
        dragListener.onMarkerDragStart(new MarkerClickEvent(draggedMarker));
      }
    }
    return moved;
  }

  @Override
  public void onTouchUp(MotionEvent event) {
    boolean moved = draggedMarker != null && draggedMarker.isValid() && moveDraggedMarker(event.getX(), event.getY());

    if (moved) {
      HWMap.OnMarkerDragListener dragListener = getDragListener();
      if (dragListener != null) {
        dragListener.onMarkerDragEnd(new MarkerClickEvent(draggedMarker));
      }
    }
    // Cleared on every up event, so later move events do nothing until the next down event.
    draggedMarker = null;

  }

  @Override
  public boolean onTouchMove(MotionEvent event) {
    boolean moved = draggedMarker != null && draggedMarker.isValid() && moveDraggedMarker(event.getX(), event.getY());

    if (moved) {
      HWMap.OnMarkerDragListener dragListener = getDragListener();
      if (dragListener != null) {
        dragListener.onMarkerDrag(new MarkerClickEvent(draggedMarker));
      }
    }
    return moved;
  }
}
