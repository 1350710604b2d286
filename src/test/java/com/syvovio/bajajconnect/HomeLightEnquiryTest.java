/*
 * Drives the light enquiry form end to end against the backend that AppRun.backend() returns. Each
 * test signs in as a dealer's salesperson and walks from home to the profile to the enquiry
 * screen. It fills the form with fixed contact details and picker choices, submits, and then reads
 * the store to see what was posted. Leads and sent verification codes are found by mobile number,
 * and each test uses its own number so that its rows do not mix with rows left by other tests. The
 * verification code is read back from the store's OTPProcessingAgent documents, not from the app.
 */
package com.syvovio.bajajconnect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dealer's salesperson posts a light enquiry, with the mobile number verified or not. */
@RunWith(RobolectricTestRunner.class)
public class HomeLightEnquiryTest {
    /**
     * The sign-in account for every test; openEnquiry asserts that its profile shows the light
     * enquiry button.
     */
    private static final String RAVI = "ravi.kulkarni@example.com";
    /**
     * Set again in each setUp; its store is only read, to check what the app posted.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.backend();
        // Fine location is granted before any screen opens, so code that checks the permission
        // finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Signs in, opens the profile and its light enquiry button. */
    private Activity openEnquiry() throws Exception {
        Activity home = AppRun.signIn(RAVI, "Rider@123");
        home.findViewById(R.id.img_profile).performClick();
        // Each screen change is recorded as a started intent, and AppRun.open turns that intent
        // into a running activity; the test chains the screens by hand.
        Activity profile = AppRun.open(AppRun.nextStarted(home));
        AppRun.settle(200);
        View button = profile.findViewById(R.id.btnlightenquiry);
        // Fails early if the signed-in account's profile hides the light enquiry entry, instead of
        // failing later on a missing screen.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Activity enquiry = AppRun.open(AppRun.nextStarted(profile));
        AppRun.settle(500);
        return enquiry;
    }

