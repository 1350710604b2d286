/*
 * Takes quizzes end to end from the rewards screen against the local backend. Each test opens the
 * quiz list or a quiz card, answers each question, submits, and checks the result screen or the
 * stored Loyalty document. setUp clears the signed-in contact's Loyalty documents so no quiz
 * starts out as taken. takeQuiz and answer walk a quiz one question at a time, and submitted finds
 * what the backend stored. Waiting uses RewardsTest.until, which idles the main looper until a
 * condition holds.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.activity.QuizActivity;
import com.syvovio.bajajconnect.activity.ResultQuizActivity;
import com.syvovio.bajajconnect.activity.TakeQuizActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

import static com.syvovio.bajajconnect.RewardsTest.dialogTexts;
import static com.syvovio.bajajconnect.RewardsTest.row;
import static com.syvovio.bajajconnect.AppRun.tap;
import static com.syvovio.bajajconnect.RewardsTest.text;
import static com.syvovio.bajajconnect.RewardsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A quiz from the rewards screen, answered, submitted and scored, then refused as taken. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing first matters: a quiz already taken by an earlier test would show the completed
        // dialog instead of opening.
        server = RewardsTest.forgetLoyalty();
    }

    /** Waits for the quiz screen's first question. */
    private static Activity takeQuiz(Intent next) throws Exception {
        // Checks that the intent targets the quiz screen before opening it, then waits until the
        // counter reads 1/3, the first of three questions.
        assertEquals(TakeQuizActivity.class.getName(), next.getComponent().getClassName());
        Activity quiz = AppRun.open(next);
        until(() -> text(quiz, R.id.question_number).equals("1/3"));
        return quiz;
    }

    /** Taps the answer at position (-1: none) and Next, for each question in turn. */
    private static void answer(Activity quiz, int... positions) throws Exception {
        RecyclerView answers = quiz.findViewById(R.id.answer_recycler_view);
        for (int position : positions) {
            // A negative position skips the tap, so Next is pressed with no answer chosen for that
            // question.
            if (position >= 0) tap(answers, position);
            quiz.findViewById(R.id.next).performClick();
        }
    }

    @Test
    public void quizIsAnsweredSubmittedScoredAndThenRefusedAsTaken() throws Exception {
        Activity rewards = RewardsTest.openRewards();
        // Row 3 is the quiz section; its view-all link opens the quiz list.
        row(rewards.findViewById(R.id.recycle_rewards), 3).findViewById(R.id.view_all).performClick();
        Intent next = AppRun.nextStarted(rewards);
        assertEquals(QuizActivity.class.getName(), next.getComponent().getClassName());
        Activity quizzes = AppRun.open(next);
        RecyclerView list = quizzes.findViewById(R.id.recycle_quiz);
        // The list fills asynchronously; two quizzes are expected.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Know your engine", text(row(list, 0), R.id.SurveyName));

        tap(list, 0);
        Activity quiz = takeQuiz(AppRun.nextStarted(quizzes));
        assertEquals("How often should the engine oil be changed?", text(quiz, R.id.quiz_question_text));
        // Answers position 1 on question one and position 0 on question two, leaving the third
        // question on screen.
        answer(quiz, 1, 0);
        assertEquals("3/3", text(quiz, R.id.question_number));
        // Answering the last question submits the quiz and starts the result screen.
        answer(quiz, 1);
        next = AppRun.nextStarted(quiz);
        assertEquals(ResultQuizActivity.class.getName(), next.getComponent().getClassName());
        Activity result = AppRun.open(next);
        // After all three answers, the result screen is expected to show 20 points, 2 questions
        // counted as attempted and 3 questions in total.
        until(() -> text(result, R.id.Result_TotalPoints).equals("20"));
        assertEquals("2", text(result, R.id.quizerquesattempted));
        assertEquals("3", text(result, R.id.quizeQues));
        until(() -> text(result, R.id.quizerName).equals("Asha"));

        // The list activity is still alive; tapping the same quiz again must show the completed
        // dialog.
        tap(list, 0);
        until(() -> dialogTexts().contains("Quiz already completed"));
        // Drains every intent started from the list; each must have no component, so no screen
        // opened for the quiz already taken.
        for (Intent i = shadowOf(quizzes).getNextStartedActivity(); i != null; i = shadowOf(quizzes).getNextStartedActivity()) {
            assertNull(i.getComponent());
        }
    }

    /** A quiz opened for a dealer under the parent organisation is stored under that dealer. */
    @Test
    public void quizOpenedForADealerIsSubmittedUnderThatDealer() throws Exception {
        String dealer = "c9acb2bb-c731-577e-b940-815e27033f64", parent = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";
        Activity rewards = RewardsTest.openRewards();
        row(rewards.findViewById(R.id.recycle_rewards), 3).findViewById(R.id.view_all).performClick();
        // The extra is added to the intent before the list opens, so the list behaves as if it had
        // been started for that dealer.
        Activity quizzes = AppRun.open(AppRun.nextStarted(rewards).putExtra("OrganizationId", dealer));
        RecyclerView list = quizzes.findViewById(R.id.recycle_quiz);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tap(list, 0);
        Activity quiz = takeQuiz(AppRun.nextStarted(quizzes));
        // All three questions are answered, so the last Next sends the submission.
        answer(quiz, 1, 0, 1);
        until(() -> submitted() != null);

        // The dealer id is stored as given, with the parent id beside it under the field spelled
        // ParentOrganizationid.
        assertEquals(dealer, Store.str(submitted(), "OrganizationId"));
        assertEquals(parent, Store.str(submitted(), "ParentOrganizationid"));
    }

    @Test
    public void choosingAgainReplacesTheAnswerOfThatQuestion() throws Exception {
        Activity rewards = RewardsTest.openRewards();
        // Row 4 is a single quiz card; tapping it opens the quiz directly, skipping the list.
        row(rewards.findViewById(R.id.recycle_rewards), 4).findViewById(R.id.section_card).performClick();
        Activity quiz = takeQuiz(AppRun.nextStarted(rewards));
        RecyclerView answers = quiz.findViewById(R.id.answer_recycler_view);
        // Three taps on the first question; only the last, at position 1, is expected to remain as
        // its answer.
        tap(answers, 0);
        tap(answers, 2);
        tap(answers, 1);
        // Next without a new tap keeps that answer; the two remaining questions are then passed
        // unanswered.
        answer(quiz, -1);
        answer(quiz, -1, -1);
        until(() -> submitted() != null);

        JsonArray lines = submitted().getAsJsonArray("LoyaltyLines");
        // One line only: the replaced choices leave no extra lines, and the skipped questions add
        // none.
        assertEquals(1, lines.size());
        JsonObject line = lines.get(0).getAsJsonObject();
        assertEquals("q-engine-1", Store.str(line, "QuestionId"));
        assertEquals("a-engine-1-2", Store.str(line, "AnswerId"));
        // Ten points are expected for the single answer given.
        assertEquals(10, submitted().get("LoyaltyPoints").getAsInt());
        assertEquals(ResultQuizActivity.class.getName(), AppRun.nextStarted(quiz).getComponent().getClassName());
    }

    /**
     * A quiz taken from the rewards card leaves the quiz list to load twice when it opens (on
     * create and on resume); one tap on a quiz still opens it once.
     */
    @Test
    public void oneTapOpensTheQuizOnceAfterTheListLoadedTwice() throws Exception {
        Activity rewards = RewardsTest.openRewards();
        row(rewards.findViewById(R.id.recycle_rewards), 4).findViewById(R.id.section_card).performClick();
        Activity quiz = takeQuiz(AppRun.nextStarted(rewards));
        // Finishing a quiz from the card first is what sets up the double load of the list
        // described above.
        answer(quiz, 1, 0, 1);
        assertEquals(ResultQuizActivity.class.getName(), AppRun.nextStarted(quiz).getComponent().getClassName());

        row(rewards.findViewById(R.id.recycle_rewards), 3).findViewById(R.id.view_all).performClick();
        Activity quizzes = AppRun.open(AppRun.nextStarted(rewards));
        RecyclerView list = quizzes.findViewById(R.id.recycle_quiz);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The settle lets the second load finish before the tap, so the tap lands on rows bound by
        // both loads.
        AppRun.settle(300);
        // One tap must yield exactly one quiz screen start; any later intent checked below must
        // have no component.
        tap(list, 1);
        assertEquals(TakeQuizActivity.class.getName(), AppRun.nextStarted(quizzes).getComponent().getClassName());
        AppRun.settle(500);
        for (Intent i = shadowOf(quizzes).getNextStartedActivity(); i != null; i = shadowOf(quizzes).getNextStartedActivity()) {
            assertNull(i.getComponent());
        }
    }

    /** Asha's stored quiz submission, or null. */
    private JsonObject submitted() {
        // Matches on UserId and a LoyaltyType of Quiz, returning the first such document in the
        // map's iteration order.
        String contact = server.store.account(RewardsTest.ASHA).contactId;
        for (JsonObject d : server.store.docs("Loyalty").values()) {
            if (contact.equals(Store.str(d, "UserId")) && "Quiz".equals(Store.str(d, "LoyaltyType"))) return d;
        }
        return null;
    }
}
