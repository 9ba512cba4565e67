package com.milalia.tracker.user.login;

import static com.milalia.tracker.AppTestSupport.app;
import static com.milalia.tracker.AppTestSupport.run;
import static com.milalia.tracker.AppTestSupport.signInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.milalia.tracker.Injection;
import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.util.ThrowableToErrorMessage;
import com.welrevo.mvpbase.presentation.lce.ErrorMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import retrofit2.HttpException;

/** Signing in by password, as LoginPresenter runs it against the server stand-in, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest {

    @Test
    public void signingInByPasswordKeepsTheAccountAndItsNewSession() throws Throwable {
        app();
        Account before = signInNewAccount();
        InjectionRepository.provideUserRepository().setPassword("secret7").blockingFirst();

        Account account = run(Injection.provideLoginUseCase(),
                new LoginRequestValue(before.getPhoneNumber(), "secret7", "+86"));

        assertEquals(before.getPhoneNumber(), account.getPhoneNumber());
        assertTrue(account.isHasPassword());
        assertNotEquals(before.getTk(), account.getTk());
        // TokenInterceptor keeps the account of the sign-in reply, with its new token
        assertEquals(account.getTk(), UserCacheImpl.getInstance().get().blockingFirst().getTk());
    }

    /** HttpExceptionToErrorMessage: the app's own text for the codes it knows, else the server's. */
    @Test
    public void aRefusedSignInShowsItsReason() throws Throwable {
        MyApp app = app();
        String phone = signInNewAccount().getPhoneNumber();

        HttpException wrongPassword = assertThrows(HttpException.class, () -> run(Injection.provideLoginUseCase(),
                new LoginRequestValue(phone, "not-the-password", "+86")));
        ErrorMessage message = ThrowableToErrorMessage.toErrorMessage(wrongPassword, app);
        assertEquals("密码不正确,请核对后重新输入！", message.getHintText());
        message.getErrorProcessRunnable().run();
        assertEquals("密码不正确,请核对后重新输入！", ShadowToast.getTextOfLatestToast());

        HttpException wrongCode = assertThrows(HttpException.class, () -> run(Injection.provideLoginCodeUseCase(),
                new LoginCodeRequestValue(phone, "000000", "+86")));
        assertEquals("Wrong SMS code", ThrowableToErrorMessage.toErrorMessage(wrongCode, app).getHintText());
    }
}
