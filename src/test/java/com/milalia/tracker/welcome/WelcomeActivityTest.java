/*
 * Tests the app's first launch, where WelcomeActivity shows a privacy notice as soon as it is set
 * up. Disagreeing finishes the screen with no activity or InitIntentService started, and leaves
 * the notice flag so it shows again. Outside touches and back leave the notice showing. Agreeing
 * starts InitIntentService and counts down to zero. The screen then finishes and opens
 * GuideActivity, whose start button opens MainActivity.
 */
package com.milalia.tracker.welcome;

import static com.milalia.tracker.AppTestSupport.started;
import static com.milalia.tracker.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;
import com.milalia.tracker.AppTestSupport;
import com.milalia.tracker.R;
import com.milalia.tracker.home.MainActivity;
import com.milalia.tracker.util.SpUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's first start, from its launcher screen: the privacy notice, the splash's countdown and the guide. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;
    private WelcomeActivity welcome;

    @Before
    public void launchTheAppForTheFirstTime() {
        AppTestSupport.server();
        // The Robolectric application, whose shadow records the activities and services the
        // screens start.
        app = RuntimeEnvironment.getApplication();
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void disagreeingEndsTheAppWithNothingStarted() {
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.cancel_txt).performClick();

        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // services() drains the started-service queue, so each test reads it once.
        assertFalse(services().contains(InitIntentService.class.getName()));
        // the notice shows again at the next start
        assertTrue(SpUtils.getInstance().getBooleanValue("isShowPrivacyDialog", true));
    }

    @Test
    public void neitherATouchOutsideNorBackDismissesTheNotice() {
        Dialog notice = (Dialog) ShadowDialog.getLatestDialog();
        // ACTION_OUTSIDE at the origin stands for a touch outside the dialog's window; the notice
        // must ignore it, as it must ignore back.
        notice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        notice.onBackPressed();

        assertTrue(notice.isShowing());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void agreeingCountsDownToTheGuideWhoseStartOpensTheMainScreen() {
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sure_txt).performClick();
        assertTrue(services().contains(InitIntentService.class.getName()));

        waitFor(welcome::isFinishing);
        // The skip label read after finishing shows the format filled with 0, proving the
        // countdown ran to its end rather than being cut short.
        assertEquals(app.getString(R.string.format_skip, 0), ((TextView) welcome.findViewById(R.id.skip_tv)).getText().toString());
        GuideActivity guide = started(GuideActivity.class).get();
        guide.findViewById(R.id.start).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The services the app asked for (besides the tracker service that every screen binds). */
    private List<String> services() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedService call removes one intent from the shadow's queue. The loop
        // stops at null with the queue empty, so a later call sees only services started since.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(service.getComponent().getClassName());
        }
        return names;
    }
}
