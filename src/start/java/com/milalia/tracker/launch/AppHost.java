package com.milalia.tracker.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.milalia.tracker.host.StandInTracker;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android's part in running the app, played by Robolectric: it creates the Application from the
 * manifest, launches the launcher activity, starts the activities the app asks for, and lets a
 * person drive the screens with typed commands (see {@link #HELP}). Not a test: {@link RunApp}
 * runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppHost.Services.class, AppHost.Back.class})
public class AppHost {

    // Printed at the start and for any unknown command or unusable tracker arguments.
    static final String HELP = "commands:\n"
            + "  show [file.png]      the visible views (ids, texts) and a PNG of the screen\n"
            + "  tap <id|text>        click the view with that id (or exact text, else text containing it)\n"
            + "  tap <x> <y>          touch the screen at that point (pixels, as show gives the views' places)\n"
            + "  type <id|hint> <text> put text into an edit field\n"
            + "  back                 press back\n"
            + "  pick <path>          answer the app's pending request for content with that file\n"
            + "  wait <ms>            let that much time pass (real and the app's clock)\n"
            + "  tracker near <sn> <password>  a stand-in tracker (six-character serial number) comes\n"
            + "                       within reach and advertises; its password is the one its owner's account holds\n"
            + "  tracker away <sn>    it goes out of reach (a connection to it is lost)\n"
            + "  tracker button <sn>  it presses its button: calls the phone if connected, else enters pairing mode\n"
            + "  tracker              the trackers and their state\n"
            + "  location <latitude> <longitude>  the phone is there: its GPS gives a fix there each second\n"
            + "  launch <name>        open a launcher entry (its activity's class name) as its icon does; alone: lists them\n"
            + "  help | quit";

    // Open activities, the top at the head; run ends when this empties.
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    // Every MediaPlayer the app creates, added by the create listener, so show can report those
    // playing.
    private final List<android.media.MediaPlayer> players = new ArrayList<>();
    // Numbers the unnamed PNGs: screen-1.png, screen-2.png, and so on.
    private int shots;
    private final Map<String, StandInTracker> trackers = new LinkedHashMap<>();
    /** How many toasts had been shown when the last step began: show prints those after. */
    private int toastsBefore;
    /** The app's pending request for content (an activity and its request code), which pick answers. */
    private Activity contentRequester;
    // Meaningful only while contentRequester is not null.
    private int contentRequestCode;

