/*
 * Checks that a local "stop" broadcast halts the alert tone that SoundUtils plays while a
 * DialogActivity is in front, and that the dialog itself stays open. The MediaPlayer shadow is set
 * up first so the tone's player can play. Its create listener captures that player so the test can
 * read isPlaying before and after the broadcast.
 */
package com.milalia.tracker.receiver;

import static com.milalia.tracker.AppTestSupport.app;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.device.alert.DialogActivity;
import com.welrevo.mvpbase.util.SoundUtils;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The application's broadcast actions reach their receivers through the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class StopReceiverTest {

    @Test
    public void theStopActionStopsTheAlertToneWhileAScreenIsInFront() {
        // the phone's player can play the app's tone
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The create listener has to be registered before SoundUtils starts the tone. Otherwise
        // the player it builds is never captured, tone stays null, and the first assertion throws
        // a NullPointerException.
        AtomicReference<MediaPlayer> tone = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tone.set(player));
        MyApp app = app();
        DialogActivity alert = Robolectric.buildActivity(DialogActivity.class).setup().get();
        SoundUtils.getInstance().start();
        assertTrue(tone.get().isPlaying());

        // LocalBroadcastManager delivers through a handler on the main looper, so the receiver
        // runs only when the looper is idled below, before the second check.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("stop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tone.get().isPlaying());
        assertFalse(alert.isFinishing());
    }
}
