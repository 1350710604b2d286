/*
 * Robolectric tests of the PB service feedback rules, built on screens and helpers from
 * FeedbackPbTest and FeedbackRun. They check which question set a rating maps to, what is sent
 * when a rating has no set, and that a visit already rated is refused. A rating is given by
 * sliding the seek bar or by setting a five-star RatingBar, then an answer is picked and the form
 * is sent. The stored given feedback is then read back to check its rating and set id. setId links
 * FeedbackMaster display names such as "tenstar" to the document ids that sent feedback carries.
 */
package com.syvovio.bajajfeedback;

import android.app.Activity;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajfeedback_mc.FeedbackRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules that service feedback rests on: each rating has its own question set; feedback is given once per visit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeedbackPbRulesTest {

    /**
     * Returns the DocumentId of the first FeedbackMaster document whose DisplayName matches, or
     * null when none does.
     */
    private static String setId(Store store, String name) {
        for (JsonObject m : store.docs("FeedbackMaster").values()) {
            if (name.equals(Store.str(m, "DisplayName"))) return Store.str(m, "DocumentId");
        }
        return null;
    }

    @Test
    public void theRatingPicksTheQuestionSetItIsMappedTo() throws Exception {
        Store store = FeedbackRun.reset();
        Activity feedback = FeedbackPbTest.tile(FeedbackPbTest.pbMenu(), 0);
        SeekBar bar = feedback.findViewById(R.id.ratingSeekBar);

        // Position 0 is one star ("onestar"), 1 two stars: same question, the harsher set offers more.
        FeedbackRun.slide(bar, 0);
        assertEquals("What went wrong with your service?", FeedbackPbTest.question(feedback));
        assertTrue(FeedbackPbTest.answers(feedback).contains("Rude staff"));
        FeedbackRun.slide(bar, 1);
        assertFalse(FeedbackPbTest.answers(feedback).contains("Rude staff"));
        // Position 5, six stars, maps to a set with a different question and answers.
        FeedbackRun.slide(bar, 5);
        assertEquals("What would have made it better?", FeedbackPbTest.question(feedback));
        assertTrue(FeedbackPbTest.answers(feedback).contains("Pick-up and drop"));
        // Position 9 is the top of the bar, ten stars.
        FeedbackRun.slide(bar, 9);
        assertTrue(FeedbackPbTest.answers(feedback).contains("Everything"));

        // What is sent names the set of the rating given: ten stars, "tenstar".
        FeedbackPbTest.answer(feedback, "Everything");
        feedback.findViewById(R.id.SendFeedbackButtonPB).performClick();
        AppRun.settle(600);
        JsonObject sent = FeedbackPbTest.given(store).get(0);
        // The stored rating is 10, one more than seek position 9, so the bar's zero-based
        // positions are stored as star counts.
        assertEquals(10, sent.get("FeedbackStarRating").getAsInt());
        assertEquals(setId(store, "tenstar"), Store.str(sent, "FeedBackID"));

        // The five-star bar of the other PB menu maps two stars to "twostar".
        Activity menu = FeedbackRun.host(com.syvovio.bajajfeedback.activity.FeedbackActivity.class, "PB");
        AppRun.tap(FeedbackRun.page(menu, com.syvovio.bajajfeedback.fragments.FeedbackFragment.class).findViewById(R.id.recycle_feedback), 0);
        Activity stars = AppRun.open(AppRun.nextStarted(menu));
        AppRun.settle(800);
        ((RatingBar) stars.findViewById(R.id.rating)).setRating(2);
        AppRun.settle(400);
        assertEquals("What went wrong with your service?", FeedbackPbTest.question(stars));
        List<String> offered = FeedbackPbTest.answers(stars);
        assertEquals(3, offered.size());
        assertTrue(offered.contains("Overcharged"));
    }

    @Test
    public void aRatingWithoutAQuestionSetDoesNotSendTheSetOfTheRatingBefore() throws Exception {
        Store store = FeedbackRun.reset();
        // Takes the "fivestar" set out of the store for this test; the finally block puts it back
        // under its own DocumentId even if an assertion fails.
        JsonObject fivestar = store.docs("FeedbackMaster").remove(setId(store, "fivestar"));
        try {
            Activity feedback = FeedbackPbTest.tile(FeedbackPbTest.pbMenu(), 0);
            // Position 8, nine stars, has a set, so "Fair price" can be picked. Sliding to
            // position 4, five stars, then finds no set and shows the "Questions are not
            // available" dialog.
            FeedbackRun.slide(feedback.findViewById(R.id.ratingSeekBar), 8);
            FeedbackPbTest.answer(feedback, "Fair price");
            FeedbackRun.slide(feedback.findViewById(R.id.ratingSeekBar), 4);
            assertTrue(FeedbackRun.dialogTexts().contains("Questions are not available"));
            feedback.findViewById(R.id.SendFeedbackButtonPB).performClick();
            AppRun.settle(600);
            JsonObject sent = FeedbackPbTest.given(store).get(0);
            // The sent feedback holds the five-star rating, but its FeedBackID must not still be
            // the ninestar set chosen before.
            assertEquals(5, sent.get("FeedbackStarRating").getAsInt());
            assertNotEquals(setId(store, "ninestar"), Store.str(sent, "FeedBackID"));
        } finally {
            store.docs("FeedbackMaster").put(Store.str(fivestar, "DocumentId"), fivestar);
        }
    }

    @Test
    public void feedbackAlreadyGivenForTheVisitIsRefused() throws Exception {
        Store store = FeedbackRun.reset();
        Activity menu = FeedbackPbTest.pbMenu();
        // The notification about the serviced Roadster is opened, then the same visit is rated
        // from the menu before the notification's screen is sent.
        Activity late = FeedbackPbTest.fromNotification(FeedbackRun.ROADSTER, FeedbackRun.SERVICE_VISIT);
        // The menu's first tile rates the same visit at position 7, eight stars, and one given
        // feedback is stored.
        Activity first = FeedbackPbTest.tile(menu, 0);
        FeedbackRun.slide(first.findViewById(R.id.ratingSeekBar), 7);
        FeedbackPbTest.answer(first, "Quick delivery");
        first.findViewById(R.id.SendFeedbackButtonPB).performClick();
        AppRun.settle(600);
        assertEquals(1, FeedbackPbTest.given(store).size());

        // Sending from the notification screen, opened earlier, is refused with a dialog quoting
        // the stored feedback's DocumentNo. The count stays 1, and the rating stays the menu's
        // eight stars.
        FeedbackRun.slide(late.findViewById(R.id.ratingSeekBar), 3);
        FeedbackPbTest.answer(late, "Washing");
        late.findViewById(R.id.SendFeedbackButtonPB).performClick();
        AppRun.settle(600);
        assertTrue(FeedbackRun.dialogTexts().contains("Feedback is already given (" + Store.str(FeedbackPbTest.given(store).get(0), "DocumentNo") + ")"));
        assertEquals(1, FeedbackPbTest.given(store).size());
        assertEquals(8, FeedbackPbTest.given(store).get(0).get("FeedbackStarRating").getAsInt());
    }
}
