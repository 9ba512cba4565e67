package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lifecycle delegate of a map view or map fragment.
 */
public interface FragmentLifecycleDelegate {
    /**
     * Creates the view of the map.
     *
     * @param inflater upper control
     * @param container current control
     * @param savedInstanceState saved instance status
     * @return View view.
     */
    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    /**
     * Lifecycle callbacks forwarded from the hosting fragment or view. Each should be called at
     * the matching Android lifecycle point.
     */
    void onAttachContext(Context context);
    void onInflateWithBundle(Context context, Bundle attrs);
    void onInflateWithAttributes(Context context, AttributeSet attributeSet, Bundle bundle);
    void onCreate(Bundle savedState);
    void onPostCreate(Bundle savedState);
    void onResume();
    /**
     * The map arrives through the callback, not as a return value.
     */
    void getMapAsync(MapViewDelegate.OnMapReadyCallback onMapReadyCallback);
    void onPause();
    void onDestroy();
    void onDestroyView();
    void onSaveState(Bundle outState);
    void onLowMemory();
    void onDetach();
    void onRestoreState(Bundle savedState);
    void onStart();
    void onStop();
}
