/*
 * Routes pick callbacks from the map engine to the click listeners held by MapImpl, one handler
 * method per kind of picked object. Most handlers first check that the map and its controller
 * exist, then look the picked id up through a find helper, call the matching listener and then
 * call clear() on the OverlayManager singleton. Each find helper sets a matching found flag and
 * returns a new placeholder object when nothing matches, so callers test the flag before using the
 * result. The last marker raised by a marker pick, and its old z-index, are kept across calls so
 * that a later marker pick or an empty pick can put it back. Polygon ids are offered to the circle
 * listener first, and navi line ids to the navi line listener before any polyline.
 */
package com.huawei.hms.maps;

import android.graphics.PointF;
import android.text.TextUtils;

import com.huawei.map.MapController;

import java.util.List;
import java.util.Map;

class FeaturePickHandler implements MapController.FeaturePickListener {

    /**
     * Supplies the map controller, the object lists and every listener; each pick handler except
     * onNothingPick returns at once if it or its controller is null.
     */
    private MapImpl mapDelegate;
    private BaseMarker lastSelectedMarker;
    // z-index of the last selected marker, restored when another marker or nothing is picked
    private float lastMarkerZIndex;
    /**
     * These found flags are written only by the find helpers and read by the caller straight
     * after. A later find call of the same kind overwrites the flag, so it must be read before the
     * next lookup.
     */
    private boolean markerFound;
    private boolean polylineFound;
    private boolean polygonFound;
    private boolean groundOverlayFound;
    private boolean customPoiFound;
    private boolean circleFound;
    private boolean naviLineFound;
    /**
     * When true, a marker pick still shows the info window but the camera does not move.
     */
    private boolean liteMode;

    FeaturePickHandler(MapImpl map, boolean liteMode) {
        mapDelegate = map;
        this.liteMode = liteMode;
    }

    /**
     * Empties the OverlayManager singleton. Most handlers call it only after a listener has run,
     * while onNothingPick calls it on every call.
     */
    private void clear(){
        OverlayManager.getInstance().clear();
    }
    @Override
    public void onFeaturePickMarker(Map<String, String> featuresValueByKey, float screenPositionX, float screenPositionY) {
        if(mapDelegate == null || mapDelegate.getMapController() == null){
            return;
        }
        if(featuresValueByKey == null || featuresValueByKey.isEmpty()){
            return;
        }
        // The id comes in as numeric text and is parsed through Double, so fractional text is
        // truncated, for example "12.0" gives 12.
        int markerID = Double.valueOf(featuresValueByKey.get("MarkerID")).intValue();
        // findMarker never returns null. When no marker matches, it returns a placeholder and
        // leaves markerFound false, so markerFound must be checked before the result is used.
        BaseMarker marker = findMarker(markerID);
        if(!markerFound){
            return;
        }
        // The marker listener runs only for a clickable marker while longPressEnabled is set. If
        // it returns true, the marker is not raised and no info window is shown.
        boolean consumed = false;
        if(mapDelegate.getMarkerClickListener() != null
                && marker.isClickable() && mapDelegate.longPressEnabled){
            MarkerClickEvent markerEvent = new MarkerClickEvent(marker);
            consumed = mapDelegate.getMarkerClickListener().onMarkerClick(markerEvent);
        }
        if(!consumed){
            // Puts the previous marker back before the new one is raised, so only one marker holds
            // Float.MAX_VALUE. Example: A with z-index 2 is picked, 2 is saved and A goes to MAX;
            // then B is picked and A returns to 2.
            if (lastSelectedMarker != null) {
                lastSelectedMarker.setZIndex(lastMarkerZIndex);
            }
            lastSelectedMarker = marker;
            lastMarkerZIndex = marker.zIndex;
            marker.setZIndex(Float.MAX_VALUE);
        }
        // The info window needs all four conditions: not consumed, not hidden, clickable and long
        // press enabled.
        if(!consumed && marker.hidden == false
                && marker.isClickable() && mapDelegate.longPressEnabled) {
            marker.showInfoWindow();
            // The camera only re-centres on the marker when liteMode is false. Zoom, tilt and
            // rotation are carried over, so only the target position changes, over 250.
            if(liteMode == false){
                // The controller's zoom, tilt and rotation are doubles and are cast to float here.
                CameraUpdateImpl cameraUpdateImpl = new CameraUpdateImpl(
                        marker.getPosition(),
                        (float) mapDelegate.getMapController().getZoom(),
                        (float) mapDelegate.getMapController().getTilt(),
                        (float) mapDelegate.getMapController().getRotation());
                cameraUpdateImpl.start(mapDelegate, 250);
            }
        }
    }


