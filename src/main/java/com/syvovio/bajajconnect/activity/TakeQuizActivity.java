/*
 * Runs a multiple-choice quiz one question at a time and submits the chosen answers. onCreate
 * reads the quiz id and organization ids from the intent and the provision and identity JSON from
 * Storage, then requests the quiz details and the user's attachments at the same time.
 * setAllQuestions keeps only "Multiple Choice" questions and shows the first; a tap on an answer
 * sets selectedAnswer, and nextQues records it under the current question, then either advances
 * or, on the last question, calls submitQuizAnswers. On a successful submit it sets two Storage
 * flags, opens ResultQuizActivity and finishes. questionNumber, selectedAnswer and
 * selectedQuestionAnswerList are the state shared by these steps, and onDestroy shuts down the
 * image client.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllCommunityAttachment;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.LoyaltyAnswer;
import com.syvovio.b2c.api.model.LoyaltyQuestion;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RewardDetails;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.AnswerAdapter;
import com.syvovio.bajajconnect.listeners.OnItemSelectedListener;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeQuizActivity extends BaseActivity implements OnItemSelectedListener {
    /**
     * Holds only the multiple-choice questions; questionNumber indexes into this list, not into
     * the full server list.
     */
    private List<LoyaltyQuestion> loyaltyQuestionsList;
    private Provision whoAmI_prop;
    private Identity identity_prop;
    private TextView quiz_question_text, question_number, question_weightage;
    private ProgressBar progressBar;
    private boolean isOnClickEnabled;
    /**
     * Zero-based index of the question on screen; it only ever increases.
     */
    private int questionNumber = 0;
    /**
     * Set by setQuestion to the size of the filtered list and sent to the result screen.
     */
    private int TotalQuestions;
    private String quizDocumentId, ParentOrganizationId, OrganizationId, userProfileAttachmentId;
    /**
     * Answer tapped for the current question; nextQues clears it after each step, so a question
     * left unanswered is not recorded.
     */
    private LoyaltyAnswer selectedAnswer;
    /**
     * Created on the first recorded answer; while it is still null, submitQuizAnswers refuses to
     * submit. Being a HashMap, its iteration order, and so the order of the submitted lines, need
     * not follow question order.
     */
    private HashMap<LoyaltyQuestion, LoyaltyAnswer> selectedQuestionAnswerList;
    /**
     * Kept in a field so onDestroy can shut it down.
     */
    private Picasso picassoClient;
    Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_ques);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setText(getResources().getString(R.string.rewards_quiz));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
        // The quiz id both selects the details to load and is sent as LoyaltyId on submit.
        quizDocumentId = getIntent().getStringExtra("QuizId");
        ParentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        OrganizationId = getIntent().getExtras().getString("OrganizationId");

        quiz_question_text = findViewById(R.id.quiz_question_text);
        question_number = findViewById(R.id.question_number);
        question_weightage = findViewById(R.id.question_weightage);
        progressBar = findViewById(R.id.pb);

        Gson gson = new Gson();
        String provisionJSON = Storage.getInstance().getString("ProvisionData");
        Provision whoAmI = gson.fromJson(provisionJSON, Provision.class);
        String identityJSON = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(identityJSON, Identity.class);
        whoAmI_prop = whoAmI;
        identity_prop = identity;

        // Both requests run at once, and the profile request's response also calls
        // hideProgressDialog, so the dialog closes on whichever response arrives first.
        getQuestionList();

        getUserProfileImage();

    }

    private void getQuestionList() {
        if (checkForInternet()) {
            try {
                showProgressDialog();
                BajajApplication.getmAPIService().getRewardDetails(whoAmI_prop.getSchemaId("LoyaltyConfig"), quizDocumentId,
                        "Bearer "+identity_prop.getAuthorization())
                        .enqueue(new Callback<RewardDetails>() {
                            @Override
                            public void onResponse(Call<RewardDetails> call, Response<RewardDetails> response) {
                                hideProgressDialog();
                                // The quiz is shown only when the details include a non-null
                                // question list; otherwise the screen stays empty.
                                if (response.isSuccessful() && response.body().getLoyaltyQuestions() != null) {
                                    setAllQuestions(response.body().getLoyaltyQuestions());
                                }
                            }

                            @Override
                            public void onFailure(Call<RewardDetails> call, Throwable t) {
                                hideProgressDialog();
                                System.out.println(t.getLocalizedMessage());
                            }
                        });
            } catch (Exception e) {
                hideProgressDialog();
                e.printStackTrace();

            }

        } else {
            showInternetDialog();
        }
    }
    private void getUserProfileImage() {
        if (checkForInternet()) {
            try {
                // Lists the attachments stored for the user's contact record, so the profile
                // picture's attachment id can be found.
                BajajApplication.getmAPIService().getAllCommunityAttachments(whoAmI_prop.getSchemaId("Contact"), identity_prop.getContactId(), "Bearer "+identity_prop.getAuthorization())
                        .enqueue(new Callback<AllCommunityAttachment[]>() {
                            @Override
                            public void onResponse(Call<AllCommunityAttachment[]> call, Response<AllCommunityAttachment[]> response) {
                                hideProgressDialog();
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    setUserProfileImage(response.body());
                                }
                            }

                            @Override
                            public void onFailure(Call<AllCommunityAttachment[]> call, Throwable t) {
                                StaticErrorpopup("Request failed");
                                System.out.println(t.getLocalizedMessage());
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
     * Ignores its argument and always returns a new empty ArrayList.
     */
    private List<LoyaltyQuestion> initializeList(Class<? extends LoyaltyQuestion> clazz) {
        return new ArrayList<>();
    }

    private void setAllQuestions(List<LoyaltyQuestion> questionsList) {
        LoyaltyQuestion loyaltyQuestion = new LoyaltyQuestion();
        // A fresh list on each call, so the filtered questions are never appended to an older set.
        loyaltyQuestionsList = initializeList(loyaltyQuestion.getClass());
        // Only multiple-choice questions are shown in the quiz
        for (LoyaltyQuestion item : questionsList) {
            if (item.getQuestionType() != null && item.getQuestionType().equals("Multiple Choice")) {
                loyaltyQuestionsList.add(item);
            }
        }

        // With no multiple-choice questions nothing is shown. With 5, the bar's maximum is 5 and
        // it starts at 1 for the first question.
        if (loyaltyQuestionsList != null && loyaltyQuestionsList.size() > 0) {
            setQuestion(questionNumber);
            progressBar.setMax(loyaltyQuestionsList.size());
            progressBar.setProgress(questionNumber + 1);
        }
    }

    private void setQuestion(int i) {
        TotalQuestions = loyaltyQuestionsList.size();
        // Shows the 1-based position, e.g. index 0 of 5 questions reads "1/5".
        question_number.setText((i + 1) + "/" + TotalQuestions);
        quiz_question_text.setText(loyaltyQuestionsList.get(i).getDisplayName());
        // When the weightage is null the view keeps whatever text it already had.
        if (loyaltyQuestionsList.get(i).getWeightage() != null) {
            question_weightage.setText(loyaltyQuestionsList.get(i).getWeightage().toString());
        }

        setAnswerOptions(i);
    }

    /**
     * Each call puts a new adapter on the same RecyclerView and adds one more touch listener.
     * Earlier listeners stay attached, but every one of them calls onMenuItemSelected, which reads
     * the current question's answers, so one tap sets the same selectedAnswer each time.
     */
    private void setAnswerOptions(final int i) {
        if (loyaltyQuestionsList.get(i).getLoyaltyAnswers() != null) {
            final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.answer_recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            RecyclerView.Adapter answerAdapter = new AnswerAdapter(loyaltyQuestionsList.get(i).getLoyaltyAnswers(), this);
            recyclerView.setAdapter(answerAdapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View v, int position) {
                    onMenuItemSelected(v, position);
                }

                @Override
                public void onLongClick(View v, int position) {
                    onMenuLongClick(v, position);
                }
            }));
            answerAdapter.notifyDataSetChanged();
        } else {
            // With no answers the adapter gets null data and the user sees "No Options set", but
            // the question still counts toward the quiz.
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.answer_recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            RecyclerView.Adapter answerAdapter = new AnswerAdapter(null, this);
            recyclerView.setAdapter(answerAdapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View v, int position) {
                    onMenuItemSelected(v, position);
                }

                @Override
                public void onLongClick(View v, int position) {
                    onMenuLongClick(v, position);
                }
            }));
            answerAdapter.notifyDataSetChanged();
            StaticErrorpopup("No Options set");
        }

    }

    /**
     * When the question text is "No Questions" or null the tap does nothing; otherwise the current
     * answer, if any, is recorded before moving on.
     */
    public void nextQues(View view) {
        if (quiz_question_text.getText() != null && quiz_question_text.getText().equals("No Questions")) {

        } else if (quiz_question_text.getText() == null) {

        } else {
            if (selectedAnswer != null) {
                if (selectedQuestionAnswerList == null) {
                    selectedQuestionAnswerList = new HashMap<>();
                }
                selectedQuestionAnswerList.put(loyaltyQuestionsList.get(questionNumber), selectedAnswer);
            }

            // With 3 questions: at index 0 it moves to 1; at index 1 (size − 2) the button reads
            // SUBMIT and it moves to 2; at index 2 (size − 1) the answers are submitted.
            if (questionNumber == (loyaltyQuestionsList.size() - 1)) {
                submitQuizAnswers();
            } else {
                if (questionNumber == (loyaltyQuestionsList.size() - 2)) {
                    Button nxt_btn = (Button) findViewById(R.id.next);
                    nxt_btn.setText(" SUBMIT");
                }
                ++questionNumber;
                setQuestion(questionNumber);
                // The progress bar is kept at the 1-based position to match the "n/total" label.
                progressBar.setProgress(questionNumber + 1);
            }
            // Cleared on both paths, so the next question starts with no answer chosen.
            selectedAnswer = null;

        }
    }

    private void setUserProfileImage(AllCommunityAttachment[] attachment) {
        // An empty array loads no image; otherwise the first attachment whose system name is
        // "Profile", in any case, supplies the id.
        if (attachment.length > 0) {
            for (AllCommunityAttachment item : attachment) {
                if (item.getSystemName() != null && item.getSystemName().equalsIgnoreCase("Profile")) {
                    userProfileAttachmentId = item.getAttachmentId();
                    break;
                }
            }
            CircleImageView circleImageView = findViewById(R.id.profileimg);

            final String Auth = "Bearer "+identity_prop.getAuthorization();
            // The image URL is built from the contact schema id, the contact id and the chosen
            // attachment id.
            String profileImageUrl = "https://api.service.example/v1.0/resource/" + whoAmI_prop.getSchemaId("Contact") + "/" + identity_prop.getContactId() + "/"
                    + userProfileAttachmentId;
            // The client is built with the bearer string so the image request carries the same
            // authorization as the API calls.
            picassoClient = AuthorizedPicasso.builder(TakeQuizActivity.this, Auth)
                    .build();

            picassoClient.load(profileImageUrl).into(circleImageView);

        }
    }

    private void submitQuizAnswers() {
        // Submission needs at least one recorded answer; unanswered questions are simply left out
        // of the payload.
        if (selectedQuestionAnswerList != null) {
            if (checkForInternet()) {
                try {
                    showProgressDialog();
                    JSONArray jsonArrayQuestionAnswer = new JSONArray();
                    // One LoyaltyLines entry per recorded question, pairing the question's id,
                    // code and name with the chosen answer's id and name.
                    for (Map.Entry<LoyaltyQuestion, LoyaltyAnswer> answerQuestionPair : selectedQuestionAnswerList.entrySet()) {
                        LoyaltyQuestion loyaltyQuestion = answerQuestionPair.getKey();
                        LoyaltyAnswer answer = answerQuestionPair.getValue();
                        JSONObject question_object = new JSONObject();
                        question_object.put("QuestionId", loyaltyQuestion.getDocumentId());
                        question_object.put("QuestionCode", loyaltyQuestion.getCode());
                        question_object.put("QuestionName", loyaltyQuestion.getDisplayName());
                        question_object.put("AnswerId", answer.getDocumentId());
                        question_object.put("AnswerName", answer.getDisplayName());
                        jsonArrayQuestionAnswer.put(question_object);
                    }

                    // The top-level payload names the quiz, its type "Quiz", the user's contact
                    // id, both organization ids and the answer lines.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("LoyaltyId", quizDocumentId);
                    jsonObject.put("LoyaltyType", "Quiz");
                    jsonObject.put("CustomerId", identity_prop.getContactId());
                    jsonObject.put("OrganizationId", OrganizationId);
                    jsonObject.put("ParentOrganizationid", ParentOrganizationId);
                    jsonObject.put("LoyaltyLines", jsonArrayQuestionAnswer);

                    final TakeQuizActivity ctx = this;

                    BajajApplication.getmAPIService().submitQuiz(whoAmI_prop.getSchemaId("Loyalty"), jsonObject.toString(),
                            "Bearer "+identity_prop.getAuthorization())
                            .enqueue(new Callback<PostResponse>() {
                                @Override
                                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                                    hideProgressDialog();
                                    if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                                        //Success
                                        Storage.getInstance().setString("IsRequestSuccessful", "Success");
                                        // Both Storage values are set only when the HTTP call and
                                        // the body's success flag both succeed.
                                        Storage.getInstance().setString("IsRequestSuccessfulParent", "Success");
                                        Intent i = new Intent(ctx, ResultQuizActivity.class);
                                        // The result screen gets the id of the new submission and
                                        // the question count.
                                        i.putExtra("DocumentId", response.body().getDocumentId());
                                        i.putExtra("TotalQuestions", TotalQuestions);
                                        startActivity(i);
                                        // Finished so going back from the result screen does not
                                        // return to the submitted quiz.
                                        ctx.finish();
                                    }
                                }

                                @Override
                                public void onFailure(Call<PostResponse> call, Throwable t) {
                                    hideProgressDialog();
                                    StaticErrorpopup("Request failed");
                                    System.out.println(t.getLocalizedMessage());
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();

                }

            } else {
                showInternetDialog();
            }


        } else {
            StaticErrorpopup("You have not answered any question, Please answer.");
        }
    }

    @Override
    public void onMenuItemSelected(View view, int position) {
        selectedAnswer = new LoyaltyAnswer();
        // The object made on the line above is replaced at once by the answer at the tapped
        // position in the current question's answer list.
        selectedAnswer = loyaltyQuestionsList.get(questionNumber).getLoyaltyAnswers().get(position);
    }

    @Override
    public void onMenuLongClick(View view, int position) {
    }

    public void OnBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The client exists only if a profile image was loaded; shutting it down and clearing the
        // field releases it with the activity.
        if (picassoClient != null) {
            picassoClient.shutdown();
            picassoClient = null;
        }
        super.onDestroy();
    }
}
