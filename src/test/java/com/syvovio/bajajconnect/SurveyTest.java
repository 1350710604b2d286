/*
 * Walks a survey from the rewards screen through the survey list, the two-question survey screen
 * and the result screen, using the helpers RewardsTest exposes. The first test also opens
 * ResultSurveyActivity_App with the same intent the survey sent and expects the same points. The
 * second test adds a dealer's OrganizationId to the list's intent and then searches the backend's
 * Loyalty documents for the user's survey entry to check which organizations it was stored under.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.activity.ResultSurveyActivity;
import com.syvovio.bajajconnect.activity.ResultSurveyActivity_App;
import com.syvovio.bajajconnect.activity.SurveyActivity;
import com.syvovio.bajajconnect.activity.TakeSurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

import static com.syvovio.bajajconnect.RewardsTest.row;
import static com.syvovio.bajajconnect.AppRun.tap;
import static com.syvovio.bajajconnect.RewardsTest.text;
import static com.syvovio.bajajconnect.RewardsTest.until;
import static org.junit.Assert.assertEquals;

/** A survey from the rewards screen, answered (a choice and an emoticon), submitted and its points shown. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @Test
    public void surveyIsAnsweredSubmittedAndItsPointsShown() throws Exception {
        RewardsTest.forgetLoyalty();
        Activity rewards = RewardsTest.openRewards();
        // The View all button of row 5 in the rewards list opens the survey list.
        row(rewards.findViewById(R.id.recycle_rewards), 5).findViewById(R.id.view_all).performClick();
        Intent next = AppRun.nextStarted(rewards);
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        Activity surveys = AppRun.open(next);
        RecyclerView list = surveys.findViewById(R.id.recycle_suryvey);
        // Waits until the adapter is attached and holds the single survey.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        tap(list, 0);
        next = AppRun.nextStarted(surveys);
        assertEquals(TakeSurveyActivity.class.getName(), next.getComponent().getClassName());
        Activity survey = AppRun.open(next);
        // "1/2" marks the first of two questions as loaded.
        until(() -> text(survey, R.id.textviewofpoints).equals("1/2"));
        // Picks the option at index 2 of the first question.
        tap(survey.findViewById(R.id.option_surveyRecycle), 2);
        survey.findViewById(R.id.nextsurvey).performClick();
        // After Next the second question is shown.
        assertEquals("How was the service overall?", text(survey, R.id.survey_question));
        survey.findViewById(R.id.happyinactiveactive).performClick();
        // Next on the last question submits the survey and starts the result screen.
        survey.findViewById(R.id.nextsurvey).performClick();

        next = AppRun.nextStarted(survey);
        assertEquals(ResultSurveyActivity.class.getName(), next.getComponent().getClassName());
        Activity result = AppRun.open(next);
        // The result screen shows the 15 points the survey earned.
        until(() -> text(result, R.id.thankyou_points).equals("15"));

        // Nothing in the app starts the _App variant; it is opened as its own code implies, with
        // the intent TakeSurveyActivity sends.
        Activity resultApp = AppRun.open(new Intent(next).setClass(result, ResultSurveyActivity_App.class));
        until(() -> text(resultApp, R.id.thankyou_points).equals("15"));
    }

    /** A survey opened for a dealer under the parent organisation is stored under that dealer. */
    @Test
    public void surveyOpenedForADealerIsSubmittedUnderThatDealer() throws Exception {
        String dealer = "c9acb2bb-c731-577e-b940-815e27033f64", parent = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";
        BackendServer server = RewardsTest.forgetLoyalty();
        Activity rewards = RewardsTest.openRewards();
        row(rewards.findViewById(R.id.recycle_rewards), 5).findViewById(R.id.view_all).performClick();
        // The dealer's id is added to the started intent before the list opens, as the caller
        // would pass it.
        Activity surveys = AppRun.open(AppRun.nextStarted(rewards).putExtra("OrganizationId", dealer));
        RecyclerView list = surveys.findViewById(R.id.recycle_suryvey);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tap(list, 0);
        Activity survey = AppRun.open(AppRun.nextStarted(surveys));
        until(() -> text(survey, R.id.textviewofpoints).equals("1/2"));
        tap(survey.findViewById(R.id.option_surveyRecycle), 2);
        survey.findViewById(R.id.nextsurvey).performClick();
        survey.findViewById(R.id.happyinactiveactive).performClick();
        survey.findViewById(R.id.nextsurvey).performClick();
        assertEquals(ResultSurveyActivity.class.getName(), AppRun.nextStarted(survey).getComponent().getClassName());

        // Loyalty entries store the account's contact id as UserId.
        String contact = server.store.account(RewardsTest.ASHA).contactId;
        JsonObject submitted = null;
        // The loop keeps the last Survey entry of that user, so an earlier survey by the same user
        // does not hide this one.
        for (JsonObject d : server.store.docs("Loyalty").values()) {
            if (contact.equals(Store.str(d, "UserId")) && "Survey".equals(Store.str(d, "LoyaltyType"))) submitted = d;
        }
        assertEquals(dealer, Store.str(submitted, "OrganizationId"));
        // The parent organization goes under the key "ParentOrganizationid", with a lower-case
        // final "id".
        assertEquals(parent, Store.str(submitted, "ParentOrganizationid"));
    }
}
