package com.syvovio.bajajconnect;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.linkedin.platform.LISessionManager;
import com.syvovio.bajajconnect.util.Storage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: fresh accounts, the identity screen, popups and a clean device. */
final class AccountRun {
    static final String PASSWORD = "Rider@123";
    private static final AtomicInteger SERIAL = new AtomicInteger();

    /** What the sign-in screens leave in the app's Storage. */
    private static final String[] KEYS = {"Identity", "IdentityId", "ContactId", "Authorization", "SocialLogin",
            "AccessToken", "Email_id", "DisplayName", "UserId", "SSOIdentityId", "ProviderId", "Mobile", "PhotoUrl",
            "ReferenceNo", "ResetPasswordRequest", "LanguageCode", "SplashfirstTime"};

    private AccountRun() {
    }

    /** Signs the device out of everything, as a new device would be, with no screen pending. */
    static void clear() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started earlier and not opened
        }
        for (String key : KEYS) {
            Storage.getInstance().removeKey(key);
        }
        LoginManager.getInstance().logOut();
        LISessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSession();
        FirebaseAuth.getInstance().signOut();
    }

    /** A unique email and a unique ten-digit mobile number for a new account. */
    static String email(String who) {
        return who + "." + System.nanoTime() + "@example.com";
    }

    static String mobile() {
        return String.valueOf(9700000000L + (System.nanoTime() % 1000000) * 100 + SERIAL.incrementAndGet() % 100);
    }

    /** A verified account with the password Rider@123, kept in the backend stand-in's store. */
    static String account(BackendServer server, String who) {
        Store.Account a = new Store.Account();
        a.identityId = java.util.UUID.randomUUID().toString();
        a.contactId = java.util.UUID.randomUUID().toString();
        a.email = email(who);
        a.mobile = "91" + mobile();
        a.password = PASSWORD;
        a.firstName = who;
        a.verified = true;
        synchronized (server) {
            server.store.accounts.add(a);
            server.store.addContact(a);
        }
        return a.email;
    }

    /** The identity screen, reached from the splash screen. */
    static Activity identityScreen() throws Exception {
        AppRun.backend();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity identity = AppRun.open(AppRun.nextStarted(splash));
        AppRun.settle(100);
        return identity;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of the error popup on screen, or null when none is showing. */
    static String popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.PopupText) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.PopupText)).getText().toString();
    }

    /** Taps Done on the popup on screen. */
    static void dismissPopup() {
        ShadowDialog.getLatestDialog().findViewById(R.id.popupDone).performClick();
    }

    /** True when the rule's text shows it as met (text_color, not disable_text). */
    static boolean met(Activity activity, int ruleTextId) {
        return ((TextView) activity.findViewById(ruleTextId)).getCurrentTextColor() == activity.getResources().getColor(R.color.text_color);
    }

    /** The home screen's profile button: the view whose android:onClick is "openprofile". */
    static View profileButton(Activity home) throws Exception {
        View found = declaredOnClick(home.getWindow().getDecorView(), "openprofile");
        assertNotNull("home shows no view that opens the profile (android:onClick=\"openprofile\")", found);
        return found;
    }

    private static View declaredOnClick(View view, String method) throws Exception {
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener != null && listener.getClass().getSimpleName().equals("DeclaredOnClickListener")) {
            Field name = listener.getClass().getDeclaredField("mMethodName");
            name.setAccessible(true);
            if (method.equals(name.get(listener))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = declaredOnClick(((ViewGroup) view).getChildAt(i), method);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
