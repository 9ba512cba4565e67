/*
 * Stand-in for BluetoothKit's search callback (com.inuker.bluetooth.library, not served by any registry
 * here), as BluUtil implements it.
 */
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {

    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
