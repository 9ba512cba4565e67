package com.milalia.tracker.user.login;

import static com.milalia.tracker.AppTestSupport.app;
import static com.milalia.tracker.AppTestSupport.run;
import static com.milalia.tracker.AppTestSupport.signInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.milalia.tracker.Injection;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.util.ThrowableToErrorMessage;
import com.welrevo.mvpbase.presentation.lce.ErrorMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import retrofit2.HttpException;

/** A password sign-in refused by the server stand-in, as LoginPresenter runs it, and its reason. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest {

    /**
     * HttpExceptionToErrorMessage: the app's own text for the codes it knows (the server's text for
     * the others is LoginActivityTest's wrong SMS code).
     */
    @Test
    public void aRefusedSignInShowsItsReason() throws Throwable {
        MyApp app = app();
        String phone = signInNewAccount().getPhoneNumber();

        // The server's refusal comes out of the use case as an HttpException.
        HttpException wrongPassword = assertThrows(HttpException.class, () -> run(Injection.provideLoginUseCase(),
                new LoginRequestValue(phone, "not-the-password", "+86")));
        ErrorMessage message = ThrowableToErrorMessage.toErrorMessage(wrongPassword, app);
        // The app's own text for this code, not the server's.
        assertEquals("密码不正确,请核对后重新输入！", message.getHintText());
        // The error's action shows the same text as a toast.
        message.getErrorProcessRunnable().run();
        assertEquals("密码不正确,请核对后重新输入！", ShadowToast.getTextOfLatestToast());
    }
}
