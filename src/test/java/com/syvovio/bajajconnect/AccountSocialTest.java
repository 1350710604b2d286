/*
 * Checks sign-in through Google, Facebook and LinkedIn end to end: the identity screen starts the
 * provider's sign-in activity for a result, answer feeds a result back, and the app then either
 * goes home or asks for a mobile number and code. verifyMobile drives that mobile screen with the
 * server's issued code, and assertSignedInNew checks the editor intent, the account's recorded
 * sign-in mode, the stored token and the SocialLogin entry. Facebook gives no email, so its path
 * passes through an email screen first. AccountRun.clear runs before and after each test and signs
 * out of every provider.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.Gson;
import com.linkedin.platform.LISessionManager;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.bajajconnect.activity.EditProfileActivity;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajconnect.activity.IdentityActivity;
import com.syvovio.bajajconnect.activity.MobileAuthenticationActivity;
import com.syvovio.bajajconnect.activity.SSOEmailActivity;
import com.syvovio.bajajconnect.util.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

import static com.syvovio.bajajconnect.AccountRun.click;
import static com.syvovio.bajajconnect.AccountRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Google, Facebook and LinkedIn sign-in. The stand-ins start their sign-in activity for a
 * result; the test answers it as the sign-in service would, with the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSocialTest {
    /**
     * The shared server; its store shows accounts, linked sign-in modes and tokens.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // backend runs before clear so late answers from an earlier test are drained first.
        server = AppRun.backend();
        AccountRun.clear();
    }

    @After
    public void tearDown() {
        AccountRun.clear();
    }

    /** Answers the sign-in activity the screen started for a result; returns its request Intent. */
    private static Intent answer(Activity activity, String action, Intent result) {
        // A start for a result is recorded in both the for-result list and the plain started list;
        // taking it from both keeps a later nextStarted from returning the sign-in request instead
        // of the next screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(action, shadowOf(activity).getNextStartedActivity().getAction());
        // Delivers RESULT_OK with the built data to the screen's onActivityResult, as the sign-in
        // service returning would.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        return started.intent;
    }

    /** The mobile number and its code on the mobile authentication screen; returns the next screen. */
    private Intent verifyMobile(Intent mobileScreen, String email) throws Exception {
        assertEquals(MobileAuthenticationActivity.class.getName(), mobileScreen.getComponent().getClassName());
        // The email from the sign-in must reach the mobile screen as its LoginName extra.
        assertEquals(email, mobileScreen.getStringExtra("LoginName"));
        Activity mobileAuth = AppRun.open(mobileScreen);
        String mobile = AccountRun.mobile();
        type(mobileAuth, R.id.edit_mobile, mobile);
        click(mobileAuth, R.id.btn_ssoregister);
        // The settle lets the register call answer; the switcher then shows child 1, the code
        // entry, with the typed number.
        AppRun.settle(500);
        assertEquals(1, ((ViewSwitcher) mobileAuth.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        assertEquals(mobile, ((TextView) mobileAuth.findViewById(R.id.otpMobileNo)).getText().toString());
        Store.Account account = server.store.account(email);
        // Unlike email sign-up, the account keeps the mobile exactly as typed, with no 91 in
        // front.
        assertEquals(mobile, account.mobile);
        type(mobileAuth, R.id.edit_otp, server.lastCode(email));
        click(mobileAuth, R.id.btn_verify);
        // nextStarted idles the looper until the verify call's answer starts the next screen, so
        // verified is set by the time it is checked.
        Intent next = AppRun.nextStarted(mobileAuth);
        assertTrue(account.verified);
        return next;
    }

    /** The new account is signed in and sent to the profile editor. */
    private void assertSignedInNew(Intent next, String email, String mode) {
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EditProfileFromSignUp", false));
        Store.Account account = server.store.account(email);
        // The mode is kept lowercase in ssoModes but as given, such as Google, under SocialLogin.
        assertTrue(account.ssoModes.contains(mode.toLowerCase()));
        String token = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        assertEquals(account, server.store.tokens.get(token));
        assertEquals(mode, Storage.getInstance().getString("SocialLogin"));
    }

    private Intent google(Activity identity, String email) throws Exception {
        click(identity, R.id.btn_gmail);
        Intent signIn = shadowOf(identity).peekNextStartedActivityForResult().intent;
        // The Google id comes from the email's hash, so the same email gives the same id each time
        // it signs in.
        answer(identity, GoogleSignInClient.ACTION_SIGN_IN,
                GoogleSignInAccount.toIntent(signIn, "g-" + Integer.toHexString(email.hashCode()), email, "Priya Nair", "https://photos.example.com/p.jpg"));
        // The screen the app starts after the Google result: the tests expect home for a known
        // account and the mobile screen otherwise.
        return AppRun.nextStarted(identity);
    }

    @Test
    public void newGoogleAccountGivesMobileAndCodeThenIsSignedIn() throws Exception {
        String email = AccountRun.email("priya");
        Intent next = google(AccountRun.identityScreen(), email);
        assertSignedInNew(verifyMobile(next, email), email, "Google");
        // The whole display name from the Google account is stored as the account's first name.
        assertEquals("Priya Nair", server.store.account(email).firstName);
    }

    @Test
    public void registeredGoogleAccountGoesHome() throws Exception {
        // This address is not created by the test, so it must already be an account in the
        // server's store.
        Intent next = google(AccountRun.identityScreen(), "rohan.mehta@example.com");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        String token = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        assertEquals("rohan.mehta@example.com", server.store.tokens.get(token).email);
    }

    @Test
    public void firstGoogleSignInOfAnAccountWithAVerifiedMobileLinksGoogleAndReturnsToSignIn() throws Exception {
        // The seeded account already has a verified mobile, so the mobile screen refuses a new
        // number and links Google instead.
        String email = AccountRun.account(server, "uma");
        Activity mobileAuth = AppRun.open(google(AccountRun.identityScreen(), email));
        type(mobileAuth, R.id.edit_mobile, AccountRun.mobile());
        click(mobileAuth, R.id.btn_ssoregister);
        // No code step follows; the app goes straight back to the identity screen.
        Intent next = AppRun.nextStarted(mobileAuth);

        assertEquals(IdentityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Mobile number is already validated", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.account(email).ssoModes.contains("google"));
        // A second Google sign-in now goes straight home, with google among the account's modes.
        assertEquals(HomeActivity.class.getName(), google(AppRun.open(next), email).getComponent().getClassName());
    }

    /** Signs in with Facebook, then types the email asked for; returns the screen started next. */
    private static Intent facebook(String typed) throws Exception {
        Activity identity = AccountRun.identityScreen();
        click(identity, R.id.btn_facebook);
        // Peeking leaves the request queued, so answer can still take and check it.
        Intent signIn = shadowOf(identity).peekNextStartedActivityForResult().intent;
        Intent result = new Intent()
                .putExtra(LoginManager.EXTRA_TOKEN, "fb-token-" + System.nanoTime())
                .putExtra(LoginManager.EXTRA_ID, "fb-" + System.nanoTime())
                .putExtra(LoginManager.EXTRA_FIRST_NAME, "Farhan")
                .putExtra(LoginManager.EXTRA_LAST_NAME, "Ali")
                // The service grants what the sign-in asked for.
                .putExtra(LoginManager.EXTRA_PERMISSIONS, signIn.getStringArrayExtra(LoginManager.EXTRA_PERMISSIONS));
        // Token and id are fresh per call; the result carries no email, so the app must ask for
        // one.
        answer(identity, LoginManager.ACTION_LOGIN, result);
        Intent next = AppRun.nextStarted(identity);
        assertEquals(SSOEmailActivity.class.getName(), next.getComponent().getClassName());

        Activity ssoEmail = AppRun.open(next);
        type(ssoEmail, R.id.email_edittext_mc, typed);
        click(ssoEmail, R.id.btn_submitemail_mc);
        // The screen started after the email is submitted, handed by the tests to verifyMobile.
        return AppRun.nextStarted(ssoEmail);
    }

    @Test
    public void newFacebookAccountGivesEmailMobileAndCodeThenIsSignedIn() throws Exception {
        String email = AccountRun.email("farhan");
        assertSignedInNew(verifyMobile(facebook(email), email), email, "Facebook");
        // The first name comes from the Facebook result's first-name extra.
        assertEquals("Farhan", server.store.account(email).firstName);
    }

    /** A space the keyboard adds after the email is not part of the login name. */
    @Test
    public void facebookEmailWithATrailingSpaceIsSentTrimmed() throws Exception {
        String email = AccountRun.email("farhan");
        // verifyMobile compares LoginName and the server's account with the untrimmed email, so
        // the space must be stripped before sending; Email_id in Storage must hold the trimmed
        // form too.
        assertSignedInNew(verifyMobile(facebook(email + " "), email), email, "Facebook");
        assertEquals(email, Storage.getInstance().getString("Email_id"));
    }

    @Test
    public void newLinkedInAccountGivesMobileAndCodeThenIsSignedIn() throws Exception {
        String email = AccountRun.email("leela");
        Activity identity = AccountRun.identityScreen();
        click(identity, R.id.btn_linkedin);
        // The LinkedIn result carries the email itself, so no email screen comes between sign-in
        // and the mobile screen.
        Intent result = new Intent()
                .putExtra(LISessionManager.EXTRA_TOKEN, "li-token-" + System.nanoTime())
                .putExtra("id", "li-" + System.nanoTime())
                .putExtra("firstName", "Leela")
                .putExtra("lastName", "Das")
                .putExtra("emailAddress", email);
        answer(identity, LISessionManager.ACTION_AUTH, result);
        assertSignedInNew(verifyMobile(AppRun.nextStarted(identity), email), email, "LinkedIn");
    }
}