    @Override
    public void onFeaturePick(Map<String, String> featuresValueByKey, float screenPositionX, float screenPositionY) {
        if(mapDelegate == null || mapDelegate.getMapController() == null){
            return;
        }
        if(featuresValueByKey == null || featuresValueByKey.isEmpty()){
            return;
        }
        // Every "^" is removed from the raw name before it is compared or passed on, for example
        // "Cafe^Bar" becomes "CafeBar".
        final String SPLITTER = "^";
        final String EMPTY_STRING = "";

        // Coordinates sent with the POI take priority. If either key is absent, the tapped screen
        // point is converted through the controller instead. Note that LatLng2 takes latitude
        // first.
        String longitudeText = featuresValueByKey.get("poiLongitude");
        String latitudeText  = featuresValueByKey.get("poiLatitude");
        LatLng2 latLng;
        if(longitudeText != null && latitudeText != null){
            double latitude = Double.parseDouble(latitudeText);
            double longitude = Double.parseDouble(longitudeText);
            latLng = new LatLng2(latitude,longitude);
        }
        else{
            latLng = mapDelegate.getMapController().screenPositionToLngLat(new PointF(screenPositionX, screenPositionY));
        }
        // A missing layerId, or one equal to "0", means an ordinary feature pick. Any other value,
        // such as "5", is parsed and used as a layer cache key.
        boolean isLayerPick = featuresValueByKey.containsKey("layerId")
                && !featuresValueByKey.get("layerId").equals("0");
        if(isLayerPick) {
            String layerId = featuresValueByKey.get("layerId");
            int intLayerId = Integer.parseInt(layerId);
            MapLayer layer = mapDelegate.getLayerCache().get(intLayerId);
            if (layer != null && layer.getDataListener() != null) {
                // The layer listener gets longitude before latitude. The method then returns
                // without calling clear().
                layer.getDataListener().onFeaturePick(latLng.longitude,latLng.latitude, featuresValueByKey);
            }
            return;
        }
        String alternativeName = featuresValueByKey.get("alternateName");
        String typeName  = featuresValueByKey.get("typeName");
        String businessId = featuresValueByKey.get("bussinessId");
        // A POI with no business id is dropped: no listener is called and clear() does not run.
        if(TextUtils.isEmpty(businessId)){
            return;
        }
        String styleId = featuresValueByKey.get("styleId");
        String eventCode = featuresValueByKey.get("eventCode");
        String rawName = featuresValueByKey.get("name");
        String eventLevel =featuresValueByKey.get("eventLevel");
        String eventSource =featuresValueByKey.get("source");
        String poiName = rawName;
        if(rawName!=null&&rawName.contains(SPLITTER)){
            poiName = rawName.replace(SPLITTER,EMPTY_STRING);
        }
        // Traffic incident POIs go to their own listener, but only if one is set. If it is
        // missing, they fall through to the general feature listener.
        if(poiName!=null&&poiName.equals("TrafficIncidentPoi")&&!isTrafficListenerMissing()){
            mapDelegate.getTrafficIncidentClickListener().onFeatureClick(new FeaturePickEvent(latLng, businessId,poiName,alternativeName, typeName,styleId,eventCode,eventLevel, eventSource));
        } else {
            // With no general feature listener, the pick is handled as an empty one. This drops
            // the marker selection and may fire a map click instead.
            if(isFeatureListenerMissing()){
                onNothingPick(screenPositionX, screenPositionY);
                return;
            }
            mapDelegate.getFeatureClickListener().onFeatureClick(new FeaturePickEvent(latLng,businessId,poiName,alternativeName, typeName,styleId,eventCode,eventLevel, eventSource));
        }
        // Reached only after one of the two feature listeners has run.
        clear();
    }


    @Override
    public void onPolygonPick(int polygonID) {
        // An id of 0 means no polygon was hit.
        if(mapDelegate == null || mapDelegate.getMapController() == null || polygonID == 0){
            return;
        }
        // circles share the polygon pick callback
        if (!dispatchCircleClick(polygonID) && hasPolygonListener()) {
            // The polygon lookup runs only when no circle took the id and a polygon listener
            // exists.
            PolygonItem polygon = findPolygon(polygonID);
            if (polygonFound && polygon.isClickable()) {
                PolygonClickEvent event = new PolygonClickEvent(polygon);
                mapDelegate.getPolygonClickListener().onPolygonClick(event);
                // clear() runs only when the polygon listener actually fired.
                clear();
            }
        }
    }

