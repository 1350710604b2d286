/*
 * Drives the identity screen's sign-up tab through mobile verification, checking each screen
 * against the shared server's store. signUpForm fills the form, otpScreen submits it and opens the
 * verification screen, and the tests build on these to cover a full sign-up, a sign-up abandoned
 * in flight, a wrong code, a resent code, field checks and the live password rules. The server's
 * lastCode gives the code the app would have sent, so tests either type it or avoid it on purpose.
 * Every test begins and ends with AccountRun.clear.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.google.gson.Gson;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.bajajconnect.activity.EditProfileActivity;
import com.syvovio.bajajconnect.activity.OtpVerificationActivity;
import com.syvovio.bajajconnect.util.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.Store;

import static com.syvovio.bajajconnect.AccountRun.click;
import static com.syvovio.bajajconnect.AccountRun.met;
import static com.syvovio.bajajconnect.AccountRun.popup;
import static com.syvovio.bajajconnect.AccountRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Sign up on the identity screen's second tab, verify the mobile number, land signed in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUpTest {
    /**
     * The shared server from AppRun; its store and lastCode are read directly.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // backend runs before clear so that answers still pending from an earlier test are drained
        // first.
        server = AppRun.backend();
        AccountRun.clear();
    }

    @After
    public void tearDown() {
        // Clearing afterwards drops screens started but not opened, so they cannot leak into the
        // next test.
        AccountRun.clear();
    }

    /** The identity screen with its sign-up tab selected and the form filled in. */
    private Activity signUpForm(String email, String mobile, String password) throws Exception {
        Activity identity = AccountRun.identityScreen();
        ((TabLayout) identity.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Selecting tab index 1 shows the sign-up fields; the short settle lets the switch take
        // effect before typing.
        AppRun.settle(50);
        type(identity, R.id.firstNameSignup, "Meera");
        type(identity, R.id.edit_last_name, "Iyer");
        type(identity, R.id.emailIdSignUp, email);
        type(identity, R.id.mobileNoSignup, mobile);
        type(identity, R.id.passwordSignup, password);
        return identity;
    }

    private Activity otpScreen(String email, String mobile) throws Exception {
        // The password here always satisfies the rules, so only the email and mobile vary between
        // tests.
        Activity identity = signUpForm(email, mobile, AccountRun.PASSWORD);
        click(identity, R.id.btnSignUp);
        // nextStarted waits up to ten seconds for the register call to answer, so no settle is
        // needed first.
        Intent next = AppRun.nextStarted(identity);
        assertEquals(OtpVerificationActivity.class.getName(), next.getComponent().getClassName());
        return AppRun.open(next);
    }

    @Test
    public void newUserSignsUpVerifiesCodeAndLandsOnProfileEditorSignedIn() throws Exception {
        String email = AccountRun.email("meera"), mobile = AccountRun.mobile();
        Activity otp = otpScreen(email, mobile);
        // The verification screen must show the email and the mobile exactly as typed.
        assertTrue(AppRun.texts(otp.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(email, mobile)));
        Store.Account account = server.store.account(email);
        // The server keeps the number with 91 in front of it, and the account stays unverified
        // until a code is accepted.
        assertEquals("91" + mobile, account.mobile);
        assertFalse(account.verified);

        // lastCode returns the code the server issued for this email, the one a user would
        // receive.
        type(otp, R.id.edit_otp, server.lastCode(email));
        click(otp, R.id.btn_otpverification);
        Intent next = AppRun.nextStarted(otp);

        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the editor it was reached from sign-up.
        assertTrue(next.getBooleanExtra("EditProfileFromSignUp", false));
        assertTrue(account.verified);
        Identity identity = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        assertEquals(account.identityId, identity.getIdentityId());
        // The stored token must map to this very account, so a successful code leaves the user
        // signed in with no separate login.
        assertEquals(account, server.store.tokens.get(identity.getAuthorization()));
        Activity editor = AppRun.open(next);
        AppRun.settle(300);
        // The greeting uses the first name typed on the form, so the editor has loaded the new
        // profile.
        assertTrue(AppRun.texts(editor.getWindow().getDecorView()).contains("Hi Meera"));
    }

    /** The form is left while its sign-up is in flight: the late replies open nothing and crash nothing. */
    @Test
    public void leavingTheFormWhileSignUpIsInFlightOpensNothing() throws Exception {
        String email = AccountRun.email("leela");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // launch keeps the controller so the identity screen can be destroyed right after the tap,
        // while registration is still pending.
        ActivityController<? extends Activity> controller = AppRun.launch(AppRun.nextStarted(splash));
        Activity identity = controller.get();
        AppRun.settle(100);
        ((TabLayout) identity.findViewById(R.id.tablayout)).getTabAt(1).select();
        AppRun.settle(50);
        type(identity, R.id.firstNameSignup, "Leela");
        type(identity, R.id.edit_last_name, "Nair");
        type(identity, R.id.emailIdSignUp, email);
        type(identity, R.id.mobileNoSignup, AccountRun.mobile());
        type(identity, R.id.passwordSignup, AccountRun.PASSWORD);
        click(identity, R.id.btnSignUp);
        controller.pause().stop().destroy();

        // awaitIdle waits until the server has answered; the settle then delivers those replies to
        // the main looper after the screen is gone.
        server.awaitIdle();
        AppRun.settle(400);
        // The account exists, so the request did reach the server; only its reply found no live
        // screen.
        assertTrue(server.store.account(email) != null);
        assertNull(shadowOf(identity).getNextStartedActivity());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() throws Exception {
        String email = AccountRun.email("kiran");
        Activity otp = otpScreen(email, AccountRun.mobile());
        String code = server.lastCode(email);
        // Types a code that is sure to be wrong: 000000, or 111111 when 000000 is the real one.
        type(otp, R.id.edit_otp, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.btn_otpverification);
        AppRun.settle(400);

        // On this screen the error comes as a toast, not the identity screen's popup.
        assertEquals("Invalid verification code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(server.store.account(email).verified);
    }

    @Test
    public void codeCanBeResentAfterThirtySecondsAndTheNewOneVerifies() throws Exception {
        String email = AccountRun.email("ravi");
        Activity otp = otpScreen(email, AccountRun.mobile());
        String first = server.lastCode(email);
        assertFalse(otp.findViewById(R.id.resendOTP).isEnabled());
        // Resend starts disabled; idling 31 seconds of looper time passes its 30-second wait and
        // enables it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(otp.findViewById(R.id.resendOTP).isEnabled());
        click(otp, R.id.resendOTP);
        AppRun.settle(300);

        String second = server.lastCode(email);
        // A resend must issue a different code, and only that second code is typed.
        assertNotEquals(first, second);
        type(otp, R.id.edit_otp, second);
        click(otp, R.id.btn_otpverification);
        assertEquals(EditProfileActivity.class.getName(), AppRun.nextStarted(otp).getComponent().getClassName());
    }

    @Test
    public void signUpChecksEachFieldBeforeRegistering() throws Exception {
        String email = AccountRun.email("anil");
        Activity identity = signUpForm(email, AccountRun.mobile(), AccountRun.PASSWORD);
        // With every other field valid, emptying the first name must produce its own message.
        type(identity, R.id.firstNameSignup, "");
        click(identity, R.id.btnSignUp);
        assertEquals("Please enter first name", popup());

        type(identity, R.id.firstNameSignup, "Anil");
        // The address has no @, so the email check must refuse it while the other fields are
        // filled.
        type(identity, R.id.emailIdSignUp, "anil.example.com");
        click(identity, R.id.btnSignUp);
        assertEquals("Please enter valid email", popup());

        // The settle gives any register call time to reach the server before the store is checked
        // for it.
        AppRun.settle(300);
        assertNull(server.store.account("anil.example.com"));
        assertNull(shadowOf(identity).getNextStartedActivity());
    }

    @Test
    public void passwordRulesAreShownLiveAndRefuseAWeakPassword() throws Exception {
        String email = AccountRun.email("sara");
        // For abcd1 (five characters, lowercase, one digit, no uppercase) the test expects the
        // length and lowercase rules shown met and the uppercase and digit-or-special rules unmet.
        Activity identity = signUpForm(email, AccountRun.mobile(), "abcd1");
        assertTrue(met(identity, R.id.length_rule_text_mc));
        assertFalse(met(identity, R.id.uppercase_rule_text_mc));
        assertTrue(met(identity, R.id.lowercase_rule_text_mc));
        assertFalse(met(identity, R.id.digit_specialchar_rule_text_mc));
        click(identity, R.id.btnSignUp);
        assertEquals("Please enter valid password", popup());

        // Ab1! has four characters, so the length rule turns unmet; the rules are recoloured as
        // the text changes, with no tap.
        type(identity, R.id.passwordSignup, "Ab1!");
        assertFalse(met(identity, R.id.length_rule_text_mc));
        assertTrue(met(identity, R.id.uppercase_rule_text_mc));
        assertTrue(met(identity, R.id.digit_specialchar_rule_text_mc));

        // Ab1!x adds a fifth character and a lowercase letter, so all four rules must show as met.
        type(identity, R.id.passwordSignup, "Ab1!x");
        for (int rule : new int[]{R.id.length_rule_text_mc, R.id.uppercase_rule_text_mc, R.id.lowercase_rule_text_mc, R.id.digit_specialchar_rule_text_mc}) {
            assertTrue(met(identity, rule));
        }
        AppRun.settle(300);
        // Sign up is not tapped after the last password, and the weak one was refused, so no
        // account may exist for this email.
        assertNull(server.store.account(email));
    }
}
