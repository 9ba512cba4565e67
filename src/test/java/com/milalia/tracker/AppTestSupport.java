package com.milalia.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.milalia.server.TrackerServer;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.respository.UserRepository;
import com.milalia.tracker.util.SpUtils;
import com.welrevo.mvpbase.domain.UseCase;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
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
            // Set only once the server is up, and before app() lets the app build its clients.
            System.setProperty("tracker.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** The app as it is once the privacy notice is agreed to (WelcomeActivity's path). */
    public static MyApp app() {
        // Started first, so the base URL is in place before fullInit below.
        server();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // As on WelcomeActivity's path, the flag is cleared before fullInit.
        SpUtils.getInstance().saveBooleanToSp("isShowPrivacyDialog", false);
        app.fullInit();
        return app;
    }

    /**
     * A new account signed in as the app's SMS-code sign-in does it (a fresh phone each call, the
     * code read from the server stand-in); the app's caches then hold it.
     */
    public static Account signInNewAccount() {
        // "139" and eight padded digits, e.g. 13900012345: eleven digits, random because the
        // server's accounts outlive each test.
        String phone = String.format("139%08d", new Random().nextInt(100000000));
        UserRepository users = InjectionRepository.provideUserRepository();
        // The code has to be sent first; only then can it be read from the server.
        users.getCode(phone, "+86").blockingFirst();
        return users.loginByCode(phone, server().smsCode("+86", phone), "+86").blockingFirst();
    }

    /**
     * Runs the use case as the presenters do (its work in the background, its result delivered on
     * the main thread) and gives its first result, or throws its error.
     */
    public static <T, Q extends UseCase.RequestValues> T run(UseCase<T, Q> useCase, Q values) throws Throwable {
        // Holds either the error or the result wrapped in an array, so a null result still counts
        // as arrived.
        AtomicReference<Object> outcome = new AtomicReference<>();
        useCase.execute(new UseCase.DefaultFlowableSubscriber<T>() {
            @Override
            public void onNext(T result) {
                outcome.compareAndSet(null, new Object[]{result});
            }

            @Override
            public void onError(Throwable e) {
                outcome.compareAndSet(null, e);
            }

            @Override
            public void onComplete() {
            }
        }, values);
        // Results come on the main thread, so its looper has to be run while waiting.
        waitFor(() -> outcome.get() != null);
        if (outcome.get() instanceof Throwable) {
            throw (Throwable) outcome.get();
        }
        @SuppressWarnings("unchecked") T result = (T) ((Object[]) outcome.get())[0];
        return result;
    }

    /** Lets the main looper run until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the app's clock pass too (its timers, a tracker's advertising, a scan's reports), 100 ms
     * a step, until the condition holds (at most 20 s).
     */
    public static void passUntil(BooleanSupplier condition) {
        waitFor(() -> {
            // Each check moves the app's clock 100 ms, so 20 s of real time, at 10 ms sleep a
            // step, is at most 200 s of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The screen of that class the app last asked to start, created and resumed; null if none. */
    public static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        Intent intent;
        Intent found = null;
        // Every started intent is taken off the queue, not only the match; the last matching one
        // wins.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                found = intent;
            }
        }
        return found == null ? null : Robolectric.buildActivity(screen, found).setup();
    }
}
