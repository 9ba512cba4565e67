package com.milalia.tracker.user.personal;

import static com.milalia.tracker.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.milalia.tracker.AppTestSupport;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.home.MainActivity;
import com.milalia.tracker.launch.AppHost;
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
        // The controller is kept to destroy the screen at the end.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.navigator_my).performClick();
        // name() gives "" until the tab's view exists, so polling can start before the tab is
        // inflated.
        waitFor(() -> name(main).equals(phone));

        // Earlier toasts are cleared so any toast seen below comes from the logout.
        ShadowToast.reset();
        main.findViewById(R.id.my_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Signed out, the name view shows the login label and the logout row is hidden.
        waitFor(() -> name(main).equals(app.getString(R.string.login)));
        assertEquals(View.GONE, main.findViewById(R.id.my_logout).getVisibility());
        assertNull(UserCacheImpl.getInstance().getFromDb());
        // the tab reads the account again on the logout's broadcast: none, and nothing to tell
        long end = System.currentTimeMillis() + 1000;
        // Ends on the first toast or after one second; only then is the absence checked.
        waitFor(() -> ShadowToast.getLatestToast() != null || System.currentTimeMillis() > end);
        assertNull(ShadowToast.getTextOfLatestToast());
        // its requests end with it, before the next test's
        screen.pause().stop().destroy();
    }

    private static String name(MainActivity main) {
        TextView name = main.findViewById(R.id.my_name);
        return name == null ? "" : name.getText().toString();
    }
}
