/*
 * Shows a thank-you screen after a survey. onCreate reads the document id from the launching
 * intent, restores the stored provisioning and identity JSON, and requests that document's loyalty
 * lines. When the response arrives, the line weightages are summed and the total is shown as the
 * points earned. The back button and the done handler both just close the screen.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.GetMyQuizSurveyDetails;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.LoyaltyLine;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultSurveyActivity extends BaseActivity {

    Button btn_back;
    private Provision whoAmI_prop;
    private Identity identity_prop;
    String DocumentId;
    List<LoyaltyLine> GetMyLoyaltDetails;

    /**
     * Scratch total for CountEarnedPoints, reset to 0 after each pass so a later response does not
     * add onto the earlier sum.
     */
    Integer AnsPointNumber = 0;

    TextView thankyou_points;


    /**
     * Adds up the weightage of every non-null line that has one; for weightages 3, null, 7 the
     * view shows 10, and zero weightages add nothing. A null or empty list leaves the view with
     * its layout text.
     */
    private void CountEarnedPoints(List<LoyaltyLine> loyaltyLines) {

        if (loyaltyLines != null && loyaltyLines.size() > 0) {

            for (LoyaltyLine loyaltyLine : loyaltyLines) {

                if (loyaltyLine != null && loyaltyLine.getWeightage() != null) {
                    Integer Weightage = loyaltyLine.getWeightage();
                    AnsPointNumber = AnsPointNumber + Weightage;
                }
            }

            thankyou_points.setText("" + AnsPointNumber);
            AnsPointNumber = 0;

        }

    }

    /**
     * Needs whoAmI_prop and identity_prop already set, because the schema id and bearer token come
     * from them. The try block only covers building and enqueueing the call; the callbacks run
     * later on the main thread, outside it.
     */
    private void getmyQuizDetails() {


        try {
            BajajApplication.getmAPIService().getallquizsurveyDetails(whoAmI_prop.getSchemaId("Loyalty"), DocumentId, "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<GetMyQuizSurveyDetails>() {
                @Override
                public void onResponse(Call<GetMyQuizSurveyDetails> call, Response<GetMyQuizSurveyDetails> response) {

                    if (response.isSuccessful() && response.body() != null) {

                        GetMyQuizSurveyDetails GetMyQuizSurveyDetails = response.body();


                        GetMyLoyaltDetails = GetMyQuizSurveyDetails.getLoyaltyLines();

                        CountEarnedPoints(GetMyLoyaltDetails);


                    } else {

                        // Both an error status and an empty body produce this toast.
                        Toast.makeText(ResultSurveyActivity.this, " Something went wrong ", Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void onFailure(Call<GetMyQuizSurveyDetails> call, Throwable t) {

                    Toast.makeText(ResultSurveyActivity.this, " Something went wrong ", Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }


    }


    public void OnBackClick(View view) {

        finish();


    }


    /**
     * Closes the screen, exactly like OnBackClick.
     */
    public void done(View view) {

        finish();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.thank_you_mc);


        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setText(getResources().getString(R.string.survey));
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OnBackClick(v);
            }
        });


        // getExtras() must not be null, so the launching intent has to carry a DocumentId extra.
        DocumentId = getIntent().getExtras().getString("DocumentId");

        thankyou_points = (TextView) findViewById(R.id.thankyou_points);


        Gson mGson = new Gson();
        Provision whoAmI = mGson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Identity identity = mGson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        whoAmI_prop = whoAmI;
        identity_prop = identity;

        // Must come after the two field assignments above, since the request reads both of them.
        getmyQuizDetails();

    }


}
