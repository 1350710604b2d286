/*
 * Checks where the app goes after the splash screen for each start: a new device, a signed-in
 * account, an inactive user, a raised or dotted AndroidVersion, no network, and a server error
 * followed by Retry. Each test builds SplashActivity with Robolectric and reads the intent it
 * started through AppRun.nextStarted, which comes back null where the splash is expected to start
 * nothing. Tests that change the backend seed set the value back in finally, so the next test
 * starts from the usual seed.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.activity.BlockActivity;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajconnect.activity.IdentityActivity;
import com.syvovio.bajajconnect.util.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, from the splash screen to the screen that fits the device and the account. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set anew before each test; signedInAs and the seed edits act on its store.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.backend();
    }

    /**
     * setup() takes the splash through create, start and resume, then the intent it started next
     * is returned, or null if none.
     */
    private Intent startFromSplash() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return AppRun.nextStarted(splash);
    }

    /** Stores an identity whose token the backend stand-in has issued to the account. */
    private void signedInAs(String email) {
        // Each account with this email gets a fresh random token registered in store.tokens; with
        // no match nothing is stored, and with several the last one's token is the one left in
        // Storage.
        for (Store.Account account : server.store.accounts) {
            if (account.email.equals(email)) {
                String token = UUID.randomUUID().toString();
                server.store.tokens.put(token, account);
                // The JSON is built by concatenation, which is enough because a UUID string has
                // only hex digits and dashes.
                Storage.getInstance().setString("Identity", "{\"Authorization\":\"" + token + "\"}");
            }
        }
    }

    @Test
    public void newDeviceReachesIdentityScreenWithProvisionStored() throws Exception {
        Intent next = startFromSplash();
        assertEquals(IdentityActivity.class.getName(), next.getComponent().getClassName());
        // A new device leaves the provision data and the encrypted key in Storage on the way to
        // the identity screen.
        assertTrue(Storage.getInstance().getString("ProvisionData").contains("AndroidVersion"));
        assertNotNull(Storage.getInstance().getString("EncryptedGoogleAPIKey"));
        assertNotNull(AppRun.open(next));
    }

    @Test
    public void signedInAccountReachesHome() throws Exception {
        signedInAs("asha.rao@example.com");
        assertEquals(HomeActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void inactiveUserReachesBlockScreen() throws Exception {
        signedInAs("vikram.shah@example.com");
        Intent next = startFromSplash();
        assertEquals(BlockActivity.class.getName(), next.getComponent().getClassName());
        // No AppUpdate extra tells this block apart from the version block, whose message is that
        // extra.
        assertNull(next.getStringExtra("AppUpdate"));
        Activity block = AppRun.open(next);
        assertEquals(block.getString(R.string.user_blocked),
                ((TextView) block.findViewById(R.id.block_message)).getText().toString());
    }

    @Test
    public void appOlderThanAndroidVersionReachesBlockScreen() throws Exception {
        // The seed's AndroidVersion "2" is above the app's version, so the splash sends the user
        // to the block screen.
        JsonObject properties = server.store.seed.getAsJsonObject("properties");
        properties.addProperty("AndroidVersion", "2");
        try {
            Intent next = startFromSplash();
            assertEquals(BlockActivity.class.getName(), next.getComponent().getClassName());
            Activity block = AppRun.open(next);
            assertEquals(next.getStringExtra("AppUpdate"),
                    ((TextView) block.findViewById(R.id.block_message)).getText().toString());
        } finally {
            // Set back to "1", the value the other tests start from.
            properties.addProperty("AndroidVersion", "1");
        }
    }

    @Test
    public void aDottedAndroidVersionLetsTheStartGoOn() throws Exception {
        JsonObject properties = server.store.seed.getAsJsonObject("properties");
        // A dotted value such as "1.0.2" does not block; the start goes on to the identity screen.
        properties.addProperty("AndroidVersion", "1.0.2");
        try {
            assertEquals(IdentityActivity.class.getName(), startFromSplash().getComponent().getClassName());
        } finally {
            properties.addProperty("AndroidVersion", "1");
        }
    }

    @Test
    public void offlineShowsNoInternetDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active default network the splash starts nothing and shows a dialog that has a
        // try-again button.
        shadowOf(cm).setDefaultNetworkActive(false);
        assertNull(startFromSplash());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btn_tryagain));
    }

    @Test
    public void serverErrorShowsSnackbarWhoseRetryAsksAgain() throws Exception {
        JsonObject client = server.store.seed.getAsJsonObject("client");
        // A changed ClientSecret makes the backend refuse the splash's first call, so nothing is
        // started.
        client.addProperty("ClientSecret", "changed");
        Activity splash;
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertNull(AppRun.nextStarted(splash));
        } finally {
            // The secret is reset before Retry is tapped, so the repeated call succeeds and the
            // splash reaches the identity screen.
            client.addProperty("ClientSecret", "rider-android-secret");
        }
        View retry = find(splash.getWindow().getDecorView(), "Retry");
        assertNotNull(retry);
        retry.performClick();
        assertEquals(IdentityActivity.class.getName(), AppRun.nextStarted(splash).getComponent().getClassName());
    }

    /**
     * Depth-first search from the given view; contentEquals compares the CharSequence contents, so
     * a styled text still matches, and the first match is returned, or null if none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