    @Override
    public void onNaviLinePick(int naviLineID, boolean path) {
        if(mapDelegate == null || mapDelegate.getMapController() == null || naviLineID == 0){
            return;
        }
        // The navi line listener gets the id first. The id is then looked up as a polyline only if
        // that listener did not handle it.
        if (!dispatchNaviLineClick(naviLineID) && hasPolylineListener()) {
            PolylineItem polyline = findPolyline(naviLineID);
            if (polylineFound && polyline.isClickable()) {
                PolylineClickEvent event = new PolylineClickEvent(polyline);
                mapDelegate.getPolylineClickListener().onPolylineClick(event);
            }
            // Unlike the polygon path, this runs whenever a polyline listener exists, even when no
            // clickable polyline matched.
            clear();
        }
    }

    @Override
    public void onNothingPick(float screenPositionX, float screenPositionY) {
        // An empty pick drops the current selection and puts its saved z-index back, then resets
        // the saved value to 0.
        if (lastSelectedMarker != null) {
            lastSelectedMarker.setZIndex(lastMarkerZIndex);
            lastSelectedMarker = null;
            lastMarkerZIndex = 0;
        }

        // Runs before the listener checks, so the overlays are cleared even when no map click
        // listener is set.
        clear();
        if (mapDelegate == null || mapDelegate.getMapController() == null
                || mapDelegate.getMapClickListener() == null
                || !mapDelegate.longPressEnabled) {
            return;
        }
        LatLng2 position = mapDelegate.getMapController().screenPositionToLngLat(new PointF(screenPositionX, screenPositionY));
        mapDelegate.getMapClickListener().onMapClick(new LatLng2(position.latitude, position.longitude));
    }

    @Override
    public void onGpsPick(float screenPositionX, float screenPositionY) {
        if(mapDelegate == null || mapDelegate.getMapController() == null ||
            isMyLocationListenerMissing()){
            return;
        }
        // The listener gets the tapped screen point converted to coordinates, not a location read
        // from elsewhere.
        LatLng2 position = mapDelegate.getMapController().screenPositionToLngLat(new PointF(screenPositionX, screenPositionY));
        mapDelegate.getMyLocationClickListener().onMyLocationClick(new LatLng2(position.latitude, position.longitude));
        clear();
    }

    @Override
    public void onCustomPoiPick(int id) {
        // An id of 0 or a missing listener skips the lookup entirely.
        if(mapDelegate == null || mapDelegate.getMapController() == null ||
            id == 0 || !hasCustomPoiListener()){
            return;
        }
        CustomPoi customPoi = findCustomPoi(id);
        if (customPoiFound) {
            CustomPoiClickEvent event = new CustomPoiClickEvent(customPoi);
            mapDelegate.getCustomPoiClickListener().onCustomPoiClick(event);
            clear();
        }
    }

    @Override
    public void onGroundOverlayPick(int id) {
        // The same guard as for custom POIs. A ground overlay must also be clickable before its
        // listener is called.
        if(mapDelegate == null || mapDelegate.getMapController() == null ||
            id == 0 || !hasGroundOverlayListener()){
            return;
        }
        GroundOverlayImpl groundOverlay = findGroundOverlay(id);
        if (groundOverlayFound && groundOverlay.isClickable()) {
            GroundOverlayClickEvent event = new GroundOverlayClickEvent(groundOverlay);
            mapDelegate.getGroundOverlayClickListener().onGroundOverlayClick(event);
            clear();
        }
    }

    /**
     * Scans the markers in list order and returns the first whose getMarkerId equals the id. An id
     * of 0 skips the scan.
     */
    private BaseMarker findMarker(int markerID) {
        markerFound = false;
        if(markerID == 0){
            return new MarkerImpl(mapDelegate);
        }
        List<BaseMarker> markers = mapDelegate.getMarkers();
        if(markers != null && !markers.isEmpty()){
            for (BaseMarker marker : markers) {
                if (marker.getMarkerId() == markerID) {
                    markerFound = true;
                    return marker;
                }
            }
        }
        return new MarkerImpl(mapDelegate);
    }

    /**
     * Only StyledPolyline entries are compared, through their id field; any other PolylineItem is
     * skipped.
     */
    private PolylineItem findPolyline(int polylineId) {
        polylineFound = false;
        List<PolylineItem> polylines = mapDelegate.getPolylines();
        if (polylines == null || polylines.isEmpty()) {
            return new PolylineImpl(mapDelegate, new PolylineOptions());
        }
        for (PolylineItem polyline : polylines) {
            if (!(polyline instanceof StyledPolyline)) {
                continue;
            }
            if (((StyledPolyline) polyline).id == polylineId) {
                polylineFound = true;
                return polyline;
            }
        }
        return new PolylineImpl(mapDelegate, new PolylineOptions());
    }

