/*
 * Feeds a RecyclerView list of reward entries, where each ServicesSectionOrRow is either a heading
 * row or a card. getItemViewType maps each entry to a layout code: CARDROW for headings, and 0, 1
 * or 2 for cards by the entry's type. onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder fills it and wires its click. A quiz or survey card click fetches that
 * entry's reward details over the API, using credentials read from Storage, then either hands off
 * to the activity's checkIfRewardAlreadyGiven or shows an error dialog. Heading links and the
 * referral card open other screens, passing on the two organization ids given to the constructor.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RewardDetails;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.QuizActivity;
import com.syvovio.bajajconnect.activity.RefToUsFriendActivity;
import com.syvovio.bajajconnect.activity.RewardsActivity;
import com.syvovio.bajajconnect.activity.SurveyActivity;
import com.syvovio.bajajconnect.adapters.holder.RewardsViewHolder;
import com.syvovio.bajajconnect.models.ServicesSectionOrRow;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardsAdapter extends RecyclerView.Adapter<RewardsViewHolder> {
    /**
     * Entries in display order. A null list is treated as empty by getItemCount, while the other
     * methods index it directly.
     */
    private List<ServicesSectionOrRow> mData;
    private Context context;
    /**
     * View type for heading entries, kept apart from the card codes 0 to 2 so the switch cases
     * never collide.
     */
    public final int CARDROW = 100;
    RewardsActivity activity;
    /**
     * Holds the last position passed to getItemViewType; only getmPosition reads it back.
     */
    public int mPosition = 0;
    /**
     * Organization ids from the constructor, forwarded as intent extras to the referral, quiz and
     * survey screens.
     */
    String ParentOrganizationId , OrganizationId;
    /**
     * Document id of the quiz or survey card last tapped; each tap overwrites the matching field
     * before the details request.
     */
    String QuizDociD ,SurveyDocID;

    /**
     * Keeps the list and the activity by reference; the activity is used to start screens, build
     * dialogs and confirm rewards.
     */
    public RewardsAdapter(List<ServicesSectionOrRow> mData, RewardsActivity activity, String ParentOrganizationId, String OrganizationId) {
        this.mData = mData;
        this.activity = activity;
        this.ParentOrganizationId = ParentOrganizationId;
        this.OrganizationId = OrganizationId;
    }

    @NonNull
    @Override
    public RewardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // The view type comes from getItemViewType, so only 0, 1, 2 and CARDROW reach here; any
        // other value falls through to return null.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rewards_card,
                        parent,
                        false);
                return new CardView(itemView);
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ref_bike_card,
                        parent,
                        false);
                return new ReferBikeCardView(itemView);
            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ref_app_card,
                        parent,
                        false);
                return new ReferAppCardView(itemView);
            case CARDROW:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rewards_headings,
                        parent,
                        false);
                return new RowReward(itemView);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RewardsViewHolder holder, int position) {
        final ServicesSectionOrRow serviceSectionOrRowItem = mData.get(position);

        // The holder's own view type picks the cast, which matches the holder class that
        // onCreateViewHolder built for that type.
        final int viewtype = holder.getItemViewType();
        switch (viewtype) {
            case 0:
                final CardView cardView = (CardView) holder;
                // Cards with no result datum are shown blank, with no click listener.
                if (serviceSectionOrRowItem.getmDatum_result() != null) {
                    cardView.reward_name.setText(serviceSectionOrRowItem.getmDatum_result().getDisplayName());
                    cardView.short_description.setText(serviceSectionOrRowItem.getmDatum_result().getShortDescription());

                    if (serviceSectionOrRowItem.getmDatum_result().getWeightage() != null) {
                        // The weightage is shown with a suffix, e.g. 50 becomes "50 Points". When
                        // it is null the view is left blank.
                        cardView.reward_weightage.setText(serviceSectionOrRowItem.getmDatum_result().getWeightage() + " Points");
                    } else {
                        cardView.reward_weightage.setText("");
                    }


                    // The placeholder image follows the section name and is set only when the
                    // holder has a placeholder view; other sections keep whatever the recycled
                    // view showed.
                    if (serviceSectionOrRowItem.getSection().equals("QuizSection")) {
                        if (cardView.imageplaceholder != null)
                            cardView.imageplaceholder.setImageResource(R.drawable.knowyourbajaj_placeholder);
                    } else if (serviceSectionOrRowItem.getSection().equals("SurveySection")) {
                        if (cardView.imageplaceholder != null)
                            cardView.imageplaceholder.setImageResource(R.drawable.surveyplaceholder_placeholder);
                    }



                    // The listener captures this entry, so each bind of a recycled holder replaces
                    // it. The section name decides whether the request is handled as a quiz or a
                    // survey; any other section makes the tap do nothing.
                    cardView.section_card.setOnClickListener(view -> {
                        if (serviceSectionOrRowItem.getSection() != null) {
                            if (serviceSectionOrRowItem.getSection().equals("QuizSection")) {
                                // Quiz and survey ids are kept in separate fields, but both go
                                // straight to getQuestionsList together with the entry's code.
                                QuizDociD = serviceSectionOrRowItem.getmDatum_result().getDocumentId();
                                getQuestionsList(QuizDociD,"Quiz", serviceSectionOrRowItem.getmDatum_result().getCode());
                            } else if (serviceSectionOrRowItem.getSection().equals("SurveySection")) {
                                SurveyDocID = serviceSectionOrRowItem.getmDatum_result().getDocumentId();
                                getQuestionsList(SurveyDocID,"Survey", serviceSectionOrRowItem.getmDatum_result().getCode());

                            }
                        }
                    });
                } else {
                    cardView.reward_name.setText("");
                    cardView.short_description.setText("");
                    cardView.reward_weightage.setText("");
                    // Clearing the listener stops a recycled holder from still opening the entry
                    // it showed before.
                    cardView.section_card.setOnClickListener(null);
                }
                break;

            case 1:
                ReferBikeCardView referBikeCardView = (ReferBikeCardView) holder;
                // Opens the referral screen with both organization ids; this card shows no entry
                // data.
                referBikeCardView.refer_bike_card.setOnClickListener(view -> {
                    Intent intent=new Intent(activity, RefToUsFriendActivity.class);
                    intent.putExtra("ParentOrganizationId",ParentOrganizationId);
                    intent.putExtra("OrganizationId",OrganizationId);
                    activity.startActivity(intent);
                });

                break;

            case 2:
                ReferAppCardView referAppCardView = (ReferAppCardView) holder;
                referAppCardView.refer_app_card.setOnClickListener(view -> {
                    // Builds a plain-text share intent and wraps it in a chooser so the user picks
                    // the app that sends it.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, download the Bajaj Care app from :  https://play.google.com/store/apps/details?id=com.syvovio.bajajconnect&hl=en ");
                    sendIntent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(sendIntent, "Share App"));
                });

                break;

            case CARDROW:
                final RowReward rowRewards = (RowReward) holder;
                // setText runs before the null check, so a null row name gives an empty heading.
                rowRewards.rewardheading.setText(serviceSectionOrRowItem.getRow());
                // When the row name is null, the link keeps the visibility left over from the
                // recycled view.
                if(serviceSectionOrRowItem.getRow() != null) {
                    // The Referrals heading hides its link; other headings show it. The listener
                    // has no Referrals case.
                    if (serviceSectionOrRowItem.getRow().equals("Referrals")) {
                        rowRewards.view_all.setVisibility(View.INVISIBLE);
                    } else {
                        rowRewards.view_all.setVisibility(View.VISIBLE);
                    }
                }
                // Only the quiz and survey headings lead anywhere; any other visible heading link
                // does nothing when tapped.
                rowRewards.view_all.setOnClickListener(v -> {
                    if(serviceSectionOrRowItem.getRow() != null) {
                        if (serviceSectionOrRowItem.getRow().equals("Take a Quiz")) {
                            Intent intent = new Intent(activity, QuizActivity.class);
                            intent.putExtra("ParentOrganizationId",ParentOrganizationId);
                            intent.putExtra("OrganizationId",OrganizationId);
                            activity.startActivity(intent);
                        }
                        else if (serviceSectionOrRowItem.getRow().equals("Take a Survey")) {
                            Intent intent = new Intent(activity, SurveyActivity.class);
                            intent.putExtra("ParentOrganizationId",ParentOrganizationId);
                            intent.putExtra("OrganizationId",OrganizationId);
                            activity.startActivity(intent);
                        }
                    }
                });


                break;

        }

    }

    /**
     * Reads the stored provision and identity JSON through Gson, then asks the API for the reward
     * details of DOCID under the LoyaltyConfig schema, sending a bearer token. The request is
     * asynchronous, so the hand-off or popup runs later, from the Retrofit callback. Sender
     * chooses between quiz and survey handling; any other value makes every outcome silent.
     */
    private void getQuestionsList(String DOCID, String Sender, String Code) {

        Gson gson = new Gson();
        // Both stored values are expected to be present: for a null string Gson returns null, and
        // the calls below would then fail.
        Provision ProvisionData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        Identity identityData = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);


        BajajApplication.getmAPIService().getRewardDetails(ProvisionData.getSchemaId("LoyaltyConfig"), DOCID,
                "Bearer " + identityData.getAuthorization()).enqueue(new Callback<RewardDetails>() {
            @Override
            public void onResponse(Call<RewardDetails> call, Response<RewardDetails> response) {
                // A successful response with questions goes on to the reward check. A successful
                // response without questions, or any unsuccessful status, shows the same error
                // popup.
                if (response != null && response.isSuccessful()) {
                    if (response.body().getLoyaltyQuestions() != null) {
                        if (Sender.equals("Quiz")) {
                            callTakeQuizActivity(Code, DOCID);
                        } else if (Sender.equals("Survey")) {
                            callTakeSurveyActivity(Code, DOCID);
                        }
                    } else {
                        if (Sender.equals("Quiz")) {
                            ErrorPopupQuiz();
                        } else if (Sender.equals("Survey")) {
                            ErrorPopupSurvey();
                        }
                    }
                } else {
                    if (Sender.equals("Quiz")) {
                        ErrorPopupQuiz();
                    } else if (Sender.equals("Survey")) {
                        ErrorPopupSurvey();
                    }
                }
            }

            @Override
            public void onFailure(Call<RewardDetails> call, Throwable t) {
                // Network or conversion failures print the message and then show the same popup as
                // an empty response.
                System.out.println(t.getLocalizedMessage());
                if (Sender.equals("Quiz")) {
                    ErrorPopupQuiz();
                } else if (Sender.equals("Survey")) {
                    ErrorPopupSurvey();
                }
            }
        });
    }

    /**
     * Shows a cancelable dialog from the shared error layout with the quiz message, closed by its
     * OK button. The listener is set after show, which works because it only needs the dialog that
     * was already created.
     */
    private void ErrorPopupQuiz() {

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setCancelable(true);
        View view = activity.getLayoutInflater().inflate(R.layout.errorpopup_mc, null);
        TextView content = view.findViewById(R.id.Content);
        content.setText("There is no quiz available at this time.We will notify you when new quiz is available");
        Button OK = view.findViewById(R.id.Ok_btn);
        builder.setView(view);
        final android.support.v7.app.AlertDialog dialog1 = builder.create();
        dialog1.show();
        OK.setOnClickListener(v -> dialog1.dismiss());


    }


    /**
     * Builds the same dialog as the quiz popup, but leaves the layout's own text in Content, since
     * no text is set here.
     */
    private void ErrorPopupSurvey() {

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setCancelable(true);
        View view = activity.getLayoutInflater().inflate(R.layout.errorpopup_mc, null);
        Button OK = view.findViewById(R.id.Ok_btn);
        builder.setView(view);
        final android.support.v7.app.AlertDialog dialog1 = builder.create();
        dialog1.show();
        OK.setOnClickListener(v -> dialog1.dismiss());


    }

    /**
     * Passes the code and document id to the activity, which decides whether the reward was
     * already given; the string tag tells it which kind of entry this is.
     */
    private void callTakeQuizActivity(String Code, String DocumentID) {
        activity.checkIfRewardAlreadyGiven(Code, DocumentID, "Quiz");
    }

    private void callTakeSurveyActivity(String Code, String DocumentID) {
        activity.checkIfRewardAlreadyGiven(Code, DocumentID, "Survey");
    }

    /**
     * Loads a background image for code into imageView through a Picasso built to send the
     * activity's bearer token, and builds a new Picasso on each call. The path is joined as
     * schemaId/FOLDER_NAME/code_BgImage, so folder Quiz and code Q1 end the path in
     * Quiz/Q1_BgImage.
     */
    private void setImage(final int position, String FOLDER_NAME, Context context, ImageView imageView, String code) {

        final String schemaId = activity.whoAmI_prop.getSchemaId("LoyaltyConfig");
        final String Auth = "Bearer " + activity.identity_prop.getAuthorization();


        final String url = "https://api.example/v1.0/resource/" + schemaId + "/" + FOLDER_NAME + "/" + code + "_BgImage";
        Picasso picasso = AuthorizedPicasso.builder(context, Auth).build();

        picasso.load(url).into(imageView);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be laid out before data arrives.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Heading entries always map to CARDROW. Card entries map types 1 and 2 to themselves and
     * anything else, including 0, to 0, so a card of type 5 shows as a plain reward card.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        ServicesSectionOrRow item = mData.get(position);
        // Records the position as a side effect each time RecyclerView asks for a type.
        setmPosition(position);
        if (item.isRow()) {

            return CARDROW;
        } else {
            if (item.getType() == 0) {
                return 0;
            } else if (item.getType() == 1) {
                return 1;
            } else if (item.getType() == 2) {
                return 2;
            } else {
                return 0;
            }

        }

    }


    /**
     * Caches the reward card views, looked up by id in rewards_card.
     */
    public class CardView extends RewardsViewHolder {

        //Declaration of views
        public ImageView imageplaceholder;
        public TextView reward_name, short_description, long_description;
        public android.support.v7.widget.CardView section_card;
        public Button reward_weightage;
        public ImageView rewardslist_bg;

        public CardView(View view) {
            super(view);
            reward_name = view.findViewById(R.id.reward_name);
            short_description = view.findViewById(R.id.short_description);
            section_card = view.findViewById(R.id.section_card);
            reward_weightage = view.findViewById(R.id.reward_weightage);
            rewardslist_bg = view.findViewById(R.id.rewardslist_bg);

        }
    }

    public class ReferBikeCardView extends RewardsViewHolder {
        public android.support.v7.widget.CardView refer_bike_card;

        public ReferBikeCardView(View view) {
            super(view);
            refer_bike_card = view.findViewById(R.id.refer_bike_card);
        }

    }

    public class ReferAppCardView extends RewardsViewHolder {
        public android.support.v7.widget.CardView refer_app_card;

        public ReferAppCardView(View view) {
            super(view);
            refer_app_card = view.findViewById(R.id.refer_app_card);
        }

    }

    /**
     * Holder for headings. Its fields are private, but the enclosing adapter can still read them
     * because this is an inner class.
     */
    public class RowReward extends RewardsViewHolder {

        private TextView rewardheading, view_all;

        public RowReward(View view) {
            super(view);
            rewardheading = view.findViewById(R.id.rewardtype);
            view_all = view.findViewById(R.id.view_all);
        }

    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getmPosition() {
        return mPosition;
    }
}
