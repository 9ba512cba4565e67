/*
 * Opens BindActivity through Navigator for a freshly signed-in account and waits for the bound
 * phone to appear. It then deletes the account through two positive-button dialogs: the
 * confirmation and the success notice. Afterwards the screen finishes, no account is cached, and a
 * password sign-in for that phone is refused by the server with the hint text asserted.
 */
package com.milalia.tracker.user.personal;

import static com.milalia.tracker.AppTestSupport.started;
import static com.milalia.tracker.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;
import com.milalia.tracker.AppTestSupport;
import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.launch.AppHost;
import com.milalia.tracker.util.ThrowableToErrorMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import retrofit2.HttpException;

/** The account screen, opened from its Navigator entry: the bound phone, and deleting the account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Services.class)
public class BindActivityTest {

    @Test
    public void showsThePhoneAndDeletingTheAccountSignsOut() {
        MyApp app = AppTestSupport.app();
        String phone = AppTestSupport.signInNewAccount().getPhoneNumber();
        Navigator.navigateToMyBindAccount(Robolectric.buildActivity(Activity.class).setup().get());
        BindActivity bind = started(BindActivity.class).get();
        // The phone is filled in after the screen opens, hence the wait on the text rather than a
        // direct read.
        waitFor(() -> ((TextView) bind.findViewById(R.id.bind_phone)).getText().toString().equals(phone));

        bind.findViewById(R.id.my_delete_account).performClick();
        // The confirmation dialog is kept so the wait below can tell when a different dialog, the
        // success notice, has taken its place.
        Dialog asked = ShadowDialog.getLatestDialog();
        confirm();
        // its success is told, and confirming it signs out
        waitFor(() -> ShadowDialog.getLatestDialog() != asked);
        confirm();
        waitFor(bind::isFinishing);
        assertNull(UserCacheImpl.getInstance().getFromDb());
        // Signing in with the deleted account's phone shows it is gone on the server as well as
        // from the local cache.
        HttpException refused = assertThrows(HttpException.class,
                () -> InjectionRepository.provideUserRepository().loginByPassword(phone, "secret1", "+86").blockingFirst());
        assertEquals("手机号不存在！", ThrowableToErrorMessage.toErrorMessage(refused, app).getHintText());
    }

    /**
     * Presses the positive button of the latest dialog, which must be a platform AlertDialog; any
     * other dialog type fails the cast.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
