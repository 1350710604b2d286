/*
 * Shows a two-column grid of four feedback entry points and routes each tap either to a matching
 * screen or to an in-place app-rating sheet. onCreate restores the stored identity and
 * provisioning data with Gson, and onCreateView binds the views and builds the grid through
 * localizedLanguage and setView. A tap reaches onMenuItemSelected through the touch listener:
 * positions 0 to 2 start feedback activities with extras, and position 3 opens the rating bottom
 * sheet. Submitting the sheet validates the rating and posts it as JSON in an asynchronous call.
 * On success it either opens the app's store page or shows a thank-you dialog, depending on
 * redirectToStore. The host activity must be a FeedbackActivity, because progress and error
 * dialogs are driven through casts to it.
 */
package com.syvovio.bajajfeedback_mc.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.activity.FeedbackActivity;
import com.syvovio.bajajfeedback_mc.activity.NewFeedbackActivity;
import com.syvovio.bajajfeedback_mc.activity.TestRideListActivity;
import com.syvovio.bajajfeedback_mc.activity.ViewActivity;
import com.syvovio.bajajfeedback_mc.adapters.FeedbackAdapter;
import com.syvovio.bajajfeedback_mc.models.FeedbackData;
import com.syvovio.bajajfeedback_mc.util.RecyclerTouchListener;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is also the grid's OnItemSelectedListener, so clicks from the touch listener land
 * in onMenuItemSelected and onMenuLongClick on this same instance.
 */
public class FeedbackFragment extends Fragment implements OnItemSelectedListener {
    /**
     * Bundle key under which newInstance stores the launch origin and onCreate reads it back into
     * activityFrom.
     */
    private static final String ARG_PARAM1 = "";
    /**
     * Launch origin taken from the arguments and forwarded unchanged to the adapter and to
     * launched activities; the three feedback intents leave it out when it is null.
     */
    private String activityFrom;
    String phone, email;
    Button callUsButton, myFeedbackButton;
    View rootView;
    TextView feedbackQuestionText;
    /**
     * Restored in onCreate from JSON kept in Storage; submitRating reads the contact id and the
     * bearer token from identity and the schema id from provision.
     */
    Identity identity;
    Provision provision ;
    /**
     * Rating bottom sheet, rebuilt on every appRating call. submitRating cancels it once a request
     * is queued, and popupThankYou cancels it if it is still showing.
     */
    BottomSheetDialog ratingDialog;
    Button submitRatingButton, notThanksButton;
    RatingBar ratingBar;
    EditText remarkEditText;
    TextView ratingTextView;
    String parentOrganizationId;
    Button concernSubmittedButton;
    /**
     * Handle returned by builder.show(), kept so the popup's button can dismiss a dialog that was
     * made non-cancelable.
     */
    DialogInterface thankYouDialog;

    /**
     * Set by the sheet's buttons just before submitRating and read again in the async response,
     * where it chooses between the store page and the thank-you popup; it is also sent as
     * RedirectedToPlayStore.
     */
    boolean redirectToStore = false;

