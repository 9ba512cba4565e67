package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.map.MapController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules under the map: camera updates, marker options reaching the engine, marker clicks and
 * gesture switches.
 * The map is made as MapView makes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapLibraryTest {
    private Activity activity;

    private MapViewWrap wrap;

    private MapImpl impl;

    private HuaweiMap map;

    private MapController engine;

    @Before
    public void showMap() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        impl = showMap(null);
        map = new HuaweiMap(impl);
        engine = impl.getMapController();
    }

    private MapImpl showMap(Bundle savedState) {
        wrap = new MapViewWrap(activity, null, false);
        activity.setContentView(wrap.createView(null, null, savedState));
        MapImpl[] ready = new MapImpl[1];
        wrap.getMapAsync(readyMap -> ready[0] = readyMap);
        idle();
        return ready[0];
    }

    @Test
    public void cameraUpdatesChangeOnlyWhatTheyName() {
        // a new map looks at its default place at zoom 10
        CameraPosition start = impl.currentCamera();
        assertEquals(10.0F, start.zoom, 0.0F);

        LatLng2 target = new LatLng2(31.2, 121.5);
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(target.latitude, target.longitude)));
        assertEquals(target, impl.currentCamera().target);
        assertEquals(10.0F, impl.currentCamera().zoom, 0.0F);

        impl.moveCamera(CameraUpdateFactory2.createZoomBy(2.0F));
        assertEquals(target, impl.currentCamera().target);
        assertEquals(12.0F, impl.currentCamera().zoom, 0.0F);

        // zooming at a point keeps the place under it where it is
        Point focus = new Point(80, 120);
        PointF enginePoint = new PointF(focus.x, engine.getHeight() - focus.y);
        LatLng2 underFocus = engine.screenPositionToLngLat(enginePoint);
        impl.moveCamera(CameraUpdateFactory2.createZoomAt(1.0F, focus));
        assertEquals(13.0F, impl.currentCamera().zoom, 0.0F);
        LatLng2 stillUnderFocus = engine.screenPositionToLngLat(enginePoint);
        assertEquals(underFocus.latitude, stillUnderFocus.latitude, 1e-9);
        assertEquals(underFocus.longitude, stillUnderFocus.longitude, 1e-9);

        // fitting an area brings every point of it into the view, inside the padding
        List<LatLng2> area = Arrays.asList(new LatLng2(30.0, 120.0), new LatLng2(32.5, 122.0),
                new LatLng2(31.0, 119.0));
        impl.moveCamera(CameraUpdateFactory2.createNewLatLngBounds(new BoundsArea(area), 20));
        for (LatLng2 point : area) {
            PointF onScreen = engine.lngLatToScreenPosition(point);
            assertTrue(onScreen.x >= 19.9 && onScreen.x <= engine.getWidth() - 19.9);
            assertTrue(onScreen.y >= 19.9 && onScreen.y <= engine.getHeight() - 19.9);
        }

        // the saved state reopens the map at its camera
        CameraPosition saved = impl.currentCamera();
        Bundle state = new Bundle();
        wrap.onSaveInstanceState(state);
        wrap.onDestroy();
        assertEquals(saved, showMap(state).currentCamera());
    }

    @Test
    public void markerOptionsReachTheEngine() {
        LatLng2 center = impl.currentCamera().target;
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(center.latitude, center.longitude))
                .title("12").snippet("08:30").icon(BitmapDescriptorFactory.fromBitmap(icon(20, 40))));
        MarkerImpl added = (MarkerImpl) impl.getMarkers().get(0);
        assertEquals("12", marker.getTitle());
        assertEquals("08:30", added.getSnippet());
        assertEquals(center, engine.getOverlayPosition(added.getMarkerId(), 0));

        // the icon stands on the point, centred above it: the engine picks it there only
        int x = engine.getWidth() / 2;
        int y = engine.getHeight() / 2;
        assertEquals(added.getMarkerId(), engine.pickMarker(x, y - 35, false));
        assertEquals(added.getMarkerId(), engine.pickMarker(x + 9, y - 1, false));
        assertEquals(0, engine.pickMarker(x, y + 5, false));
        assertEquals(0, engine.pickMarker(x + 12, y - 20, false));

        // clearing the map takes its markers off the engine
        map.clear();
        assertEquals(0, engine.pickMarker(x, y - 20, false));
        assertNull(marker.getPosition());
    }

    @Test
    public void aTapOnAMarkerReachesTheClickListener() {
        LatLng2 corner = engine.screenPositionToLngLat(new PointF(100, engine.getHeight() - 150));
        map.addMarker(new MarkerOptions().position(new LatLng(corner.latitude, corner.longitude)).title("7")
                .snippet("08:30").icon(BitmapDescriptorFactory.fromBitmap(icon(30, 30))));
        List<String> clicked = new ArrayList<>();
        boolean[] handled = {false};
        map.setOnMarkerClickListener(marker -> {
            clicked.add(marker.getTitle());
            return handled[0];
        });

        // an unhandled click shows the marker's info window and brings the camera to it
        tap(100, 140);
        assertEquals(Arrays.asList("7"), clicked);
        assertTrue(showsText(wrap.getRootView(), "08:30"));
        idle();
        assertEquals(corner, impl.currentCamera().target);

        // a tap beside it clicks nothing and closes the info window
        tap(20, 20);
        assertEquals(1, clicked.size());
        assertFalse(showsText(wrap.getRootView(), "08:30"));

        // a handled click leaves the map as it was
        handled[0] = true;
        PointF markerNow = engine.lngLatToScreenPosition(corner);
        tap(markerNow.x, engine.getHeight() - markerNow.y - 10);
        assertEquals(Arrays.asList("7", "7"), clicked);
        assertFalse(showsText(wrap.getRootView(), "08:30"));

        // a cleared marker is clicked no more
        map.clear();
        tap(markerNow.x, engine.getHeight() - markerNow.y - 10);
        assertEquals(2, clicked.size());
    }

    @Test
    public void aGestureSwitchedOffBeforeTheEngineIsBoundStaysOff() {
        MapInteractionController gestures = new MapInteractionController(null);
        gestures.setTiltEnabled(false);
        MapInteractionController.setController(gestures, engine);
        gestures.applySettings();
        assertFalse(gestures.isTiltEnabled());
    }

    private static Bitmap icon(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        View root = wrap.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
