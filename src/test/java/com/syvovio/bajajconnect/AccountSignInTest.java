/*
 * Drives email-and-password sign-in end to end through the app's screens against the shared
 * BackendServer, checking both the device's Storage and the server's token map. Every test starts
 * and ends with AccountRun.clear, so no session or unopened screen carries over between tests. The
 * first test seeds a verified account, signs in, reaches the profile screen through the home
 * profile button, signs out and signs in again; the second checks that a refused password leaves
 * the user on the identity screen, signed out.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajconnect.activity.IBProfileActivity;
import com.syvovio.bajajconnect.activity.IdentityActivity;
import com.syvovio.bajajconnect.util.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.syvovio.bajajconnect.AccountRun.click;
import static com.syvovio.bajajconnect.AccountRun.popup;
import static com.syvovio.bajajconnect.AccountRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in with email and password, sign out from the profile screen, sign in again. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {
    /**
     * The one server shared by every test in the JVM; its store is read directly to check accounts
     * and tokens.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // backend must come first: it points the app's base URLs at the server and drains answers
        // still pending from an earlier test.
        server = AppRun.backend();
        AccountRun.clear();
    }

    @After
    public void tearDown() {
        // Clearing again drops screens this test started but never opened, so the next test's
        // nextStarted cannot pick them up.
        AccountRun.clear();
    }

    @Test
    public void signsOutFromProfileAndInAgainWithThePassword() throws Exception {
        String email = AccountRun.account(server, "dev");
        Activity home = AppRun.signIn(email, AccountRun.PASSWORD);
        assertTrue(home instanceof HomeActivity);
        // The Identity JSON in Storage carries the authorization token; finding it in the server's
        // token map ties the stored session to this email.
        String token = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        assertEquals(email, server.store.tokens.get(token).email);

        // profileButton finds the button by its declared onClick method, so this works whatever id
        // the layout gives it.
        AccountRun.profileButton(home).performClick();
        Intent next = AppRun.nextStarted(home);
        assertEquals(IBProfileActivity.class.getName(), next.getComponent().getClassName());
        Activity profile = AppRun.open(next);
        // Lets the profile screen's own network calls answer before the logout row is tapped.
        AppRun.settle(200);
        click(profile, R.id.lnr_logout);
        next = AppRun.nextStarted(profile);

        assertEquals(IdentityActivity.class.getName(), next.getComponent().getClassName());
        // Sign-out must do three things: start the identity screen, make the server drop the old
        // token, and remove the Identity entry.
        assertFalse(server.store.tokens.containsKey(token));
        assertNull(Storage.getInstance().getString("Identity"));
        Activity identity = AppRun.open(next);
        AppRun.settle(100);
        type(identity, R.id.edt_email, email);
        type(identity, R.id.edt_password, AccountRun.PASSWORD);
        click(identity, R.id.imgBtnLogin);
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted(identity).getComponent().getClassName());
        // Only checks that the new stored token is known to the server; it is not compared with
        // the first token.
        assertNotNull(server.store.tokens.get(new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization()));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        Activity identity = AccountRun.identityScreen();
        type(identity, R.id.edt_email, "asha.rao@example.com");
        type(identity, R.id.edt_password, "Rider@124");
        click(identity, R.id.imgBtnLogin);
        // 400 ms gives the failed login's answer time to reach the main looper and raise its
        // popup.
        AppRun.settle(400);

        assertEquals("Invalid login name or password", popup());
        // No started screen and no Identity entry together mean the user stays on the identity
        // screen, signed out.
        assertNull(shadowOf(identity).getNextStartedActivity());
        assertNull(Storage.getInstance().getString("Identity"));
    }
}
