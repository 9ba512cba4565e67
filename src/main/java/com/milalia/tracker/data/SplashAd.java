package com.milalia.tracker.data;

/**
 * The splash ad the server names: the URL of its image (none when the server has no ad).
 */
public class SplashAd {

    private String url;

    /**
     * Can be absent when the server has no ad, so check it first.
     */
    public String getUrl() {
        return url;
    }
}