    // Runs as a Robolectric test so the app has an Android around it; reads commands until quit,
    // end of input, or the last activity finishing.
    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the phone's Bluetooth is on
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // and so is its GPS
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the phone plays the app's sounds (a second long each); show tells when one is playing
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        System.out.println("Application: " + app.getClass().getName());
        // Found as a phone's launcher finds it: MAIN and LAUNCHER in the app's package; with
        // several, the first found opens.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // The explicit class makes start take it as the app's own without resolving it again.
        launch.setClassName(app, found.get(0).activityInfo.name);
        // -1: started for no result, so nothing goes back when it finishes.
        start(launch, -1);
        // What the launch posted runs before the first show.
        settle();
        show(null);
        System.out.println(HELP);
        System.out.println("launcher entries: " + String.join(", ", launcherEntries().keySet()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        System.out.print("> ");
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            // A failing command (no such view, a bad number) is printed and the loop goes on.
            try {
                if (!line.isEmpty()) {
                    command(line);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // Back or a finish can empty the stack; there is no screen left to show then.
            if (stack.isEmpty()) {
                System.out.println("the last activity has finished");
                break;
            }
            System.out.print("> ");
        }
    }

    // One typed command; all but show and unknown ones then let the app settle and name the top
    // activity.
    private void command(String line) throws Exception {
        // Split once, so the argument keeps its inner spaces: "type name Ann Lee" gives "name Ann
        // Lee".
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        // show leaves the count as it was, so it prints the toasts of the step before it, and a
        // second show prints them again.
        if (!parts[0].equals("show")) {
            toastsBefore = shadowOf(app).getShownToasts().size();
        }
        switch (parts[0]) {
            case "show":
                show(arg.isEmpty() ? null : arg);
                return;
            case "tap": {
                // Two whole numbers are a point; anything else is a view key.
                if (arg.matches("\\d+\\s+\\d+")) {
                    String[] at = arg.split("\\s+");
                    touch(Integer.parseInt(at[0]), Integer.parseInt(at[1]));
                    // a tap is known to be no double tap once its time has passed
                    pass(300);
                    break;
                }
                View v = find(arg, false);
                // A window in front, such as a dialog, may take the tap; the view then gets
                // nothing.
                if (!reaches(v)) {
                    break;
                }
                View target = v;
                // A view that isn't clickable passes the tap up to its nearest clickable ancestor,
                // as a touch would; a row of an AdapterView is clicked through its list instead.
                while (target != null && !target.isClickable() && target.getParent() instanceof View) {
                    ViewParent parent = target.getParent();
                    if (parent instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) parent;
                        int pos = list.getPositionForView(target);
                        list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                        // The item click was the whole tap, so no performClick follows.
                        target = null;
                        break;
                    }
                    target = (View) parent;
                }
                // performClick doesn't check the enabled state, so it is checked here as a touch
                // would be.
                if (target != null && !target.isEnabled()) {
                    System.out.println("(it is disabled: nothing happens)");
                } else if (target != null) {
                    target.performClick();
                }
                break;
            }
            case "type": {
                // The key is one word; the rest, spaces and all, is the text; with no text the
                // field is cleared.
                String[] a = arg.split("\\s+", 2);
                // Only EditText views match, so a label with the same text isn't taken.
                View v = find(a[0], true);
                ((EditText) v).setText(a.length > 1 ? a[1] : "");
                break;
            }
            case "back":
                back();
                break;
            case "pick":
                pick(arg.trim());
                break;
            case "wait":
                pass(Long.parseLong(arg.trim()));
                break;
            case "tracker":
                // With no argument only the trackers' state is printed.
                tracker(arg.isEmpty() ? new String[0] : arg.split("\\s+"));
                break;
            case "location": {
                String[] a = arg.split("\\s+");
                location(Double.parseDouble(a[0]), Double.parseDouble(a[1]));
                break;
            }
            case "launch":
                launch(arg.trim());
                break;
            default:
                System.out.println(HELP);
                return;
        }
        // What the command set off (posts, starts, finishes) runs before the top is named.
        settle();
        System.out.println("now: " + top().get().getClass().getSimpleName());
    }

    /** Puts stand-in trackers near the phone, takes them away, presses their button. */
    private void tracker(String[] a) {
        // near needs a six-character serial number and a password. A serial number already known
        // keeps its tracker and first password; it just comes near again.
        if (a.length >= 3 && a[0].equals("near") && a[1].length() == 6) {
            trackers.computeIfAbsent(a[1], sn -> new StandInTracker(sn, a[2], 80, "1.0.0_1")).comeNear(-60);
        } else if (a.length == 2 && trackers.containsKey(a[1]) && a[0].equals("away")) {
            // away and button only act on serial numbers that have come near; anything else prints
            // the help and not the list.
            trackers.get(a[1]).goAway();
        } else if (a.length == 2 && trackers.containsKey(a[1]) && a[0].equals("button")) {
            trackers.get(a[1]).pressButton();
        } else if (a.length > 0) {
            System.out.println(HELP);
            return;
        }
        // Reached after near, away or button, and by tracker alone.
        for (StandInTracker t : trackers.values()) {
            System.out.println("tracker " + t.serialNumber + " " + t.address + (t.isConnected() ? " connected" : "")
                    + (t.isAuthenticated() ? " authenticated" : "") + (t.isRinging() ? " ringing" : ""));
        }
    }

    /** Lets the app's clock and the real one run for {@code ms}, in steps, hosting what starts. */
    private void pass(long ms) throws InterruptedException {
        // Rounded up to whole 100 ms steps: wait 250 runs three steps (300 ms); wait 0 runs none.
        for (long done = 0; done < ms; done += 100) {
            // The real sleep lets work on other threads go on while the app's clock moves.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each step hosts what it started or finished before the clock goes on.
            host();
        }
    }

    private void settle() throws InterruptedException {
        // Five rounds, since a round's work may post or start more for the next. idle runs only
        // what is due now; the app's clock doesn't move.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            host();
        }
    }