    /**
     * Returns the first polygon whose id field matches. An empty or null list gives a placeholder
     * built from default options.
     */
    private PolygonItem findPolygon(int polygonId) {
        polygonFound = false;
        List<PolygonItem> polygons = mapDelegate.getPolygons();
        if (polygons == null || polygons.isEmpty()) {
            return new PolygonItem(mapDelegate, new PolygonOptions());
        }
        for (PolygonItem polygon : polygons) {
            if (polygon.id == polygonId) {
                polygonFound = true;
                return polygon;
            }
        }
        return new PolygonItem(mapDelegate, new PolygonOptions());
    }

    /**
     * Same lookup pattern as for polygons, over the navi line list.
     */
    private NaviLineItem findNaviLine(int naviLineId) {
        naviLineFound = false;
        List<NaviLineItem> naviLines = mapDelegate.getNaviLines();
        if (naviLines == null || naviLines.isEmpty()) {
            return new NaviLineItem(mapDelegate, new NaviLineOptions());
        }
        for (NaviLineItem naviLine : naviLines) {
            if (naviLine.id == naviLineId) {
                naviLineFound = true;
                return naviLine;
            }
        }
        return new NaviLineItem(mapDelegate, new NaviLineOptions());
    }

    /**
     * Called with a polygon pick id, because circles arrive through the polygon callback.
     */
    private CircleItem findCircle(int circleId) {
        circleFound = false;
        List<CircleItem> circles = mapDelegate.getCircles();
        if (circles == null || circles.isEmpty()) {
            return new CircleItem(mapDelegate, new CircleOptions());
        }
        for (CircleItem circle : circles) {
            if (circle.id == circleId) {
                circleFound = true;
                return circle;
            }
        }
        return new CircleItem(mapDelegate, new CircleOptions());
    }

    /**
     * The list is checked only for being empty. The match itself comes from findCustomPoiById, and
     * a null result counts as not found.
     */
    private CustomPoi findCustomPoi(int id) {
        customPoiFound = false;
        List<CustomPoi> customPois = mapDelegate.getCustomPois();
        if (customPois == null || customPois.isEmpty()) {
            return new CustomPoi(mapDelegate);
        }
        CustomPoi customPoi = mapDelegate.findCustomPoiById(id);
        if (customPoi == null) {
            return new CustomPoi(mapDelegate);
        }
        customPoiFound = true;
        return customPoi;
    }

    /**
     * Ground overlays are matched on nativeId rather than an id field.
     */
    private GroundOverlayImpl findGroundOverlay(int id) {
        groundOverlayFound = false;
        List<GroundOverlayImpl> groundOverlays = mapDelegate.getGroundOverlays();
        if (groundOverlays == null || groundOverlays.isEmpty()) {
            return new GroundOverlayImpl(mapDelegate, new GroundOverlayOptions());
        }
        for (GroundOverlayImpl groundOverlay : groundOverlays) {
            if (groundOverlay.nativeId == id) {
                groundOverlayFound = true;
                return groundOverlay;
            }
        }
        return new GroundOverlayImpl(mapDelegate, new GroundOverlayOptions());
    }

    private boolean hasPolylineListener() {
        return mapDelegate.getPolylineClickListener() != null;
    }

    private boolean hasPolygonListener() {
        return mapDelegate.getPolygonClickListener() != null;
    }

    private boolean hasCustomPoiListener() {
        return mapDelegate.getCustomPoiClickListener() != null;
    }

    private boolean hasGroundOverlayListener() {
        return mapDelegate.getGroundOverlayClickListener() != null;
    }

    private boolean isFeatureListenerMissing() {
        return mapDelegate.getFeatureClickListener() == null;
    }

    private boolean isTrafficListenerMissing() {
        return mapDelegate.getTrafficIncidentClickListener() == null;
    }

    private boolean isMyLocationListenerMissing() {
        return mapDelegate.getMyLocationClickListener() == null;
    }

    /**
     * Returns true only when the circle listener actually ran. False lets onPolygonPick go on to
     * the polygon listener.
     */
    private boolean dispatchCircleClick(int polygonID) {
        if (mapDelegate.getCircleClickListener() != null) {
            CircleItem circle = findCircle(polygonID);
            if (circleFound && circle.isClickable()) {
                CircleClickEvent event = new CircleClickEvent(circle);
                mapDelegate.getCircleClickListener().onCircleClick(event);
                return true;
            }
        }
        return  false;
    }

    /**
     * Returns true only when a clickable navi line was found and its listener called. False lets
     * the id be tried as a polyline.
     */
    private boolean dispatchNaviLineClick(int naviLineID) {
        if (mapDelegate.getNaviLineClickListener() != null) {
            NaviLineItem naviLine = findNaviLine(naviLineID);
            if (naviLineFound && naviLine.isClickable()) {
                mapDelegate.getNaviLineClickListener().onNavilineClick(new NaviLineClickEvent(naviLine));
                return true;
            }
        }
        return  false;
    }
}
