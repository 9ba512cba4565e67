package com.huawei.hms.maps;

import android.os.Bundle;

/**
 * The life of a map view, as its host forwards it.
 */
public interface MapLifecycleDelegate {
    /**
     * savedInstanceState is what onSaveInstanceState last wrote, or null on a first start.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onEnterBackground();

    void onExitBackground();

    void onTrimMemory();
}
