/*
 * Robolectric tests that drive the PB feedback screens against the in-memory store that
 * FeedbackRun.reset hands back, then check both the widgets and the documents the screens wrote.
 * Each test resets the store first, signs MEERA in and hosts a feedback menu with "PB", then taps
 * tiles or opens a notification intent to reach a screen. The helpers pbMenu and tile reach
 * screens; answer, choose, dealer and send fill and submit forms; given and raised read the
 * rider's Feedback and Complaint documents back by UserId. The last test edits the seed's captions
 * in place and removes its addition in a finally block whether the test passes or fails.
 */
package com.syvovio.bajajfeedback;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajfeedback_mc.FeedbackRun;
import com.syvovio.bajajfeedback_pb.activity.FeedbackActivity;
import com.syvovio.bajajfeedback_pb.activity.NewFeedbackFromNotificationActivity;
import com.syvovio.bajajfeedback_pb.fragments.FeedbackFragment;
import com.syvovio.bajajfeedback_pb.fragments.MyConcernFragment;
import com.syvovio.bajajfeedback_pb.fragments.MyFeedbackFragment;
import com.syvovio.bajajutil.util.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.syvovio.bajajfeedback_mc.FeedbackRun.MEERA;
import static com.syvovio.bajajfeedback_mc.FeedbackRun.MEERA_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Service feedback, the PB variant (ActivityFrom "PB"): service feedback on the 0-9 scale, concerns, feedback from a notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeedbackPbTest {

    /** The PB feedback menu of the signed-in rider. */
    static Activity pbMenu() throws Exception {
        // The rider is signed in before the menu is hosted, so the menu loads that rider's data,
        // and given and raised later filter on the matching MEERA_ID.
        FeedbackRun.signIn(MEERA);
        return FeedbackRun.host(FeedbackActivity.class, "PB");
    }

    /** Taps a tile of the PB menu and opens its screen. */
    static Activity tile(Activity menu, int position) throws Exception {
        // The tap starts an activity that Robolectric only records, so nextStarted takes that
        // intent and open builds the screen from it; position 0 is service feedback and 1 is the
        // concern form in the tests below.
        AppRun.tap(FeedbackRun.page(menu, FeedbackFragment.class).findViewById(R.id.recycle_feedback), position);
        Activity screen = AppRun.open(AppRun.nextStarted(menu));
        // Lets the new screen finish loading before the caller reads its views.
        AppRun.settle(800);
        return screen;
    }

    /** The answers offered for the rating now on the seek bar. */
    static List<String> answers(Activity feedback) {
        // Only the grid's laid-out children are read, so an answer that is not laid out is not
        // returned.
        RecyclerView grid = feedback.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) out.addAll(AppRun.texts(grid.getChildAt(i)));
        return out;
    }

    /** Taps the offered answer with that text. */
    static void answer(Activity feedback, String text) {
        RecyclerView grid = feedback.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The click goes to the row's feedbackQuestionlayout, not to the text, and every
            // laid-out row holding the text is clicked once.
            if (AppRun.texts(grid.getChildAt(i)).contains(text)) grid.getChildAt(i).findViewById(R.id.feedbackQuestionlayout).performClick();
        }
    }

    /**
     * Returns the question the screen shows for the rating now on the seek bar.
     */
    static String question(Activity feedback) {
        return ((TextView) feedback.findViewById(R.id.feedbackQuestionPB)).getText().toString();
    }

    /**
     * Collects every Feedback document whose UserId is MEERA_ID; after reset there are none, as
     * the notification test's count of 1 shows, so get(0) is the one just sent.
     */
    static List<JsonObject> given(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.docs("Feedback").values()) {
            if (MEERA_ID.equals(Store.str(f, "UserId"))) out.add(f);
        }
        return out;
    }

    @Test
    public void serviceFeedbackOnTheZeroToNineScaleIsPostedAndMarksTheVisit() throws Exception {
        // A fresh store for this test; later checks read the documents the screens wrote into it.
        Store store = FeedbackRun.reset();
        Activity feedback = tile(pbMenu(), 0);
        assertTrue(AppRun.texts(feedback.getWindow().getDecorView()).contains("Roadster 150"));
        // The bar is moved to 8; the question and answers for that rating appear in place of the
        // earlier ones.
        FeedbackRun.slide(feedback.findViewById(R.id.ratingSeekBar), 8);
        assertEquals(8, ((SeekBar) feedback.findViewById(R.id.ratingSeekBar)).getProgress());
        assertEquals("What did you like most about the service?", question(feedback));
        answer(feedback, "Friendly staff");
        answer(feedback, "Fair price");
        ((TextView) feedback.findViewById(R.id.newFeedbackRemarks)).setText("Ready before time");
        feedback.findViewById(R.id.SendFeedbackButtonPB).performClick();
        AppRun.settle(600);

        JsonObject sent = given(store).get(0);
        // Worked number: progress 8 on the 0 to 9 bar is posted as rating 9, one more than the bar
        // shows, just as progress 2 is posted as 3 in the notification test.
        assertEquals(9, sent.get("FeedbackStarRating").getAsInt());
        // ParentDocumentId ties the feedback to the service visit that the tile opened.
        assertEquals(FeedbackRun.SERVICE_VISIT, Store.str(sent, "ParentDocumentId"));
        // Both tapped answers sit under the first feedback line, so the count is 2.
        JsonArray chosen = sent.getAsJsonArray("FeedbackLines").get(0).getAsJsonObject().getAsJsonArray("Answers");
        assertEquals(2, chosen.size());
        // The visit document is flagged as rated, and the flag is kept as the string "true".
        assertEquals("true", Store.str(FeedbackRun.visit(store, FeedbackRun.ROADSTER, FeedbackRun.SERVICE_VISIT), "IsFeedbackGiven"));
        // Tapping the thank-you popup's button is what finishes the feedback screen.
        Dialog thanks = FeedbackRun.dialogWith(R.id.feedbackSubmitted);
        thanks.findViewById(R.id.feedbackSubmitted).performClick();
        assertTrue(feedback.isFinishing());

        // The menu's "My Feedbacks" tab shows it.
        Activity again = FeedbackRun.host(FeedbackActivity.class, "PB");
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the pager is "My Feedbacks"; the wait lets its list load.
        AppRun.settle(300);
        RecyclerView mine = FeedbackRun.page(again, MyFeedbackFragment.class).findViewById(R.id.recycle_myfeedback);
        List<String> row = AppRun.texts(mine.getChildAt(0));
        // The first row shows the visit's dealer name and the remarks typed above.
        assertTrue(row.toString(), row.contains("Shivaji Motors") && row.contains("Ready before time"));
    }

    @Test
    public void aSalesQueryAServiceComplaintAndASuggestionAreRaisedAndListed() throws Exception {
        // Three concerns are raised from one menu, each on a fresh form opened by the same tile.
        Store store = FeedbackRun.reset();
        Activity menu = pbMenu();

        // A form left untouched is raised as a sales query, as the Category and CallComplaintType
        // checks below show.
        Activity query = tile(menu, 1);
        dealer(query, "Camp Bikes");
        choose(query, R.id.selectTag, "Delivery and documents");
        choose(query, R.id.selectCustomerVoice, "Delivery delayed");
        choose(query, R.id.selectResponse, "When will my vehicle be delivered?");
        send(query, "Booked six weeks ago");

        Activity complaint = tile(menu, 1);
        // Service is picked before Complaint, as a rider would pick them.
        complaint.findViewById(R.id.concernServiceLayout).performClick();
        complaint.findViewById(R.id.concernComplaintLayout).performClick();
        dealer(complaint, "Shivaji Motors");
        choose(complaint, R.id.selectTag, "Time and cost");
        choose(complaint, R.id.selectCustomerVoice, "Bill higher than estimate");
        send(complaint, "Charged for parts that were not replaced");

        Activity suggestion = tile(menu, 1);
        suggestion.findViewById(R.id.concernSuggestionLayout).performClick();
        // The suggestion gets no dealer, only remarks.
        send(suggestion, "Please open the workshop on Sundays");

        // raised returns the first of the rider's complaints with that CallComplaintType, or null
        // when there is none.
        JsonObject salesQuery = raised(store, "Query"), serviceComplaint = raised(store, "Complaint"), idea = raised(store, "Suggestion");
        assertEquals("Sales", Store.str(salesQuery, "Category"));
        assertEquals("When will my vehicle be delivered?", Store.str(salesQuery, "CustomerResponseName"));
        assertEquals("Camp Bikes", Store.str(salesQuery, "OrganizationName"));
        assertEquals("Service", Store.str(serviceComplaint, "Category"));
        assertEquals("Bill higher than estimate", Store.str(serviceComplaint, "CustomerVoiceName"));
        // The complaint carries the rider's registration number, though the form never asked for a
        // vehicle.
        assertEquals("MH12MI3101", Store.str(serviceComplaint, "RegistrationNo"));
        // With no dealer chosen, the suggestion goes to the head office.
        assertEquals("Acme Motors Head Office", Store.str(idea, "OrganizationName"));

        // The menu's "My Concerns" tab lists them.
        Activity again = FeedbackRun.host(FeedbackActivity.class, "PB");
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 of the pager is "My Concerns".
        AppRun.settle(300);
        RecyclerView list = FeedbackRun.page(again, MyConcernFragment.class).findViewById(R.id.recycle_concern);
        // Five items: the three just raised and two more that the store already held for the
        // rider.
        assertEquals(5, list.getAdapter().getItemCount());
        String shown = AppRun.texts(list).toString();
        assertTrue(shown, shown.contains("Charged for parts that were not replaced") && shown.contains("Booked six weeks ago"));
        // The suggestion is looked for only after scrolling to position 0, since texts reads only
        // laid-out rows.
        list.scrollToPosition(0);
        AppRun.settle(100);
        assertTrue(AppRun.texts(list).contains("Please open the workshop on Sundays"));
    }

    @Test
    public void theConcernScreenTakesDownItsLoadingDialogOnceLoaded() throws Exception {
        // Opens the concern screen; tile waits 800 ms for it to load.
        FeedbackRun.reset();
        tile(pbMenu(), 1);
        // Every dialog shown so far is checked, so any ProgressDialog that is still showing after
        // the load fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void feedbackFromANotificationIsGivenOnceThenRefusedAsGiven() throws Exception {
        Store store = FeedbackRun.reset();
        FeedbackRun.signIn(MEERA);
        // The screen opens straight from the notification intent, with no menu in between.
        Activity feedback = fromNotification(FeedbackRun.RIDGELINE, FeedbackRun.RIDGELINE_VISIT);
        assertTrue(AppRun.texts(feedback.getWindow().getDecorView()).contains("Ridgeline 200"));
        FeedbackRun.slide(feedback.findViewById(R.id.ratingSeekBar), 2);
        // Rating 2 brings up the question asked of a low rating.
        assertEquals("What should we improve first?", question(feedback));
        answer(feedback, "Waiting time");
        feedback.findViewById(R.id.SendFeedbackButtonPB).performClick();
        AppRun.settle(600);
        // Progress 2 is posted as rating 3.
        assertEquals(3, given(store).get(0).get("FeedbackStarRating").getAsInt());
        assertEquals("true", Store.str(FeedbackRun.visit(store, FeedbackRun.RIDGELINE, FeedbackRun.RIDGELINE_VISIT), "IsFeedbackGiven"));

        // The same notification opened again: the visit is rated already.
        fromNotification(FeedbackRun.RIDGELINE, FeedbackRun.RIDGELINE_VISIT);
        // On the second open the screen only shows the refusal, and the store still holds the one
        // feedback.
        assertTrue(FeedbackRun.dialogTexts().contains("Feedback is already given"));
        assertEquals(1, given(store).size());
    }

    @Test
    public void theStarMenuListsShowTheConcernTimeAndTheNoDataCaption() throws Exception {
        // The Complaint document DEALER_CLOSED is given a timestamp with seven fraction digits.
        Store store = FeedbackRun.reset();
        // The server stamps a concern with seven fraction digits; the list shows whole minutes.
        store.document("Complaint", FeedbackRun.DEALER_CLOSED).addProperty("DocumentDateTime", "2026-12-11T05:00:00.5000000Z");
        // The "No Data" caption is appended to the seed's English Feedback captions and removed
        // again in finally.
        JsonArray captions = Store.obj(Store.obj(store.seed, "captions"), "Feedback").getAsJsonArray("en");
        JsonObject noData = new JsonObject();
        noData.addProperty("SystemName", "No Data");
        noData.addProperty("Message", "Nothing given yet");
        captions.add(noData);
        try {
            FeedbackRun.signIn(MEERA);
            // With the language set to English, the screens ask for captions.
            Storage.getInstance().setString("LanguageCode", "en");
            // This test hosts the com.syvovio.bajajfeedback activity and fragments, not the
            // bajajfeedback_pb ones used above, still with "PB".
            Activity menu = FeedbackRun.host(com.syvovio.bajajfeedback.activity.FeedbackActivity.class, "PB");
            // With nothing given yet, the My Feedbacks page shows the caption's Message.
            assertEquals("Nothing given yet", ((TextView) FeedbackRun.page(menu, com.syvovio.bajajfeedback.fragments.MyFeedbackFragment.class)
                    .findViewById(R.id.NoDataTextView)).getText().toString());
            ((ViewPager) menu.findViewById(R.id.viewpager)).setCurrentItem(2);
            AppRun.settle(300);
            RecyclerView list = FeedbackRun.page(menu, com.syvovio.bajajfeedback.fragments.MyConcernFragment.class).findViewById(R.id.recycle_concern);
            List<String> row = null;
            // The row is found by its status text "ClosedByDealer"; if several rows hold it, the
            // last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.texts(list.getChildAt(i)).contains("ClosedByDealer")) row = AppRun.texts(list.getChildAt(i));
            }
            // Worked number: 05:00:00.5 UTC is shown as 10:30 AM, five and a half hours later,
            // with the half second dropped, and the date is shown as 11 December 2026.
            assertTrue(String.valueOf(row), row.contains("10:30 AM") && row.contains("11 December 2026"));
        } finally {
            captions.remove(noData);
        }
    }

    /** Opens the feedback screen a service-feedback notification names (vehicle and visit). */
    static Activity fromNotification(String vehicle, String visit) throws Exception {
        // The vehicle id goes under ServiceFeedbackIBID and the visit id under
        // ServiceFeedbackHistoryDocumentId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFeedbackFromNotificationActivity.class);
        intent.putExtra("ServiceFeedbackIBID", vehicle);
        intent.putExtra("ServiceFeedbackHistoryDocumentId", visit);
        Activity feedback = AppRun.open(intent);
        // Lets the screen load the visit, or show its popup if the visit is rated already.
        AppRun.settle(600);
        return feedback;
    }

    /**
     * The click opens a list dialog, and the latest dialog shown is that list.
     */
    static void choose(Activity form, int field, String text) throws InterruptedException {
        form.findViewById(field).performClick();
        FeedbackRun.pick(ShadowDialog.getLatestDialog(), text);
    }

    /**
     * State, city and dealer are picked in that order, always Maharashtra and Pune, with only the
     * dealer's name given by the caller.
     */
    static void dealer(Activity form, String name) throws InterruptedException {
        choose(form, R.id.selectState, "Maharashtra");
        choose(form, R.id.selectCity, "Pune");
        choose(form, R.id.selectDealer, name);
    }

    /**
     * Types the remarks, sends, closes the thank-you popup and checks that this finished the form.
     */
    static void send(Activity form, String remarks) throws InterruptedException {
        ((TextView) form.findViewById(R.id.createFeedbackRemark)).setText(remarks);
        form.findViewById(R.id.AddConcernSubmit).performClick();
        AppRun.settle(600);
        Dialog thanks = FeedbackRun.dialogWith(R.id.concernSubmitted);
        thanks.findViewById(R.id.concernSubmitted).performClick();
        assertTrue(form.isFinishing());
    }

    /**
     * Returns the first of MEERA's complaints whose CallComplaintType matches, or null when none
     * does.
     */
    static JsonObject raised(Store store, String type) {
        for (JsonObject c : store.docs("Complaint").values()) {
            if (MEERA_ID.equals(Store.str(c, "UserId")) && type.equals(Store.str(c, "CallComplaintType"))) return c;
        }
        return null;
    }
}
