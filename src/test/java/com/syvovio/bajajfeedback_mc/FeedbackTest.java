/*
 * Drives the feedback screens reached from the home tile with Robolectric, as a rider would, and
 * then checks what they wrote into the in-process backend store. Every test first calls
 * FeedbackRun.reset, so the seeded visits, concerns and test ride start out unrated and recent,
 * and then signs in and opens the tab host. The give helper opens one tile's form, answers every
 * question, rates it and sends it. The given helper reads back the signed-in rider's Feedback
 * documents. Each activity start goes through AppRun.nextStarted and AppRun.open, and a settle
 * pause follows each step that loads data.
 */
package com.syvovio.bajajfeedback_mc;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajfeedback_mc.fragments.FeedbackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.syvovio.bajajfeedback_mc.FeedbackRun.MEERA;
import static com.syvovio.bajajfeedback_mc.FeedbackRun.MEERA_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Feedback from the home "Feedback" tile (ActivityFrom "Domestic"): feedback tabs, new feedback, my feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeedbackTest {

    /** Taps a feedback tile, answers every question Yes, rates and sends; returns the screen. */
    static Activity give(Activity tabs, RecyclerView tiles, int tile, float stars, String remarks) throws Exception {
        // Tiles are addressed by adapter position; in the tests below, 0 leads to test rides, 1 to
        // purchase, 2 to service and 3 to the app rating sheet.
        AppRun.tap(tiles, tile);
        // The tap only records an intent on the tabs activity; nextStarted takes that intent and
        // open creates the form from it.
        Activity feedback = AppRun.open(AppRun.nextStarted(tabs));
        // The pause lets the form load its questions, so that the question rows exist when the
        // loop below counts them.
        AppRun.settle(800);
        RecyclerView questions = feedback.findViewById(R.id.recycler_view);
        // getChildCount counts only the rows that are laid out, so only those rows are answered;
        // the class's h2000dp screen height gives the list room to lay them out.
        for (int i = 0; i < questions.getChildCount(); i++) {
            questions.getChildAt(i).findViewById(R.id.FeedbackQuestionYes).performClick();
        }
        ((RatingBar) feedback.findViewById(R.id.rating)).setRating(stars);
        ((TextView) feedback.findViewById(R.id.newFeedbackRemarks)).setText(remarks);
        // Sending writes the Feedback document, and the following pause lets the write and the
        // thank-you dialog finish before callers check the store.
        feedback.findViewById(R.id.SendFeedbackButton).performClick();
        AppRun.settle(600);
        return feedback;
    }

    /**
     * Keeps each Feedback document whose UserId is the MEERA rider's, in the order the store
     * yields them; the first test relies on that order putting the service feedback first.
     */
    private static List<JsonObject> given(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.docs("Feedback").values()) {
            if (MEERA_ID.equals(Store.str(f, "UserId"))) out.add(f);
        }
        return out;
    }

    /**
     * Gives service feedback at 4 stars and then purchase feedback at 5 stars, and checks the
     * stored documents, the visit flags, the newest-first My Feedback list, and that the rated
     * visit is no longer offered.
     */
    @Test
    public void serviceAndPurchaseFeedbackAreGivenThenListedNewestFirstAndNotAskedAgain() throws Exception {
        Store store = FeedbackRun.reset();
        Activity tabs = FeedbackRun.openFeedback(MEERA);
        View page = FeedbackRun.page(tabs, FeedbackFragment.class);
        RecyclerView tiles = page.findViewById(R.id.recycle_feedback);

        // The service form shows the visit's dealer among its texts, which confirms the form
        // opened for the seeded service visit.
        Activity service = give(tabs, tiles, 2, 4, "Quick and clean");
        assertTrue(AppRun.texts(service.getWindow().getDecorView()).contains("Shivaji Motors"));
        // The thank-you dialog is found by its button id among the shown dialogs; clicking that
        // button is what finishes the form.
        Dialog thanks = FeedbackRun.dialogWith(R.id.feedbackSubmitted);
        assertNotNull(thanks);
        thanks.findViewById(R.id.feedbackSubmitted).performClick();
        assertTrue(service.isFinishing());
        // Tile 1 opens the purchase form, rated 5 stars.
        give(tabs, tiles, 1, 5, "Delivered on time");

        List<JsonObject> given = given(store);
        // Exactly two are expected, because reset dropped the rider's feedback from earlier tests.
        assertEquals(2, given.size());
        JsonObject first = given.get(0);
        assertEquals(FeedbackRun.SERVICE_VISIT, Store.str(first, "ParentDocumentId"));
        assertEquals(4.0, first.get("FeedbackStarRating").getAsDouble(), 0);
        assertEquals(2, first.getAsJsonArray("FeedbackLines").size());
        // The flag lives on the entry inside the vehicle's ServiceHistory array and is read as the
        // string "true" through Store.str.
        assertEquals("true", Store.str(FeedbackRun.visit(store, FeedbackRun.ROADSTER, FeedbackRun.SERVICE_VISIT), "IsFeedbackGiven"));
        assertEquals("true", Store.str(FeedbackRun.visit(store, FeedbackRun.ROADSTER, FeedbackRun.PURCHASE), "IsFeedbackGiven"));

        // My feedback lists both, the purchase given last on top.
        page.findViewById(R.id.myFeedbackButton).performClick();
        // My Feedback is started from the tabs activity, like the tile forms.
        Activity mine = AppRun.open(AppRun.nextStarted(tabs));
        AppRun.settle(500);
        RecyclerView list = mine.findViewById(R.id.recycle_myfeedback);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> top = AppRun.texts(list.getChildAt(0)), next = AppRun.texts(list.getChildAt(1));
        // Row 0 must be the purchase feedback with its 5, and row 1 the service feedback with its
        // 4, so the list runs newest first.
        assertTrue(top.toString(), top.contains("Purchase Feedback") && top.contains("Camp Bikes") && top.contains("5"));
        assertTrue(next.toString(), next.contains("Service Feedback") && next.contains("Roadster 150") && next.contains("4"));

        // The rated visit no longer asks for feedback: the other vehicle's service is offered now.
        AppRun.tap(tiles, 2);
        // Tapping the service tile again opens a fresh form, which should now offer the other
        // vehicle's visit.
        Activity again = AppRun.open(AppRun.nextStarted(tabs));
        AppRun.settle(800);
        List<String> offered = AppRun.texts(again.getWindow().getDecorView());
        assertTrue(offered.toString(), offered.contains("Ridgeline 200"));
        // The visit rated above must no longer be offered.
        assertFalse(offered.contains("Roadster 150"));
    }

    /**
     * A service visit whose Status is the bracketed "[Delivered]" must still be offered and rated.
     */
    @Test
    public void aVisitDeliveredInTheBracketedFormIsRated() throws Exception {
        Store store = FeedbackRun.reset();
        // The service list offers a visit whose status reads "[Delivered]" as well.
        FeedbackRun.visit(store, FeedbackRun.ROADSTER, FeedbackRun.SERVICE_VISIT).addProperty("Status", "[Delivered]");
        Activity tabs = FeedbackRun.openFeedback(MEERA);
        View page = FeedbackRun.page(tabs, FeedbackFragment.class);
        give(tabs, page.findViewById(R.id.recycle_feedback), 2, 4, "Quick and clean");
        assertNotNull(FeedbackRun.dialogWith(R.id.feedbackSubmitted));
        List<JsonObject> given = given(store);
        // Only the one service feedback exists, and its parent is the visit whose status was
        // changed.
        assertEquals(1, given.size());
        assertEquals(FeedbackRun.SERVICE_VISIT, Store.str(given.get(0), "ParentDocumentId"));
    }

    /**
     * Rates a completed test ride through the rides list, and then rates the app from its sheet.
     */
    @Test
    public void aCompletedTestRideTakesFeedbackAndTheAppIsRated() throws Exception {
        Store store = FeedbackRun.reset();
        Activity tabs = FeedbackRun.openFeedback(MEERA);
        View page = FeedbackRun.page(tabs, FeedbackFragment.class);
        RecyclerView tiles = page.findViewById(R.id.recycle_feedback);

        AppRun.tap(tiles, 0);
        Activity rides = AppRun.open(AppRun.nextStarted(tabs));
        AppRun.settle(500);
        // The rides screen reuses the recycle_myfeedback id for its list.
        RecyclerView list = rides.findViewById(R.id.recycle_myfeedback);
        assertTrue(AppRun.texts(list.getChildAt(0)).contains("Ridgeline 200"));
        // The row's TestRideFeedback button starts the ride form from the rides activity, not from
        // the tabs activity.
        list.getChildAt(0).findViewById(R.id.TestRideFeedback).performClick();
        Activity ride = AppRun.open(AppRun.nextStarted(rides));
        AppRun.settle(600);
        RecyclerView questions = ride.findViewById(R.id.recycler_view);
        for (int i = 0; i < questions.getChildCount(); i++) {
            questions.getChildAt(i).findViewById(R.id.FeedbackQuestionYes).performClick();
        }
        ((RatingBar) ride.findViewById(R.id.rating)).setRating(3);
        ride.findViewById(R.id.SendFeedbackButton).performClick();
        AppRun.settle(600);
        // Sending marks the Lead itself with IsTestRideFeedbackGiven.
        assertEquals("true", Store.str(store.document("Lead", FeedbackRun.TEST_RIDE), "IsTestRideFeedbackGiven"));
        // Index 0 is safe here because the ride feedback is the only one given since reset.
        assertEquals("TestRide", Store.str(given(store).get(0), "ParentSchemaName"));

        // Rate app: two stars need a remark; with one the rating is stored.
        AppRun.tap(tiles, 3);
        AppRun.settle(100);
        Dialog sheet = FeedbackRun.dialogWith(R.id.appRating);
        ((RatingBar) sheet.findViewById(R.id.appRating)).setRating(2);
        ((TextView) sheet.findViewById(R.id.appRatingRemark)).setText("Too many steps to book a service");
        sheet.findViewById(R.id.SubmitButton).performClick();
        AppRun.settle(500);
        // The loop keeps the last AppFeedbackRating whose CustomerId matches; reset removed the
        // rider's earlier ratings, so only the new one can match.
        JsonObject rating = null;
        for (JsonObject r : store.docs("AppFeedbackRating").values()) {
            if (MEERA_ID.equals(Store.str(r, "CustomerId"))) rating = r;
        }
        assertEquals(2.0, rating.get("StarRating").getAsDouble(), 0);
        // The confirmation text is searched across every dialog still showing.
        assertTrue(FeedbackRun.dialogTexts().contains("We have registered your Rating"));
    }

    /**
     * The home screen prompts for the service that reset dated two days back; the stars given in
     * the prompt carry into the form it opens.
     */
    @Test
    public void theHomePromptForARecentServiceOpensItsFeedbackWithTheRatingGiven() throws Exception {
        FeedbackRun.reset();
        Activity home = FeedbackRun.signIn(MEERA);
        AppRun.settle(300);
        // The prompt and its ids belong to the bajajconnect module, so its R class is used and not
        // this package's.
        Dialog prompt = FeedbackRun.dialogWith(com.syvovio.bajajconnect.R.id.giveFeedback);
        assertTrue(AppRun.texts(prompt.getWindow().getDecorView()).contains("Bike Service at Shivaji Motors"));
        ((RatingBar) prompt.findViewById(com.syvovio.bajajconnect.R.id.rating)).setRating(3);
        prompt.findViewById(com.syvovio.bajajconnect.R.id.giveFeedback).performClick();
        // The prompt's button starts the form from the home activity.
        Activity feedback = AppRun.open(AppRun.nextStarted(home));
        AppRun.settle(800);
        // The 3 stars set in the prompt are already in the form's rating bar.
        assertEquals(3f, ((RatingBar) feedback.findViewById(R.id.rating)).getRating(), 0);
        List<String> shown = AppRun.texts(feedback.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Service Feedback") && shown.contains("Roadster 150") && shown.contains("Was your vehicle delivered on time?"));
    }
}
