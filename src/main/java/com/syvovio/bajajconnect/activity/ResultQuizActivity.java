/*
 * Shows the result screen after a quiz. onCreate reads the document id and question count from the
 * launching intent and restores the stored provisioning and identity JSON. It then sends two
 * independent asynchronous requests: one fills in the user's first name, the other fetches the
 * document's loyalty lines. CountAttemptedQuestions and CountEarnedPoints turn those lines into
 * the attempted count and the point total. The point total is also kept in a field so the share
 * button can put it into a plain-text message, while the back and confirm buttons just close the
 * screen.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.GetMyQuizSurveyDetails;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.LoyaltyLine;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultQuizActivity extends BaseActivity {

    Button btn_back;
    private Provision whoAmI_prop;
    private Identity identity_prop;
    String DocumentId;
    List<LoyaltyLine> GetMyLoyaltDetails;
    /**
     * questionNumber and AnsPointNumber are scratch accumulators for the counting methods, which
     * reset each to 0 after writing the view, so a later response starts from zero instead of
     * adding onto the earlier one.
     */
    private int questionNumber = 0;
    Integer AnsPointNumber = 0;
    /**
     * Point total from the last successful loyalty response; it stays 0 until that response
     * arrives, so sharing earlier reports 0 points.
     */
    Integer EarendePoints = 0;
    String QuizerName,ParentOrganizationId;

    /**
     * Taken from the TotalQuestions extra and shown as is; it is not compared with the attempted
     * count.
     */
    Integer totalquestions;

    TextView Quiz_level, quizerName, quizerquesattempted, quizeQues, Result_TotalPoints;
    Button great_btn, sharequizresult;


    /**
     * Sums the weightage of every non-null line that has one; for weightages 5, null, 0, 10 the
     * total is 15. The total is written to the view and copied into EarendePoints for sharing. A
     * null or empty list changes nothing, leaving the view's layout text and the previous total.
     */
    private void CountEarnedPoints(List<LoyaltyLine> loyaltyLines) {

        if (loyaltyLines != null && loyaltyLines.size() > 0) {

            for (LoyaltyLine loyaltyLine : loyaltyLines) {

                if (loyaltyLine != null && loyaltyLine.getWeightage() != null) {
                    Integer Weightage = loyaltyLine.getWeightage();
                    AnsPointNumber = AnsPointNumber + Weightage;
                }
            }

            EarendePoints = AnsPointNumber;
            Result_TotalPoints.setText("" + AnsPointNumber);
            AnsPointNumber = 0;

        }

    }

    /**
     * Counts a line as attempted only when its weightage is present and non-zero; for weightages
     * 5, null, 0, 10 the count is 2. A null or empty list leaves the view untouched.
     */
    private void CountAttemptedQuestions(List<LoyaltyLine> loyaltyLines) {

        if (loyaltyLines != null && loyaltyLines.size() > 0) {

            for (LoyaltyLine loyaltyLine : loyaltyLines) {

                if (loyaltyLine != null && loyaltyLine.getWeightage() != null) {

                    Integer Weightage = loyaltyLine.getWeightage();

                    if (Weightage != 0) {

                        questionNumber = questionNumber + 1;
                    }
                }
            }

            quizerquesattempted.setText("" + questionNumber);


            questionNumber = 0;
        }


    }

    /**
     * Reads the schema id and credentials straight from Storage rather than from the fields set in
     * onCreate, so both JSON entries must already be stored. A missing entry makes Gson return
     * null, and the next dereference throws, since this method has no try block.
     */
    private void getUserProfile() {

        Gson gson = new Gson();
        String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Contact");
        Identity mIdentity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

        String AuthoTocken = "Bearer " + mIdentity.getAuthorization();
        String mContactID = mIdentity.getContactId();

        // Retrofit on Android delivers these callbacks on the main thread, which is what lets them
        // update views directly.
        BajajApplication.getmAPIService().userprofile(schemaId, mContactID, AuthoTocken).enqueue(new Callback<UserProfile>() {

            @Override
            public void onResponse(@NonNull Call<UserProfile> userProfileCall, @NonNull Response<UserProfile> userProfileResponse) {

                if (userProfileResponse.isSuccessful()) {

                    if (userProfileResponse.body() != null) {

                        UserProfile mUserProfile = userProfileResponse.body();

                        // The name view is set only when a first name is present; otherwise it
                        // keeps its layout text.
                        if (mUserProfile != null && mUserProfile.getFirstName() != null) {

                            quizerName.setText(mUserProfile.getFirstName());

                        }

                    }

                } else {
                    // Any unsuccessful status ends up here with a generic toast; the progress
                    // dialog is dismissed here and in onFailure.
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(@NonNull Call<UserProfile> call, @NonNull Throwable t) {

                hideProgressDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            }

        });

    }


    /**
     * Must run after onCreate has filled whoAmI_prop and identity_prop, since the schema id and
     * bearer token come from them. The try block covers building and enqueueing the call, such as
     * a null field; exceptions thrown later inside the callbacks are outside it.
     */
    private void getmyQuizDetails() {


        try {
            BajajApplication.getmAPIService().getallquizsurveyDetails(whoAmI_prop.getSchemaId("Loyalty"), DocumentId, "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<GetMyQuizSurveyDetails>() {
                @Override
                public void onResponse(Call<GetMyQuizSurveyDetails> call, Response<GetMyQuizSurveyDetails> response) {

                    if (response.isSuccessful() && response.body() != null) {

                        GetMyQuizSurveyDetails GetMyQuizSurveyDetails = response.body();


                        // The same list feeds both counters; they read it independently, so their
                        // order does not change either result.
                        GetMyLoyaltDetails = GetMyQuizSurveyDetails.getLoyaltyLines();

                        CountAttemptedQuestions(GetMyLoyaltDetails);

                        CountEarnedPoints(GetMyLoyaltDetails);


                    } else {

                        // A successful status with an empty body is reported the same way as an
                        // error status.
                        Toast.makeText(ResultQuizActivity.this, " Something went wrong ", Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void onFailure(Call<GetMyQuizSurveyDetails> call, Throwable t) {

                    Toast.makeText(ResultQuizActivity.this, " Something went wrong ", Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }


    }


    public void OnBackClick(View view) {

        finish();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizresult);


        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setText(getResources().getString(R.string.rewards_quiz));
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OnBackClick(v);
            }
        });


        Quiz_level = (TextView) findViewById(R.id.Quiz_level);
        great_btn = (Button) findViewById(R.id.great);
        sharequizresult = (Button) findViewById(R.id.sharequizresult);
        quizerName = (TextView) findViewById(R.id.quizerName);
        quizerquesattempted = (TextView) findViewById(R.id.quizerquesattempted);
        quizeQues = (TextView) findViewById(R.id.quizeQues);
        Result_TotalPoints = (TextView) findViewById(R.id.Result_TotalPoints);
        sharequizresult = (Button) findViewById(R.id.sharequizresult);

        // getExtras() must not be null, so the caller has to start this screen with a DocumentId
        // extra.
        DocumentId = getIntent().getExtras().getString("DocumentId");
        // getInt returns 0 when TotalQuestions is absent, and the value is then boxed into the
        // Integer field.
        totalquestions = getIntent().getExtras().getInt("TotalQuestions");


        Gson mGson = new Gson();
        Provision whoAmI = mGson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Identity identity = mGson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        whoAmI_prop = whoAmI;
        identity_prop = identity;


        if(totalquestions!= null){

            quizeQues.setText(""+totalquestions);
        }


        // The two requests are sent back to back and may finish in either order; each one updates
        // different views.
        getUserProfile();

        getmyQuizDetails();

        great_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OnBackClick(v);
            }
        });


        sharequizresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Used only to build the store link inside the shared text.
                String packageName = "com.syvovio.bajajconnect";

                String sharebody = "Hi, this is my result of Bajaj Care quiz, I have sucsessfully completed level with points " + EarendePoints + " .You can also play the quiz on the Bajaj Care app from :  https://play.google.com/store/apps/details?id=" + packageName + "&hl=en ";


                // ACTION_SEND with text/plain, wrapped in a chooser, lets the user pick any app
                // that accepts plain text.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
                startActivity(Intent.createChooser(sharingIntent, "Share Result"));
            }
        });


    }
}
