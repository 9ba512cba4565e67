package com.milalia.tracker;

import static com.milalia.tracker.AppTestSupport.app;
import static com.milalia.tracker.AppTestSupport.run;
import static com.milalia.tracker.AppTestSupport.signInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.Location;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.data.cache.LocationCacheImpl;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.util.ThrowableToErrorMessage;
import com.welrevo.mvpbase.presentation.lce.ErrorMessage;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;

/** The session the requests rest on: the cached token goes with them, and a 401 ends the session here too. */
@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {

    @Test
    public void theCachedTokenGoesWithEachRequest() throws Throwable {
        app();
        // The sign-in leaves the account, token included, in the user cache, and no token is
        // passed by hand below, so a profile for this phone shows the cached one went out.
        Account account = signInNewAccount();

        JsonObject profile = run(Injection.provideCheckMiAccountUseCase(), null);

        assertEquals(account.getPhoneNumber(), profile.getAsJsonObject("profile").get("phone").getAsString());
    }

    @Test
    public void aRefusedTokenClearsTheSessionAndAsksToSignInAgain() {
        MyApp app = app();
        signInNewAccount();
        // A device and a location are seeded so the asserts can show the 401 clears those caches
        // too, not just the account.
        Device device = new Device();
        device.setSn("KEPT01");
        DeviceCacheImpl.getInstance().put(Collections.singletonList(device));
        LocationCacheImpl.getInstance().insertLocations(Collections.singletonList(new Location()));
        // the server no longer knows the session (it ended elsewhere)
        UserCacheImpl.getInstance().update(account -> account.setTk("ended-session"));

        // run rethrows the use case's error as it is, so assertThrows gets the HttpException
        // itself.
        HttpException refused = assertThrows(HttpException.class, () -> run(Injection.provideLoadDeviceUseCase(), null));

        assertEquals(401, refused.code());
        assertNull(UserCacheImpl.getInstance().getFromDb());
        assertTrue(DeviceCacheImpl.getInstance().getFromDb().isEmpty());
        assertTrue(LocationCacheImpl.getInstance().getFromDb().isEmpty());
        // The prompt is derived from that same exception, as a screen would show it.
        ErrorMessage message = ThrowableToErrorMessage.toErrorMessage(refused, app);
        assertEquals("Your login has expired, please log in again.", message.getHintText());
        assertEquals("Log in again", message.getErrorProcessButtonText());
        assertTrue(message.isForceShowErrorView());
    }
}
