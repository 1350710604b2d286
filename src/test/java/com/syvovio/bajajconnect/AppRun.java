package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would: one backend stand-in per test JVM (the app caches its API client),
 * screens opened from the intents the app starts, and the main looper idled until Retrofit's
 * callbacks have arrived.
 */
public final class AppRun {
    private static BackendServer server;

    private AppRun() {
    }

    /** Starts the backend stand-in once and points the app at it. */
    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            server = BackendServer.start();
        }
        BajajApplication.BASE_URL = server.baseUrl();
        BajajApplication.PLACES_URL = server.baseUrl();
        letLateAnswersThrough();
        return server;
    }

    /**
     * Answers to calls of a test that has ended may still arrive: they reach the main looper, where
     * the screens that made them are gone, so they are let through at a test's start and end.
     */
    static synchronized void letLateAnswersThrough() throws InterruptedException {
        if (server == null) {
            return;
        }
        server.awaitIdle();
        Thread.sleep(50);
        try {
            shadowOf(getMainLooper()).idle();
        } catch (RuntimeException lateAnswerOfAnEndedTest) {
            lateAnswerOfAnEndedTest.printStackTrace();
        }
    }

    /**
     * Signs in as a user does from the app's start (splash, identity screen, email and password)
     * and returns the home screen. Seeded accounts use the password Rider@123.
     */
    public static Activity signIn(String email, String password) throws Exception {
        backend();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity identity = open(nextStarted(splash));
        settle(100);
        ((EditText) identity.findViewById(R.id.edt_email)).setText(email);
        ((EditText) identity.findViewById(R.id.edt_password)).setText(password);
        identity.findViewById(R.id.imgBtnLogin).performClick();
        return open(nextStarted(identity));
    }

    /** The GPS reports a fix in Pune (18.5204, 73.8567) to the location service of the context. */
    public static void fixInPune(Context context) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Idles the main looper for the given time, so that network callbacks are delivered. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(getMainLooper()).idle();
    }

    /** Waits up to ten seconds for the activity to start another screen; null when it starts none. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // A permission request is recorded as a started intent too; it opens no screen.
            if (intent != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Opens the screen an intent names, as the system would. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        return launch(intent).get();
    }

    /** Opens the screen an intent names, as open does, keeping its controller (to pause, resume or close it). */
    public static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Closes the screens a test opened (pause, stop, destroy), passing over those already finished. */
    public static void close(List<ActivityController<?>> opened) {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    /** Lays the window out a phone wide and as tall as its content, so lists create all their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    private static long lastTap;

    /**
     * A tap on the item at position (scrolled to when off screen), as the finger would give it. Taps
     * are a second apart in event time, so two taps on a tile are never read as a double tap,
     * whatever the test clock shows.
     */
    public static void tap(RecyclerView list, int position) {
        View child = list.getLayoutManager().findViewByPosition(position);
        if (child == null) {
            list.scrollToPosition(position);
            shadowOf(getMainLooper()).idle();
            child = list.getLayoutManager().findViewByPosition(position);
        }
        int[] at = new int[2];
        child.getLocationInWindow(at);
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + child.getWidth() / 2f, y = at[1] - listAt[1] + child.getHeight() / 2f;
        long t = Math.max(SystemClock.uptimeMillis(), lastTap + 1000);
        lastTap = t + 50;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Taps a home tile as a finger does (the first tap of a tile shows its tip, the next one opens
     * it) and returns the Intent of the screen it started, passing over what home started on its own
     * and the permission requests; null when it started none.
     */
    public static Intent tile(Activity home, int position) throws InterruptedException {
        RecyclerView tiles = home.findViewById(R.id.recycler_view);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what home started on its own
        }
        tap(tiles, position);
        settle(100);
        Intent next;
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        if (next == null) {
            tap(tiles, position);
            next = nextStarted(home);
        }
        return next;
    }

    /** The texts a user sees in a view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