    private ActivityController<? extends Activity> top() {
        // Null when no activity is open.
        return stack.peek();
    }

    /** What Android's activity manager does after a step: starts, finishes, delivers results. */
    private void host() {
        // Robolectric lists each start twice (with and without its request code), newest first
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Only the top activity can have started something since the last step.
        if (!stack.isEmpty()) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top().get()).getNextStartedActivityForResult()) != null) {
                // Added at the front: newest first becomes oldest first, so they start in the
                // order asked.
                started.add(0, next);
            }
        }
        Intent plain;
        // The app's list holds the same starts again, so it is drained and ignored while an
        // activity is open; with none open (a start from a service) it starts one.
        while ((plain = shadowOf(app).getNextStartedActivity()) != null) {
            if (stack.isEmpty()) {
                start(plain, -1);
            }
        }
        for (ShadowActivity.IntentForResult next : started) {
            start(next.intent, next.requestCode);
        }
        // Pops every finishing activity from the top, so one that finishes in onCreate, or several
        // finishing at once, go in one pass.
        while (!stack.isEmpty() && top().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            ShadowActivity finished = shadowOf(done.get());
            done.pause();
            ActivityController<? extends Activity> under = stack.peek();
            Integer request = requests.remove(done.get());
            if (under != null) {
                // Only an activity started with a request code of 0 or more returns its result to
                // the one under it.
                if (request != null && request >= 0) {
                    // The result comes before the one under resumes, as onActivityResult precedes
                    // onResume on a device.
                    shadowOf(under.get()).receiveResult(done.getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                // Restarted as well as resumed: it was stopped when this one started over it.
                under.restart().resume();
            }
            // The finished one stops and is destroyed after the one under has resumed, as on a
            // device.
            done.stop().destroy();
        }
    }

    // Each open activity's request code, by instance, read when it finishes.
    private final java.util.Map<Activity, Integer> requests = new java.util.HashMap<>();

    // Starts one of the app's activities on top of the stack; plays the system's part for the
    // permission dialog and the content picker; starts outside the app are only printed.
    private void start(Intent intent, int requestCode) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && !stack.isEmpty()) {
            // the system's permission dialog: the person using the start allows what is asked
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED: every
            // permission reads as granted.
            int[] results = new int[names.length];
            // Granted on the app too, so later permission checks agree with the answer.
            shadowOf(app).grantPermissions(names);
            System.out.println("(permissions asked and allowed: " + String.join(", ", names) + ")");
            // as the system answers: through the activity's dispatch, which ends its pending request
            shadowOf(top().get()).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode,
                    Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            return;
        }
        // Only a start for a result can be answered; a picker asked with a plain start is looked
        // up like any other intent.
        if (requestCode >= 0 && !stack.isEmpty() && (Intent.ACTION_GET_CONTENT.equals(intent.getAction())
                || Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_OPEN_DOCUMENT.equals(intent.getAction()))) {
            // the phone's picker: the person answers it with pick <path>
            contentRequester = top().get();
            // A later request replaces one not yet answered.
            contentRequestCode = requestCode;
            System.out.println("(the phone asks for content: " + describe(intent) + "; answer with pick <path>)");
            return;
        }
        // An implicit intent goes to the first activity that resolves it, which may belong to
        // another app.
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                System.out.println("(outside the app: " + describe(intent) + ")");
                return;
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        // Intents for other apps (browser, dialer, settings) are printed, not started.
        if (!intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("(outside the app: " + describe(intent) + ")");
            return;
        }
        Class<? extends Activity> cls;
        try {
            // asSubclass throws ClassCastException for a class that is not an Activity.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("(not in the build: " + intent.getComponent().getClassName() + ")");
            return;
        }
        // Android's order: the one below pauses, the new one is created, started and resumed
        // (setup), and only then the one below stops.
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Keyed by instance, so two instances of one class keep their own request codes.
        requests.put(controller.get(), requestCode);
        if (below != null) {
            below.stop();
        }
        // Anything the new activity starts during setup is still picked up, since host reads
        // starts from the top afterwards.
        stack.push(controller);
    }

    /**
     * The root views of the top activity's windows, bottom first: its own, then its dialogs and
     * pop-ups (windows of the activities under it are left out).
     */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        // Dialogs and pop-ups add their roots to WindowManagerGlobal, not under the activity's
        // decor view, so they are found only through its view list.
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            View decor = top().get().getWindow().getDecorView();
            // A dialog carries the activity window's token; a pop-up carries the window token of
            // the view it hangs from.
            Object token = top().get().getWindow().getAttributes().token;
            List<View> all = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                // Hidden roots and roots without window layout params are skipped: find, touch and
                // back work on what is shown.
                if (!v.isShown() || !(v.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                    continue;
                }
                Object owner = ((WindowManager.LayoutParams) v.getLayoutParams()).token;
                if (v == decor) {
                    // The activity's own window goes first wherever it stands in the list.
                    all.add(0, v);
                } else if (owner != null && (owner == token || owner == decor.getWindowToken())
                        && ((WindowManager.LayoutParams) v.getLayoutParams()).type
                        != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                    // Others keep the order they were added in, so the last is the one in front.
                    all.add(v);
                }
            }
            return all;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Top window first: a view by id name, then by exact text (or hint), then by text containing it. */
    private View find(String key, boolean editable) {
        List<View> roots = windows();
        // Every window is searched for the id before any text is tried, so an id in a lower window
        // wins over text in a dialog.
        for (int pass = 0; pass < 3; pass++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), key, pass, editable);
                if (v != null) {
                    return v;
                }
            }
        }
        // Thrown to run, which prints it and reads the next command.
        throw new IllegalArgumentException("no view \"" + key + "\" on the screen");
    }

    private View find(View v, String key, int pass, boolean editable) {
        // A hidden view and everything in it are skipped.
        if (!v.isShown()) {
            return null;
        }
        // With editable set only EditText matches, but the search still goes down through groups.
        if (!editable || v instanceof EditText) {
            if (pass == 0 && key.equals(idName(v))) {
                return v;
            }
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String text = String.valueOf(t.getText());
                String hint = String.valueOf(t.getHint());
                if (pass == 1 && (text.equals(key) || hint.equals(key))) {
                    return v;
                }
                if (pass == 2 && (text.contains(key) || hint.contains(key))) {
                    return v;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Last child first: the one drawn on top is found first.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key, pass, editable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What an intent for another app asks, in full (Intent.toString hides its data). */
    private static String describe(Intent intent) {
        // Uri.decode shows escapes as typed: %20 prints as a space.
        return intent.getAction() + (intent.getData() != null ? " " + Uri.decode(intent.getData().toString()) : "")
                + (intent.getType() != null ? " " + intent.getType() : "")
                + (intent.getComponent() != null ? " " + intent.getComponent().flattenToShortString() : "");
    }

    /** Where a window's root stands on the screen: a window the host didn't place is centred. */
    private int[] origin(View root) {
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        View decor = top().get().getWindow().getDecorView();
        // Any window but the activity's at 0,0 counts as unplaced. A 600x400 dialog over a
        // 720x1280 decor goes to 60,440.
        if (root != decor && at[0] == 0 && at[1] == 0) {
            at[0] = (decor.getWidth() - root.getWidth()) / 2;
            at[1] = (decor.getHeight() - root.getHeight()) / 2;
        }
        return at;
    }

    private static int flags(View root) {
        // Only for roots from windows(), whose layout params are window params.
        return ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
    }

    /** A window that takes every touch, inside it or not (a dialog), as Android's input dispatch has it. */
    private static boolean modal(View root) {
        // None of the three flags set, as with a dialog's window.
        return (flags(root) & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0;
    }

    /** A finger down and up at that point of the window. */
    private static void press(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the window's root; same down time on both and the up 50 ms
        // later make one short tap, not a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A touch outside the window {@code root}: it is told if it watches for such touches, and a modal
     * one takes the touch itself (a dialog cancellable by a touch outside ends). True if it took it.
     */
    private static boolean outside(View root, float x, float y) {
        // ACTION_OUTSIDE goes only to a window that asked for it with FLAG_WATCH_OUTSIDE_TOUCH.
        if ((flags(root) & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, x, y, 0));
        }
        if (modal(root)) {
            press(root, x, y);
            return true;
        }
        return false;
    }

    /** A touch at a point of the screen, to the topmost window there (or one that takes it). */
    private void touch(int x, int y) {
        List<View> roots = windows();
        // From the front window back: the first holding the point gets it, and a modal one in
        // front stops the touch there.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            int[] at = origin(root);
            // Right and bottom edges excluded: a 720-wide window at x 0 takes x 0 to 719.
            boolean inside = x >= at[0] && y >= at[1] && x < at[0] + root.getWidth() && y < at[1] + root.getHeight();
            if (inside) {
                press(root, x - at[0], y - at[1]);
                return;
            }
            if (outside(root, x - at[0], y - at[1])) {
                return;
            }
        }
    }

    /** False if a window over the view's own takes the touch (it is then told of it, as a touch outside). */
    private boolean reaches(View v) {
        View own = v.getRootView();
        List<View> roots = windows();
        // Only windows in front of the view's own are asked; its own window and those below never
        // block it.
        for (int i = roots.size() - 1; i >= 0 && roots.get(i) != own; i--) {
            // A point off every window, so a modal window in front takes it as a touch outside.
            if (outside(roots.get(i), -1000, -1000)) {
                System.out.println("(a window in front takes the touch)");
                return false;
            }
        }
        return true;
    }

    /** Back goes to the focused window in front: a dialog or pop-up first, else the activity. */
    private void back() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            // The activity's window (index 0) takes back even when flagged not focusable, when
            // nothing focusable is in front of it.
            if (i == 0 || (flags(root) & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                long now = SystemClock.uptimeMillis();
                // Down as well as up: activities and dialogs act on the up only of a back they saw
                // go down.
                root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                root.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                return;
            }
        }
    }

    /** The person picks a file of theirs in answer to the app's pending request for content. */
    private void pick(String path) {
        File file = new File(path).getAbsoluteFile();
        // A missing file leaves the request pending, so pick can be tried again.
        if (contentRequester == null || !file.isFile()) {
            System.out.println(contentRequester == null ? "(the app has asked for no content)" : "(no file " + file + ")");
            return;
        }
        Activity requester = contentRequester;
        // Cleared before the answer, so the request is answered once and one the app makes while
        // handling it is kept.
        contentRequester = null;
        // The file is handed over as a file URI in the result's data.
        shadowOf(requester).internalCallDispatchActivityResult(null, contentRequestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Back on an activity ends in its own finish() (which an activity may override), as Android's
     * task manager has it finish; Robolectric's own shadow only marks it finished.
     */
    @Implements(Activity.class)
    public static class Back extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void onBackPressed() {
            // Through the real object, so an activity's own finish runs; host then pops it and
            // delivers its result.
            activity.finish();
        }
    }

    /**
     * Android's hosting of the app's own services, which Robolectric leaves out: a start creates the
     * service if needed and delivers onStartCommand, a bind creates it if needed and hands its
     * onBind binder to the connection, and a service neither started nor bound any more is
     * destroyed. Each runs on the main thread after the call, as on a device. A test that needs the
     * app's services names this class in its {@code @Config(shadows = ...)}.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class Services extends ShadowContextImpl {
        /**
         * Static, since the application and each activity have their own context, and a service
         * started through one is the same service through all.
         */
        private static final Map<ComponentName, Service> running = new HashMap<>();
        private static final Set<ComponentName> started = new HashSet<>();
        private static final Map<ServiceConnection, ComponentName> bound = new HashMap<>();
        /**
         * One counter for every start of every service, never reset: 1, 2, 3 and on.
         */
        private static int startId;
        /** The app whose services these are: a new one (the next test) starts with none. */
        private static Application app;

        private static ComponentName own(Intent intent) {
            // Checked on every call, since this static state outlives the Application of a test.
            if (app != RuntimeEnvironment.getApplication()) {
                app = RuntimeEnvironment.getApplication();
                running.clear();
                started.clear();
                bound.clear();
            }
            ComponentName name = intent.getComponent();
            // Implicit intents and other packages give null and go to Robolectric's own handling.
            return name != null && name.getPackageName().equals(app.getPackageName()) ? name : null;
        }

        private static Service service(ComponentName name, Intent intent) throws ClassNotFoundException {
            Service service = running.get(name);
            if (service == null) {
                // onCreate called here, not through the controller, which would run the main
                // looper (and so the next start or bind) in the middle of it
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).get();
                // In running before onCreate, so a start or bind made from onCreate finds this
                // service instead of building a second.
                running.put(name, service);
                service.onCreate();
            }
            return service;
        }

        private static void stopIfUnused(ComponentName name) {
            // A service ends only when it is neither started nor bound through any connection.
            if (!started.contains(name) && !bound.containsValue(name) && running.containsKey(name)) {
                running.remove(name).onDestroy();
            }
        }

        private static void post(Callable<?> step) {
            // Posted, so the caller returns before onCreate, onStartCommand or onServiceConnected
            // runs, as on a device; a failure there surfaces from the looper's idle.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    step.call();
                } catch (Exception e) {
                    // Checked exceptions, such as ClassNotFoundException from service, can't leave
                    // a Runnable, so they are wrapped.
                    throw new IllegalStateException(e);
                }
            });
        }

        @Implementation
        protected ComponentName startService(Intent intent) {
            ComponentName name = own(intent);
            if (name == null) {
                return super.startService(intent);
            }
            post(() -> {
                Service service = service(name, intent);
                // Marked started before onStartCommand, so a stopSelf inside it is seen right
                // after.
                started.add(name);
                service.onStartCommand(intent, 0, ++startId);
                // stopSelf in onStartCommand ends the started state at once; the service stays
                // while still bound.
                if (shadowOf(service).isStoppedBySelf()) {
                    started.remove(name);
                    stopIfUnused(name);
                }
                return null;
            });
            // The name comes back at once, before the service exists.
            return name;
        }

        @Implementation
        protected ComponentName startForegroundService(Intent intent) {
            // Hosted as a plain start.
            return startService(intent);
        }

        @Implementation
        protected boolean stopService(Intent intent) {
            ComponentName name = own(intent);
            if (name == null) {
                return super.stopService(intent);
            }
            // True only if a start had already run; the service ends later, on the main thread, if
            // nothing binds it.
            boolean wasStarted = started.remove(name);
            post(() -> {
                stopIfUnused(name);
                return null;
            });
            return wasStarted;
        }

        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName name = own(intent);
            if (name == null) {
                return super.bindService(intent, connection, flags);
            }
            // Recorded at once, so an unbind before the post runs removes it and no
            // onServiceConnected follows.
            bound.put(connection, name);
            post(() -> {
                if (name.equals(bound.get(connection))) {
                    // A bind alone brings the service up.
                    connection.onServiceConnected(name, service(name, intent).onBind(intent));
                }
                return null;
            });
            return true;
        }

        @Implementation
        protected void unbindService(ServiceConnection connection) {
            // One entry per connection: a connection bound twice is ended by one unbind.
            ComponentName name = bound.remove(connection);
            if (name == null) {
                super.unbindService(connection);
                return;
            }
            post(() -> {
                stopIfUnused(name);
                return null;
            });
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            // getResourceEntryName throws for ids made at run time, such as View.generateViewId,
            // which have no resource entry.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void show(String file) throws Exception {
        Activity activity = top().get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        // Each player playing is reported, so two sounds at once print two lines.
        for (android.media.MediaPlayer player : players) {
            if (player.isPlaying()) {
                System.out.println("(a sound is playing" + (player.isLooping() ? ", over and over" : "") + ")");
            }
        }
        // At least 1x1: createBitmap throws for a zero width or height, as before the first
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        boolean first = true;
        for (View root : windows()) {
            System.out.println(first ? "window:" : "window (over it):");
            int[] at = origin(root);
            int[] placed = new int[2];
            root.getLocationOnScreen(placed);
            // The shift from where the window stands to where origin draws it, so the printed
            // places match the PNG and tap x y.
            dump(root, 1, at[0] - placed[0], at[1] - placed[1]);
            if (!first) {
                // Each window over the first dims what is under it: alpha 96 of 255 is about 38%
                // black.
                canvas.drawColor(Color.argb(96, 0, 0, 0));
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
            first = false;
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // ShadowToast keeps each toast's text in a private field, read here by reflection.
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        // min keeps subList's start within the list's size.
        for (Toast toast : toasts.subList(Math.min(toastsBefore, toasts.size()), toasts.size())) {
            System.out.println("toast: \"" + text.get(shadowOf(toast)) + '"');
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications now posted, not only new ones.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + '"');
        }
        // Unnamed: target/screens/screen-N.png under the working directory, N counting up from 1.
        File png = new File(file != null ? file : "target/screens/screen-" + (++shots) + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    /** A view and those in it, with their places on the screen (the window's shift added). */
    private static void dump(View v, int depth, int dx, int dy) {
        // GONE and INVISIBLE views are left out with everything in them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Text wins; the hint is printed only when there is no text.
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text).append('"');
            } else if (hint != null) {
                line.append(" hint=\"").append(hint).append('"');
            }
        }
        if (v instanceof WebView) {
            line.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Pixel size and place on the screen with the window's shift added: the coordinates tap x
        // y takes.
        line.append(" [").append(v.getWidth()).append('x').append(v.getHeight())
                .append(" at ").append(at[0] + dx).append(',').append(at[1] + dy).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, dx, dy);
            }
        }
    }

    /** Where the phone is: its GPS gives a fix there once a second of the app's clock (null: none yet). */
    private Location here;

    /** The phone is at that point from now on, and its GPS provider says so once a second, as a phone's GPS does. */
    private void location(double latitude, double longitude) {
        // Only the first location starts the loop; later ones just replace here, which the loop
        // reads each time.
        boolean first = here == null;
        here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(5);
        if (first) {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    // A fresh copy with the current time per fix, so each is a new fix and a later
                    // move leaves delivered ones unchanged.
                    Location fix = new Location(here);
                    fix.setTime(System.currentTimeMillis());
                    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                    // Runs only as the main looper's clock moves, so fixes come once per 1000 ms
                    // of wait, not during settle.
                    main.postDelayed(this, 1000);
                }
            });
        }
    }

    /** The app's launcher entries, as a phone's launcher shows an icon for each: class simple name to class. */
    private Map<String, String> launcherEntries() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Map<String, String> entries = new LinkedHashMap<>();
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            String name = entry.activityInfo.name;
            // Keyed by simple name: com.example.MainActivity lists as MainActivity; two entries
            // with one simple name keep the last.
            entries.put(name.substring(name.lastIndexOf('.') + 1), name);
        }
        return entries;
    }

    /** Opens the launcher entry as a launcher does: its main intent, in a new task on top. */
    private void launch(String name) {
        String cls = launcherEntries().get(name);
        if (cls == null) {
            System.out.println("launcher entries: " + String.join(", ", launcherEntries().keySet()));
            return;
        }
        // -1: no result. The flags are what a launcher sends; start pushes the activity over
        // whatever is open all the same.
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, cls)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED), -1);
    }
}
