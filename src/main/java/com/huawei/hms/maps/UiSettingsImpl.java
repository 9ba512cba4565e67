/*
 * Holds the map's UI switches and forwards each change. Gesture switches have no field here: they
 * go to the interaction controller and are read back from it. Control switches are kept in fields
 * and also pushed to the map view as visibility. Lite mode overrides the zoom controls: turning it
 * on hides them, and while it is set any request to enable them is stored as false. Turning lite
 * mode off does not bring the buttons back; setZoomControlsEnabled(true) has to be called again.
 */
package com.huawei.hms.maps;

/**
 * The map's UI settings: gestures go to the interaction controller, controls to the map view.
 */
class UiSettingsImpl implements UiSettingsDelegate {
    private final MapInteractionController gestures;

    private final MapViewDelegate mapView;

    private boolean liteMode;

    private boolean vehicleNavi;

    private boolean myLocationButtonEnabled;

    private boolean scaleControlsEnabled;

    /**
     * True until lite mode or a caller turns it off; the constructor does not push this value to
     * the map view.
     */
    private boolean zoomControlsEnabled = true;

    private boolean compassEnabled;

    private boolean indoorLevelPickerEnabled;

    private int logoPosition;

    UiSettingsImpl(MapInteractionController gestures, MapViewDelegate mapView) {
        this.gestures = gestures;
        this.mapView = mapView;
    }

    /**
     * In lite mode the map shows no zoom buttons.
     */
    void setLiteMode(boolean liteMode) {
        // Stored first, so that any later setZoomControlsEnabled call sees it and keeps the
        // buttons hidden.
        this.liteMode = liteMode;
        if (liteMode) {
            setZoomControlsEnabled(false);
        }
    }

    /**
     * Set while the map follows the user's location.
     */
    void setVehicleNavi(boolean vehicleNavi) {
        this.vehicleNavi = vehicleNavi;
    }

    /**
     * Lays the controls out again inside the map's padding.
     */
    void applyPadding() {
        mapView.applyPadding();
    }

    @Override
    public void setIndoorLevelPickerEnabled(boolean enabled) {
        // Only stored; nothing here tells the map view.
        indoorLevelPickerEnabled = enabled;
    }

    @Override
    public boolean isIndoorLevelPickerEnabled() {
        return indoorLevelPickerEnabled;
    }

    @Override
    public void setTiltEnabled(boolean enabled) {
        gestures.setTiltEnabled(enabled);
    }

    @Override
    public boolean isTiltEnabled() {
        return gestures.isTiltEnabled();
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        mapView.setLocationButtonVisible(enabled);
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
        mapView.setScaleVisible(enabled);
    }

    @Override
    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        // For example, with lite mode on, setZoomControlsEnabled(true) stores false, the view
        // hides the buttons, and isZoomControlsEnabled then reports false.
        zoomControlsEnabled = enabled && !liteMode;
        mapView.setZoomControlsVisible(zoomControlsEnabled);
    }

    @Override
    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        mapView.setCompassVisible(enabled);
    }

    @Override
    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    @Override
    public void setZoomEnabled(boolean enabled) {
        gestures.setScaleGestureEnabled(enabled);
    }

    @Override
    public boolean isZoomEnabled() {
        // Reads the controller's scale-gesture state, the same switch that setZoomEnabled sets.
        return gestures.isScaleEnabled();
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        gestures.setScrollGestureEnabled(enabled);
    }

    @Override
    public boolean isScrollEnabled() {
        return gestures.isScrollEnabled();
    }

    @Override
    public void setRotateEnabled(boolean enabled) {
        gestures.setRotateGestureEnabled(enabled);
    }

    @Override
    public boolean isRotateEnabled() {
        return gestures.isRotateEnabled();
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        // Goes through the four setters, so each switch reaches the controller and its getter
        // reflects the new value.
        setTiltEnabled(enabled);
        setZoomEnabled(enabled);
        setScrollEnabled(enabled);
        setRotateEnabled(enabled);
    }

    @Override
    public void setLogoPosition(int position) {
        // Only stored; no layout change happens here.
        logoPosition = position;
    }

    @Override
    public void setScaleMargins(int marginX, int marginY) {
        // The margins are not kept here; the map view holds them.
        mapView.setScaleMargins(marginX, marginY);
    }
}
