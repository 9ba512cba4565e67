/*
 * Stand-in for the map render engine's map interface (com.huawei.map.mapapi.HWMap), which no
 * registry serves: the map's style file lock and reload (MapController is the map), and the
 * listener types the library registers with the engine (or keeps for itself), with the calls the
 * stand-in engine and the library make on them. The tile loaders get the engine's tile and
 * data requests, which the stand-in engine, drawing nothing, never makes. The listeners the library
 * only hands on (traffic data, layers) have no members.
 */
package com.huawei.map.mapapi;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hms.maps.CameraPosition;
import com.huawei.hms.maps.CircleClickEvent;
import com.huawei.hms.maps.CustomPoiClickEvent;
import com.huawei.hms.maps.GroundOverlayClickEvent;
import com.huawei.hms.maps.LatLng2;
import com.huawei.hms.maps.MarkerClickEvent;
import com.huawei.hms.maps.NaviLineClickEvent;
import com.huawei.hms.maps.PolygonClickEvent;
import com.huawei.hms.maps.PolylineClickEvent;
import com.huawei.hms.maps.TileRequestParams;
import com.huawei.hms.maps.VmpChangedRequestBean;

import java.util.List;

public interface HWMap {
    /**
     * Held while the map's style files are replaced, so the map reads none half written.
     */
    void getFileLock();

    void releaseFileLock();

    /**
     * Reloads the map's style from its style files.
     */
    void updateMapStyle();

    /**
     * Told when a camera animation ends or is cut short.
     */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface CameraMoveCallback {
    }

    public interface OnCameraMoveStartedListener {
        /**
         * reason: 1 for a gesture, 2 for the app's own moves.
         */
        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng2 position);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng2 position);
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(LatLng2 position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        /**
         * true when the click is handled, so the map neither selects the marker nor shows its
         * info window.
         */
        boolean onMarkerClick(MarkerClickEvent event);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(MarkerClickEvent event);

        void onMarkerDrag(MarkerClickEvent event);

        void onMarkerDragEnd(MarkerClickEvent event);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(MarkerClickEvent event);

        View getInfoContents(MarkerClickEvent event);
    }

    public interface OnLanePickListener {
        void onCircleClick(CircleClickEvent event);
    }

    public interface OnNaviFeatureListener {
        void onPolygonClick(PolygonClickEvent event);
    }

    public interface OnNaviStateListener {
        void onPolylineClick(PolylineClickEvent event);
    }

    public interface OnLaneGuideListener {
        void onNavilineClick(NaviLineClickEvent event);
    }

    public interface OnPoiClickListener {
        void onCustomPoiClick(CustomPoiClickEvent event);
    }

    public interface OnTrafficListener {
        void onGroundOverlayClick(GroundOverlayClickEvent event);
    }

    public interface OnLayerListener {
    }

    public interface OnTrafficDataListener {
    }

    public interface OnFeatureCompleteListener {
    }

    /**
     * Answers one tile or data request of the engine.
     */
    public interface TileLoadCallback {
        void onResponse(byte[] data, int code);

        void onFailure(int code);
    }

    /**
     * Loads the tiles the engine asks for; true when the tile was delivered.
     */
    public interface TileLoader {
        boolean loadTile(TileRequestParams tile, TileLoadCallback callback);
    }

    public interface TileCancelListener {
        void onCancelTile(TileRequestParams tile);
    }

    /**
     * Loads the changes of the given level tiles since their data versions.
     */
    public interface VmpChangedLoader {
        boolean loadVmpChanged(List<VmpChangedRequestBean> requests, TileLoadCallback callback);
    }

    /**
     * Told the engine's status after it parsed data, and its errors.
     */
    public interface EngineErrorListener {
        void onEngineError(int status, String errorMsg);
    }
}
