/*
 * Stand-in for BluetoothKit's search result (com.inuker.bluetooth.library, not served by any registry
 * here): the type of a found device in SearchResponse. The MiOT stand-in finds none.
 */
package com.inuker.bluetooth.library.search;

public class SearchResult {
}
