/*
 * Shows a user's test rides as cards: item name, organization, colour-coded status, a joined
 * address, and the requested time split into date, clock time and weekday, with the edit, delete,
 * tick and feedback controls shown or hidden by status. Before each row binds, matchFeedback scans
 * the feedback records for one whose parent document id equals the ride's document id. It leaves
 * the match in adapter fields that the end of onBindViewHolder reads, so it must run first.
 * Deleting calls the remote API and, on success, asks the fragment to reload the list. Editing and
 * giving feedback open activities that receive the ride as a one-element JSON list under "LIST".
 */
package com.syvovio.bajajproduct.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.NewFeedbackActivityRide;
import com.syvovio.bajajproduct.activity.UpdateATestRide_Activity;
import com.syvovio.bajajproduct.fragments.MyTestRidesFragment;
import com.syvovio.bajajconnect.models.FeedbackData;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTestRidesAdapter extends RecyclerView.Adapter<MyTestRidesAdapter.FeedbackViewHolder> {

    Context context;
    View rootView;
    /**
     * Used after a successful delete to reload the list through CallMyTestRidesListApi, with
     * rootView passed back to it.
     */
    MyTestRidesFragment fragment;
    /**
     * Forwarded to the feedback screen, and only when it is non-null.
     */
    String parentOrganizationId;
    String parentDocumentId;
    /**
     * Written by matchFeedback while a row binds. feedbackStarRating is cleared on each call;
     * parentDocumentId is never reset, so it keeps the last match from any row bound so far.
     */
    String feedbackStarRating;
    /**
     * Sent as the "Status" extra when the feedback screen is opened.
     */
    int status;



    private List<Datum> mData;
    /**
     * Submitted feedback records, matched to rides by comparing their parent document id with a
     * ride's document id.
     */
    private List<Datum> FeedbackData;
    private ArrayList<FeedbackData> feedbackDataArrayList;


    /**
     * Looks up each card's child views once per inflated layout so that binding only sets text,
     * visibility and listeners.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        TextView dateText, bikeNameText, dayText, timeText, addressText, companyNameText;
        TextView giveFeedbackText;
        private ImageView deleteTestRide;
        private ImageView ic_edit;
        private ImageView feedbackstarRating;
        private ImageView tick_ride;
        TextView statusLabel;



        public FeedbackViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.txt_date);
            bikeNameText = itemView.findViewById(R.id.txt_bike_name);
            statusLabel = itemView.findViewById(R.id.statuslabel);
            dateText = itemView.findViewById(R.id.txt_date);
            addressText = itemView.findViewById(R.id.txt_address);
            deleteTestRide = itemView.findViewById(R.id.delete_test_ride);
            tick_ride = itemView.findViewById(R.id.tick_ride);
            dayText = itemView.findViewById(R.id.txt_day);
            timeText = itemView.findViewById(R.id.txt_time);
            companyNameText = itemView.findViewById(R.id.company_name);
            ic_edit = itemView.findViewById(R.id.ic_edit);
            giveFeedbackText = itemView.findViewById(R.id.giveFeedback);
            feedbackstarRating = itemView.findViewById(R.id.feedbackstarRating);




        }


    }

    /**
     * mData supplies the rows and FeedbackData the feedback records that matchFeedback searches;
     * the fragment and rootView are kept only for the reload after a delete.
     */
    public MyTestRidesAdapter(MyTestRidesFragment fragment, Context context, List<Datum> mData, View rootView,
                              String parentOrganizationId, List<Datum> FeedbackData) {

        this.fragment = fragment;
        this.rootView = rootView;

        this.context = context;
        this.mData = mData;

        this.parentOrganizationId = parentOrganizationId;

        this.FeedbackData = FeedbackData;


    }







    @Override
    @NonNull
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        LayoutInflater vi = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because the RecyclerView adds the returned view itself.
        View view = vi.inflate(R.layout.mytestride_layout, viewGroup, false);
        return new FeedbackViewHolder(view);
    }




    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder viewHolder, int i) {
        // Declared final so the click listeners created below can capture this row's record.
        final Datum datum = mData.get(i);


        // Has to come before the feedback block at the end of this method, which reads
        // parentDocumentId and feedbackStarRating as set here.
        matchFeedback(datum,FeedbackData);



        String itemname;
        if (datum.getItemName() != null) {
            itemname = datum.getItemName();
            viewHolder.bikeNameText.setText(itemname);
        }

        String organizationName;
        if (datum.getOrganizationName() != null) {
            organizationName = datum.getOrganizationName();
            viewHolder.companyNameText.setText(organizationName);
        }

        String testRideStatus;
        // Statuses are compared ignoring case; a status other than these three keeps whatever text
        // colour the label already has.
        if (datum.getTestRideStatus() != null) {
            testRideStatus = datum.getTestRideStatus();
            viewHolder.statusLabel.setText(testRideStatus);
            if(datum.getTestRideStatus().equalsIgnoreCase("Requested")){
                viewHolder.statusLabel.setTextColor(Color.parseColor("#F1C40F"));

            }else if(datum.getTestRideStatus().equalsIgnoreCase("Confirmed")){
                viewHolder.statusLabel.setTextColor(Color.parseColor("#06a856"));


            }
            else if(datum.getTestRideStatus().equalsIgnoreCase("Completed")){
                viewHolder.statusLabel.setTextColor(Color.parseColor("#011e42"));



            }

        }

        StringBuffer stringBuffer;
        String addressLine1, addressLine2;
        String CityName, Zip;
        stringBuffer = new StringBuffer();
        if (datum.getOrganizationAddressLine1() != null) {
            addressLine1 = datum.getOrganizationAddressLine1();
            stringBuffer.append(addressLine1 + ",");
        }
        if (datum.getOrganizationAddressLine2() != null) {
            addressLine2 = datum.getOrganizationAddressLine2();
            stringBuffer.append(addressLine2 + ",\n");
        }
        if (datum.getOrganizationCityName() != null) {
            CityName = datum.getOrganizationCityName();
            stringBuffer.append(CityName + "-");
        }
        if (datum.getOrganizationZip() != null) {
            Zip = datum.getOrganizationZip();
            stringBuffer.append(Zip);
        }

        viewHolder.addressText.setText(stringBuffer.toString());
        if (datum.getRequestedDateTime() != null) {
            String dateAndTime = datum.getRequestedDateTime();
            // The stored value is parsed as a local timestamp with no zone, so the device's
            // default time zone applies. It is then shown as a 12-hour time with an AM/PM marker,
            // a date with the full month name, and the full weekday name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);  //date and time given in string
            SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            SimpleDateFormat dayformatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            try {
                Date date = sdf.parse(dateAndTime);
                String time = timeFormatter.format(date);
                String date2 = dateFormatter.format(date);
                String day = dayformatter.format(date);
                viewHolder.dateText.setText(date2);
                viewHolder.timeText.setText(time);
                viewHolder.dayText.setText(day);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // A null status makes only the delete icon visible and leaves the other controls as they
        // were.
        if (datum.getTestRideStatus() == null) {
            viewHolder.deleteTestRide.setVisibility(View.VISIBLE);
        }

        if (datum.getTestRideStatus() != null) {
            // Requested and Open rides can still be edited or deleted, so the tick, the feedback
            // prompt and the star rating are removed.
            if (datum.getTestRideStatus().equalsIgnoreCase("Requested") || datum.getTestRideStatus().equalsIgnoreCase("Open")) {
                viewHolder.tick_ride.setVisibility(View.GONE);
                viewHolder.statusLabel.setVisibility(View.VISIBLE);
                viewHolder.giveFeedbackText.setVisibility(View.GONE);
                viewHolder.feedbackstarRating.setVisibility(View.GONE);
                viewHolder.deleteTestRide.setVisibility(View.VISIBLE);
                viewHolder.ic_edit.setVisibility(View.VISIBLE);
            } else if (datum.getTestRideStatus().equalsIgnoreCase("Confirmed")) {
                // Confirmed matches the branch above, except that the tick is INVISIBLE and so
                // keeps its space in the layout instead of collapsing.
                viewHolder.tick_ride.setVisibility(View.INVISIBLE);
                viewHolder.statusLabel.setVisibility(View.VISIBLE);
                viewHolder.giveFeedbackText.setVisibility(View.GONE);
                viewHolder.feedbackstarRating.setVisibility(View.GONE);
                viewHolder.deleteTestRide.setVisibility(View.VISIBLE);
                viewHolder.ic_edit.setVisibility(View.VISIBLE);

            } else if (datum.getTestRideStatus().equalsIgnoreCase("Completed")) {
                // Completed rides swap edit, delete and the status label for the tick and the
                // feedback prompt; the hidden views keep their space. Star-rating visibility for
                // this case is set by the feedback block below.
                viewHolder.giveFeedbackText.setVisibility(View.VISIBLE);
                viewHolder.deleteTestRide.setVisibility(View.INVISIBLE);
                viewHolder.ic_edit.setVisibility(View.INVISIBLE);
                viewHolder.tick_ride.setVisibility(View.VISIBLE);
                viewHolder.statusLabel.setVisibility(View.INVISIBLE);


            } else {
                viewHolder.deleteTestRide.setVisibility(View.VISIBLE);


            }

        }

        // The listener is set again on every bind so that it captures the record now in this
        // holder.
        viewHolder.deleteTestRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteARide(view, datum.getDocumentId());
                String deleteDoumentId = datum.getDocumentId();


            }
        });

        viewHolder.ic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateYourTestRide(view,datum);
                String updateTestRide = datum.getDocumentId();


            }
        });
        // When matchFeedback found feedback for this ride, the prompt is hidden and the star icon
        // is shown, and the status label shows the rating text in place of the status. Comparing
        // against this row's own id is what keeps a match left by an earlier row from applying
        // here. In every other case, tapping the prompt opens the feedback screen.
        if(datum.getDocumentId() != null){
            if(parentDocumentId != null) {
                if (parentDocumentId.equals(datum.getDocumentId())) {
                    viewHolder.giveFeedbackText.setVisibility(View.INVISIBLE);
                    viewHolder.feedbackstarRating.setVisibility(View.VISIBLE);
                    viewHolder.statusLabel.setVisibility(View.VISIBLE);
                    if (feedbackStarRating != null) {
                        viewHolder.statusLabel.setText(feedbackStarRating);
                    }
                } else {
                    viewHolder.giveFeedbackText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProvideFeedback(view, datum);
                        }
                    });
                }
            }else {
                viewHolder.giveFeedbackText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProvideFeedback(view, datum);
                    }
                });
            }
        }else {
            viewHolder.giveFeedbackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProvideFeedback(view, datum);
                }
            });
        }



    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty, so no rows are created.
        if (null == mData) {
            return 0;
        } else
            return mData.size();
    }


    /**
     * Reads the stored provision and identity JSON, looks up the "Lead" schema id, and sends the
     * delete with a bearer token. If a stored value is missing, Gson returns null, and the
     * resulting exception is caught below and only printed.
     */
    private void DeleteARide(View v, String testRideID){
        try {
            final Context context = v.getContext();
            final Gson gson = new Gson();
            Provision prov = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Call<DocumentView> call_async = BajajApplication.getmAPIService().deletetestride(prov.getSchemaId("Lead"),testRideID, "Bearer " + identity.getAuthorization());
            call_async.enqueue(new Callback<DocumentView>() {
                @Override
                public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                    // The list is reloaded and the toast shown only when both the HTTP call and
                    // the body's own success flag succeed; any other response is ignored.
                    if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                        fragment.CallMyTestRidesListApi(rootView);
                        Toast.makeText(context,"   Test Ride Deleted   ",Toast.LENGTH_SHORT).show();


                    }
                }

                @Override
                public void onFailure(Call<DocumentView> call, Throwable t) {
                    // A network failure is only printed; the user sees nothing.
                    System.out.println(t.getLocalizedMessage());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The record is wrapped in a one-element list, so the update screen receives a JSON array
     * under "LIST". The adapter's context starts the activity, not the tapped view's.
     */
    private void updateYourTestRide(View v,Datum datum){
        if(datum != null) {
            Intent intent = new Intent(context, UpdateATestRide_Activity.class);
            ArrayList<Datum> testRideData = new ArrayList<>();
            List<Datum> data = new ArrayList<Datum>();
            data.add(datum);
            Gson gson = new Gson();
            String jsonText = gson.toJson(data);
            intent.putExtra("LIST", jsonText);
            context.startActivity(intent);


        }

    }

    /**
     * Sends the same one-element JSON array under "LIST" as the edit path, plus a fixed feedback
     * type, the status field and, when present, the parent organization id.
     */
    private void ProvideFeedback(View v,Datum datum){

            Intent intent = new Intent(context, NewFeedbackActivityRide.class);
            
            intent.putExtra("FeedbackType", "Test Ride Feedback");
            intent.putExtra("Status", status);

            if (parentOrganizationId != null) {

                intent.putExtra("ParentOrganizationId", this.parentOrganizationId);

            }
            ArrayList<Datum> testRideData = new ArrayList<>();
            List<Datum> data = new ArrayList<Datum>();
            data.add(datum);
            Gson gson = new Gson();
            String jsonText = gson.toJson(data);
            intent.putExtra("LIST", jsonText);
            context.startActivity(intent);


        }



    /**
     * Runs through every record without stopping early, so with several matches the last match
     * sets parentDocumentId and the last non-null rating wins. For example, for ride X with
     * records (parent X, rating "4") and then (parent X, no rating), the result is X and "4". With
     * a null or empty list, only the rating is cleared.
     */
    private void matchFeedback(Datum datum,List<Datum> FeedBackData) {

        feedbackStarRating = null;
        if(datum != null && FeedBackData != null && FeedBackData.size() > 0){
            for(Datum data:FeedBackData){
                if(data.getParentDocumentId() != null){

                    if((data.getParentDocumentId()!= null) && (datum.getDocumentId() != null) ) {
                        if ((data.getParentDocumentId().equals(datum.getDocumentId()))) {
                            parentDocumentId = data.getParentDocumentId();
                            if(data.getFeedbackStarRating() != null) {
                                feedbackStarRating = data.getFeedbackStarRating();
                            }

                        }
                    }
                }

            }

        }







    }

}
