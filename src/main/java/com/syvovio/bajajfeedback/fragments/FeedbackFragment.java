/*
 * Shows a two-column grid of feedback choices whose tiles, styling and buttons depend on an origin
 * tag, IB, Domestic or PB, given to newInstance. onCreate reads the tag, onCreateView binds the
 * views, and localizedLanguage swaps in labels from the host FeedbackActivity's caption list
 * before setView builds the tiles and caches the host intent's Email and Phone extras. A tap
 * reaches onMenuItemSelected, which branches on the tag and then on the position to start a
 * feedback, concern or test ride screen, or to open a store page. For IB, a Contact Us dialog
 * offers to dial or email those cached contacts.
 */
package com.syvovio.bajajfeedback.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.activity.FeedbackActivity;
import com.syvovio.bajajfeedback.activity.NewConcernActivity;
import com.syvovio.bajajfeedback.activity.NewConcernPBActivity;
import com.syvovio.bajajfeedback.activity.NewFeedbackActivity;
import com.syvovio.bajajfeedback.activity.TestRideListActivity;
import com.syvovio.bajajfeedback.activity.ViewActivity;
import com.syvovio.bajajfeedback.adapters.FeedbackAdapter;
import com.syvovio.bajajfeedback.models.FeedbackData;
import com.syvovio.bajajfeedback.util.RecyclerTouchListener;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;

import java.util.ArrayList;

public class FeedbackFragment extends Fragment implements OnItemSelectedListener {


    private static final String activityFrom="";
    /**
     * Origin tag read in onCreate. setView and onMenuItemSelected branch on it, and it is
     * forwarded to the adapter and as the ActivityFrom extra.
     */
    private String _activityFrom;
    String parentOrganizationId;
    View rootView;
    Button callUsButton,myFeedbacksButton;
    TextView feedbackQuestionView;
    String phone ,email;
    ArrayList<FeedbackData> feedbackDataArrayList=new ArrayList<>();
    /**
     * Default texts for the IB tiles and the dialog's cancel button. localizedLanguage may
     * overwrite them, and setView and ContactUSDialog read them only afterwards.
     */
    String appFeedbackLabel = "App Feedback";
    String productServiceLabel = "Product/Service feedback";
    String cancelLabel = "CANCEL";
    public static final int PERMISSION_REQUEST_CALL = 111;




