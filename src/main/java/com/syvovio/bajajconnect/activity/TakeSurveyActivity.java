/*
 * Runs a survey one question at a time. onCreate reads the survey and organization ids from the
 * launching intent, loads the stored provision and identity, and fetches the questions over the
 * network. setAllQuestions keeps only Multiple Choice and Emoticons questions, and setQuestion
 * shows the current one, with setAnswerOptions choosing between an answer list and a row of
 * emoticon images. A list tap, or the Good, Neutral or Bad handler, sets selectedAnswer.
 * nextsurveyQues stores that answer against the current question and moves on; on the last
 * question, submitSurveyAnswers posts every stored pair and opens the result screen on success.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.LoyaltyAnswer;
import com.syvovio.b2c.api.model.LoyaltyQuestion;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RewardDetails;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.AnswerAdapter_survey;
import com.syvovio.bajajconnect.listeners.OnItemSelectedListener;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeSurveyActivity extends BaseActivity implements OnItemSelectedListener{
    private Identity identity;
    private Provision whoAmI;
    RecyclerView recyclerView;
    LinearLayout multipleques,emotiocns;
    /**
     * Copied from the launching intent in onCreate. SurveyDocID picks which survey is fetched and
     * is sent back as LoyaltyId; the two organization ids are used only in the submission payload.
     */
    String ParentOrganizationId,OrganizationId,SurveyDocID;
    /**
     * Record which emoticon answers the current question offers. setAnswerOptions resets them for
     * each Emoticons question, and Good, Neutral and Bad read them to decide which other emoticons
     * go back to their inactive image.
     */
    boolean isGoodSet,isNeutralSet,isSadSet;
    Button btn_back;
    Button btn_next;
    /**
     * Each emoticon is a pair of images: the active one shows when it is chosen, the inactive one
     * when it is offered but not chosen. Both are hidden when the question does not offer that
     * emoticon.
     */
    ImageView happyactive,happyinactive,sadactive,sadinactive,unhappyactive,unhappyinactive;
    private TextView questionNo;
    private TextView quetionsurvey;
    ProgressBar progress_surevey;
    /**
     * Questions that survive the type filter, in server order, indexed by loayaltyquestionNo; null
     * until the fetch succeeds.
     */
    private List<LoyaltyQuestion> loyaltyQuestionlist;
    /**
     * loayaltyquestionNo is the zero-based index of the question on screen and only nextsurveyQues
     * advances it. loayaltyanswers is a scratch count of the current question's answers, used by
     * the emoticon handlers.
     */
    private int loayaltyquestionNo=0,loayaltyanswers=0;
    /**
     * Answers stored per question, created lazily on the first stored answer, so null here means
     * nothing was answered. Being a HashMap, its iteration order at submission is not the question
     * order.
     */
    private HashMap<LoyaltyQuestion, LoyaltyAnswer> selectedQuestionAnswerList;
    /**
     * Answer picked for the current question; nextsurveyQues resets it to null after each Next, so
     * an unanswered question is skipped rather than inheriting the previous answer.
     */
    private LoyaltyAnswer selectedAnswer;


    /**
     * Binds the views and loads the stored provision and identity before fetching, because
     * getQuestionsList needs both for the schema id and the bearer token.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_ques_firsttype);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setText(getResources().getString(R.string.survey));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
        // getExtras() is dereferenced directly, so the activity must be started with extras
        // carrying ParentOrganizationId, OrganizationId and SurveyID.
        ParentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        OrganizationId = getIntent().getExtras().getString("OrganizationId");
        quetionsurvey=(TextView)findViewById(R.id.survey_question) ;
        questionNo=(TextView)findViewById(R.id.textviewofpoints) ;
        emotiocns=(LinearLayout)findViewById(R.id.emotiocons_option) ;
        recyclerView=(RecyclerView)findViewById(R.id.option_surveyRecycle) ;
        happyactive=(ImageView)findViewById(R.id.happyactive);
        happyinactive=(ImageView)findViewById(R.id.happyinactiveactive);
        sadactive=(ImageView)findViewById(R.id.sadactive);
        sadinactive=(ImageView)findViewById(R.id.sadinactive);
        unhappyactive=(ImageView)findViewById(R.id.unhappyactive);
        unhappyinactive=(ImageView)findViewById(R.id.unhappyinactive);
        btn_next=(Button)findViewById(R.id.nextsurvey);
        progress_surevey=(ProgressBar)findViewById(R.id.pb_survey) ;
        Gson gson = new Gson();
        // Deserialized from JSON strings kept in Storage under "ProvisionData" and "Identity"; the
        // locals are copied into the fields just below.
        Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        this.whoAmI = whoAmI;
        this.identity = identity;
        SurveyDocID = getIntent().getStringExtra("SurveyID");
        // When checkForInternet returns false nothing is fetched, so loyaltyQuestionlist stays
        // null and the layout keeps its default text.
        if (checkForInternet()){
            getQuestionsList();
        }

    }
    /**
     * Asynchronously requests the reward details for SurveyDocID under the "LoyaltyConfig" schema.
     * On success the questions go to setAllQuestions; a null list or unsuccessful response shows a
     * popup; a network failure is only printed.
     */
    private void getQuestionsList() {
        Call<RewardDetails> call = BajajApplication.getmAPIService().getRewardDetails(whoAmI.getSchemaId("LoyaltyConfig"), SurveyDocID, "Bearer " + identity.getAuthorization());
        call.enqueue(new Callback<RewardDetails>() {
            @Override
            public void onResponse(Call<RewardDetails> call, Response<RewardDetails> response) {
                if (response != null && response.isSuccessful()) {
                    RewardDetails rewardDetails = response.body();
                    if (rewardDetails.getLoyaltyQuestions() != null) {
                        setAllQuestions(rewardDetails.getLoyaltyQuestions());
                    } else {
                        StaticErrorpopup("No Questions Found!");
                    }
                } else {
                    StaticErrorpopup("No Response!");
                }
            }
            @Override
            public void onFailure(Call<RewardDetails> call, Throwable t) {
                System.out.println(t.getLocalizedMessage());
            }
        });
    }
    /**
     * Ignores its type argument and always returns a new empty ArrayList.
     */
    private List<LoyaltyQuestion> initializeList(Class<? extends LoyaltyQuestion> type) {
        return new ArrayList<>();
    }

    /**
     * Rebuilds loyaltyQuestionlist from the fetched questions and shows the first. For example,
     * types [Multiple Choice, Text, Emoticons] leave two questions, so the label reads "1/2", the
     * progress bar gets max 2 and progress 1. If nothing passes the filter, nothing is shown.
     */
    private void setAllQuestions(List<LoyaltyQuestion> loyaltyQuestions) {
        LoyaltyQuestion loyaltyQuestion = new LoyaltyQuestion();
        loyaltyQuestionlist = initializeList(loyaltyQuestion.getClass());

        if(loyaltyQuestions!=null && loyaltyQuestions.size()>0){
            for(LoyaltyQuestion questions:loyaltyQuestions){
                // Type matching ignores case; getQuestionType is called without a null check, so
                // every question needs a type.
                if(!questions.getQuestionType().isEmpty() && (questions.getQuestionType().equalsIgnoreCase("Multiple Choice") || questions.getQuestionType().equalsIgnoreCase("Emoticons"))){
                    loyaltyQuestionlist.add(questions);
                }
            }
            if (loyaltyQuestionlist!=null && loyaltyQuestionlist.size()>0) {
                setQuestion(loayaltyquestionNo);
                // With a single question, the first Next press already submits, so the button
                // reads SUBMIT from the start.
                if (loyaltyQuestionlist.size() == 1) {
                    btn_next.setText(" SUBMIT");
                }
                progress_surevey.setMax(loyaltyQuestionlist.size());
                progress_surevey.setProgress(loayaltyquestionNo+1);
            }
        }
    }
    /**
     * Multiple Choice questions get a one-column grid of answers whose taps route to
     * onMenuItemSelected. Emoticons questions with a non-null answer list hide the grid and show
     * the emoticon row. Any other case leaves the views as the previous question left them.
     */
    private void setAnswerOptions(int position) {
        if(loyaltyQuestionlist.get(position).getQuestionType().equalsIgnoreCase("Multiple Choice")){
            recyclerView.setVisibility(View.VISIBLE);
            emotiocns.setVisibility(View.GONE);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(TakeSurveyActivity.this,1);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
              AnswerAdapter_survey answeradaptar=new AnswerAdapter_survey(loyaltyQuestionlist.get(position).getLoyaltyAnswers(),this);
              recyclerView.setAdapter(answeradaptar);
            // The touch listener passes the tapped row's position, which indexes the current
            // question's answer list because the adapter was built from that list.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(TakeSurveyActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    onMenuItemSelected(view,position);


                }
                @Override
                public void onLongClick(View view, int position) {
                  TakeSurveyActivity.this.onMenuLongClick(view,position);

                }
            }));
            answeradaptar.notifyDataSetChanged();
        }
        else if(loyaltyQuestionlist.get(position).getQuestionType().equalsIgnoreCase("Emoticons")&& loyaltyQuestionlist.get(position).getLoyaltyAnswers()!=null){
            recyclerView.setVisibility(View.GONE);
            emotiocns.setVisibility(View.VISIBLE);
            // Cleared so emoticons offered by the previous question do not count for this one.
            isGoodSet=false;
            isNeutralSet=false;
            isSadSet=false;

            // Show only the emoticons that this question offers as answers
            for(LoyaltyAnswer answers: loyaltyQuestionlist.get(position).getLoyaltyAnswers()){
                    // Answers with a null display name are ignored. Each recognised name shows its
                    // emoticon's inactive image and hides only emoticons not yet seen in this
                    // loop, so earlier ones stay visible. For answers [Bad, Good], Bad hides happy
                    // and neutral; Good then re-shows happy and hides neutral but leaves sad,
                    // since isSadSet is already true.
                    if (answers.getDisplayName() != null) {
                        if (answers.getDisplayName().equalsIgnoreCase("Good")) {
                            isGoodSet=true;
                            happyactive.setVisibility(View.GONE);
                            happyinactive.setVisibility(View.VISIBLE);

                            if(!isNeutralSet){
                                unhappyactive.setVisibility(View.GONE);
                                unhappyinactive.setVisibility(View.GONE);
                            }
                            if(!isSadSet){
                                sadactive.setVisibility(View.GONE);
                                sadinactive.setVisibility(View.GONE);
                            }

                        } else if (answers.getDisplayName().equalsIgnoreCase("Bad")) {
                            isSadSet=true;

                            sadactive.setVisibility(View.GONE);
                            sadinactive.setVisibility(View.VISIBLE);

                            if(!isGoodSet){
                                happyactive.setVisibility(View.GONE);
                                happyinactive.setVisibility(View.GONE);
                            }
                            if(!isNeutralSet){
                                unhappyactive.setVisibility(View.GONE);
                                unhappyinactive.setVisibility(View.GONE);
                            }

                        } else if (answers.getDisplayName().equalsIgnoreCase("Neutral")) {
                            isNeutralSet=true;
                            unhappyactive.setVisibility(View.GONE);
                            unhappyinactive.setVisibility(View.VISIBLE);

                            if(!isGoodSet){
                                happyactive.setVisibility(View.GONE);
                                happyinactive.setVisibility(View.GONE);
                            }

                            if(!isSadSet){
                                sadactive.setVisibility(View.GONE);
                                sadinactive.setVisibility(View.GONE);
                            }

                        } else {
                            StaticErrorpopup("No Options Found!!");
                            sadactive.setVisibility(View.GONE);
                            sadinactive.setVisibility(View.GONE);

                            if(!isGoodSet){
                                happyactive.setVisibility(View.GONE);
                                happyinactive.setVisibility(View.GONE);
                            }
                            if(!isNeutralSet){
                                unhappyactive.setVisibility(View.GONE);
                                unhappyinactive.setVisibility(View.GONE);
                            }

                        }

                    }
                }

        }
    }

    /**
     * position is zero-based, so the label adds one: position 2 of 5 questions reads "3/5".
     */
    private void setQuestion(int position) {
        int total = loyaltyQuestionlist.size();
        questionNo.setText((position+1) +"/"+total);
        quetionsurvey.setText(loyaltyQuestionlist.get(position).getDisplayName());
        setAnswerOptions(position);

    }
    /**
     * Finishes without submitting, so any answers already stored are dropped.
     */
    public void OnBackClick(View v)
    {
        this.finish();
    }

    /**
     * position indexes the current question's answer list; the last tap before Next wins.
     */
    @Override
    public void onMenuItemSelected(View clickedView, int position) {
        selectedAnswer = new LoyaltyAnswer();
        selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(position);
    }

    /**
     * Long presses on an answer are deliberately ignored.
     */
    @Override
    public void onMenuLongClick(View clickedView, int position) {

    }
    /**
     * Marks Good as chosen, reverts the other offered emoticons to inactive, then finds the
     * matching answer by its position in the list.
     */
    public void Good(View view){
        happyinactive.setVisibility(View.GONE);
        happyactive.setVisibility(View.VISIBLE);

        if(isSadSet) {
            sadinactive.setVisibility(View.VISIBLE);
            sadactive.setVisibility(View.GONE);
        }
        if(isNeutralSet) {
            unhappyinactive.setVisibility(View.VISIBLE);
            unhappyactive.setVisibility(View.GONE);
        }
        selectedAnswer = new LoyaltyAnswer();
        loayaltyanswers = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().size();
        ;
        // With one answer, it is taken whatever its name. With two, index 1 is taken if it is
        // named Good, otherwise index 0; for example, [Good, Bad] gives index 0. With three,
        // indexes 0 and 1 are checked and index 2 is taken without a check. With more than three,
        // selectedAnswer stays the blank LoyaltyAnswer created above.
        if (loayaltyanswers== 1) {
            selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0);

        } else if (loayaltyanswers == 2) {
            if (!loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1).getDisplayName().equalsIgnoreCase("Good")) {
                selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0);

            } else {
                selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1);
            }
        }
        else if (loayaltyanswers == 3) {
            if (loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0).getDisplayName().equalsIgnoreCase("Good")) {
                selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0);
            } else {
                if (loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1).getDisplayName().equalsIgnoreCase("Good")) {
                    selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1);
                } else {
                    selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(2);
                }
            }
    }

}
    /**
     * Same scheme as Good, matching the name "Neutral": it becomes the active emoticon and offered
     * Good or Bad revert to inactive.
     */
    public void Neutral(View view){
        unhappyinactive.setVisibility(View.GONE);
        unhappyactive.setVisibility(View.VISIBLE);
        if(isSadSet) {
            sadinactive.setVisibility(View.VISIBLE);
            sadactive.setVisibility(View.GONE);
        }
        if(isGoodSet) {
            happyinactive.setVisibility(View.VISIBLE);
            happyactive.setVisibility(View.GONE);
        }

        selectedAnswer = new LoyaltyAnswer();
        loayaltyanswers = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().size();
        ;
        // Same position rules as in Good: one answer is taken as is, two compare index 1, three
        // check indexes 0 then 1 and fall back to 2.
        if (loayaltyanswers== 1) {
            selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0);

        } else if (loayaltyanswers == 2) {
            if (!loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1).getDisplayName().equalsIgnoreCase("Neutral")) {
                selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0);

            } else {
                selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1);
            }
        }
        else if (loayaltyanswers == 3) {
            if (loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0).getDisplayName().equalsIgnoreCase("Neutral")) {
                selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0);
            } else {
                if (loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1).getDisplayName().equalsIgnoreCase("Neutral")) {
                    selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1);
                } else {
                    selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(2);
                }
            }
        }



    }
    /**
     * Same scheme as Good, matching the name "Bad": it becomes the active emoticon and offered
     * Good or Neutral revert to inactive.
     */
    public void Bad(View view){
        sadinactive.setVisibility(View.GONE);
        sadactive.setVisibility(View.VISIBLE);
        if(isGoodSet) {
            happyinactive.setVisibility(View.VISIBLE);
            happyactive.setVisibility(View.GONE);
        }
        if(isNeutralSet) {
            unhappyinactive.setVisibility(View.VISIBLE);
            unhappyactive.setVisibility(View.GONE);
        }

        selectedAnswer = new LoyaltyAnswer();
        loayaltyanswers = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().size();
        ;
        // Same position rules as in Good, with "Bad" as the name being matched.
        if (loayaltyanswers== 1) {
            selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0);

        } else if (loayaltyanswers == 2) {
            if (!loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1).getDisplayName().equalsIgnoreCase("Bad")) {
                selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0);

            } else {
                selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1);
            }
        }
        else if (loayaltyanswers == 3) {
            if (loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0).getDisplayName().equalsIgnoreCase("Bad")) {
                selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(0);
            } else {
                if (loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1).getDisplayName().equalsIgnoreCase("Bad")) {
                    selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(1);
                } else {
                    selectedAnswer = loyaltyQuestionlist.get(loayaltyquestionNo).getLoyaltyAnswers().get(2);
                }
            }
        }



    }
    /**
     * Stores the current answer, then either submits (on the last question) or advances to the
     * next question.
     */
    public void nextsurveyQues(View view){
        // Stops without doing anything when the question text reads exactly "No Questions".
        if (quetionsurvey.getText() != null) {
            if (quetionsurvey.getText().equals("No Questions"))
            {
                return;
            }
        }else if (quetionsurvey.getText() == null)
        {
            return;
        }
        // If no answer was picked, the question is skipped and no entry is stored for it.
        if (selectedAnswer != null) {
            if (selectedQuestionAnswerList == null)
                selectedQuestionAnswerList = new HashMap<>();
            selectedQuestionAnswerList.put(loyaltyQuestionlist.get(loayaltyquestionNo), selectedAnswer);
        }
        // With 3 questions, pressing Next at index 1 (size-2) relabels the button SUBMIT and moves
        // to index 2; the next press at index 2 submits. Progress is always set to index+1.
        if (loayaltyquestionNo == loyaltyQuestionlist.size()-1) {
            submitSurveyAnswers();
        } else {
            if (loayaltyquestionNo == loyaltyQuestionlist.size()-2) {
                btn_next.setText(" SUBMIT");
            }
            loayaltyquestionNo++;
            setQuestion(loayaltyquestionNo);
            progress_surevey.setProgress(loayaltyquestionNo+1);
        }

        selectedAnswer = null;
    }
    /**
     * If no answer was ever stored, shows a popup instead of submitting. Otherwise builds one JSON
     * line per stored pair (question id, code and name; answer id and name), wraps them with the
     * survey id, type "Survey", the contact id and both organization ids, and posts the payload
     * under the "Loyalty" schema.
     */
    private void submitSurveyAnswers() {

        if (selectedQuestionAnswerList != null) {

            // When offline, returns without showing the progress dialog or posting.
            if (!checkForInternet())
                return;

            try {
                // Both callbacks hide this dialog; an exception while building the JSON goes to
                // the catch below.
                showProgressDialog();
                JSONArray loyaltylines = new JSONArray();
                for (Map.Entry<LoyaltyQuestion, LoyaltyAnswer> entry : selectedQuestionAnswerList.entrySet()) {
                    LoyaltyQuestion loyaltyQuestion = entry.getKey();
                    LoyaltyAnswer loyaltyAnswer = entry.getValue();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("QuestionId", loyaltyQuestion.getDocumentId());
                    jsonObject.put("QuestionCode", loyaltyQuestion.getCode());
                    jsonObject.put("QuestionName", loyaltyQuestion.getDisplayName());
                    jsonObject.put("AnswerId", loyaltyAnswer.getDocumentId());
                    jsonObject.put("AnswerName", loyaltyAnswer.getDisplayName());
                    loyaltylines.put(jsonObject);
                }
                JSONObject payload = new JSONObject();
                payload.put("LoyaltyId", SurveyDocID);
                payload.put("LoyaltyType", "Survey");
                payload.put("CustomerId", identity.getContactId());
                payload.put("OrganizationId", OrganizationId);
                payload.put("ParentOrganizationid", ParentOrganizationId);
                payload.put("LoyaltyLines", loyaltylines);
                BajajApplication.getmAPIService().submitQuiz(whoAmI.getSchemaId("Loyalty"), payload.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<PostResponse>() {

                    @Override
                    public void onResponse(Call<PostResponse> call, retrofit2.Response<PostResponse> response) {
                        hideProgressDialog();
                        // On a successful response, both survey flags in Storage are set to
                        // "Success" and ResultSurveyActivity is opened with the returned
                        // DocumentId before this screen finishes. Any other response only hides
                        // the dialog and leaves the user on the last question.
                        if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                            Storage.getInstance().setString("IsRequestSuccessfulSurvey","Success");
                            Storage.getInstance().setString("IsRequestSuccessfulParentSurvey","Success");

                            Intent intent = new Intent(TakeSurveyActivity.this, ResultSurveyActivity.class);
                            intent.putExtra("DocumentId",response.body().getDocumentId());
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<PostResponse> call, Throwable t) {
                        hideProgressDialog();
                        System.out.println(t.getLocalizedMessage());
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
         else {
            StaticErrorpopup("You have not answered any question, Please answer.");
        }
    }

}
