package com.milalia.tracker.user.login.password;

import static com.milalia.tracker.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import okhttp3.Cache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The input check a use case's request passes before it is sent, as the set-password screen runs it. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    /**
     * Nothing is typed, so the password is empty.
     */
    @Test
    public void anEmptyPasswordIsRefusedWithItsMessageAndNotSent() {
        MyApp app = app();
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class,
                SetPasswordActivity.getIntent(app)).setup().get();
        // every request of the app's client passes its cache
        Cache requests = InjectionRepository.getOkHttpClient().cache();
        // Counted before the click; an unchanged count below means nothing went out.
        int sent = requests.requestCount();

        activity.findViewById(R.id.setting).performClick();
        // Runs the click's posted main-thread work so the toast and any dialog would be shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.error_password_empty), ShadowToast.getTextOfLatestToast());
        // no "setting password" progress: the request was not started
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(sent, requests.requestCount());
        // The screen stays open for another try.
        assertFalse(activity.isFinishing());
    }
}
