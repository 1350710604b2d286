/*
 * Robolectric tests of the feedback module entered as the IB variant, and of the screens it shares
 * with other variants. They cover the menu tiles, raising a concern for a vehicle, closing a
 * concern the dealer closed, and giving product-interest and test-ride feedback. Each test calls
 * FeedbackRun.reset to get the backend Store, drives the screens with AppRun taps, opens and
 * settle waits, then reads stored documents to check what was written. ibMenu is the shared way in
 * for the IB tests, and rate is the shared path from a list row through the question screen to the
 * confirmation dialog. The checks rest on records seeded behind FeedbackRun constants such as
 * RIDGELINE, DEALER_CLOSED, INTEREST and TEST_RIDE.
 */
package com.syvovio.bajajfeedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajfeedback.activity.FeedbackActivity;
import com.syvovio.bajajfeedback.activity.ProductInterestListActivity;
import com.syvovio.bajajfeedback.fragments.FeedbackFragment;
import com.syvovio.bajajfeedback.fragments.MyConcernFragment;
import com.syvovio.bajajfeedback_mc.FeedbackRun;
import com.syvovio.bajajutil.util.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.syvovio.bajajfeedback_mc.FeedbackRun.MEERA;
import static com.syvovio.bajajfeedback_mc.FeedbackRun.MEERA_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Service feedback, the IB variant (ActivityFrom "IB") and the feedback screens of bajajfeedback it shares. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeedbackIbTest {

    /**
     * Signs in and stores the language code before FeedbackActivity is hosted with "IB", so both
     * are in place when the activity starts.
     */
    static Activity ibMenu() throws Exception {
        FeedbackRun.signIn(MEERA);
        // The rider has chosen English, so the screens ask for their captions.
        Storage.getInstance().setString("LanguageCode", "en");
        return FeedbackRun.host(FeedbackActivity.class, "IB");
    }

    @Test
    public void theIbTilesOpenTheirScreensAndAConcernIsRaisedForAVehicle() throws Exception {
        // reset hands back the store that the complaint check at the end reads from.
        Store store = FeedbackRun.reset();
        Activity menu = ibMenu();
        RecyclerView tiles = FeedbackRun.page(menu, FeedbackFragment.class).findViewById(R.id.recycle_feedback);
        // The IB menu shows exactly two tiles, compared through the string form of the collected
        // texts.
        assertEquals("[App Feedback, Product/Service feedback]", AppRun.texts(tiles).toString());

        // Tile 0 opens no app screen; it starts an ACTION_VIEW intent whose data host is
        // play.google.com.
        AppRun.tap(tiles, 0);
        Intent store_ = AppRun.nextStarted(menu);
        assertEquals(Intent.ACTION_VIEW, store_.getAction());
        assertEquals("play.google.com", Uri.parse(store_.getDataString()).getHost());

        // Tile 1 opens the concern form, and the settle gives it time to fill in the rider's
        // vehicles before they are read.
        AppRun.tap(tiles, 1);
        Activity form = AppRun.open(AppRun.nextStarted(menu));
        AppRun.settle(800);
        assertEquals("Attach Images", ((TextView) form.findViewById(R.id.concernAttachment)).getText().toString());
        assertEquals("MH12MI3102", ((TextView) form.findViewById(R.id.vehicle_2)).getText().toString());
        // The vehicle is selected, "Shivaji Motors" is picked from the dealer dialog and a remark
        // is typed, all before submit.
        form.findViewById(R.id.vehicle_2).performClick();
        form.findViewById(R.id.selectDealer).performClick();
        FeedbackRun.pick(ShadowDialog.getLatestDialog(), "Shivaji Motors");
        ((TextView) form.findViewById(R.id.createFeedbackRemark)).setText("Headlamp flickers at idle");
        form.findViewById(R.id.AddConcernSubmit).performClick();
        AppRun.settle(600);
        // Clicking the button in the confirmation dialog is what finishes the form.
        FeedbackRun.dialogWith(R.id.concernSubmitted).findViewById(R.id.concernSubmitted).performClick();
        assertTrue(form.isFinishing());

        // Finds the new complaint among all Complaint documents by rider id and remark. When
        // several match, the last one seen is kept; when none match, raised stays null.
        JsonObject raised = null;
        for (JsonObject c : store.docs("Complaint").values()) {
            if (MEERA_ID.equals(Store.str(c, "UserId")) && "Headlamp flickers at idle".equals(Store.str(c, "CustomerRemarks"))) raised = c;
        }
        // The stored complaint carries FeedbackRun.RIDGELINE as its IBID, along with the chosen
        // registration and dealer, and it starts as Open.
        assertEquals(FeedbackRun.RIDGELINE, Store.str(raised, "IBID"));
        assertEquals("MH12MI3102", Store.str(raised, "RegistrationNo"));
        assertEquals("Shivaji Motors", Store.str(raised, "OrganizationName"));
        assertEquals("Open", Store.str(raised, "CurrentIssueStatus"));
    }

    @Test
    public void aConcernTheDealerClosedIsClosedByTheRider() throws Exception {
        Store store = FeedbackRun.reset();
        Activity menu = ibMenu();
        ((ViewPager) menu.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppRun.settle(300);
        RecyclerView list = FeedbackRun.page(menu, MyConcernFragment.class).findViewById(R.id.recycle_concern);
        // Only rows laid out as children are searched, and the last one whose texts include
        // ClosedByDealer is kept.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains("ClosedByDealer")) row = list.getChildAt(i);
        }
        // Close concern on that row starts the closing screen, which is then opened and settled.
        row.findViewById(R.id.txt_closeConcern).performClick();
        Activity close = AppRun.open(AppRun.nextStarted(menu));
        AppRun.settle(600);
        assertTrue(AppRun.texts(close.getWindow().getDecorView()).contains("Camp Bikes"));
        // Raised at 05:00 UTC (seven fraction digits), shown in the device's zone (Asia/Kolkata).
        assertEquals("10:30 AM", ((TextView) close.findViewById(R.id.txt_time)).getText().toString());
        // The date and the weekday come from the same converted instant as the time above.
        assertEquals("11 December 2026", ((TextView) close.findViewById(R.id.txt_date)).getText().toString());
        assertEquals("Friday", ((TextView) close.findViewById(R.id.txt_day)).getText().toString());
        assertEquals("Share your experience", ((TextView) close.findViewById(R.id.closeConcernRemark)).getHint().toString());
        assertEquals("Submit", ((TextView) close.findViewById(R.id.SubmitConcernButton)).getText().toString());
        RecyclerView questions = close.findViewById(R.id.recycler_view);
        // Only the first two questions, by child position, are answered Yes.
        questions.getChildAt(0).findViewById(R.id.FeedbackQuestionYes).performClick();
        questions.getChildAt(1).findViewById(R.id.FeedbackQuestionYes).performClick();
        ((TextView) close.findViewById(R.id.closeConcernRemark)).setText("Papers received today");
        close.findViewById(R.id.SubmitConcernButton).performClick();
        AppRun.settle(500);
        // The toast text is matched exactly, including its padding spaces.
        assertEquals("     Success     ", ShadowToast.getTextOfLatestToast());
        assertTrue(close.isFinishing());
        // The seeded DEALER_CLOSED complaint is now Closed, with IsClosedByCustomer stored as the
        // string "true" and the rider's remark saved as SolutionRemarks.
        JsonObject concern = store.document("Complaint", FeedbackRun.DEALER_CLOSED);
        assertEquals("Closed", Store.str(concern, "CurrentIssueStatus"));
        assertEquals("true", Store.str(concern, "IsClosedByCustomer"));
        assertEquals("Papers received today", Store.str(concern, "SolutionRemarks"));
    }

    @Test
    public void productInterestAndTestRideFeedbackArePostedAndFlagged() throws Exception {
        Store store = FeedbackRun.reset();
        FeedbackRun.signIn(MEERA);
        // The product interest list is opened directly with its type extras, without going through
        // the menu.
        Intent interests = new Intent(RuntimeEnvironment.getApplication(), ProductInterestListActivity.class);
        interests.putExtra("FeedbackType", "ProductInterest");
        interests.putExtra("FeedbackTypeName", "Product Interest");
        Activity list = AppRun.open(interests);
        AppRun.settle(600);
        rate(list, "Trailblazer 150", 4);
        // Rating the interest sets IsFeedbackGiven on the seeded INTEREST document.
        assertEquals("true", Store.str(store.document("ProductInterest", FeedbackRun.INTEREST), "IsFeedbackGiven"));

        // Test rides come from the feedback menu's first tile.
        Activity menu = FeedbackRun.host(FeedbackActivity.class, "Domestic");
        // Tile 0 of the "Domestic" menu, unlike tile 0 of the IB menu, opens an app screen listing
        // test rides.
        AppRun.tap(FeedbackRun.page(menu, FeedbackFragment.class).findViewById(R.id.recycle_feedback), 0);
        Activity rides = AppRun.open(AppRun.nextStarted(menu));
        AppRun.settle(600);
        rate(rides, "Ridgeline 200", 5);
        // Rating the ride sets IsTestRideFeedbackGiven on the seeded TEST_RIDE lead.
        assertEquals("true", Store.str(store.document("Lead", FeedbackRun.TEST_RIDE), "IsTestRideFeedbackGiven"));

        // The menu's "My Feedbacks" lists both.
        FeedbackRun.page(menu, FeedbackFragment.class).findViewById(R.id.myFeedbackButton).performClick();
        Activity mine = AppRun.open(AppRun.nextStarted(menu));
        AppRun.settle(500);
        RecyclerView given = mine.findViewById(R.id.recycle_myfeedback);
        // Exactly the two feedbacks just given are listed; the assertion message prints all texts
        // if the label is missing.
        assertEquals(2, given.getAdapter().getItemCount());
        assertTrue(AppRun.texts(given).toString(), AppRun.texts(given).contains("TestRide Feedback"));
    }

    /** Taps "Give Feedback" on the row of the model, answers Yes to all, rates and sends. */
    private static void rate(Activity list, String model, float stars) throws Exception {
        // Rows and questions are found among laid-out children, which the tall h2000dp qualifier
        // gives room for.
        RecyclerView rows = list.findViewById(R.id.recycle_myfeedback);
        View row = null;
        // The last child row containing the model name is kept; a model with no laid-out row
        // leaves row null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains(model)) row = rows.getChildAt(i);
        }
        row.findViewById(R.id.TestRideFeedback).performClick();
        // "Give Feedback" is the TestRideFeedback view of the row, and it starts the question
        // screen from the list activity.
        Activity feedback = AppRun.open(AppRun.nextStarted(list));
        AppRun.settle(600);
        RecyclerView questions = feedback.findViewById(R.id.recycler_view);
        for (int i = 0; i < questions.getChildCount(); i++) {
            questions.getChildAt(i).findViewById(R.id.FeedbackQuestionYes).performClick();
        }
        ((RatingBar) feedback.findViewById(R.id.rating)).setRating(stars);
        feedback.findViewById(R.id.SendFeedbackButton).performClick();
        AppRun.settle(600);
        // Clicking the confirmation dialog's button is what finishes the feedback screen.
        FeedbackRun.dialogWith(R.id.feedbackSubmitted).findViewById(R.id.feedbackSubmitted).performClick();
        assertTrue(feedback.isFinishing());
    }
}
