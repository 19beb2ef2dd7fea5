/*
 * Drives the app the way a phone and its user would under Robolectric. It keeps its own activity
 * stack of controllers. Each settle() round lets step() drain what Robolectric recorded (started
 * or stopped services, started activities, finishing screens and permission requests) and turn it
 * into lifecycle calls, returned results and answers. Taps wait out xUtils' throttle through
 * pause() and then advance the looper clock. The constructor resets process-wide statics, so a
 * Host must be created before the app starts in each test. AsyncTasks run on one shared static
 * worker whose pending count settle() waits on.
 */
package com.sysalio.attendance.position;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.util.DensityUtil;
import org.xutils.x;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone and its user around the app under Robolectric: starts the activities and
 * services the app asks for, hands activity results back, answers permission requests, acts as
 * the camera, sets the position, and runs the clock. Intents for other apps are kept in outside.
 */
public class Host {
    /**
     * Counts AsyncTasks handed to the executor and not yet finished. It is static because WORKER
     * is shared by every Host in the JVM.
     */
    private static final AtomicInteger TASKS = new AtomicInteger();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Intents aimed at anything other than the app's own explicit activities, the permission
     * dialog or the camera, kept in the order they were started.
     */
    public final List<Intent> outside = new ArrayList<Intent>();
    /**
     * Read when a request is answered, so it must be set before the app asks. Every permission in
     * that request gets the same answer.
     */
    public boolean allowPermissions = true;
    /** Every activity the app has opened, in order. */
    public final List<Class<?>> opened = new ArrayList<Class<?>>();

    /**
     * Index 0 is the bottom screen and the last entry is the top one.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Screens that launch() stopped when covered. close() uses membership to decide whether a
     * screen still needs pause and stop, and whether the new top must be restarted.
     */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Keyed by identity: child controller to {parent controller, intent used}, so the child's
     * result reaches that parent when the child closes.
     */
    private final Map<ActivityController<? extends Activity>, Object[]> requests = new IdentityHashMap<ActivityController<? extends Activity>, Object[]>();
    /**
     * getLastRequestedPermission keeps returning the same request object, so the last answered one
     * is remembered per activity to answer it only once.
     */
    private final Map<Activity, ShadowActivity.PermissionsRequest> answered = new IdentityHashMap<Activity, ShadowActivity.PermissionsRequest>();
    /**
     * One controller per service class name, as Android keeps one instance per service.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    /**
     * Shared by all services, so each startCommand gets a new id, starting at 1.
     */
    private int startId;
    private static long lastTap; // xUtils' tap throttle is static too: it spans tests
    /**
     * Toast count at the last screen() call, so each toast is printed at most once.
     */
    private int toastsShown;

