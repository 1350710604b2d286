/*
 * Robolectric tests for the limits the concern screens enforce: the follow-up count, one open
 * concern per category, and the form's checks of missing fields. Each test resets the store
 * through FeedbackRun, signs a rider in and reaches screens through ConcernTest's helpers. The
 * tests check both the popup a refused action shows and the store, which must not change.
 */
package com.syvovio.bajajfeedback_mc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajfeedback_mc.activity.NewConcernActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that concerns rest on: five follow-ups at most, one open concern per category, the form's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConcernRulesTest {

    @Test
    public void aSixthFollowUpIsRefused() throws Exception {
        // The store is reset so the follow-up counts are the seeded ones.
        Store store = FeedbackRun.reset();
        Activity tabs = FeedbackRun.openFeedback(FeedbackRun.ARJUN);
        Activity mine = ConcernTest.myConcerns(tabs, ConcernTest.concernTab(tabs));
        // The concern row is found by its code among the rows laid out on My Concerns.
        View row = ConcernTest.rowWith(mine.findViewById(R.id.recycle_concern), "CMP-26-0350");
        row.findViewById(R.id.followUp).performClick();
        AppRun.open(AppRun.nextStarted(mine));
        AppRun.settle(500);
        Dialog sheet = FeedbackRun.dialogWith(R.id.followUpSpinner);
        // With five follow-ups recorded, none remain.
        assertEquals("You have 0 followup remaining", ((TextView) sheet.findViewById(R.id.remainingFollowup)).getText().toString());
        // The fifth one is shown as recorded, and sending does nothing.
        assertEquals("Still waiting for a call (5)", ((TextView) sheet.findViewById(R.id.closeConcernRemark)).getText().toString().split("\n")[1]);
        // The button is disabled, yet it is still clicked to show that sending adds nothing.
        assertFalse(sheet.findViewById(R.id.SubmitButton).isEnabled());
        sheet.findViewById(R.id.SubmitButton).performClick();
        AppRun.settle(300);
        // The document still holds five entries of Type "Followup".
        assertEquals(5, ConcernTest.count(store.document("Complaint", FeedbackRun.FIVE_FOLLOW_UPS), "Followup"));
        assertFalse(FeedbackRun.dialogTexts().contains("Your request has been submitted"));
    }

    @Test
    public void aCategoryIsRefusedWhileAConcernOfItIsOpen() throws Exception {
        FeedbackRun.reset();
        Activity tabs = FeedbackRun.openFeedback(FeedbackRun.ARJUN);
        View page = ConcernTest.concernTab(tabs);
        // Tile 1 is the service concern, and ARJUN already has an open one.
        AppRun.tap(page.findViewById(R.id.recycle_feedback), 1);
        AppRun.settle(300);
        assertTrue(FeedbackRun.dialogTexts().contains("Your concern for Service is open with us"));
        // Only the popup appears; no form activity was started.
        assertNull(shadowOf(tabs).getNextStartedActivity());

    }

    @Test
    public void aSalesConcernFormIsBlockedForARiderWithNoVehiclesWhileASalesConcernIsOpen() throws Exception {
        // ARJUN's vehicle list is emptied in place and restored in finally, so the Contact
        // document is whole again for later tests.
        Store store = FeedbackRun.reset();
        // Arjun's vehicle list comes back empty; his sales concern is open. The tab refuses the
        // tile, so the form is opened as the tile opens it.
        JsonObject contact = store.document("Contact", FeedbackRun.ARJUN_ID);
        JsonElement owned = contact.get("CustomerVehicle");
        contact.add("CustomerVehicle", new JsonArray());
        try {
            FeedbackRun.signIn(FeedbackRun.ARJUN);
            // The form is opened with the intent extra ConcernType "Sales", the same intent a tile
            // would send.
            Activity sales = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NewConcernActivity.class).putExtra("ConcernType", "Sales"));
            AppRun.settle(1000);
            assertTrue(FeedbackRun.dialogTexts().contains("Your concern for Sales is open with us"));
            // The open sales concern shows its popup and leaves the remarks field disabled.
            assertFalse(sales.findViewById(R.id.createFeedbackRemark).isEnabled());
        } finally {
            contact.add("CustomerVehicle", owned);
        }
    }

    @Test
    public void theConcernFormAsksForEachMissingField() throws Exception {
        Store store = FeedbackRun.reset();
        // The count before sending shows that no refused send stores a concern.
        int concerns = store.docs("Complaint").size();
        Activity tabs = FeedbackRun.openFeedback(FeedbackRun.MEERA);
        View page = ConcernTest.concernTab(tabs);

        // The service form's first check is the job card; the form is finished before the sales
        // form is opened.
        Activity service = ConcernTest.newConcern(tabs, page, 1);
        assertEquals("Please select Job Card", refusal(service));
        service.finish();

        Activity sales = ConcernTest.newConcern(tabs, page, 0);
        // Each refusal names the first missing field, in the order dealer, my concern, comments.
        assertEquals("Please select dealer", refusal(sales));
        ConcernTest.choose(sales, R.id.selectState, "Maharashtra");
        ConcernTest.choose(sales, R.id.selectCity, "Pune");
        ConcernTest.choose(sales, R.id.selectDealer, "Deccan Two Wheelers");
        assertEquals("Please select my concern", refusal(sales));
        ConcernTest.voice(sales, "Offer not given");
        assertEquals("Please enter your comments", refusal(sales));
        // The store holds as many complaints as before.
        assertEquals(concerns, store.docs("Complaint").size());
    }

    /** Sends the form; returns the message of the popup that refuses it, and closes the popup. */
    private static String refusal(Activity form) throws InterruptedException {
        // The refusal popup is closed with popupDone, so the form can be sent again.
        form.findViewById(R.id.AddConcernSubmit).performClick();
        AppRun.settle(200);
        Dialog popup = FeedbackRun.dialogWith(R.id.PopupText);
        String text = ((TextView) popup.findViewById(R.id.PopupText)).getText().toString();
        popup.findViewById(R.id.popupDone).performClick();
        return text;
    }
}
