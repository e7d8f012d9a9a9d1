/*
 * Drives the app under Robolectric from one JUnit test. It first sets up the device: overlay
 * permission, a battery sticky broadcast and three media-store pictures. It then launches the
 * launcher activity and runs stdin commands one line at a time, calling settle() after each. The
 * `stack` list of activity controllers serves as the back stack. settle() opens started in-package
 * activities, records permission requests and outside screens for the later grant, deny and return
 * commands, and destroys finished activities. Windows are ordered top first by layer() and
 * owner(), and find, screen, back, link and js all work in that order. An unknown first word falls
 * through to call(), which reflectively invokes a public method of the FastUnityContext activity.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evvonor.bridge.FastUnityContext;
import com.norlatro.layout.api.ApiClient;
import com.fast.mixsdk.widget.webview.ShadowWebEngine;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The start: plays the Unity game and the device under Robolectric. Robolectric creates the
 * manifest's Application; this launches the launcher activity, starts each activity the app
 * starts, and runs one typed line at a time from stdin (see README).
 */
@RunWith(RobolectricTestRunner.class)
// MixSDK's clock (server time, role report limit) follows the device's, which `clock` moves.
@Config(instrumentedPackages = "com.norlatro.layout.main")
public class Main {
    /**
     * Back stack whose last element is the top activity; launch() pushes onto it and settle()
     * removes the ones that are finishing.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    /**
     * Toast count already reported, so settle() prints a toast only when ShadowToast's count has
     * grown past it.
     */
    private int toasts;
    /**
     * Last permission request seen by settle() and the activity on top at that moment;
     * answerPermissions() answers to that activity and then clears the request.
     */
    private Intent permissionRequest;
    private Activity permissionAsker;
    /**
     * Last start of a screen outside the app and the activity on top when it started; only the
     * next outside start replaces them.
     */
    private Intent resultRequest;
    private Activity resultAsker;

    /**
     * Starts server.SdkServer, runs this class's test through JUnitCore, prints each failure trace
     * and stops the server.
     */
    public static void main(String[] args) throws Exception {
        server.SdkServer.start();
        List<Failure> failures = new JUnitCore().run(Main.class).getFailures();
        for (Failure failure : failures) {
            System.out.println(failure.getTrace());
        }
        server.SdkServer.stop();
        // The exit code is 0 only when the test had no failure.
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The Application Robolectric built from the manifest; the device state below must exist
        // before the launcher activity starts.
        app = RuntimeEnvironment.getApplication();
        // The user lets the app draw over other apps (the float ball).
        ShadowSettings.setCanDrawOverlays(true);
        // The device's battery state, which Android keeps as a sticky broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The gallery: three pictures in the media store.
        for (String folder : new String[]{"Pictures/Screenshots", "DCIM/Camera", "DCIM/Camera"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.nanoTime() + ".png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
            // insert() only creates the row and returns its URI; picture() then writes PNG bytes
            // into it.
            Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            picture(uri);
            System.out.println("picture: " + uri);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that answers the launcher intent; get(0) throws when there is
        // none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // setClassName makes the intent explicit, because launch() loads the class from the
        // intent's component.
        launch(launcher.setClassName(app, info.activityInfo.name));
        // Settling here opens any activities the launcher starts in onCreate before the first
        // command is read.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        // readLine returns null at the end of input, which ends the test.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Throwable e) {
                // Reflective calls wrap the real exception in an InvocationTargetException, so its
                // cause is printed; after any error the loop goes on to the next line.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("error: " + cause);
            }
            // Settles after every command, including one that failed, so screens it started still
            // open.
            settle();
        }
    }

