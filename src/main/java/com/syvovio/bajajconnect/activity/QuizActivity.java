/*
 * Shows the organization's quizzes in a one-column list and, when one is tapped, checks that it
 * has questions and that the user has not already completed it before opening TakeQuizActivity.
 * onCreate reads the organization ids from the launching intent and the stored identity and
 * provision JSON, then fetchAllQuizes loads the list and setAllQuizes binds it and keeps it in
 * quizList. A tap runs onMenuItemSelected, then getQuestionsList, then checkIfQuizAlreadyGiven,
 * then checkIfQuizGiven, each step started from the previous step's asynchronous callback.
 * onResume reloads the list when another screen has stored a "Success" marker.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RewardDetails;
import com.syvovio.b2c.api.model.RewardsList;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.QuizAdapter;
import com.syvovio.bajajconnect.listeners.OnItemSelectedListener;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizActivity extends BaseActivity implements OnItemSelectedListener, View.OnClickListener {

    /**
     * Deserialized from Storage in onCreate; together with whoAmI_prop it supplies the bearer
     * token and schema ids for every request, so any request made before onCreate would find them
     * null.
     */
    public Identity identity_prop;
    public Provision whoAmI_prop;
    String ParentOrganizationId;
    Button btn_back;
    String OrganizationId;
    String QuizDocId;
    private LinearLayout dealer_details;
    /**
     * Set by checkIfQuizGiven when a matching loyalty code is found, and reset right after it is
     * read so the next tap starts from false.
     */
    private boolean isQuizGiven;
    /**
     * The list last bound to the adapter; touch positions index into it, so it must be replaced
     * together with the adapter.
     */
    private List<Datum> quizList;
    private static final int REQUEST_CALL = 10;
    private boolean isOnClickEnabled;


    /**
     * Shows a cancelable dialog with a fixed no-quiz message; its OK button only dismisses the
     * dialog and leaves the screen open.
     */
    private void ErrorPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View dialogView = getLayoutInflater().inflate(R.layout.errorpopup_mc, null);
        TextView conten = dialogView.findViewById(R.id.Content);
        conten.setText("There is no quiz available at this time.We will notify you when new quiz is available");
        Button OK = dialogView.findViewById(R.id.Ok_btn);
        builder.setView(dialogView);
        AlertDialog alert = builder.create();
        alert.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

    }

    /**
     * Fetches the user's quiz and survey entries from the Loyalty schema, passing 0 and 10000 as
     * paging arguments. Null data opens the quiz directly; non-null data goes to checkIfQuizGiven.
     * An unsuccessful response or a false success flag does nothing beyond hiding the progress
     * dialog. With no connection only the internet dialog is shown.
     */
    private void checkIfQuizAlreadyGiven(final String quizId, final String code) {
        if (checkForInternet()) {
            try {
                showProgressDialog();
                // Captured because inside the anonymous Callback "this" refers to the callback,
                // not the activity.
                final QuizActivity ctx = this;
                BajajApplication.getmAPIService().getaMyquizsurveyList(
                                whoAmI_prop.getSchemaId("Loyalty"), 0, 10000, "Bearer " + identity_prop.getAuthorization())
                        .enqueue(new Callback<AllProductList>() {
                            @Override
                            public void onResponse(Call<AllProductList> call,
                                    Response<AllProductList> response) {
                                // Hidden first on every response, so the dialog closes even on the
                                // branches that do nothing else.
                                hideProgressDialog();
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getIsRequestSuccessfull()) {
                                        if (response.body().getData() != null) {
                                            checkIfQuizGiven(response.body().getData(), code, quizId);
                                        } else {
                                            Intent intent = new Intent(ctx, TakeQuizActivity.class);
                                            intent.putExtra("QuizId", quizId);
                                            intent.putExtra("ParentOrganizationId", ParentOrganizationId);
                                            intent.putExtra("OrganizationId", OrganizationId);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AllProductList> call, Throwable t) {
                                hideProgressDialog();
                                Toast.makeText(ctx, "Some error occured", Toast.LENGTH_SHORT).show();
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            showInternetDialog();
        }

    }

    /**
     * Scans linearly for an entry whose LoyaltyCode equals the quiz code and skips entries with a
     * null code. Example: codes [null, "Q1"] with code "Q1" set the flag and show "Quiz already
     * completed". With code null, equals never matches, so the quiz opens.
     */
    private void checkIfQuizGiven(List<Datum> datumList, String code, String quizId) {
        for (Datum datum : datumList) {
            if (datum.getLoyaltyCode() != null) {
                if (datum.getLoyaltyCode().equals(code)) {
                    isQuizGiven = true;
                    break;
                }
            }
        }
        if (isQuizGiven) {
            isQuizGiven = false;
            StaticErrorpopup("Quiz already completed");
        } else {
            // Uses the same extra keys as the null-data branch in checkIfQuizAlreadyGiven, so
            // TakeQuizActivity gets identical input on both paths.
            Intent intent = new Intent(this, TakeQuizActivity.class);
            intent.putExtra("QuizId", quizId);
            intent.putExtra("ParentOrganizationId", ParentOrganizationId);
            intent.putExtra("OrganizationId", OrganizationId);
            startActivity(intent);
        }
    }

    /**
     * Requests up to 100 entries of type "Quiz" for ParentOrganizationId from the LoyaltyConfig
     * schema. Only a successful response with a true success flag rebinds the list; failures are
     * printed and the current list stays.
     */
    private void fetchAllQuizes() {
        try {
            BajajApplication.getmAPIService().getRewardList(
                    whoAmI_prop.getSchemaId("LoyaltyConfig"), 100, 0, ParentOrganizationId
                    , "Quiz", "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<RewardsList>() {
                @Override
                public void onResponse(Call<RewardsList> call, Response<RewardsList> response) {
                    if (response != null && response.isSuccessful()) {
                        if (response.body().getIsRequestSuccessfull()) {
                            setAllQuizes(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<RewardsList> call, Throwable t) {
                    System.out.println(t.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getQuestionsList(final String code) {
        // Copied into a local so the callback keeps this quiz's id even if a later tap changes
        // QuizDocId first.
        final String quizId = QuizDocId;
        BajajApplication.getmAPIService().getRewardDetails(whoAmI_prop.getSchemaId("LoyaltyConfig"), quizId,
                "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<RewardDetails>() {
            @Override
            public void onResponse(Call<RewardDetails> call, Response<RewardDetails> response) {
                // The quiz continues only when its LoyaltyQuestions are present; a missing
                // question list, an unsuccessful response or a network failure each show
                // ErrorPopup.
                if (response != null && response.isSuccessful()) {
                    if (response.body().getLoyaltyQuestions() != null) {
                        checkIfQuizAlreadyGiven(quizId, code);
                    } else {
                        ErrorPopup();
                    }
                } else {
                    ErrorPopup();
                }
            }

            @Override
            public void onFailure(Call<RewardDetails> call, Throwable t) {
                System.out.println(t.getLocalizedMessage());
                ErrorPopup();
            }
        });
    }

    /**
     * Each call replaces quizList and builds a new adapter on the same RecyclerView, so positions
     * from the touch listener always refer to the newest list.
     */
    private void setAllQuizes(RewardsList body) {
        quizList = body.getData();
        RecyclerView recyclerView = findViewById(R.id.recycle_quiz);
        final QuizAdapter mAdapter = new QuizAdapter(body.getData(), QuizActivity.this);
        recyclerView.setLayoutManager(new GridLayoutManager(QuizActivity.this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        // The touch listener is attached only once. Later refreshes rely on the listener already
        // on this RecyclerView.
        if (!isOnClickEnabled) {
            recyclerView.addOnItemTouchListener(
                    new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, final int position) {
                            isOnClickEnabled = true;
                            onMenuItemSelected(view, position);
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                            onMenuLongClick(view, position);
                        }
                    }));
            isOnClickEnabled = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the screen; the back button's listener in onCreate delegates here.
     */
    public void OnBackClick(View view) {
        finish();
    }

    /**
     * Required by View.OnClickListener; the activity is never registered as a click listener here,
     * so this does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_main);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setText(getResources().getString(R.string.rewards_quizess));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
        // Requires the launching intent to carry extras; getExtras() returns null otherwise and
        // this line throws.
        ParentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        OrganizationId = getIntent().getExtras().getString("OrganizationId");

        final Gson gson = new Gson();
        String provisiondata = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(provisiondata, Provision.class);
        String tokendata = Storage.getInstance().getString("Identity");
        Identity identity1 = gson.fromJson(tokendata, Identity.class);
        identity_prop = identity1;
        whoAmI_prop = provision;
        // Without a connection the list is not loaded and no dialog is shown; onResume can load it
        // later.
        if (checkForInternet()) {
            fetchAllQuizes();
        }
    }

    @Override
    public void onMenuItemSelected(View v, int position) {
        // QuizDocId is set before the async request because getQuestionsList reads the field.
        QuizDocId = quizList.get(position).getDocumentId();
        // The code is passed along so checkIfQuizGiven can compare it with the user's completed
        // entries.
        getQuestionsList(quizList.get(position).getCode());
    }

    /**
     * Long presses are forwarded here by the touch listener and ignored.
     */
    @Override
    public void onMenuLongClick(View v, int position) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored marker equals "Success", this screen passes "Success" on under
        // "IsRequestSuccessfulParent", reloads the quizzes and clears the marker to "" so the
        // reload runs once per marker. The null check comes first because a missing key cannot be
        // compared with equals.
        if (Storage.getInstance().getString("IsRequestSuccessful") != null) {
            if (Storage.getInstance().getString("IsRequestSuccessful").equals("Success")) {
                Storage.getInstance().setString("IsRequestSuccessfulParent", "Success");
                if (checkForInternet()) {
                    fetchAllQuizes();
                }
                Storage.getInstance().setString("IsRequestSuccessful", "");
            }
        }
    }
}
