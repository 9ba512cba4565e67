package com.milalia.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.milalia.server.TrackerServer;
import com.milalia.tracker.respository.UserRepository;
import com.milalia.tracker.util.SpUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What a test of one of the app's jobs needs around the app, as the start provides it: the app's
 * server stand-in (one per test run, which the app is pointed at before it first builds its clients)
 * and the app past its privacy notice. Tests of jobs that reach the app's services also run with
 * {@code @Config(shadows = AppHost.Services.class)}, which hosts them as Android would.
 */
public final class AppTestSupport {

    private static TrackerServer server;

    private AppTestSupport() {
    }

    /** The server stand-in; its accounts and devices last for the whole test run. */
    public static synchronized TrackerServer server() {
        if (server == null) {
            try {
                server = TrackerServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("tracker.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** The app as it is once the privacy notice is agreed to (WelcomeActivity's path). */
    public static MyApp app() {
        server();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        SpUtils.getInstance().saveBoolenTosp("isShowPrivacyDialog", false);
        app.fullInit();
        return app;
    }

    /** Lets the app's clock run, with its main looper, until done holds; fails after ms of real time. */
    public static void waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done in " + ms + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The screen the app last asked to start of that class, created and resumed (null if none). */
    public static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        Intent intent;
        Intent found = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                found = intent;
            }
        }
        return found == null ? null : Robolectric.buildActivity(screen, found).setup();
    }

    /** A phone number (zone +86) that no account has yet. */
    public static String newPhone() {
        return "13" + String.format("%09d", Math.floorMod(UUID.randomUUID().getLeastSignificantBits(), 1000000000L));
    }

    /** Signs a new account in (a new phone, by its SMS code) and gives its phone number. */
    public static String signInNewAccount() {
        String phone = newPhone();
        UserRepository users = InjectionRepository.provideUserRepository();
        users.getCode(phone, "+86").blockingFirst();
        users.loginByCode(phone, server().smsCode("+86", phone), "+86").blockingFirst();
        return phone;
    }
}
