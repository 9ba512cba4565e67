/*
 * Opens MainActivity's Me tab and clicks its FAQ and manual rows, then opens About and clicks its
 * agreement and provision rows. For each click, opens checks that a WebActivity starts with the
 * row's title string in its toolbar and the row's URL string as the WebView's last loaded URL.
 */
package com.milalia.tracker.user.setting;

import static com.milalia.tracker.AppTestSupport.started;
import static com.milalia.tracker.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.milalia.tracker.AppTestSupport;
import com.milalia.tracker.R;
import com.milalia.tracker.home.MainActivity;
import com.milalia.tracker.launch.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Me tab's page rows and About's, each opening the web screen on its page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Services.class)
public class WebPagesTest {

    @Test
    public void eachPageRowOpensItsPageWithItsTitle() {
        AppTestSupport.app();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.navigator_my).performClick();
        // The rows exist only once the tab's view is inflated, hence the wait before the first
        // click.
        waitFor(() -> main.findViewById(R.id.my_question) != null);
        opens(main.findViewById(R.id.my_question), R.string.question, R.string.tracker_faq_url);
        opens(main.findViewById(R.id.my_manual), R.string.manual, R.string.tracker_user_guide_url);

        main.findViewById(R.id.my_about).performClick();
        AboutActivity about = started(AboutActivity.class).get();
        opens(about.findViewById(R.id.agreement_layout), R.string.agreement, R.string.privacy_url);
        opens(about.findViewById(R.id.provision_layout), R.string.provision, R.string.tos_url);
        // its requests end with it, before the next test's
        screen.pause().stop().destroy();
    }

    /**
     * title and url are string resource ids, resolved through the started page. The row's click
     * must start a WebActivity for started to return it.
     */
    private static void opens(View row, int title, int url) {
        row.performClick();
        WebActivity page = started(WebActivity.class).get();
        assertEquals(page.getString(title), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // The WebView shadow records the last URL passed to it, so the check needs no page to
        // actually load.
        assertEquals(page.getString(url), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
