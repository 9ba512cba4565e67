package com.welrevo.mvpbase.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound in a loop from start() until stop().
 */
public class SoundUtils {

    /**
     * One player for the whole process; each init replaces it.
     */
    private static final SoundUtils INSTANCE = new SoundUtils();

    private MediaPlayer player;

    private SoundUtils() {
    }

    public static SoundUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the sound; until then, or when it can't be loaded, start and stop do nothing.
     */
    public void init(Context context, int rawRes) {
        if (player != null) {
            player.release();
        }
        // Application context, since this singleton outlives any activity; create gives null when
        // the sound can't be loaded.
        player = MediaPlayer.create(context.getApplicationContext(), rawRes);
        if (player != null) {
            player.setLooping(true);
        }
    }

    public void start() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    /**
     * Stops the sound and rewinds it for the next start.
     */
    public void stop() {
        if (player != null && player.isPlaying()) {
            // Paused rather than stopped: a stopped MediaPlayer must be prepared again before
            // start, which start here doesn't do.
            player.pause();
            player.seekTo(0);
        }
    }
}