    /** Opens a picker of the form and taps its first row; returns the text picked. */
    private static String pickFirst(Activity enquiry, int field) throws InterruptedException {
        enquiry.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recycle_taglight);
        // The test does no layout pass, so the list is measured and laid out by hand into a 480 by
        // 2000 box; without this, getChildAt(0) has no row to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        View first = rows.getChildAt(0);
        String text = ((TextView) first.findViewById(R.id.dialogName)).getText().toString();
        // The tap goes to the row's dialogListLinerLayout, not to the name text, and the assertion
        // checks that the pick closes the dialog.
        first.findViewById(R.id.dialogListLinerLayout).performClick();
        assertFalse(dialog.isShowing());
        return text;
    }

    /**
     * Types the name, mobile and email, then picks the first city and the first model; returns the
     * model text so a test can match it against the posted lead line.
     */
    private static String fill(Activity enquiry, String mobile) throws InterruptedException {
        ((TextView) enquiry.findViewById(R.id.edt_firstname)).setText("Neha");
        ((TextView) enquiry.findViewById(R.id.edt_lastname)).setText("Joshi");
        ((TextView) enquiry.findViewById(R.id.edtmobileno)).setText(mobile);
        ((TextView) enquiry.findViewById(R.id.edtemailid)).setText("neha.joshi@example.com");
        // The city is picked before the model, and the search test reads this city's text back
        // from the field later.
        pickFirst(enquiry, R.id.txtSelectCity);
        return pickFirst(enquiry, R.id.edt_selectModel);
    }

    /**
     * Collects every stored Lead whose MobilePhone equals mobile; documents without that field are
     * skipped instead of making get() fail.
     */
    private List<JsonObject> leads(String mobile) {
        List<JsonObject> leads = new ArrayList<>();
        for (JsonObject lead : server.store.docs("Lead").values()) {
            if (lead.has("MobilePhone") && mobile.equals(lead.get("MobilePhone").getAsString())) leads.add(lead);
        }
        return leads;
    }

    /**
     * Returns the Code of the last matching OTPProcessingAgent document in the store's iteration
     * order, or null when no code went to that number; the malformed-number test relies on that
     * null.
     */
    private String codeSentTo(String mobile) {
        String code = null;
        for (JsonObject sent : server.store.docs("OTPProcessingAgent").values()) {
            if (mobile.equals(sent.get("MobileNo").getAsString())) code = sent.get("Code").getAsString();
        }
        return code;
    }

    @Test
    public void anEnquiryIsPostedAfterTheCodeSentToTheMobileIsVerified() throws Exception {
        Activity enquiry = openEnquiry();
        assertEquals("Shivaji Motors", ((TextView) enquiry.findViewById(R.id.edtdealername)).getText().toString());
        String model = fill(enquiry, "9823456701");
        enquiry.findViewById(R.id.btnSubmitEnquiry).performClick();
        AppRun.settle(300);
        // Child 1 of the switcher is the code entry view, so reaching it shows that submit asked
        // for verification instead of posting at once.
        assertEquals(1, ((ViewSwitcher) enquiry.findViewById(R.id.viewswitcher_addvehicle)).getDisplayedChild());

        ((TextView) enquiry.findViewById(R.id.edit_otp)).setText(codeSentTo("9823456701"));
        // The Verify button is found by its label with HomeProfileTest.withText, not by an id.
        HomeProfileTest.withText(enquiry.getWindow().getDecorView(), "Verify").performClick();
        AppRun.settle(300);
        assertEquals("Requested", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtStatus)).getText().toString());
        // Takes the first lead for this number; no other test in this class uses it.
        JsonObject lead = leads("9823456701").get(0);
        assertTrue(lead.get("IsVerified").getAsBoolean());
        assertTrue(lead.get("IsLightEnquiry").getAsBoolean());
        // The lead must carry this exact organization id.
        assertEquals("c9acb2bb-c731-577e-b940-815e27033f64", lead.get("OrganizationId").getAsString());
        assertEquals(model, lead.getAsJsonArray("LeadLines").get(0).getAsJsonObject().get("ItemName").getAsString());
    }

    @Test
    public void anEnquiryIsPostedUnverifiedWhenTheCheckIsSkipped() throws Exception {
        Activity enquiry = openEnquiry();
        fill(enquiry, "9823456702");
        enquiry.findViewById(R.id.btnSubmitEnquiry).performClick();
        // Skipping at the verification step still posts the lead, and the lead is stored with
        // IsVerified false.
        enquiry.findViewById(R.id.rel_validate_mobile_skip).performClick();
        AppRun.settle(300);
        assertEquals("Requested", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtStatus)).getText().toString());
        assertFalse(leads("9823456702").get(0).get("IsVerified").getAsBoolean());
    }

    @Test
    public void aModelPickedFromASearchIsPostedWithTheCityPickedBefore() throws Exception {
        Activity enquiry = openEnquiry();
        fill(enquiry, "9823456703");
        String city = ((TextView) enquiry.findViewById(R.id.txtSelectCity)).getText().toString();
        enquiry.findViewById(R.id.edt_selectModel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.searchViewlight)).setQuery("Trailblazer", false);
        RecyclerView rows = dialog.findViewById(R.id.recycle_taglight);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains("Trailblazer 220 ABS")) {
                rows.getChildAt(i).findViewById(R.id.dialogListLinerLayout).performClick();
            }
        }
        assertEquals("Trailblazer 220 ABS", ((TextView) enquiry.findViewById(R.id.edt_selectModel)).getText().toString());
        enquiry.findViewById(R.id.btnSubmitEnquiry).performClick();
        enquiry.findViewById(R.id.rel_validate_mobile_skip).performClick();
        AppRun.settle(300);
        JsonObject lead = leads("9823456703").get(0);
        assertEquals("Trailblazer 220 ABS", lead.getAsJsonArray("LeadLines").get(0).getAsJsonObject().get("ItemName").getAsString());
        String cityId = null;
        // Maps the city's display name back to its DocumentId through the store's City documents;
        // if none matches, cityId stays null and the comparison fails.
        for (JsonObject c : server.store.docs("City").values()) {
            if (city.equals(c.get("DisplayName").getAsString())) cityId = c.get("DocumentId").getAsString();
        }
        assertEquals(cityId, lead.get("CityId").getAsString());
    }

    @Test
    public void aMalformedMobileNumberIsRefusedBeforeAnyCodeIsSent() throws Exception {
        Activity enquiry = openEnquiry();
        // Five digits fail the app's ten-digit check.
        fill(enquiry, "98234");
        enquiry.findViewById(R.id.btnSubmitEnquiry).performClick();
        AppRun.settle(100);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Please Enter Valid 10 Digit Mobile Number"));
        // The switcher is still on child 0 and no code is stored for the number, so the check runs
        // before any code is sent.
        assertEquals(0, ((ViewSwitcher) enquiry.findViewById(R.id.viewswitcher_addvehicle)).getDisplayedChild());
        assertEquals(null, codeSentTo("98234"));
    }
}
