/*
 * Checks both password paths against a BackendServer: the reset from the identity screen with the
 * code the backend mailed, and the change from settings behind sign-in. Two helpers walk the
 * screens to the form and assert each started activity by class name, and the tests then type into
 * the form, read the popup text and compare the server's stored password. setUp and tearDown clear
 * stored account state so every test starts signed out.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvovio.bajajconnect.activity.ChangeAccountPasswordActivity;
import com.syvovio.bajajconnect.activity.ForgotPasswordActivity;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajconnect.activity.NewPasswordActivity;
import com.syvovio.bajajconnect.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.syvovio.bajajconnect.AccountRun.click;
import static com.syvovio.bajajconnect.AccountRun.met;
import static com.syvovio.bajajconnect.AccountRun.popup;
import static com.syvovio.bajajconnect.AccountRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A forgotten password reset with the mailed code, and the password changed from settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
    /**
     * Meets all the live password rules; the tests use it as the valid new password.
     */
    private static final String NEW_PASSWORD = "Ghat#2024";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.backend();
        AccountRun.clear();
    }

    @After
    public void tearDown() {
        AccountRun.clear();
    }

    /** From the identity screen's "Forgot password?" to the new password screen for email. */
    private Activity newPasswordScreen(String email) throws Exception {
        Activity identity = AccountRun.identityScreen();
        click(identity, R.id.forgetpassword);
        Intent next = AppRun.nextStarted(identity);
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity forgot = AppRun.open(next);
        type(forgot, R.id.editEmail, email);
        click(forgot, R.id.btn_sendotp);
        next = AppRun.nextStarted(forgot);
        assertEquals(NewPasswordActivity.class.getName(), next.getComponent().getClassName());
        return AppRun.open(next);
    }

    /** From home through the profile and its settings to the change password screen. */
    private Activity changePasswordScreen(Activity home) throws Exception {
        AccountRun.profileButton(home).performClick();
        Activity profile = AppRun.open(AppRun.nextStarted(home));
        AppRun.settle(200);
        click(profile, R.id.opensettings);
        Intent next = AppRun.nextStarted(profile);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = AppRun.open(next);
        click(settings, R.id.lnr_chanepassword);
        next = AppRun.nextStarted(settings);
        assertEquals(ChangeAccountPasswordActivity.class.getName(), next.getComponent().getClassName());
        return AppRun.open(next);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndTheNewOneSignsIn() throws Exception {
        String email = AccountRun.account(server, "lata");
        Activity newPassword = newPasswordScreen(email);
        // The code the backend last issued for this email, so the reset goes through with the real
        // code.
        type(newPassword, R.id.edit_otp, server.lastCode(email));
        type(newPassword, R.id.edtNewPassword, NEW_PASSWORD);
        type(newPassword, R.id.edtConfirmPassword, NEW_PASSWORD);
        click(newPassword, R.id.btn_submitpassword);
        AppRun.settle(400);

        assertEquals("Password changed Successfully", popup());
        AccountRun.dismissPopup();
        // The screen finishes only after the success popup is dismissed.
        assertTrue(newPassword.isFinishing());
        // Signing in with the new password proves the server stored it.
        assertTrue(AppRun.signIn(email, NEW_PASSWORD) instanceof HomeActivity);
    }

    @Test
    public void wrongResetCodeShowsServerMessageAndKeepsThePassword() throws Exception {
        String email = AccountRun.account(server, "omkar");
        Activity newPassword = newPasswordScreen(email);
        // Chooses a code sure to differ from the mailed one: "111111" when the mailed code is
        // "000000", otherwise "000000".
        type(newPassword, R.id.edit_otp, server.lastCode(email).equals("000000") ? "111111" : "000000");
        type(newPassword, R.id.edtNewPassword, NEW_PASSWORD);
        type(newPassword, R.id.edtConfirmPassword, NEW_PASSWORD);
        click(newPassword, R.id.btn_submitpassword);
        AppRun.settle(400);

        assertEquals("Invalid verification code", popup());
        assertFalse(newPassword.isFinishing());
        // After a rejected code the server still holds the original password.
        assertEquals(AccountRun.PASSWORD, server.store.account(email).password);
    }

    @Test
    public void newPasswordRulesAreShownLiveAndCheckedBeforeReset() throws Exception {
        String email = AccountRun.account(server, "isha");
        Activity newPassword = newPasswordScreen(email);
        type(newPassword, R.id.edit_otp, server.lastCode(email));
        // Passes the length and uppercase rules, but the test expects the digit or special
        // character rule unmet, so digits alone do not meet it.
        type(newPassword, R.id.edtNewPassword, "Ghats2024");
        type(newPassword, R.id.edtConfirmPassword, "Ghats2024");
        assertTrue(met(newPassword, R.id.chg_length_rule_text_mc));
        assertTrue(met(newPassword, R.id.chg_uppercase_rule_text_mc));
        assertFalse(met(newPassword, R.id.chg_digit_specialchar_rule_text_mc));
        click(newPassword, R.id.btn_submitpassword);
        // The submit is refused on the client with this popup, before anything is sent.
        assertEquals("Please enter valid password", popup());
        AccountRun.dismissPopup();

        // Only the new password changes here, so the confirm field still holds the old text; the
        // mismatch marker shows and submit reports it.
        type(newPassword, R.id.edtNewPassword, NEW_PASSWORD);
        assertTrue(met(newPassword, R.id.chg_digit_specialchar_rule_text_mc));
        assertEquals(View.VISIBLE, newPassword.findViewById(R.id.reenter_password_invalid_mc).getVisibility());
        click(newPassword, R.id.btn_submitpassword);
        assertEquals("Password and confirm password should match", popup());
        AppRun.settle(300);
        // Neither refused submit changed the stored password.
        assertEquals(AccountRun.PASSWORD, server.store.account(email).password);
    }

    @Test
    public void passwordIsChangedFromSettings() throws Exception {
        String email = AccountRun.account(server, "yash");
        Activity change = changePasswordScreen(AppRun.signIn(email, AccountRun.PASSWORD));
        type(change, R.id.oldpassword, AccountRun.PASSWORD);
        type(change, R.id.enternewpassword, NEW_PASSWORD);
        type(change, R.id.reenternewpassword, NEW_PASSWORD);
        click(change, R.id.btn_changepassword);
        AppRun.settle(400);

        assertEquals("Password changed Successfully", popup());
        assertEquals(NEW_PASSWORD, server.store.account(email).password);
        // Clears the stored session so the next sign-in really checks the new password.
        AccountRun.clear();
        assertTrue(AppRun.signIn(email, NEW_PASSWORD) instanceof HomeActivity);
    }

    @Test
    public void changePasswordRulesAreShownLiveAndCheckedBeforeSending() throws Exception {
        String email = AccountRun.account(server, "neel");
        Activity change = changePasswordScreen(AppRun.signIn(email, AccountRun.PASSWORD));
        type(change, R.id.oldpassword, AccountRun.PASSWORD);
        // Lowercase only, so the uppercase rule is unmet while the digit or special character rule
        // is met.
        type(change, R.id.enternewpassword, "ghat#2024");
        type(change, R.id.reenternewpassword, "ghat#2024");
        assertFalse(met(change, R.id.chg_uppercase_rule_text_mc));
        assertTrue(met(change, R.id.chg_digit_specialchar_rule_text_mc));
        click(change, R.id.btn_changepassword);
        assertEquals("Please enter valid password", popup());
        AccountRun.dismissPopup();

        // The account password meets every rule, so the only fault left is that it equals the old
        // one.
        type(change, R.id.enternewpassword, AccountRun.PASSWORD);
        type(change, R.id.reenternewpassword, AccountRun.PASSWORD);
        assertTrue(met(change, R.id.chg_uppercase_rule_text_mc));
        click(change, R.id.btn_changepassword);
        assertEquals("Old Password and New Password cannot be same", popup());

        // A wrong old password passes the client checks; the refusal comes after the request has
        // time to settle, and the stored password stays unchanged.
        type(change, R.id.oldpassword, "Rider@999");
        type(change, R.id.enternewpassword, NEW_PASSWORD);
        type(change, R.id.reenternewpassword, NEW_PASSWORD);
        click(change, R.id.btn_changepassword);
        AppRun.settle(400);
        assertEquals("Old password is incorrect", popup());
        assertEquals(AccountRun.PASSWORD, server.store.account(email).password);
    }
}