    public Host() {
        // A test is a new start of the app's process, but xUtils' statics outlive it: its Application
        // (x.Ext.init keeps the first one, and with it the first test's database), the time of the
        // last tap (a tap within 300 ms of the last test's is dropped) and the screen density start
        // anew, as in a new process.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", app);
        ReflectionHelpers.setStaticField(DensityUtil.class, "density", 0f);
        // The handler class is not public, so it is looked up by name. Object.class only satisfies
        // classOf's type check.
        ReflectionHelpers.setStaticField(classOf("org.xutils.view.EventListenerManager$DynamicHandler", Object.class), "lastClickTime", 0L);
        // The crash handler is one for the JVM: the app's start kept it as the handler before it.
        // A new process has none of its own there.
        ReflectionHelpers.setField(CrashHandler.getInstance(), "defaultHandler", null);
        // AsyncTasks run one after another on one thread, as Android's default executor does; the
        // count tells settle() when one is still to finish.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                TASKS.incrementAndGet();
                WORKER.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            TASKS.decrementAndGet();
                        }
                    }
                });
            }
        });
        // A fresh phone: no screen of an earlier test still listens to the app's local broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        HostShadows.DeviceGeocoder.address = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(HostShadows.MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // GPS starts enabled; gpsOff() is the only place that turns it off.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The phone hands broadcasts meant for them to the receivers of the app's manifest.
        try {
            // Each manifest receiver gets a new instance. Any failure, such as a missing class or
            // no public no-argument constructor, fails the test.
            for (ActivityInfo receiver : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                app.registerReceiver(classOf(receiver.name, BroadcastReceiver.class).newInstance(), new IntentFilter());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the app's icon: its launcher activity starts. */
    public Activity start() {
        // No request is kept, so a result set by the launcher screen goes nowhere.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        settle();
        return top();
    }

    /** The app's process ends (its screens and services with it) and the user starts it again. */
    public Activity restart() {
        stopApp();
        return start();
    }

    /** The app's process ends: its screens and services close and its running tasks finish. */
    public void stopApp() {
        // From the bottom: no screen below comes back (restarted, reloading) as the one above closes.
        while (!stack.isEmpty()) {
            // finish() comes first so the closing screen sees itself as finishing. close() removes
            // index 0, which ends the loop once the stack is empty.
            stack.get(0).get().finish();
            close(stack.get(0));
        }
        // Destroyed without a stop intent. Clearing the map makes running() false for all
        // services.
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        settle();
    }

    /** Opens one of the app's activities, as another screen of the app would. */
    public Activity open(Intent intent) {
        // Like start(), this launches without a result request.
        launch(intent, null);
        settle();
        return top();
    }

    public boolean running(Class<? extends Service> service) {
        return services.containsKey(service.getName());
    }

    /**
     * Null once every screen has closed; view(), tap() and back() need a screen open.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run until nothing is left to do now: main looper, AsyncTasks, started screens. */
    public void settle() {
        // Needs three quiet rounds in a row because a worker task may post to the main looper just
        // after busy() was read. Any round with work resets the count. Past 20 s it returns
        // without failing.
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (step() || busy()) {
                quiet = 0;
                sleep(10);
            } else {
                quiet++;
                sleep(5);
            }
        }
    }

    /** Lets time pass on the app's clock, then settles. */
    public void advance(long millis) {
        // The display's frames for the first second: Robolectric draws none, so scrolls and
        // drawer slides move only when their computeScroll runs.
        for (long frame = 0; frame < Math.min(millis, 1000); frame += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (top() != null) {
                computeScroll(top().getWindow().getDecorView());
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, millis - 1000)));
        settle();
    }

    /**
     * Walks the whole tree, hidden views included, so any running Scroller gets a step.
     */
    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Waits, settling, until the condition holds (images and other threads of their own). */
    public boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The condition is evaluated once more after the loop, so the caller gets its true value
        // even when the deadline cut the wait short.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            settle();
            sleep(20);
        }
        return condition.call();
    }

    /** The device is at this position; the address lookup answers with these parts. */
    public void gps(double latitude, double longitude, String city, String district, String street,
                    String number, String place) {
        // The geocoder shadow answers every lookup with this address until the next gps() call or
        // a new Host.
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setThoroughfare(street);
        address.setSubThoroughfare(number);
        address.setFeatureName(place);
        HostShadows.DeviceGeocoder.address = address;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        // The fix carries the current wall and elapsed-realtime clocks, so it reads as just taken.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        settle();
    }

    /** The user switches the device's GPS off. */
    public void gpsOff() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** Fires the alarm set first, as its time came. */
    public void fireNextAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm is fired through the shadow, so only what it triggers runs; settle() then lets
        // the resulting broadcasts and services play out.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle();
    }

    /** The user taps the latest notification. */
    public void tapNotification() throws Exception {
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last notification in the shadow's list counts as the latest; with none shown, get()
        // throws.
        shown.get(shown.size() - 1).contentIntent.send();
        settle();
    }

    public View view(String idName) {
        // The activity is searched before a showing dialog, so an id present in both resolves to
        // the activity's view.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = top().findViewById(id);
        Dialog dialog = dialog();
        return view == null && dialog != null ? dialog.findViewById(id) : view;
    }

    /** A user's tap comes a moment after the last one (xUtils drops taps under 300 ms apart). */
    private void pause() {
        // Example: with lastTap = 1000 and now = 1100, it sleeps 250 ms, leaving 350 ms between
        // taps, 50 ms over the 300 ms limit. A negative wait returns at once.
        sleep(lastTap + 350 - System.currentTimeMillis());
        lastTap = System.currentTimeMillis();
    }

    public void click(String idName) {
        pause();
        view(idName).performClick();
        // 600 ms of frames and clock lets click-triggered animations, delayed posts and started
        // screens finish.
        advance(600);
    }

    /** Taps the row or cell at this position of the list or grid (counted from the end when negative). */
    public void item(String idName, int position) {
        AdapterView<?> list = (AdapterView<?>) view(idName);
        // Position −1 becomes count − 1, the last item. The child index below is offset by the
        // first visible position, so the item must be laid out on screen.
        int at = position < 0 ? list.getCount() + position : position;
        pause();
        list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, list.getItemIdAtPosition(at));
        settle();
    }

    /** A finger taps the view's middle; then the time passes that makes it a single tap. */
    public void touch(String idName) {
        pause();
        View view = view(idName);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        // DOWN and UP lie 50 ms apart at the centre. Advancing past the double-tap timeout (300 ms
        // by default, so 400 ms) lets a GestureDetector confirm a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        advance(ViewConfiguration.getDoubleTapTimeout() + 100);
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /** Taps the shown view with this text: its clickable parent, or its row in a list. */
    public void tap(String text) {
        Dialog dialog = dialog();
        // A showing dialog is searched first, as it lies over the activity; only the whole text
        // matches, not a part.
        View view = dialog != null ? find(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) {
            view = find(top().getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen());
        }
        pause();
        // Walking up from the matched text, the first ancestor sitting in an AdapterView gets an
        // item click. Otherwise the first one with a click listener is clicked, or the root when
        // none has one. The AdapterView check comes first at each level, so a row is item-clicked
        // even if it also has a listener.
        for (View child = view; child != null; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                break;
            }
            if (child.hasOnClickListeners() || !(child.getParent() instanceof View)) {
                child.performClick();
                break;
            }
        }
        advance(600);
    }

    public void back() {
        Activity top = top();
        // Activity reacts to BACK on key up, so both events are sent. The screen that finishes is
        // closed by step() during settle().
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    public Dialog dialog() {
        // Only the most recent dialog is checked. An older one still showing under a dismissed
        // newer one counts as none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen as the user reads it: the activity, its shown texts, a dialog and the last toast. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + (top() == null ? "(closed)" : top().getClass().getSimpleName()) + " ==\n");
        if (top() != null) {
            texts(top().getWindow().getDecorView(), out);
        }
        if (dialog() != null) {
            out.append("-- dialog --\n");
            texts(dialog().getWindow().getDecorView(), out);
        }
        // Calling screen() updates toastsShown, so a second call right after no longer lists the
        // same toast.
        if (ShadowToast.shownToastCount() > toastsShown && toast().length() > 0) {
            out.append("-- toast: ").append(toast()).append('\n');
        }
        toastsShown = ShadowToast.shownToastCount();
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // GONE and INVISIBLE subtrees are skipped; texts are listed depth-first in tree order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View find(View view, String text) {
        // isShown also checks every ancestor, so text inside a hidden parent is never matched. The
        // first match depth-first wins.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean busy() {
        return TASKS.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** One round of the system's work; true when something happened. */
    private boolean step() {
        boolean acted = false;
        Intent intent;
        // Started services are handled before started activities. Robolectric's queues return null
        // once drained.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
            acted = true;
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            // A stop for a service never started here still counts as activity for this round.
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
            acted = true;
        }
        ShadowInstrumentation instrumentation = shadowOf(ShadowInstrumentation.getInstrumentation());
        ShadowActivity.IntentForResult started;
        // Each start is recorded in both the for-result queue and the plain queue. Taking one from
        // each keeps the two queues in step.
        while ((started = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
            ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
            startActivity(started);
            acted = true;
        }
        // Iterates a copy because close() removes entries from stack.
        for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(stack)) {
            if (controller.get().isFinishing()) {
                close(controller);
                acted = true;
            }
        }
        // answerPermissions() is evaluated first so it runs even when acted is already true; with
        // acted on the left, the || would skip it.
        return answerPermissions() || acted;
    }

    private boolean answerPermissions() {
        Activity top = top();
        if (top == null) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || answered.get(top) == request) {
            return false;
        }
        answered.put(top, request);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allowPermissions) {
            // Granting only on allow means later permission checks still fail after a denial.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            // Created once per class. Later starts of a running service only deliver
            // onStartCommand with the new intent.
            service = Robolectric.buildService(classOf(name, Service.class), intent).create();
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private void startActivity(ShadowActivity.IntentForResult started) {
        Intent intent = started.intent;
        if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            // A result goes back only for a non-negative request code while a screen is open. The
            // parent is the top screen at the moment the start is handled. Intents to the app
            // without an explicit component fall through to outside.
            launch(intent, started.requestCode >= 0 && !stack.isEmpty() ? new Object[]{stack.get(stack.size() - 1), intent} : null);
        } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the permission dialog: answered in answerPermissions
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            takePhoto(intent);
        } else {
            outside.add(intent);
        }
    }

    /** The camera app: a 640x480 JPEG at the asked place, then RESULT_OK. */
    private void takePhoto(Intent intent) {
        try {
            // The photo goes to the path of the EXTRA_OUTPUT Uri. Parent folders are created in
            // case the app has not made them.
            File file = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            file.getParentFile().mkdirs();
            BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            image.getGraphics().fillOval(100, 100, 200, 200);
            ImageIO.write(image, "jpg", file);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The result goes straight to the current top screen with the capture intent and an empty
        // data intent, not through requests.
        shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent());
    }

    private void launch(Intent intent, Object[] request) {
        // Order as on Android: the old top pauses, the new screen is set up through resume, then
        // the old one stops.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(classOf(intent.getComponent().getClassName(), Activity.class), intent);
        // Added before setup(), so top() already returns the new screen while its onCreate to
        // onResume run.
        stack.add(controller);
        opened.add(controller.get().getClass());
        if (request != null) {
            requests.put(controller, request);
        }
        controller.setup();
        if (below != null) {
            below.stop();
            stopped.add(below);
        }
    }

    private void close(ActivityController<? extends Activity> controller) {
        // Decided before removal. Only closing the top screen should bring back the one beneath
        // it.
        boolean wasTop = controller == stack.get(stack.size() - 1);
        stack.remove(controller);
        // A stopped screen was already paused and stopped by launch(). Any other screen still
        // needs both before destroy().
        if (!stopped.remove(controller)) {
            controller.pause().stop();
        }
        controller.destroy();
        Object[] request = requests.remove(controller);
        // The result is delivered only while the parent is still on the stack, and before the
        // parent is restarted and resumed below, so onActivityResult comes before onResume.
        if (request != null && stack.contains(request[0])) {
            ShadowActivity child = shadowOf(controller.get());
            shadowOf(((ActivityController<?>) request[0]).get())
                    .receiveResult((Intent) request[1], child.getResultCode(), child.getResultIntent());
        }
        if (wasTop && !stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    private static <T> Class<? extends T> classOf(String name, Class<T> type) {
        try {
            // A missing class fails the test with an AssertionError; a class of the wrong type
            // makes asSubclass throw ClassCastException.
            return Class.forName(name).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        if (millis <= 0) {
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early and is kept set on the thread.
            Thread.currentThread().interrupt();
        }
    }
}
