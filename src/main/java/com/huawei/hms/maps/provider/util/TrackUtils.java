package com.huawei.hms.maps.provider.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The track layers the map shows that are public, by layer id; a track tile (type "90") of one of
 * them is requested as public.
 */
public class TrackUtils {

    private static final Set<String> publicTracks = new HashSet<>();

    public static boolean isPublicTrack(String trackId) {
        // The set is a plain HashSet, so every access locks on it.
        synchronized (publicTracks) {
            return publicTracks.contains(trackId);
        }
    }
}
