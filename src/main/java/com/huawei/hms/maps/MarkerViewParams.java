package com.huawei.hms.maps;

/**
 * The texts of a marker's own info window.
 */
class MarkerViewParams {
    final String title;

    final String snippet;

    /**
     * A null snippet leaves the window with only the title.
     */
    MarkerViewParams(String title, String snippet) {
        this.title = title;
        this.snippet = snippet;
    }
}
