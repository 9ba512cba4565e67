package com.huawei.hms.maps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.maps.auth.cache.AuthenticateCache;
import com.huawei.hms.maps.foundation.FoundationInitializer;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.logpush.AccessTraceLogPusher;
import com.huawei.hms.maps.foundation.logpush.PresentationLogPusher;
import com.huawei.hms.maps.provider.cache.MapStyleCache;
import com.huawei.hms.maps.provider.cache.TileCache;
import com.huawei.hms.maps.provider.logpush.CdnAccessLogPusher;
import com.huawei.hms.maps.provider.logpush.UserEventLogPusher;
import com.huawei.hms.maps.utils.LogM;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A view that shows a map. Its host forwards its life to it (onCreate first, then onResume,
 * onPause, onSaveInstanceState, onDestroy) and gets the map through getMapAsync.
 */
public class MapView extends FrameLayout {
    private MapViewWrap wrap;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the map; the camera comes back from the saved state when there is one. The library
     * starts here: the app's identity, the foundation (service addresses, log reports) and the
     * licence check, which goes on in the background; the map opens whatever its answer. The map
     * loads its tiles and style from the map service.
     */
    public void onCreate(Bundle savedInstanceState) {
        // The caches get the application context, which outlives the activity that holds this
        // view.
        Context app = getContext().getApplicationContext();
        ContextDataCache.setAppContext(app);
        ContextDataCache.setPackageName(app.getPackageName());
        ContextDataCache.setPackageFingerprint(certificateFingerprint(app));
        FoundationInitializer.init();
        AuthenticateCache.authenticate();

        wrap = new MapViewWrap(getContext(), null, false);
        wrap.onCreate(savedInstanceState);
        View mapView = wrap.createView(LayoutInflater.from(getContext()), this, savedInstanceState);
        // Drops the views of an earlier onCreate, so a second call leaves one map, not two
        // stacked.
        removeAllViews();
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        MapImpl map = wrap.getMapManager();
        // One handler, backed by one TileCache, serves the map's URL requests, cancels, Vmp
        // changes and error reports.
        TileCache.TileRequestHandler tiles = new TileCache.TileRequestHandler(new TileCache());
        map.setOnUrlRequestListener(tiles);
        map.setOnUrlCancelListener(tiles);
        map.setOnVmpChangedListener(tiles);
        map.setErrorReportListener(tiles);
        // Paired with removeMap in onDestroy; every onCreate needs its onDestroy.
        MapStyleCache.addMap(map.getMapController());
    }

    /**
     * The SHA-256 of the app's signing certificate as colon-separated hex pairs, "" when the app
     * has none.
     */
    private static String certificateFingerprint(Context app) {
        try {
            PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            // Only the first signer's certificate is hashed. A 32-byte digest gives 32 pairs and
            // 31 colons, 95 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray())) {
                // The separator goes before every byte but the first.
                hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // On failure the map still opens, with an empty fingerprint.
            LogM.e("MapView", "no certificate fingerprint: " + e.getMessage());
            return "";
        }
    }

    /**
     * Hands the map to the callback once it is ready, on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // wrap exists only after onCreate, so calling this earlier throws NullPointerException.
        // Each callback gets a new HuaweiMap around the engine's map.
        wrap.getMapAsync(map -> callback.onMapReady(new HuaweiMap(map)));
    }

    public void onResume() {
        wrap.onResume();
    }

    public void onPause() {
        wrap.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        wrap.onSaveInstanceState(outState);
    }

    /**
     * Frees the map; the view shows none after it. The logs gathered about the map's service calls
     * are reported.
     */
    public void onDestroy() {
        // Taken out of the style cache before wrap.onDestroy frees the map.
        MapStyleCache.removeMap(wrap.getMapManager().getMapController());
        wrap.onDestroy();
        AccessTraceLogPusher.pushImmediately();
        CdnAccessLogPusher.pushImmediately();
        PresentationLogPusher.pushImmediately();
        UserEventLogPusher.pushImmediately();
    }
}