    private void command(String line) throws Exception {
        // Splits into at most three parts, so the last argument keeps its spaces; "type name John
        // Smith" sets the text to "John Smith".
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "screen":
                // windows() throws nothing when empty, but get(0) below does when no window is
                // shown.
                List<View> windows = windows();
                // Walks from the bottom window up to the one just under the top. Only ownerless
                // windows such as float views get their tree printed; for example [dialog,
                // activity, float] prints the float's tree, the activity's name only, and then the
                // dialog in full.
                for (int i = windows.size() - 1; i > 0; i--) {
                    System.out.println("under: " + name(windows.get(i)));
                    if (owner(windows.get(i)) == windows.get(i)) {
                        print(windows.get(i), "  ");
                    }
                }
                System.out.println("window: " + name(windows.get(0)));
                print(windows.get(0), "  ");
                break;
            case "drag":
                // Press the view's centre, move by DX DY, release (0 0 taps).
                String[] drag = line.split("\\s+");
                View target = find(drag[1], 1);
                int[] at = new int[2];
                target.getLocationOnScreen(at);
                // Centre in screen coordinates; a view at 100,200 of size 50x30 gives 125,215, and
                // touch() converts this back to window-local coordinates.
                float x = at[0] + target.getWidth() / 2f;
                float y = at[1] + target.getHeight() / 2f;
                float dx = Float.parseFloat(drag[2]);
                float dy = Float.parseFloat(drag[3]);
                // All three events share this down time so the view sees them as one gesture.
                long down = SystemClock.uptimeMillis();
                touch(target.getRootView(), down, MotionEvent.ACTION_DOWN, x, y);
                // With dx and dy both 0, only DOWN and UP are sent, which is a tap.
                if (dx != 0 || dy != 0) {
                    touch(target.getRootView(), down, MotionEvent.ACTION_MOVE, x + dx, y + dy);
                }
                touch(target.getRootView(), down, MotionEvent.ACTION_UP, x + dx, y + dy);
                break;
            case "type":
                // Throws ClassCastException when the view is not an EditText; with no text given,
                // the field is cleared.
                EditText edit = (EditText) find(words[1], 1);
                edit.setText(words.length > 2 ? words[2] : "");
                break;
            case "click":
                // The optional third word picks the n-th shown match, counted from 1.
                View view = find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                if (!view.isShown() || !view.isEnabled()) {
                    System.out.println("not clickable: " + words[1]);
                } else if (!view.hasOnClickListeners() && row(view) != null) {
                    // a list row's view without its own listener: the finger taps the row
                    View row = row(view);
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    // Clicks the row as the AdapterView would, passing its adapter position and
                    // item id.
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            case "back":
                View top = windows().get(0);
                // The top window's owner decides how back is handled: a dialog or an activity gets
                // onBackPressed, and any other window gets a DOWN/UP key pair.
                Object owner = owner(top);
                if (owner instanceof Dialog) {
                    ((Dialog) owner).onBackPressed();
                } else if (owner instanceof Activity) {
                    ((Activity) owner).onBackPressed();
                } else {
                    // a popup window: it closes on the back key
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                // Waits in real time, advancing the main looper 50 ms of virtual time per 50 ms of
                // sleep; "wait 1000" runs about 20 rounds, so work on other threads can finish
                // while the clock moves.
                long end = System.currentTimeMillis() + Long.parseLong(words[1]);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(50);
                }
                break;
            case "clock":
                // Minutes pass: each ends with the system's time tick, then the requests it started end.
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    // Moves the virtual clock one minute, running each main-thread task due in it.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
                    broadcast(new Intent(Intent.ACTION_TIME_TICK));
                    // Gives each minute up to 15 real seconds to let ApiClient's open requests
                    // end; a minute whose requests never end still moves on after that.
                    long deadline = System.currentTimeMillis() + 15000;
                    while (System.currentTimeMillis() < deadline) {
                        shadowOf(Looper.getMainLooper()).idle();
                        if (ApiClient.hasOpenRequests()) {
                            Thread.sleep(2);
                            continue;
                        }
                        // the answers run; they may start requests of their own
                        shadowOf(Looper.getMainLooper()).idle();
                        if (!ApiClient.hasOpenRequests()) {
                            break;
                        }
                    }
                }
                break;
            case "home":
                // The Home key: the system closes its dialogs, the game goes to the background.
                broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
                // Only the top activity is paused; "open" resumes the same controller.
                stack.get(stack.size() - 1).pause();
                break;
            case "open":
                stack.get(stack.size() - 1).resume();
                break;
            case "grant":
            case "deny":
                answerPermissions(words[0].equals("grant"));
                break;
            case "return":
                // The outside screen last started (settings, installer, picker, camera) closes with this
                // result, and the data URI if given; the camera first saves its picture where it was asked to.
                boolean ok = words[1].equals("OK");
                // resultRequest is null until some outside screen has started, and then this line
                // throws and run() prints the error.
                if (ok && MediaStore.ACTION_IMAGE_CAPTURE.equals(resultRequest.getAction())) {
                    picture(resultRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
                }
                // The result goes to the activity that was on top when the outside screen started,
                // matched to its original request.
                shadowOf(resultAsker).receiveResult(resultRequest, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        words.length > 2 ? new Intent().setData(Uri.parse(words[2])) : null);
                break;
            case "link":
                // The user follows a link of the page: its client decides, else the page loads it.
                WebView page = topWebView();
                // The page loads the URL itself only when the client's shouldOverrideUrlLoading
                // returns false.
                if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, ShadowWebEngine.mainFrame(words[1]))) {
                    page.loadUrl(words[1]);
                }
                break;
            case "file":
                // The user taps the page's file input of this accept type.
                WebView input = topWebView();
                // The callback prints the chosen URIs, or null when the app passes null (a
                // cancel).
                shadowOf(input).getWebChromeClient().onShowFileChooser(input,
                        uris -> System.out.println("file chosen: " + (uris == null ? null : Arrays.toString(uris))), accept(words[1]));
                break;
            case "js":
                // The page's script calls a method of a JavaScript object the app put on the web view.
                String[] names = words[1].split("\\.");
                // Searches windows top first and each window's web views in tree order; the first
                // web view holding an object of that name is used.
                for (View root : windows()) {
                    for (WebView web : webViews(root, new ArrayList<>())) {
                        Object bridge = shadowOf(web).getJavascriptInterface(names[0]);
                        if (bridge != null) {
                            // One String argument, if given; the object's class need not be public.
                            Method method = words.length > 2 ? bridge.getClass().getMethod(names[1], String.class)
                                    : bridge.getClass().getMethod(names[1]);
                            method.setAccessible(true);
                            method.invoke(bridge, words.length > 2 ? new Object[]{words[2]} : new Object[0]);
                            // Returning here skips the "no JavaScript object" message.
                            return;
                        }
                    }
                }
                System.out.println("no JavaScript object " + names[0]);
                break;
            case "call":
                // Strips the five characters of "call " so that the method name comes first.
                call(line.substring(5).trim());
                break;
            default:
                // Any other first word is treated as a method name of the game activity.
                call(line);
        }
    }

    /** A system broadcast to the app's receivers for it (Robolectric's sendBroadcast prints each one). */
    private void broadcast(Intent intent) {
        // Calls onReceive synchronously on each registered receiver that matches, passing the
        // Application as context, with no queued delivery.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
    }

    /** The web view of the topmost window that has one. */
    private WebView topWebView() {
        // Windows are scanned top first, and within a window the first web view found depth-first
        // is returned.
        for (View root : windows()) {
            List<WebView> found = webViews(root, new ArrayList<>());
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new IllegalArgumentException("no web page is shown");
    }

    /** The engine's request for a file input with this accept type. */
    private static WebChromeClient.FileChooserParams accept(String type) {
        // Describes a single-file open with just the given accept type; it has no capture, no
        // title and no hint, and createIntent returns null.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        };
    }

    /** Writes a small picture into the media row. */
    private void picture(Uri uri) throws Exception {
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            // Writes a 4x4 PNG; the quality value 100 has no effect on PNG, and try-with-resources
            // closes the stream so the bytes reach the row.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A window's owner; a window added straight to the window manager (a float view) with its place. */
    private String name(View root) {
        // Windows owned by a dialog or an activity are named by the owner's class; any other
        // window by its root class plus " at x,y" on screen.
        if (owner(root) != root) {
            return owner(root).getClass().getName();
        }
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        return root.getClass().getName() + " at " + at[0] + "," + at[1];
    }

    /** One touch event at the screen point x, y, to the window of root. */
    private static void touch(View root, long down, int action, float x, float y) {
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        // The event is built in screen coordinates and then shifted by the root's screen position;
        // for a root at 0,300, the point 125,515 becomes 125,215.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.offsetLocation(-at[0], -at[1]);
        root.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched; it must not be used after
        // this.
        event.recycle();
        // Runs what the touch posted to the main thread, such as the click a view posts on
        // ACTION_UP.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects web views depth-first in child order and does not look inside a WebView's own
     * children.
     */
    private static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The system's permission screen: grants or denies all that the last request asked for. */
    private void answerPermissions(boolean grant) {
        if (permissionRequest == null) {
            System.out.println("no permission request");
            return;
        }
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every requested name gets the same result.
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting also records the permissions on the shadow app so that later permission
            // checks pass; denying leaves earlier grants as they were.
            shadowOf(app).grantPermissions(names);
        }
        // Replies with the names and results in the same extras the system's permission screen
        // returns.
        shadowOf(permissionAsker).receiveResult(permissionRequest, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Cleared so that a second answer prints "no permission request".
        permissionRequest = null;
    }

    /** Calls a public method of the game activity, as the Unity game does. */
    private void call(String line) throws Exception {
        String name = line.split("\\s+", 2)[0];
        FastUnityContext game = null;
        // Keeps the last match, so the highest FastUnityContext on the stack is used.
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() instanceof FastUnityContext) {
                game = (FastUnityContext) controller.get();
            }
        }
        if (game == null) {
            System.out.println("the game activity is not open");
            return;
        }
        // getMethods lists public methods, including inherited ones; static methods are skipped,
        // and the first one whose name and argument count both fit is invoked.
        for (Method method : FastUnityContext.class.getMethods()) {
            if (!method.getName().equals(name) || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            // A fixed-arity method splits the line into at most parameters+1 parts, so its last
            // argument keeps spaces; for (int, String), "foo 3 a b" gives 3 and "a b".
            String[] words = method.isVarArgs() ? line.split("\\s+") : line.split("\\s+", types.length + 1);
            String[] given = Arrays.copyOfRange(words, 1, words.length);
            if (!method.isVarArgs() && given.length != types.length) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (method.isVarArgs() && i == types.length - 1) {
                    // The varargs array takes the words left over; Math.max makes it empty when
                    // none are left, so with 1 word given and i = 1 it becomes copyOfRange(given,
                    // 1, 1).
                    args[i] = Arrays.copyOfRange(given, i, Math.max(i, given.length), Object[].class);
                } else if (types[i] == int.class) {
                    // Only int and boolean are parsed; any other parameter receives the raw word.
                    args[i] = Integer.parseInt(given[i]);
                } else if (types[i] == boolean.class) {
                    args[i] = Boolean.parseBoolean(given[i]);
                } else {
                    args[i] = given[i];
                }
            }
            Object result = method.invoke(game, args);
            if (method.getReturnType() != void.class) {
                // Non-void results are printed, and a null result shows as "= null".
                System.out.println("= " + result);
            }
            return;
        }
        System.out.println("no method " + line);
    }

    /** Runs what is due on the main thread, opens the activities the app started, closes the finished ones. */
    private void settle() {
        // Runs pending main-thread work first, so that activity starts posted by the last command
        // are queued before draining.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Pops started intents in the order they were started, including any started while a
        // launched activity is being set up in this same loop.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            // Permission requests are recorded for grant or deny instead of being launched; the
            // asker is the activity on top now.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                permissionRequest = next;
                permissionAsker = stack.get(stack.size() - 1).get();
                System.out.println("permissions requested: "
                        + Arrays.toString(next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (grant or deny)");
                continue;
            }
            // Implicit intents and intents to other packages stand for outside screens; they wait
            // for a "return" command.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                resultRequest = next;
                resultAsker = stack.get(stack.size() - 1).get();
                System.out.println("startActivity " + next);
                continue;
            }
            launch(next);
            // Runs what the new activity posted, so whatever it starts joins this same loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Goes backwards so that removing an entry does not shift indexes not yet visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                // Checked before the removal; only when the top finishes does the one beneath get
                // restarted and resumed. With [A, B, C] and C finishing, C is destroyed and B is
                // resumed, but if only B finishes, it is removed without resuming anything.
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                controller.pause().stop().destroy();
                System.out.println("finished " + controller.get().getClass().getName());
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
        // Runs the work posted by the lifecycle calls above before toasts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // When several toasts have appeared since the last check, only the latest one's text is
        // printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            // Needs an explicit component; the class is loaded before anything else happens, so a
            // missing class leaves the stack and the top activity unchanged.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // A finishing top is not paused or stopped here, because settle() destroys it.
            if (!stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // Pushed and logged before setup, so the new activity is already on the stack and
            // "started" prints before anything its onCreate does.
            stack.add(controller);
            System.out.println("started " + type.getName());
            // setup() carries the activity through create, start, resume and visible.
            controller.setup();
        } catch (ClassNotFoundException e) {
            System.out.println("no activity " + intent);
        }
    }

    /** The shown windows, top first: by owning activity, then dialogs above their activity, then the order they came. */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown()) {
                shown.add(root);
            }
        }
        List<View> order = new ArrayList<>(shown);
        // Sorts ascending by layer, then by position among the window manager's views, and is then
        // reversed so the highest layer and latest window come first; with A at stack index 0, A's
        // dialog and B at index 1, the order is B, then A's dialog, then A.
        order.sort(Comparator.comparingInt((View root) -> layer(root)).thenComparingInt(shown::indexOf));
        Collections.reverse(order);
        return order;
    }

    private int layer(View root) {
        Object owner = owner(root);
        // Takes the context of the owning activity, the dialog, or the root view, then unwraps
        // ContextWrappers until an Activity is reached or no wrapper is left.
        Context context = owner instanceof Activity ? (Activity) owner
                : owner instanceof Dialog ? ((Dialog) owner).getContext() : root.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A window whose activity is not on the stack gets stack.size(), which puts it above every
        // stacked activity.
        int index = stack.size();
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get() == context) {
                index = i;
            }
        }
        // Each stack slot has two layers: the activity window at even, and its dialogs and other
        // windows at odd. With a stack of 2, the top activity is 2, its dialog 3, and a window
        // with no stacked activity 5.
        return index * 2 + (owner instanceof Activity ? 0 : 1);
    }

    private Object owner(View root) {
        // Dialogs are checked before activities; peekDecorView does not create a decor that is
        // missing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == root) {
                return dialog;
            }
        }
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getWindow().peekDecorView() == root) {
                return controller.get();
            }
        }
        // A root with no dialog or activity owner is returned as itself, which callers test with
        // owner(root) == root.
        return root;
    }

    /** The n-th shown view of that id (1 = the first), top window first. */
    private View find(String idName, int n) {
        // getIdentifier returns 0 for an unknown name; withId() then matches nothing, and the
        // method throws.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : windows()) {
            for (View view : withId(root, id, new ArrayList<>())) {
                // n counts down over shown matches across windows top first, so n = 2 returns the
                // second shown view with that id.
                if (view.isShown() && --n == 0) {
                    return view;
                }
            }
        }
        throw new IllegalArgumentException("no view " + idName + " is shown");
    }

    private static List<View> withId(View view, int id, List<View> found) {
        // Id 0 never matches, so an unknown name finds no view.
        if (id != 0 && view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withId(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private void print(View view, String indent) {
        // Invisible and gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are looked up, which skips views with no id (-1).
        if (view.getId() > 0) {
            try {
                line.append(" #").append(app.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id the app did not name
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Shows the text when there is any, otherwise the hint when one is set.
            if (text.length() > 0) {
                line.append(" \"").append(text).append('"');
            } else if (((TextView) view).getHint() != null) {
                line.append(" hint=\"").append(((TextView) view).getHint()).append('"');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** The list row that holds the view, or null. */
    private static View row(View view) {
        // Climbs the view parents until reaching the child directly under an AdapterView; reaching
        // a parent that is not a View means the view is not in a list, so the result is null.
        while (view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view.getParent() instanceof AdapterView ? view : null;
    }
}
