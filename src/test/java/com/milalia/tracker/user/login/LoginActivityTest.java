/*
 * Drives LoginActivity through Robolectric against the app's repository and server. Each test
 * starts signed out, with the screen opened by Navigator.navigateToLogin from a plain Activity.
 * The tests fill the form with type, press its buttons, wait for the screen to finish and read the
 * signed-in account from UserCacheImpl, where signedIn requires an account with a token. Sign-in
 * by password, sign-in by SMS code and the forgotten-password reset are each covered. So is the
 * order of the form's local checks, which stop without any account being cached.
 */
package com.milalia.tracker.user.login;

import static com.milalia.tracker.AppTestSupport.started;
import static com.milalia.tracker.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.milalia.tracker.AppTestSupport;
import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.launch.AppHost;
import com.milalia.tracker.user.login.password.SetPasswordActivity;
import com.milalia.tracker.util.SpUtils;
import com.milalia.tracker.welcome.InitIntentService;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The login screen, opened from its Navigator entry, signed out: its sign-in, its form's checks and its reset. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Services.class)
public class LoginActivityTest {

    /**
     * The shared application, kept for resolving the toast strings the form shows.
     */
    private MyApp app;
    /**
     * The screen the helpers act on; the reset test replaces it with the second LoginActivity, so
     * type and the clicks always reach the current form.
     */
    private LoginActivity login;

    @Before
    public void openTheLoginSignedOut() {
        app = AppTestSupport.app();
        // Clearing the cached account before the screen opens makes every test start signed out,
        // whatever an earlier test left behind.
        UserCacheImpl.getInstance().destroy();
        // The login screen is reached through its Navigator entry, so the intent that entry builds
        // is the one under test rather than one built here.
        Navigator.navigateToLogin(Robolectric.buildActivity(Activity.class).setup().get());
        login = started(LoginActivity.class).get();
    }

    @Test
    public void signsInByPassword() {
        String phone = AppTestSupport.signInNewAccount().getPhoneNumber();
        // The password is set while the new account is still signed in. Destroying the cache
        // afterwards keeps the account on the server but signs the app out, so the form is what
        // signs it back in.
        InjectionRepository.provideUserRepository().setPassword("secret1").blockingFirst();
        UserCacheImpl.getInstance().destroy();

        type(R.id.edit_user_name, phone);
        type(R.id.edit_password, "secret1");
        login.findViewById(R.id.agreement_check_box).performClick();
        login.findViewById(R.id.login).performClick();

        waitFor(login::isFinishing);
        assertEquals(phone, signedIn().getPhoneNumber());
        assertNull("it has a password", started(SetPasswordActivity.class));
        // the account's location history is loaded for it (InitIntentService keeps whose it is)
        String id = signedIn().getId();
        waitFor(() -> id.equals(SpUtils.getInstance().getStringValue(InitIntentService.ACCOUNT, null)));
    }

    /** The agreement box, a valid phone and a password are checked, in that order, before any request. */
    @Test
    public void formStopsAtTheFirstFailedCheck() {
        type(R.id.edit_user_name, "12345");
        login.findViewById(R.id.login).performClick();
        assertEquals(app.getString(R.string.screens_agree_first), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.agreement_check_box).performClick();
        login.findViewById(R.id.login).performClick();
        assertEquals(app.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());

        type(R.id.edit_user_name, "13800138000");
        login.findViewById(R.id.login).performClick();
        assertEquals(app.getString(R.string.empty_password), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(UserCacheImpl.getInstance().getFromDb());
    }

    /** The code sent to a new phone signs it in, after a wrong one is refused, and asks for a password. */
    @Test
    public void signsInANewPhoneBySmsCode() {
        // Builds a number of 139 followed by eight zero-padded digits, so it is almost surely new
        // to the server; for example, nextInt returning 42 gives 13900000042.
        String phone = String.format("139%08d", new Random().nextInt(100000000));
        login.findViewById(R.id.sms_login).performClick();
        type(R.id.edit_user_name, phone);
        login.findViewById(R.id.count_down).performClick();
        waitFor(() -> AppTestSupport.server().smsCode("+86", phone) != null);
        String code = AppTestSupport.server().smsCode("+86", phone);

        login.findViewById(R.id.agreement_check_box).performClick();
        // The wrong code is picked so it differs from the real one: 111111 when the sent code is
        // 000000, otherwise 000000.
        type(R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        // Clearing toasts first means the wait below ends only on the toast raised by this
        // refusal.
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("the server's refusal", "Wrong SMS code", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(UserCacheImpl.getInstance().getFromDb());

        type(R.id.edit_code, code);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        assertEquals(phone, signedIn().getPhoneNumber());
        assertNotNull(started(SetPasswordActivity.class));
    }

    /** A reset by SMS code signs in and asks for a new password; the form it was opened from ends too. */
    @Test
    public void aResetSignsInAndEndsTheFormAsASignInDoes() {
        String phone = AppTestSupport.signInNewAccount().getPhoneNumber();
        UserCacheImpl.getInstance().destroy();
        // form keeps the first screen. The forget button opens a second LoginActivity, which
        // becomes login, so typing and the login click go to the reset form.
        LoginActivity form = login;
        form.findViewById(R.id.forget).performClick();
        login = started(LoginActivity.class).get();
        type(R.id.edit_user_name, phone);
        login.findViewById(R.id.count_down).performClick();
        waitFor(() -> AppTestSupport.server().smsCode("+86", phone) != null);
        type(R.id.edit_code, AppTestSupport.server().smsCode("+86", phone));
        login.findViewById(R.id.login).performClick();

        waitFor(login::isFinishing);
        assertEquals(phone, signedIn().getPhoneNumber());
        assertNotNull(started(SetPasswordActivity.class));
        // The reset screen's result is handed to the first form by hand, and the form must end on
        // it just as it does after its own sign-in.
        shadowOf(form).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        assertTrue(form.isFinishing());
    }

    /**
     * Sets the text of a field on the current login screen; the id must name an EditText or the
     * cast throws.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Returns the cached account, failing the test when none is stored or it carries no token, so
     * every caller proves a completed sign-in.
     */
    private static Account signedIn() {
        Account account = UserCacheImpl.getInstance().getFromDb();
        assertNotNull(account);
        assertNotNull(account.getTk());
        return account;
    }
}
