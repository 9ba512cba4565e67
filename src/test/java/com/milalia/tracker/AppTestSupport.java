package com.milalia.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.milalia.server.TrackerServer;
import com.milalia.tracker.util.SpUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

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
}
