/*
 * Shows a two-tile grid, Sales and Service, for raising a concern, plus a button that lists
 * existing concerns. On every resume it clears two flags and asks the API for the user's open
 * complaint list, setting a flag for each category found. Tapping a tile then opens
 * NewConcernActivity for that category or, if its flag is set, shows a non-cancelable error popup.
 * The host must be a FeedbackActivity, since the callback hides its progress dialog and
 * localizedLanguage reads its caption list.
 */
package com.syvovio.bajajfeedback_mc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyConcernList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.activity.FeedbackActivity;
import com.syvovio.bajajfeedback_mc.activity.NewConcernActivity;
import com.syvovio.bajajfeedback_mc.activity.ViewActivity;
import com.syvovio.bajajfeedback_mc.adapters.FeedbackAdapter;
import com.syvovio.bajajfeedback_mc.models.FeedbackData;
import com.syvovio.bajajfeedback_mc.util.RecyclerTouchListener;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConcernFragment extends Fragment implements OnItemSelectedListener {

    /**
     * Bundle key shared by newInstance and onCreate; both must use this same constant for the
     * origin value to survive.
     */
    private static final String activityFrom = "";
    View rootView;
    TextView feedbackQuestionText;
    Button callUsButton;
    /**
     * Origin value read from the arguments; passed to FeedbackAdapter and forwarded as
     * ActivityFrom when not null.
     */
    private String _activityFrom;
    String phone;
    String email;
    Button myFeedbackButton;
    String parentOrganizationId;
    /**
     * Set only by the concern-list callback and reset in onResume; until a response arrives both
     * read false, and taps go straight to the new-concern screen.
     */
    Boolean hasServiceConcern=false;
    Boolean hasSalesConcern=false;


    public ConcernFragment() {
        // Required empty public constructor
    }

    /**
     * Needs "Identity" and "ProvisionData" JSON saved in Storage. The request uses the provisioned
     * schema id for "Complaint" and a Bearer token from the identity. The call is asynchronous, so
     * the flags change later, on the callback.
     */
    private void getListOfMyConcerns(){
        Gson gson = new Gson();
        final Identity identity=gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class);
        Provision provision=gson.fromJson(Storage.getInstance().getString("ProvisionData"),Provision.class);
        final Call<MyConcernList> loadStatusCall= BajajApplication.getmAPIService().getOpenConcernList(provision.getSchemaId("Complaint"),"Bearer " + identity.getAuthorization());
        loadStatusCall.enqueue(new Callback<MyConcernList>() {
            @Override
            public void onResponse(Call<MyConcernList> call, Response<MyConcernList> response) {
                if(response.isSuccessful() && response.body()!=null)
                {

                    // Null or empty data leaves both flags false. Categories are compared
                    // case-insensitively, so "service" sets hasServiceConcern. Other categories
                    // are ignored, and several entries of one category only set the same flag
                    // again.
                    if(response.body().getData()!=null && response.body().getData().size()>0){
                        for (Datum d:response.body().getData()) {
                            if(d!=null && d.getCategory()!=null) {
                                if(d.getCategory().equalsIgnoreCase("Service")) {
                                    hasServiceConcern=true;
                                }
                                else if(d.getCategory().equalsIgnoreCase("Sales")){
                                    hasSalesConcern=true;
                                }
                            }
                        }
                    }

                    // getActivity is null if the fragment was detached before the response came
                    // back; the cast requires a FeedbackActivity host.
                    if(getActivity()!=null)
                        ((FeedbackActivity)getActivity()).hideProgressDialogSubmit();
                }
                else
                {
                    if(getActivity()!=null)
                        ((FeedbackActivity)getActivity()).hideProgressDialogSubmit();
                    // An unsuccessful response or a null body reports an error and leaves both
                    // flags as onResume cleared them.
                    errorPopup("   Something went wrong, Please try again later   ");
                }
            }

            @Override
            public void onFailure(Call<MyConcernList> call, Throwable t) {
                if(getActivity()!=null)
                    ((FeedbackActivity)getActivity()).hideProgressDialogSubmit();
                errorPopup("   Something went wrong, Please try again later   ");
            }
        });
    }

    private void localizedLanguage(){
        if (getActivity()!=null && ((FeedbackActivity)getActivity()).customCaptionList!=null &&((FeedbackActivity)getActivity()).customCaptionList.size()>0){
            for(CustomCaption custom:((FeedbackActivity)getActivity()).customCaptionList)
            {
            }
        }
        // setView runs whether or not any captions exist.
        setView();
    }


    /**
     * Stores the origin in the fragment's arguments so it is restored along with the fragment;
     * onCreate reads it back.
     */
    public static ConcernFragment newInstance(String _activityFrom) {
        ConcernFragment fragment = new ConcernFragment();
        Bundle args = new Bundle();
        args.putString(ConcernFragment.activityFrom, _activityFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relies on rootView and myFeedbackButton having been found in onCreateView. Tile order
     * matters: position 0 is Sales and position 1 is Service, matching the cases in
     * onMenuItemSelected.
     */
    private void setView() {
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.recycle_feedback);
            email=getActivity().getIntent().getStringExtra("Email");
            phone=getActivity().getIntent().getStringExtra("Phone");
            ArrayList<FeedbackData> items = new ArrayList<FeedbackData>();
            items.add(new FeedbackData("Sales", R.drawable.ic_products_selected));
            items.add(new FeedbackData("Service", R.drawable.ic_services_selected));

            myFeedbackButton.setVisibility(View.VISIBLE);
            myFeedbackButton.setOnClickListener(view -> viewMyConcerns());

            FeedbackAdapter feedbackAdapter = new FeedbackAdapter(items, getActivity(),_activityFrom);
            // Two columns, so both tiles sit on one row.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(feedbackAdapter);

            // Taps go through RecyclerTouchListener to onMenuItemSelected with the tapped
            // position, and long presses go to onMenuLongClick.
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
     * The dialog cannot be cancelled by back or an outside touch; only its Done button dismisses
     * it. Any failure while building it is printed and ignored.
     */
    public void errorPopup(String text){
        try{
            AlertDialog.Builder mBuilder=new AlertDialog.Builder(getActivity());
            View mView=getLayoutInflater().inflate(com.syvovio.bajajutil.R.layout.error_popup_base,null);

            mBuilder.setCancelable(false);
            final TextView popupText = (TextView)mView.findViewById(com.syvovio.bajajutil.R.id.PopupText);
            popupText.setText(text);

            Button mDone = (Button)mView.findViewById(com.syvovio.bajajutil.R.id.popupDone);
            mBuilder.setView(mView);

            final AlertDialog dialog=mBuilder.show();


            mDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    dialog.dismiss();
                }
            });


        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor instead of
        // newInstance, which leaves _activityFrom null.
        if (getArguments() != null) {
            _activityFrom = getArguments().getString(activityFrom);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be looked up before localizedLanguage, which calls setView and uses them. If
        // inflation throws, the stack trace is printed and rootView is returned as it stands.
        try {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_new_feedback_mc, container, false);
            callUsButton = rootView.findViewById(R.id.button_callus);
            myFeedbackButton = rootView.findViewById(R.id.myFeedbackButton);
            feedbackQuestionText = rootView.findViewById(R.id.feedbackQuestion);

            feedbackQuestionText.setText(R.string.concern_for);
            myFeedbackButton.setText("My Concerns");
            localizedLanguage();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onMenuItemSelected(View view, int pos) {
        // Each case reads its flag at tap time, so the outcome reflects only the concern-list
        // responses already received since the last resume.
        switch (pos) {
            case 0:
                try {
                    if(!hasSalesConcern) {


                        Intent i = new Intent(getActivity(), NewConcernActivity.class);
                        // ParentOrganizationId and ActivityFrom are forwarded only when present,
                        // while ConcernType always carries the tile's category name.
                        parentOrganizationId =getActivity().getIntent().getStringExtra("ParentOrganizationId");
                        if(parentOrganizationId!=null)
                            i.putExtra("ParentOrganizationId", parentOrganizationId);

                        if (_activityFrom != null) {
                            i.putExtra("ActivityFrom", _activityFrom);
                        }
                        i.putExtra("ConcernType","Sales");

                        startActivity(i);
                    }
                    else {
                        errorPopup("Your concern for Sales is open with us");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    if(!hasServiceConcern) {
                        Intent i = new Intent(getActivity(), NewConcernActivity.class);
                        parentOrganizationId =getActivity().getIntent().getStringExtra("ParentOrganizationId");
                        if(parentOrganizationId!=null)
                        i.putExtra("ParentOrganizationId", parentOrganizationId);

                        if (_activityFrom != null) {
                            i.putExtra("ActivityFrom", _activityFrom);
                        }
                        i.putExtra("ConcernType","Service");
                        startActivity(i);
                    }
                    else {
                        errorPopup("Your concern for Service is open with us");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onMenuLongClick(View view, int pos) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Flags are cleared before each fetch so a concern closed since the last visit no longer
        // blocks its tile; the fetch then sets again the ones still open.
        hasSalesConcern=false;
        hasServiceConcern=false;
        getListOfMyConcerns();
    }

    public void viewMyConcerns(){
        try {
            Intent i = new Intent(getActivity(), ViewActivity.class);
            // ViewActivity receives only ListType, so which list it shows depends on that string.
            i.putExtra("ListType", "My Concerns");
            startActivity(i);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
