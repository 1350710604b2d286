package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;

import org.robolectric.Robolectric;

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
        // Answers to calls of a test that has ended may still arrive: they reach this test's main
        // looper, where the screens that made them are gone, so they are let through here.
        server.awaitIdle();
        Thread.sleep(50);
        try {
            shadowOf(getMainLooper()).idle();
        } catch (RuntimeException lateAnswerOfAnEndedTest) {
            lateAnswerOfAnEndedTest.printStackTrace();
        }
        return server;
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
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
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
