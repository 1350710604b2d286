/*
 * Shows a sectioned list of upcoming rides. Each ServicesSectionOrRow is either a section heading
 * with a View All link or a ride card built from a Datum. getItemViewType maps each row to CARDROW
 * for a heading or to its own type, and onCreateViewHolder and onBindViewHolder switch on that
 * value to inflate and fill the matching holder. Tapping a card asks the server whether the stored
 * contact has joined that ride, then opens either the joined-ride screen or the ride landing
 * screen. View All serializes the host activity's list for that category into Storage under
 * VIEWRIDELIST_DATA before starting the view-all screen, which relies on that write having
 * happened.
 */
package com.syvovio.bajajcommunity.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.activity.CommunityRideLandingFold1Activity;
import com.syvovio.bajajcommunity.activity.JoinedRideActivity;
import com.syvovio.bajajcommunity.activity.UpComingRidesActivity;
import com.syvovio.bajajcommunity.activity.ViewAllRidesActivity;
import com.syvovio.bajajcommunity.adapters.holder.UpcomingRideViewHolder;
import com.syvovio.bajajcommunity.models.ServicesSectionOrRow;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingRidesAdapter extends RecyclerView.Adapter<com.syvovio.bajajcommunity.adapters.holder.UpcomingRideViewHolder> {
    List<Datum> datumList;
    private boolean isContactIDPresent = false;
    private Context context;
    /**
     * Source of every row. Each position must hold a non-null entry, because getItemViewType and
     * onBindViewHolder dereference it directly.
     */
    private List<ServicesSectionOrRow> mData;
    /**
     * Passed unchanged as the RideType extra to both detail screens.
     */
    private String rideType;
    /**
     * View type for headings. Any row that is a heading or has a nonzero type maps here, while
     * type 0 means a ride card.
     */
    public final int CARDROW = 100;
    /**
     * Overwritten on every getItemViewType call, so it holds the last position RecyclerView asked
     * a type for, not a selected row.
     */
    public int mPosition = 0;
    /**
     * Host activity. It supplies mCommunityID and the per-category ride lists, and it starts every
     * intent.
     */
    UpComingRidesActivity activity;
    /**
     * Asks GroupEventUsers, asynchronously through Retrofit, for the stored contact's record on
     * this ride. Provision and identity are read from Storage again on every tap. An exception
     * while building the call, for example a null identity, is printed and no screen opens.
     */
    private void getRideData(String rideDoccId,Datum list){
        try{
            isContactIDPresent = false;
            datumList=null;
            Gson gson = new Gson();
            String provisionAPI = Storage.getInstance().getString("ProvisionData");
            Provision provision_prop = gson.fromJson(provisionAPI, Provision.class);
            String identity = Storage.getInstance().getString("Identity");
            Identity identity_prop = gson.fromJson(identity, Identity.class);
            // Retrofit delivers the callback on the main thread, so starting activities from it is
            // allowed.
            BajajApplication.getmAPIService().getRideJoinedOrNot(provision_prop.getSchemaId("GroupEventUsers"), "Bearer " + identity_prop.getAuthorization(), identity_prop.getContactId(), rideDoccId).enqueue(new Callback<MyFeedbackList>() {
                @Override
                public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                    // Navigation happens only if the HTTP call succeeded, a body exists and its
                    // own success flag is true. A network failure or a false flag leaves the user
                    // on this screen.
                    if(response!=null && response.isSuccessful() && response.body()!=null && response.body().getIsRequestSuccessfull()) {
                        if (response.body().getData() != null) {
                            // The ride counts as joined only if the first record exists and its
                            // active flag is TRUE. That record's document id is passed as
                            // JoinedRideDocumentId.
                            if (response.body().getData().size() > 0 && response.body().getData().get(0)!=null && response.body().getData().get(0).getIsActive()!=null && response.body().getData().get(0).getIsActive()) {
                                Intent intent = new Intent(activity, JoinedRideActivity.class);
                                intent.putExtra("RideListDocumentID", rideDoccId);
                                intent.putExtra("CommunityID", activity.mCommunityID);
                                intent.putExtra("RideType", rideType);
                                intent.putExtra("JoinedRideDocumentId", response.body().getData().get(0).getDocumentId());
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, CommunityRideLandingFold1Activity.class);
                                intent.putExtra("RideListDocumentID", list.getDocumentId());
                                intent.putExtra("CommunityID", activity.mCommunityID);
                                intent.putExtra("RideType", rideType);
                                activity.startActivity(intent);
                            }
                        } else {
                            // A null data list is treated as not joined.
                            Intent intent = new Intent(activity, CommunityRideLandingFold1Activity.class);
                            intent.putExtra("RideListDocumentID", list.getDocumentId());
                            intent.putExtra("CommunityID", activity.mCommunityID);
                            intent.putExtra("RideType", rideType);
                            activity.startActivity(intent);
                        }
                    }
                }
                @Override
                public void onFailure(Call<MyFeedbackList> call, Throwable t) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes show up after
     * notify calls.
     */
    public UpcomingRidesAdapter(List<ServicesSectionOrRow> datumList, UpComingRidesActivity activity, String type) {
        mData = datumList; this.activity = activity;
        rideType=type;
    }
    @NonNull
    @Override
    public com.syvovio.bajajcommunity.adapters.holder.UpcomingRideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        com.syvovio.bajajcommunity.adapters.holder.UpcomingRideViewHolder pvh = null;
        // Type 0 inflates a ride card and CARDROW inflates a section heading.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community__rides_card, parent, false); pvh = new RideCardHolder(view); break;
            case CARDROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_ridescategory_headings, parent, false);
                pvh = new RowRide(view);break;
            default: break;
        }
        return pvh;
    }
    @Override
    public void onBindViewHolder(@NonNull com.syvovio.bajajcommunity.adapters.holder.UpcomingRideViewHolder holder, int position) {
        ServicesSectionOrRow item = mData.get(position);
        switch (holder.getItemViewType()) {
            case 0:
                RideCardHolder cardHolder = (RideCardHolder) holder;
                // Card text is filled only when the row carries a Datum. Without one, the holder's
                // text views are left as they were.
                if(item.getmDatum_result()!=null) {
                    cardHolder.txt_displayname.setText(item.getmDatum_result().getDisplayName());
                    cardHolder.txt_from.setText(item.getmDatum_result().getRideFrom());
                    cardHolder.txt_to.setText(item.getmDatum_result().getRideTo());
                    // Optional fields are blanked first so a recycled holder never shows the km,
                    // entries or date of an earlier ride when this ride lacks them.
                    cardHolder.txt_kms.setText("");
                    cardHolder.txt_entriesleft.setText("");
                    cardHolder.DocDateDayLabel.setText("");
                    cardHolder.DocDateMonthLabel.setText("");
                    cardHolder.DocDateYearLabel.setText("");
                    if (item.getmDatum_result().getRideKm() != null)
                        cardHolder.txt_kms.setText(String.valueOf(item.getmDatum_result().getRideKm()));
                    if (item.getmDatum_result().getEntriesLeft() != null)
                        cardHolder.txt_entriesleft.setText(String.valueOf(item.getmDatum_result().getEntriesLeft()));
                    if (item.getmDatum_result().getEventStartDate() != null) {
                        // The input must match the pattern with a literal Z. The day label then
                        // gets two digits, the month its full English name, and the year the full
                        // year.
                        final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                        SimpleDateFormat formatDay = new SimpleDateFormat("dd", Locale.ENGLISH);
                        SimpleDateFormat formatMonth = new SimpleDateFormat("MMMM", Locale.ENGLISH);
                        SimpleDateFormat formatYear = new SimpleDateFormat("yyy", Locale.ENGLISH);
                        String day = "";
                        String month = "";
                        String year = "";
                        // On a parse failure the date labels stay blank.
                        try {
                            if (item.getmDatum_result().getEventStartDate() != null) {
                                Date d1 = sdf1.parse(item.getmDatum_result().getEventStartDate());
                                year = formatYear.format(d1);
                                month = formatMonth.format(d1);
                                day = formatDay.format(d1);
                                cardHolder.DocDateDayLabel.setText(day);//setdateday
                                cardHolder.DocDateMonthLabel.setText(month);//setdate month
                                cardHolder.DocDateYearLabel.setText(year);//setdate year

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Sets the divider view's minimum height to the from/to column's height.
                    // getHeight returns 0 until layout has run, so on a first bind this sets no
                    // real minimum.
                    cardHolder.from_to_view.setMinimumHeight(cardHolder.from_to_linear.getHeight());
                }

                // Rebinding replaces any earlier listener, so the card always acts on the row
                // currently bound to this holder.
                cardHolder.section_card.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {

                        if(item!=null && item.getmDatum_result()!=null)
                            getRideData(item.getmDatum_result().getDocumentId(),item.getmDatum_result());
                    }
                });

                break;
            case CARDROW:
                RowRide rowHolder = (RowRide) holder;
                rowHolder.Rideheading.setText(item.getRow());
                // The heading text decides which activity list is saved. A heading outside the
                // four known names still opens the view-all screen, but with no RideType extra and
                // whatever VIEWRIDELIST_DATA already held.
                rowHolder.view_All.setOnClickListener(view -> {
                    BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE VIEW_ALL CLICK EVENT","MC COMMUNITY DETAIL RIDE UPCOMING RIDE VIEW_ALL CLICK EVENT");
                    if(item.getRow()!=null) {
                        com.google.gson.Gson gson = new Gson();
                        List<Datum> viewAllData ;
                        Intent intent=new Intent(activity,ViewAllRidesActivity.class);
                        // Heading text is matched exactly, including case, and mapped to a compact
                        // RideType key; for example, "Breakfast Ride" becomes BreakFastRide.
                        if (item.getRow().equals("Day Ride")) {
                            intent.putExtra("RideType","DayRide");
                            viewAllData = activity.dayRideListItem;
                            String json = gson.toJson(viewAllData);
                            // The list is written to Storage before startActivity, so the new
                            // screen can read it when it starts.
                            Storage.getInstance().setString("VIEWRIDELIST_DATA", json);
                        } else if (item.getRow().equals("Breakfast Ride")) {
                            intent.putExtra("RideType","BreakFastRide");
                            viewAllData = activity.breakFastRideListItem;
                            String json = gson.toJson(viewAllData);
                            Storage.getInstance().setString("VIEWRIDELIST_DATA", json);
                        } else if (item.getRow().equals("Overnight Ride")) {
                            intent.putExtra("RideType","OverNightRide");
                            viewAllData = activity.overNightRideListItem;
                            String json = gson.toJson(viewAllData);
                            Storage.getInstance().setString("VIEWRIDELIST_DATA", json);
                        } else if (item.getRow().equals("Track Session")) {
                            intent.putExtra("RideType","TrackSession");
                            viewAllData = activity.trackSessionRideListItem;
                            String json = gson.toJson(viewAllData);
                            Storage.getInstance().setString("VIEWRIDELIST_DATA", json);
                        }
                        activity.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
            ServicesSectionOrRow item = mData.get(position); setmPosition(position);
            // Example: a row with isRow true or type 5 returns 100, while a non-heading row of
            // type 0 returns 0, the card type.
            if(item.isRow() || item.getType()!=0) { return CARDROW; }
            else { return mData.get(position).getType(); }
    }
    /**
     * mData must be non-null; unlike the other adapters, there is no empty fallback here.
     */
    @Override
    public int getItemCount() { return mData.size(); }
    public void setmPosition(int mPosition) { this.mPosition = mPosition; }
    public int getmPosition() { return mPosition; }

    /**
     * Heading holder with the category title and its View All link.
     */
    public class RowRide extends com.syvovio.bajajcommunity.adapters.holder.UpcomingRideViewHolder {
        private TextView Rideheading;
        private TextView view_All;

        public RowRide(View itemView) {
            super(itemView);
            Rideheading=(TextView) itemView.findViewById(R.id.ridetype);
            view_All=(TextView) itemView.findViewById(R.id.view_All);
        }
    }
    /**
     * Holder for one ride card. section_card names the support CardView in full.
     */
    public class RideCardHolder extends com.syvovio.bajajcommunity.adapters.holder.UpcomingRideViewHolder {
        public TextView DocDateDayLabel, DocDateMonthLabel,DocDateYearLabel;
        public TextView txt_from;
        public TextView txt_to;
        public TextView txt_kms;
        public TextView txt_displayname;
        public TextView txt_entriesleft;
        public android.support.v7.widget.CardView section_card;
        public LinearLayout from_to_linear;
        public View from_to_view;

        /**
         * Looks up every view once per inflation, so each bind only sets values.
         */
        public RideCardHolder(View itemView) {
            super(itemView);
            txt_displayname=(TextView) itemView.findViewById(R.id.txt_displayname);
            txt_from=(TextView) itemView.findViewById(R.id.txt_from);
            txt_to=(TextView) itemView.findViewById(R.id.txt_to);
            txt_kms=(TextView) itemView.findViewById(R.id.txt_kms);
            txt_entriesleft=(TextView) itemView.findViewById(R.id.txt_entriesleft);
            section_card=(android.support.v7.widget.CardView)itemView.findViewById(R.id.section_card);
            DocDateDayLabel = (TextView) itemView.findViewById(R.id.DocDateDayLabel);
            DocDateMonthLabel = (TextView) itemView.findViewById(R.id.DocDateMonthLabel);
            DocDateYearLabel = (TextView) itemView.findViewById(R.id.DocDateYearLabel);
            from_to_linear= (LinearLayout) itemView.findViewById(R.id.from_to_linear);
            from_to_view=(View) itemView.findViewById(R.id.from_to_view);
        }
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
