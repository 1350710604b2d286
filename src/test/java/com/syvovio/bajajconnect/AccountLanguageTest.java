/*
 * Checks language choice against a BackendServer: changed through profile and settings, the choice
 * is stored locally and on the account's Contact document and drives the next provisioning; on
 * first run, the language screen lists the provisioned languages and stores the pick. The buttons,
 * button and texts helpers read the language buttons out of the list's rows, and setUp and
 * tearDown clear the stored account state around each test.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.google.gson.Gson;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajconnect.activity.IBProfileActivity;
import com.syvovio.bajajconnect.activity.LanguageSelectionActivity;
import com.syvovio.bajajconnect.activity.SettingActivity;
import com.syvovio.bajajconnect.activity.SettingLanguageSelectionActivity;
import com.syvovio.bajajconnect.util.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.syvovio.bajajconnect.AccountRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The languages provisioning offers, chosen in settings (kept on the account) and on first run. */
@RunWith(RobolectricTestRunner.class)
public class AccountLanguageTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend is started before clearing, so every test begins signed out against a
        // running server.
        server = AppRun.backend();
        AccountRun.clear();
    }

    @After
    public void tearDown() {
        // Cleared again after each test so sign-in and language state never leak into the next
        // test.
        AccountRun.clear();
    }

    /**
     * Reads only the rows the RecyclerView has as children, that is the rows laid out now, not
     * every adapter item.
     */
    private static List<Button> buttons(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.Recycle_Language);
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            buttons.add((Button) list.getChildAt(i).findViewById(R.id.languageButton));
        }
        return buttons;
    }

    /**
     * Returns the first button whose text matches exactly and fails the test with the missing text
     * when none does.
     */
    private static Button button(Activity activity, String text) {
        for (Button b : buttons(activity)) {
            if (b.getText().toString().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("no language button " + text);
    }

    /**
     * Keeps the button order, though the tests only check membership.
     */
    private static List<String> texts(List<Button> buttons) {
        List<String> texts = new ArrayList<>();
        for (Button b : buttons) {
            texts.add(b.getText().toString());
        }
        return texts;
    }

    @Test
    public void languageChosenInSettingsIsKeptOnTheAccount() throws Exception {
        String email = AccountRun.account(server, "tara");
        Activity home = AppRun.signIn(email, AccountRun.PASSWORD);
        AccountRun.profileButton(home).performClick();
        Activity profile = AppRun.open(AppRun.nextStarted(home));
        AppRun.settle(200);
        click(profile, R.id.opensettings);
        Intent next = AppRun.nextStarted(profile);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = AppRun.open(next);
        click(settings, R.id.lnr_language);
        next = AppRun.nextStarted(settings);
        assertEquals(SettingLanguageSelectionActivity.class.getName(), next.getComponent().getClassName());
        Activity languages = AppRun.open(next);
        AppRun.settle(50);
        // The settings screen must offer the three provisioned languages.
        assertTrue(texts(buttons(languages)).containsAll(Arrays.asList("English", "हिन्दी", "मराठी")));

        button(languages, "मराठी").performClick();
        next = AppRun.nextStarted(languages);
        assertEquals(IBProfileActivity.class.getName(), next.getComponent().getClassName());
        // Picking a language stores its code locally and also on the account's Contact document on
        // the server.
        assertEquals("mr", Storage.getInstance().getString("LanguageCode"));
        String contactId = server.store.account(email).contactId;
        assertEquals("mr", server.store.document("Contact", contactId).get("DefaultLanguage").getAsString());

        // The next start of the app is provisioned in the chosen language.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted(splash).getComponent().getClassName());
        // Provisioning is stored as JSON and read back with Gson to check that the default
        // language came from the account.
        Provision provision = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        assertEquals("mr", provision.getDefaultLangaugeCode());
    }

    @Test
    public void firstRunLanguageScreenListsProvisionedLanguagesAndKeepsTheChoice() throws Exception {
        AccountRun.identityScreen();
        Activity languages = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        AppRun.settle(50);
        List<String> shown = texts(buttons(languages));
        // Exactly three, so the screen shows no languages beyond the provisioned ones.
        assertEquals(3, shown.size());
        assertTrue(shown.containsAll(Arrays.asList("English", "हिन्दी", "मराठी")));

        button(languages, "हिन्दी").performClick();
        assertEquals("hi", Storage.getInstance().getString("LanguageCode"));
        // Choosing also sets the first-run splash flag stored alongside the language code.
        assertTrue(Storage.getInstance().getBoolean("SplashfirstTime"));
    }
}