    /**
     * Builds and shows the contact dialog at once, then wires its rows. The call row dials and
     * dismisses only when phone is non-null. The email row dismisses in every case but opens a
     * mail chooser only when email is non-null, and cancel just dismisses. Both values come from
     * the host intent via setView, so either may be null.
     */
    private void ContactUSDialog(String phone,String email){
        View view = View.inflate(getContext(), R.layout.contactus_dialog_feedback, null);
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(view);
        dialog.show();
        ImageView imgCall = view.findViewById(R.id.img_call);
        ImageView imagemail=view.findViewById(R.id.img_email);
        TextView textEmail = view.findViewById(R.id.text_email);
        TextView textPhone = view.findViewById(R.id.text_phone);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        LinearLayout lnrCall = view.findViewById(R.id.lnr_call);
        LinearLayout lnrEmail = view.findViewById(R.id.lnr_email);


        // OR-ing the underline bit keeps whatever paint flags the layout already set.
        textPhone.setPaintFlags(textPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textEmail.setPaintFlags(textEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);




        // cancelLabel already carries any Cancle caption, since localizedLanguage ran when the
        // view was created.
        btnCancel.setText(cancelLabel);

        // A null value skips setText, so the layout's own text stays in place.
        if (email != null) {
            textEmail.setText(email);
        }

        if (phone != null) {
            textPhone.setText(phone);
        }

        lnrCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no phone number the tap does nothing and the dialog stays open.
                if (phone != null) {
                    placeCall(phone);
                    dialog.dismiss();
                }
            }
        });

        lnrEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (email != null) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Rider Hub");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps; the
                    // recipient travels in EXTRA_EMAIL as a one-item array.
                    emailIntent.setData(Uri.parse("mailto:"));
                    startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still has to press
     * call, so no call permission is needed. Uri.fromParts puts the number in as the
     * scheme-specific part.
     */
    public void placeCall(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }


    /**
     * Walks the host's captions and matches system names ignoring case; when two captions share a
     * name, the later one wins. The Contact Us caption goes straight onto callUsButton, which is
     * already bound, while the others only change fields. setView must therefore come after this
     * loop for the IB tile labels to pick them up.
     */
    private void localizedLanguage(){


        // Apply custom caption translations, matched by system name.
        if(this.getActivity()!=null && ((FeedbackActivity) this.getActivity()).customCaptionList !=null
                && ((FeedbackActivity) this.getActivity()).customCaptionList.size()>0) {
            for (CustomCaption obj : ((FeedbackActivity) this.getActivity()).customCaptionList) {
                if (obj.getSystemName().equalsIgnoreCase("Contact Us")) {
                    callUsButton.setText(obj.getMessage());
                }
                if (obj.getSystemName().equalsIgnoreCase("App feedback")) {
                    appFeedbackLabel = obj.getMessage();
                }
                if (obj.getSystemName().equalsIgnoreCase("Product/Service Feedback")) {
                    productServiceLabel = obj.getMessage();
                }
                if (obj.getSystemName().equalsIgnoreCase("Cancle")) {
                    cancelLabel = obj.getMessage();
                }
            }
        }
        setView();
    }



    public FeedbackFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the tag in the arguments under the key onCreate reads, so it survives the system
     * re-creating the fragment.
     */
    public static FeedbackFragment newInstance(String activityFrom) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("", activityFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs once per created view. Tiles are added in the order onMenuItemSelected expects for the
     * same tag, and the 2-column grid lays them out row by row, so Domestic's four tiles fill two
     * rows.
     */
    private void setView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycle_feedback);
        email = this.getActivity().getIntent().getStringExtra("Email");
        phone = this.getActivity().getIntent().getStringExtra("Phone");
        ArrayList<FeedbackData> feedbackDataArrayList = new ArrayList<>();

        // A tag other than the three cases adds no tiles, leaving the grid empty.
        switch (_activityFrom) {

            // IB: position 0 is app feedback and 1 is product/service feedback. The question text
            // is hidden and the Contact Us button shown instead.
            case "IB":
                feedbackDataArrayList.add(new FeedbackData(appFeedbackLabel, R.drawable.ic_app_feedback));
                feedbackDataArrayList.add(new FeedbackData(productServiceLabel, R.drawable.ic_concern_blue));
                callUsButton = rootView.findViewById(R.id.button_callus);
                callUsButton.setVisibility(View.VISIBLE);
                feedbackQuestionView.setVisibility(View.GONE);
                callUsButton.setOnClickListener(view -> {
                    callUs();
                });
                break;
            // Domestic: positions 0 to 3 are test rides, purchases, servicing and app rating, and
            // only this case sets the My Feedbacks button visible.
            case "Domestic":
                feedbackDataArrayList.add(new FeedbackData("Test Rides", R.drawable.ic_test_ride));
                feedbackDataArrayList.add(new FeedbackData("Purchases", R.drawable.purchase));
                feedbackDataArrayList.add(new FeedbackData("Bike Servicing", R.drawable.bike_servicing));
                feedbackDataArrayList.add(new FeedbackData("Rate App", R.drawable.ic_app_feedback));

                myFeedbacksButton.setVisibility(View.VISIBLE);
                myFeedbacksButton.setText("My Feedbacks");
                myFeedbacksButton.setOnClickListener(view -> {
                    viewMyFeedbacks();
                });
                break;
            // PB: three tiles, so the third sits alone on a second row. The question text gets the
            // arial font and the white_pb colour, and the scroll view's background is made
            // transparent.
            case "PB":
                feedbackDataArrayList.add(new FeedbackData("Bike Servicing",R.drawable.ic_services_pb_feedback));
                feedbackDataArrayList.add(new FeedbackData("Complaint/ Query/ Suggestion",R.drawable.ic_message_pb));
                feedbackDataArrayList.add(new FeedbackData("Rate App",R.drawable.ic_ktm));
                Typeface font = ResourcesCompat.getFont(getContext(), R.font.arial);
                feedbackQuestionView.setTypeface(font);
                feedbackQuestionView.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                ScrollView scrollView = rootView.findViewById(R.id.feedbackFragmentScroll);
                scrollView.setBackgroundColor(Color.TRANSPARENT);
                break;
        }



        FeedbackAdapter mAdapter = new FeedbackAdapter(feedbackDataArrayList, this.getActivity(),_activityFrom);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Taps forward the adapter position to onMenuItemSelected; long presses go to the empty
        // onMenuLongClick.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
    }

    /**
     * Uses the phone and email cached by setView from the host intent.
     */
    public void callUs() {
        ContactUSDialog(phone,email);


    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the public constructor is used without newInstance, and then
        // _activityFrom stays null.
        if (getArguments() != null) {
            _activityFrom = getArguments().getString("");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_feedback, container, false);
        callUsButton=rootView.findViewById(R.id.button_callus);
        myFeedbacksButton=rootView.findViewById(R.id.myFeedbackButton);
        feedbackQuestionView = rootView.findViewById(R.id.feedbackQuestion);
        // Must come after the three views are bound: it sets callUsButton text and calls setView,
        // which uses all of them.
        localizedLanguage();
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onMenuItemSelected(View view, int position) {
        Intent intent;

        Intent intFeedback;

        // Checks PB, then Domestic; every other tag, IB included, falls to the last branch.
        // Example: a Domestic tap on the third tile gives position 2 and starts
        // NewFeedbackActivity with FeedbackType Service.
        if (_activityFrom.equals("PB")){
            switch (position) {
                case 0:
                    intFeedback = new Intent(view.getContext(), NewFeedbackActivity.class);
                    intFeedback.putExtra("FeedbackTypeName", "Service Feedback");
                    intFeedback.putExtra("FeedbackType", "Service");
                    // The parent organization id is read from the host intent on each tap and
                    // forwarded only when present. The same pattern repeats in every branch that
                    // starts an in-app screen.
                    parentOrganizationId = this.getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    if (parentOrganizationId != null) {
                        intFeedback.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if(_activityFrom!=null){
                        intFeedback.putExtra("ActivityFrom", _activityFrom);
                    }
                    startActivity(intFeedback);
                    break;
                case 1:
                    intent = new Intent(this.getActivity(), NewConcernPBActivity.class);
                    parentOrganizationId = this.getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    if (parentOrganizationId != null) {
                        intent.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if(_activityFrom!=null){
                        intent.putExtra("ActivityFrom", _activityFrom);
                    }
                    startActivity(intent);
                    break;
                case 2:
                    // The app-rating tile opens the store page through ACTION_VIEW, letting the
                    // system choose the handler.
                    intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.ownerapp");
                    intent.setData(uri);
                    startActivity(intent);
                    break;
            }
        } else if(_activityFrom.equals("Domestic")){

            switch (position) {
                case 0:
                    // Test rides open a list screen first rather than a feedback form, with the
                    // same type, organization and tag extras.
                    Intent intTestRideList = new Intent(view.getContext(), TestRideListActivity.class);
                    intTestRideList.putExtra("FeedbackTypeName", "Test Ride");
                    intTestRideList.putExtra("FeedbackType", "TestRide");
                    parentOrganizationId = this.getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    if (parentOrganizationId != null) {
                        intTestRideList.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if(_activityFrom!=null){
                        intTestRideList.putExtra("ActivityFrom", _activityFrom);
                    }
                    startActivity(intTestRideList);
                    break;
                case 1:
                    intFeedback = new Intent(view.getContext(), NewFeedbackActivity.class);
                    intFeedback.putExtra("FeedbackTypeName", "Procurement");
                    intFeedback.putExtra("FeedbackType", "Procurement");
                    parentOrganizationId = this.getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    if (parentOrganizationId != null) {
                        intFeedback.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if(_activityFrom!=null){
                        intFeedback.putExtra("ActivityFrom", _activityFrom);
                    }
                    startActivity(intFeedback);
                    break;
                case 2:
                    intFeedback = new Intent(view.getContext(), NewFeedbackActivity.class);
                    intFeedback.putExtra("FeedbackTypeName", "Service Feedback");
                    intFeedback.putExtra("FeedbackType", "Service");
                    parentOrganizationId = this.getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    if (parentOrganizationId != null) {
                        intFeedback.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if(_activityFrom!=null){
                        intFeedback.putExtra("ActivityFrom", _activityFrom);
                    }
                    startActivity(intFeedback);
                    break;
                case 3:
                    intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.riderhub&hl=en");
                    intent.setData(uri);
                    startActivity(intent);
                    break;
            }

        }else {
            // Here position 0 opens the store page and returns at once. Position 1 builds a
            // NewConcernActivity intent with no concern type, which the shared startActivity below
            // launches, and any other position returns.
            switch (position) {
                case 0:
                    intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.riderhub&hl=en");
                    intent.setData(uri);
                    startActivity(intent);
                    return;
                case 1:
                    intent = new Intent(this.getActivity(), NewConcernActivity.class);
                    parentOrganizationId = this.getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    if (parentOrganizationId != null) {
                        intent.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if(_activityFrom!=null){
                        intent.putExtra("ActivityFrom", _activityFrom);
                    }
                    break;
                default:
                    return;
            }

            startActivity(intent);
        }
    }


    @Override
    public void onMenuLongClick(View view, int position) {
    }
    /**
     * Opens ViewActivity in its My Feedbacks list mode and passes the tag even when it is null.
     */
    public void viewMyFeedbacks() {

            Intent intent = new Intent(this.getActivity(), ViewActivity.class);
            intent.putExtra("ListType", "My Feedbacks");
            intent.putExtra("ActivityFrom", _activityFrom);
            startActivity(intent);
        }


}
