/*
 * Checks the feedback a completed seeded ride takes from the products screen's My test rides list.
 * Answering the questions, rating and sending writes a Feedback document and flags the ride's
 * Lead, and the row then shows the rating. The other two tests change the store before opening the
 * feedback screen and put it back in a finally block: a temporary afternoon time on the ride, and
 * an emptied FeedbackMaster collection. Each test starts from ProductRun.reset.
 */
package com.syvovio.bajajproduct;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A completed test ride takes the rider's feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TestRideFeedbackTest {

    /**
     * Clears any feedback and flag an earlier test left, so the ride asks for feedback again.
     */
    @Before
    public void setUp() throws Exception {
        ProductRun.reset();
    }


    /** The row of the list whose texts hold text. */
    static View row(RecyclerView list, String text) {
        // Only laid-out children are scanned, so a row scrolled off screen is missed and null
        // comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void completedRideTakesFeedback() throws Exception {
        ActivityController<? extends Activity> products = ProductRun.products();
        RecyclerView mine = products.get().findViewById(R.id.myproductinterrest_recycler);
        // The seeded completed ride, which starts each test with no feedback given.
        View ride = row(mine, "Ridgeline 200");
        assertTrue(AppRun.texts(ride).contains("Give Feedback"));
        ride.findViewById(R.id.giveFeedback).performClick();
        Activity feedback = AppRun.open(AppRun.nextStarted(products.get()));
        AppRun.settle(500);
        RecyclerView questions = feedback.findViewById(R.id.recycler_view);
        // The adapter holds three questions; the loop below clicks Yes only on laid-out children,
        // and the tall screen qualifier gives room for all three.
        assertEquals(3, questions.getAdapter().getItemCount());
        for (int i = 0; i < questions.getChildCount(); i++) {
            questions.getChildAt(i).findViewById(R.id.FeedbackQuestionYes).performClick();
        }
        ((RatingBar) feedback.findViewById(R.id.rating)).setRating(4);
        ((TextView) feedback.findViewById(R.id.newFeedbackRemarks)).setText("Smooth ride");
        // Sends the answers, the four-star rating and the remark typed above.
        feedback.findViewById(R.id.SendFeedbackButton).performClick();
        AppRun.settle(500);

        JsonObject given = null;
        for (JsonObject f : AppRun.backend().store.docs("Feedback").values()) {
            // If several Feedback documents name this ride, the last one the map yields is kept.
            if ("448c34d0-1e25-5ee6-a110-7f4be6c933bb".equals(Store.str(f, "ParentDocumentId"))) given = f;
        }
        // A delta of 0 demands exactly 4.0, the rating set on the bar.
        assertEquals(4.0, given.get("FeedbackStarRating").getAsDouble(), 0);
        assertEquals(3, given.getAsJsonArray("FeedbackLines").size());
        // getAsString turns either a JSON true or the string "true" into "true", so either stored
        // form passes.
        assertEquals("true", AppRun.backend().store.document("Lead", "448c34d0-1e25-5ee6-a110-7f4be6c933bb").get("IsTestRideFeedbackGiven").getAsString());
        // Closes the submitted confirmation so that the products screen can be resumed.
        ShadowDialog.getLatestDialog().findViewById(R.id.feedbackSubmitted).performClick();

        // Back on my test rides, the ride shows the rating given instead of the prompt.
        ProductRun.back(products);
        // The row is looked up again, because the reload may have rebound or replaced the old
        // view.
        ride = row(mine, "Ridgeline 200");
        assertTrue(AppRun.texts(ride).contains("4"));
        assertFalse(AppRun.texts(ride).contains("Give Feedback"));
    }

    /** Opens the feedback screen of the completed "Ridgeline 200" ride from My test rides. */
    static Activity openRideFeedback() throws Exception {
        // A fresh sign-in and products screen each time; the feedback screen is the activity the
        // row's button started.
        ActivityController<? extends Activity> products = ProductRun.products();
        RecyclerView mine = products.get().findViewById(R.id.myproductinterrest_recycler);
        row(mine, "Ridgeline 200").findViewById(R.id.giveFeedback).performClick();
        Activity feedback = AppRun.open(AppRun.nextStarted(products.get()));
        AppRun.settle(500);
        return feedback;
    }

    @Test
    public void anAfternoonRideShowsItsTwelveHourTime() throws Exception {
        // The edit is made on the JsonObject the store hands back; the finally block writes an
        // 11:00 morning time back, so later tests see the ride as before.
        JsonObject lead = AppRun.backend().store.document("Lead", ProductRun.COMPLETED_RIDE);
        lead.addProperty("RequestedDateTime", "2024-03-12T16:30:00");
        try {
            Activity feedback = openRideFeedback();
            // 16:30 is shown on the 12-hour clock with a zero-padded hour: "04:30 PM".
            assertEquals("04:30 PM", ((TextView) feedback.findViewById(R.id.appointmenttime)).getText().toString());
        } finally {
            lead.addProperty("RequestedDateTime", "2024-03-12T11:00:00");
        }
    }

    @Test
    public void withNoFeedbackQuestionsTheScreenCloses() throws Exception {
        Map<String, JsonObject> masters = AppRun.backend().store.docs("FeedbackMaster");
        // A copy of the questions is kept before the store's own map is cleared, so finally can
        // refill it.
        Map<String, JsonObject> kept = new LinkedHashMap<>(masters);
        masters.clear();
        try {
            Activity feedback = openRideFeedback();
            // With no questions to ask, the feedback screen finishes itself as soon as it opens.
            assertTrue(feedback.isFinishing());
        } finally {
            masters.putAll(kept);
        }
    }
}
