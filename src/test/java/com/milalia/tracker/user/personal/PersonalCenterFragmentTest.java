/*
 * Tests MainActivity's Me tab for a newly signed-in account. The tab shows the phone as its name,
 * and logging out through the confirm dialog swaps that for the login label, hides logout and
 * clears the cached account. A second test checks that an intent naming the MY tab opens on it,
 * and that after a recreate only the tab switched to is visible. Each activity controller is
 * destroyed when its test is done.
 */
package com.milalia.tracker.user.personal;

import static com.milalia.tracker.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.milalia.tracker.AppTestSupport;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.home.MainActivity;
import com.milalia.tracker.launch.AppHost;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's "Me" tab: the account signed in, and its logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Services.class)
public class PersonalCenterFragmentTest {

    @Test
    public void showsTheAccountAndLogsOut() {
        MyApp app = AppTestSupport.app();
        String phone = AppTestSupport.signInNewAccount().getPhoneNumber();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.navigator_my).performClick();
        // name gives an empty string until my_name exists, so this wait also covers the tab not
        // yet being inflated.
        waitFor(() -> name(main).equals(phone));

        // Reset so the later check sees only toasts raised after the logout.
        ShadowToast.reset();
        main.findViewById(R.id.my_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> name(main).equals(app.getString(R.string.login)));
        assertEquals(View.GONE, main.findViewById(R.id.my_logout).getVisibility());
        assertNull(UserCacheImpl.getInstance().getFromDb());
        // the tab reads the account again on the logout's broadcast: none, and nothing to tell
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> ShadowToast.getLatestToast() != null || System.currentTimeMillis() > end);
        assertNull(ShadowToast.getTextOfLatestToast());
        // its requests end with it, before the next test's
        screen.pause().stop().destroy();
    }

    /** Opened for the Me tab (as the app's intents name a tab), it shows the account; switched to it and recreated, it shows that tab alone. */
    @Test
    public void theTabAskedForIsShownAndStaysAloneWhenTheScreenIsRecreated() {
        MyApp app = AppTestSupport.app();
        String phone = AppTestSupport.signInNewAccount().getPhoneNumber();
        ActivityController<MainActivity> asked = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getMainIntentByIndex(app, MainActivity.MY)).setup();
        waitFor(() -> name(asked.get()).equals(phone));
        // Destroyed before the second screen is built, as at the end of each test.
        asked.pause().stop().destroy();

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.navigator_my).performClick();
        // recreate rebuilds the activity from its saved state, so the fragments read below are the
        // restored ones.
        screen.recreate();

        List<String> shown = new ArrayList<>();
        for (Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            // Only fragments tagged 1, 2 or 3 count as tabs. Any restored tab left unhidden
            // besides MY would make the list longer than one and fail.
            if (page.getTag() != null && page.getTag().matches("[123]") && !page.isHidden()) {
                shown.add(page.getTag());
            }
        }
        assertEquals(Collections.singletonList(String.valueOf(MainActivity.MY)), shown);
        screen.pause().stop().destroy();
    }

    /**
     * Returns the Me tab's name text, or an empty string while that view does not exist yet.
     */
    private static String name(MainActivity main) {
        TextView name = main.findViewById(R.id.my_name);
        return name == null ? "" : name.getText().toString();
    }
}
