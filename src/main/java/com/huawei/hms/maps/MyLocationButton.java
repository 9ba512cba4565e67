/*
 * ImageView button that, on click, either lets a registered listener handle the click or flies the
 * camera to the device's current location. Its icon is a StateListDrawable built from pressed and
 * unpressed asset images, each scaled to 40 times the display density, with day and night
 * variants. The constructor applies the day icon. The fly keeps the current zoom when it is 10 or
 * more and otherwise zooms to 15.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class MyLocationButton extends ImageView implements View.OnClickListener {

    private MapImpl mapDelegate;

    private float density = 1.0f;

    private MapCore.MyLocationButtonClickListener myLocationClickListener;

    protected MyLocationButton(Context context, AttributeSet attrs, int defStyle, MapImpl mapDelegate) {
        super(context, attrs, defStyle);
        this.mapDelegate = mapDelegate;

        // Falls back to a density of 4.0 when resources are unavailable.
        this.density =
                getResources() == null ? 4.0f : getResources().getDisplayMetrics().density;
        init();
    }

    private void setIconFromAssets(String imgPath, String imgPathPressed) {
        Bitmap normalBitmap = null;
        Bitmap pressedBitmap = null;
        // Try-with-resources closes both asset streams. On an IOException any decoded bitmaps are
        // recycled and the previous drawable stays.
        try (InputStream normalStream = getResources().getAssets().open(imgPath);
             InputStream pressedStream = getResources().getAssets().open(imgPathPressed)) {
            // Example: density 2.75 gives (int) (40 * 2.75) = 110 pixels per side.
            normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(normalStream),
                    (int) (40.0f * this.density), (int) (40.0f * this.density), false);
            pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(pressedStream),
                    (int) (40.0f * this.density), (int) (40.0f * this.density), false);
            StateListDrawable drawable = new StateListDrawable();
            // StateListDrawable uses the first matching state, so the pressed entry comes first
            // and the negated entry covers every non-pressed state.
            drawable.addState(new int[]{android.R.attr.state_pressed},
                    new BitmapDrawable(getResources(), pressedBitmap));
            drawable.addState(new int[]{-android.R.attr.state_pressed},
                    new BitmapDrawable(getResources(), normalBitmap));
            setImageDrawable(drawable);
        } catch (IOException e) {

            LogUtil.d("MyLocationButton", "init resources failed");

            if (normalBitmap != null && !normalBitmap.isRecycled()) {
                normalBitmap.recycle();
            }

            if (pressedBitmap != null && !pressedBitmap.isRecycled()) {
                pressedBitmap.recycle();
            }
        }
    }

    private void init() {
        setOnClickListener(this);
        showDayIcon();
    }

    private void flyToMyLocation() {
        if(mapDelegate == null){
            return;
        }
        Location location = mapDelegate.getMyLocation();
        float zoom = mapDelegate.currentCamera().zoom;
        // Nothing happens without a location or when its provider is "Error".
        if(location == null || "Error".equals(location.getProvider())){
            return;
        }
        CameraUpdateImpl cameraUpdate;
        // Example: at zoom 12 the camera keeps zoom 12; at zoom 8 it goes to 15.
        if(zoom >= 10.0f){
            // The controller's fly animation is started, and then a CameraUpdate for the same
            // target is animated over 1000.
            mapDelegate.getMapController().setFlyAnimate(
                    new LatLng2(location.getLatitude(), location.getLongitude()),zoom,0.0,0.0,1.42f);
            cameraUpdate = new CameraUpdateImpl(new LatLng2(location.getLatitude(), location.getLongitude()));
        } else {
            mapDelegate.getMapController().setFlyAnimate(
                    new LatLng2(location.getLatitude(), location.getLongitude()),15.0f,0.0,0.0,1.42f);
            cameraUpdate = new CameraUpdateImpl(new LatLng2( location.getLatitude(), location.getLongitude()),15.0f);
        }
        cameraUpdate.animate(mapDelegate,1000);
    }

    public void showNightIcon() {
        setIconFromAssets("location_night.png", "location_pressed_night.png");
    }

    public void showDayIcon() {
        setIconFromAssets("location.png", "location_pressed.png");
    }

    @Override
    public void onClick(View v) {
        if(mapDelegate == null) {
            return;
        }
        // a listener returning true consumes the click
        boolean consumed = false;
        if(myLocationClickListener != null){
            // Developer mode is turned off only when a listener is registered, before the listener
            // is asked.
            mapDelegate.setDeveloperMode(false);
            consumed = myLocationClickListener.onMyLocationButtonClick();
        }
        if(consumed){
            return;
        }
        // Reached when there is no listener or the listener returned false.
        flyToMyLocation();
    }

    public void setOnMyLocationButtonClickListener(MapCore.MyLocationButtonClickListener listener) {
        this.myLocationClickListener = listener;
    }
}
