package com.welrevo.mvpbase.util;

import android.content.Intent;

import java.net.URISyntaxException;

public class RouteUtils {

    /**
     * Turns a route (an intent: or android-app: URI, or any other URI to view) into its Intent.
     *
     * @throws IllegalArgumentException when the route can't be parsed
     */
    public static Intent parseRoute(String route) {
        try {
            // intent: and android-app: URIs become full Intents; any other URI gives an
            // ACTION_VIEW Intent with it as data.
            return Intent.parseUri(route, Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
        } catch (URISyntaxException e) {
            // Unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }
}