    /**
     * Builds and shows the rating sheet with the submit button greyed out and disabled until a
     * rating is picked; does nothing when the fragment has no context.
     */
    private void appRating() {
        if (getContext() != null) {
            ratingDialog = new BottomSheetDialog(getContext());
            View bottomView = getLayoutInflater().inflate(R.layout.app_rating_layout, null);
            submitRatingButton = bottomView.findViewById(R.id.SubmitButton);
            notThanksButton = bottomView.findViewById(R.id.notThanksButton);
            ratingBar = bottomView.findViewById(R.id.appRating);
            ratingTextView = bottomView.findViewById(R.id.ratingText);
            remarkEditText = bottomView.findViewById(R.id.appRatingRemark);
            submitRatingButton.setClickable(false);
            submitRatingButton.setEnabled(false);
            submitRatingButton.setAlpha(0.8f);

            // The three checks run in order, so the last matching one wins. A rating of 2 takes
            // the first branch: submit is enabled, the remark box is shown for a required comment
            // and "no thanks" is hidden. A rating of 4 takes the second branch: the remark box is
            // hidden, and "no thanks" and the rating text are shown. A rating of 0 takes the first
            // branch and then the third, which disables submit again but leaves the remark box
            // visible.
            ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                if (this.ratingBar.getRating() < 3) {
                    submitRatingButton.setClickable(true);
                    submitRatingButton.setEnabled(true);
                    submitRatingButton.setAlpha(1f);
                    remarkEditText.setVisibility(View.VISIBLE);
                    notThanksButton.setVisibility(View.INVISIBLE);
                    ratingTextView.setVisibility(View.GONE);
                }
                if (this.ratingBar.getRating() > 2) {
                    remarkEditText.setVisibility(View.GONE);
                    notThanksButton.setVisibility(View.VISIBLE);
                    ratingTextView.setVisibility(View.VISIBLE);
                    submitRatingButton.setClickable(true);
                    submitRatingButton.setEnabled(true);
                    submitRatingButton.setAlpha(1f);
                }
                if (this.ratingBar.getRating() == 0) {
                    notThanksButton.setVisibility(View.INVISIBLE);
                    ratingTextView.setVisibility(View.GONE);
                    submitRatingButton.setClickable(false);
                    submitRatingButton.setEnabled(false);
                    submitRatingButton.setAlpha(0.8f);

                }

            });
            submitRatingButton.setOnClickListener(view -> {
                // Any rating above 2 asks for a store redirect once the post succeeds.
                redirectToStore = this.ratingBar.getRating() > 2;
                submitRating();

            });
            // "No thanks" is visible only for ratings above 2, so it submits the same rating
            // without the store redirect.
            notThanksButton.setOnClickListener(view -> {
                redirectToStore = false;
                submitRating();

            });
            ratingDialog.setContentView(bottomView);
            ratingDialog.show();
        }
}


    /**
     * Only delegates to setView; onCreateView calls it after the views are bound.
     */
    private void localizedLanguage() {
        setView();
    }


    public FeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * Fragment factory: the value goes into the arguments bundle, so it survives fragment
     * recreation and is read back in onCreate.
     */
    public static FeedbackFragment newInstance(String param1) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reached from the success path of submitRating when redirectToStore is set. It hides the
     * progress dialog, logs the screen for analytics and opens the store page with an ACTION_VIEW
     * intent.
     */
    private void redirectToPlayStore() {
        if(getActivity() != null) {
            ((FeedbackActivity) getActivity()).hideProgressDialogSubmit();
            BajajApplication.postAnalyticsScreen(getActivity(), "MC FEEDBACK APP RATE SCREEN", "MC FEEDBACK APP RATE SCREEN");
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
            appStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.connectapp&hl=en"));
            startActivity(appStoreIntent);
        }
    }

    /**
     * Reads the Email and Phone extras from the host intent into fields, then builds the grid. The
     * list order is the contract with onMenuItemSelected: index 0 is test rides, 1 purchases, 2
     * servicing and 3 app rating. Any exception is printed and leaves the grid unbuilt.
     */
    private void setView() {

        try {
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_feedback);
            email = getActivity().getIntent().getStringExtra("Email");
            phone = getActivity().getIntent().getStringExtra("Phone");

            ArrayList<FeedbackData> feedbackList = new ArrayList<>();

            feedbackList.add(new FeedbackData("Test Rides", R.drawable.ic_test_ride));
            feedbackList.add(new FeedbackData("Purchases", R.drawable.purchase));
            feedbackList.add(new FeedbackData("Bike Servicing", R.drawable.bike_servicing));
            feedbackList.add(new FeedbackData("Rate App", R.drawable.ic_app_feedback));

            myFeedbackButton.setVisibility(View.VISIBLE);
            myFeedbackButton.setText("My Feedbacks");

            myFeedbackButton.setOnClickListener(view -> viewMyFeedbacks());

            FeedbackAdapter feedbackAdapter = new FeedbackAdapter(feedbackList, getActivity(),activityFrom);
            // Two columns, so the four tiles lay out as a 2 by 2 grid.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(feedbackAdapter);
            // The touch listener resolves taps to adapter positions and hands them to this
            // fragment's OnItemSelectedListener methods.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {

                    onMenuLongClick(view, position);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validation runs after the progress dialog is shown, so each early return hides the dialog
     * again before showing the error. A zero rating is rejected outright. A rating below 3 also
     * needs a non-empty remark, so 2 stars with an empty box fails while 4 stars with an empty box
     * passes.
     */
    private void submitRating() {
        try{
            // Without connectivity no request is made: the host shows its internet dialog and the
            // sheet stays open.
            if (((FeedbackActivity)getActivity()).checkForInternet()) {
                if (getActivity() != null) {
                    ((FeedbackActivity) getActivity()).showProgressDialogSubmit();
                    if (ratingBar.getRating() == 0.0f) {
                        ((FeedbackActivity) getActivity()).hideProgressDialogSubmit();
                        ((FeedbackActivity) getActivity()).Errorpopup("Please give use rating");
                        return;
                    }
                    if (ratingBar.getRating() < 3.0f && remarkEditText.getText().toString().equalsIgnoreCase("")) {
                        ((FeedbackActivity) getActivity()).hideProgressDialogSubmit();
                        ((FeedbackActivity) getActivity()).Errorpopup("Please share your experience");
                        return;
                    }
                    // Request body: the contact id as CustomerId, the star value, the remark text
                    // and the redirect flag.
                    JSONObject feedBack = new JSONObject();
                    feedBack.put("CustomerId",identity.getContactId());
                    feedBack.put("StarRating",ratingBar.getRating());
                    feedBack.put("Remark",remarkEditText.getText().toString());
                    feedBack.put("RedirectedToPlayStore", redirectToStore);
                    // The schema id is looked up under the AppFeedbackRating key and the token is
                    // sent as a Bearer authorization; the call is queued with Retrofit and returns
                    // at once.
                    BajajApplication.getmAPIService().appRating(provision.getSchemaId("AppFeedbackRating"),feedBack.toString(),
                            "Bearer " + identity.getAuthorization()).enqueue(new Callback<PostResponse>() {
                        @Override
                        public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                            // Success needs an HTTP 2xx status, a body, and the body's own success
                            // flag; anything else falls through to the generic error popup.
                            if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                                if(getActivity() != null) {
                                    ((FeedbackActivity) getActivity()).hideProgressDialogSubmit();
                                }
                                // Read here, after the network round trip, so it holds the value
                                // set by whichever sheet button started this request.
                                if (redirectToStore) {
                                    redirectToPlayStore();
                                }
                                else {
                                    popupThankYou();
                                }
                            }

                            else {
                                if(getActivity() != null) {
                                    ((FeedbackActivity) getActivity()).hideProgressDialogSubmit();
                                    ((FeedbackActivity) getActivity()).Errorpopup("   Something went wrong, Please try again later   ");
                                }
                            }
                        }

                        // Network or conversion failures end in the same generic error popup as a
                        // rejected response.
                        @Override
                        public void onFailure(Call<PostResponse> call, Throwable t) {
                            if (getActivity() != null) {
                                ((FeedbackActivity) getActivity()).hideProgressDialogSubmit();
                                ((FeedbackActivity) getActivity()).Errorpopup("   Something went wrong, Please try again later   ");
                            }

                        }
                    });
                    // Runs right after queuing and before any response, so the sheet closes
                    // whether the post later succeeds or fails; validation failures return earlier
                    // and keep it open.
                    ratingDialog.cancel();
                }
            }
            else {
                ((FeedbackActivity) getActivity()).showInternetDialog();
                ((FeedbackActivity) getActivity()).hideProgressDialogSubmit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        if (getArguments() != null) {
            activityFrom = getArguments().getString(ARG_PARAM1);

        }
    }

    /**
     * Binds the buttons and the question text before calling localizedLanguage, because setView
     * uses rootView and myFeedbackButton.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        try {
            rootView = inflater.inflate(R.layout.fragment_new_feedback_mc, container, false);
            callUsButton = (Button)rootView.findViewById(R.id.button_callus);
            myFeedbackButton = (Button) rootView.findViewById(R.id.myFeedbackButton);
            feedbackQuestionText = (TextView)rootView.findViewById(R.id.feedbackQuestion);
            localizedLanguage();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMenuItemSelected(View v, final int position) {
        try {
            Intent intent = new Intent(v.getContext(), NewFeedbackActivity.class);
            switch (position) {

                case 0: {
                    intent = new Intent(v.getContext(), TestRideListActivity.class);
                    intent.putExtra("FeedbackTypeName","Test Ride");
                    intent.putExtra("FeedbackType","TestRide");
                    BajajApplication.postAnalyticsActions("MC FEEDBACK TEST RIDE CLICK EVENT", "MC FEEDBACK TEST RIDE CLICK EVENT");
                    // Re-read from the host intent on each tap and kept in the field; a null value
                    // is simply not forwarded.
                    parentOrganizationId = getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    if(parentOrganizationId != null) {
                        intent.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if (activityFrom != null) {
                        intent.putExtra("ActivityFrom",activityFrom);
                    }
                    startActivity(intent);
                    break;
                }
                case 1: {
                    // Purchases are sent under the type key Procurement.
                    intent.putExtra("FeedbackTypeName","Procurement");
                    intent.putExtra("FeedbackType","Procurement");
                    parentOrganizationId = getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    BajajApplication.postAnalyticsActions("MC FEEDBACK PURCHASE CLICK EVENT", "MC FEEDBACK PURCHASE CLICK EVENT");
                    if(parentOrganizationId != null) {
                        intent.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if (activityFrom != null) {
                        intent.putExtra("ActivityFrom",activityFrom);
                    }
                    startActivity(intent);
                    break;
                }
                case 2: {

                    intent.putExtra("FeedbackTypeName","Service Feedback");
                    intent.putExtra("FeedbackType","Service");
                    parentOrganizationId = getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    BajajApplication.postAnalyticsActions("MC FEEDBACK BIKE SERVICING CLICK EVENT", "MC FEEDBACK BIKE SERVICING CLICK EVENT");
                    if(parentOrganizationId != null) {
                        intent.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if (activityFrom != null) {
                        intent.putExtra("ActivityFrom",activityFrom);
                    }
                    startActivity(intent);
                    break;
                }
                case 3: {

                    appRating();
                    break;
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMenuLongClick(View v, final int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shown after a successful rating post when no store redirect was asked for. It cancels the
     * sheet if it is still showing, then builds a dialog whose texts are set in code; only the
     * concernSubmitted button closes it, through the stored thankYouDialog.
     */
    public void popupThankYou() {
        try {
            if (getActivity() != null) {
                if(ratingDialog!=null){
                    if(ratingDialog.isShowing()){
                        ratingDialog.cancel();
                    }
                }

                BajajApplication.postAnalyticsActions("MC CONCERN SUBMISSION POPUP", "MC CONCERN SUBMISSION POPUP");
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // Back presses and outside taps cannot close the dialog, so the button handler
                // below is the only way out.
                builder.setCancelable(false);
                View view = getLayoutInflater().inflate(R.layout.concernpopup_mc, null);
                concernSubmittedButton = (Button) view.findViewById(R.id.concernSubmitted);
                TextView thankYouTitle = (TextView) view.findViewById(R.id.txtconcern_thankyou);
                thankYouTitle.setText("Thank you");
                TextView confirmationMessage = (TextView) view.findViewById(R.id.txtconcern_thankmessage);
                confirmationMessage.setText("We have registered your Rating");
                TextView okButton = (TextView) view.findViewById(R.id.txtconcern_ok);
                okButton.setText("OK");
                concernSubmittedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (thankYouDialog != null) {
                            thankYouDialog.dismiss();
                        }

                    }
                });
                builder.setView(view);
                thankYouDialog = builder.show();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the list screen in "My Feedbacks" mode; unlike the feedback intents, ActivityFrom is
     * put even when it is null.
     */
    public void viewMyFeedbacks() {
        try {
            Intent intent = new Intent(getActivity(), ViewActivity.class);
            intent.putExtra("ListType","My Feedbacks");
            intent.putExtra("ActivityFrom",activityFrom);
            startActivity(intent);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
