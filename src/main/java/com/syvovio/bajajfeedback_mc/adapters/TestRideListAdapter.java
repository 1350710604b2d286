/*
 * Binds a list of test-ride records into cards, each showing the requested date, time and weekday,
 * the dealer name and a composed address, the bike name, and a feedback button. onCreateViewHolder
 * inflates the card, and MyViewHolder caches its views. onBindViewHolder then fills them from the
 * Datum at that position. The button opens NewTestRideFeedbackActivity with the record and two
 * feedback-type extras copied from the hosting activity's intent, so the adapter's context must be
 * that Activity.
 */
package com.syvovio.bajajfeedback_mc.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.activity.NewTestRideFeedbackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TestRideListAdapter extends RecyclerView.Adapter<TestRideListAdapter.MyViewHolder> {

    /**
     * Held by reference as passed in; getItemCount and onBindViewHolder both read it by position.
     */
    private List<Datum> datumList;

    /**
     * Used for toasts and, cast to Activity, to read the launching intent's extras when the
     * feedback button is clicked.
     */
    Context context;

    public TestRideListAdapter(List<Datum> list, Context context) {
        this.datumList= list;
        this.context=context;
    }


    @Override
    public int getItemCount() {
        return datumList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so the card keeps whatever the
        // recycled holder last showed for the fields not yet set.
        try{
            final Datum data = datumList.get(position);
            // The server timestamp is parsed once and reformatted three ways; e.g. a time part of
            // 14:05:00 becomes "02:05 PM" in the time view. Formatters are created on each bind,
            // not shared across calls.
            final SimpleDateFormat serverSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            final SimpleDateFormat appTimeSdf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            final SimpleDateFormat appDateSdf = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            final SimpleDateFormat appDaySdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            String finalTime = "";
            String finalDate = "";
            String finalDay = "";
            try{
                // A parse failure shows a toast and skips setting the date, time and day views for
                // this bind, while the address and other fields below are still filled.
                final Date serverData = serverSdf.parse(data.getRequestedDateTime());
                finalTime = appTimeSdf.format(serverData);
                finalDate = appDateSdf.format(serverData);
                finalDay = appDaySdf.format(serverData);

                holder.dateText.setText(finalDate);
                holder.timeText.setText(finalTime);
                holder.dayText.setText(finalDay);

            }catch (Exception e){
                Toast.makeText(context,"Date format mismatch",Toast.LENGTH_SHORT).show();
            }

            String address = "";
            if(data.getOrganizationAddressLine1()!=null && !data.getOrganizationAddressLine1().equals("")){
                address = address+data.getOrganizationAddressLine1();
            }
            if(data.getOrganizationAddressLine2()!=null && !data.getOrganizationAddressLine2().equals("")){
                address = address+", "+data.getOrganizationAddressLine2();
            }
            if(data.getOrganizationCityName()!=null && !data.getOrganizationCityName().equals("")){
                address = address+", "+data.getOrganizationCityName();
            }
            if(data.getOrganizationStateName()!=null && !data.getOrganizationStateName().equals("")){
                address = address+", "+data.getOrganizationStateName();
            }
            if( data.getOrganizationZip()!=null && !data.getOrganizationZip().equals("")){
                address = address+"-"+data.getOrganizationZip();
            }

            holder.companyNameText.setText(data.getOrganizationName());
            holder.addressText.setText(address);
            holder.bikeNameText.setText(data.getItemName());

            // Only the exact string "true" hides the button; null or any other value shows it.
            // Both branches set visibility because holders are reused across positions, and
            // INVISIBLE keeps the button's space in the layout.
            if(data.getIsTestRideFeedbackGiven()!=null && data.getIsTestRideFeedbackGiven().equals("true")){
                holder.feedbackButton.setVisibility(View.INVISIBLE);
            }else{
                holder.feedbackButton.setVisibility(View.VISIBLE);
            }

            // The listener captures this position's record; it is replaced each time the holder is
            // bound again.
            holder.feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(v.getContext(), NewTestRideFeedbackActivity.class);
                    i.putExtra("TestRide",data);
                    // Requires the adapter's context to be an Activity; both feedback-type extras
                    // are copied from the intent that started it.
                    i.putExtra("FeedbackType",((Activity)context).getIntent().getStringExtra("FeedbackType"));
                    i.putExtra("FeedbackTypeName",((Activity)context).getIntent().getStringExtra("FeedbackTypeName"));
                    holder.rootView.getContext().startActivity(i);
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytestride_card_layout_mc, parent, false);

        return new MyViewHolder(listItem);
    }

    /**
     * Holds view references looked up once per inflated card, so binding does not search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView bikeNameText;
        View rootView;
        TextView dayText;
        TextView timeText;
        TextView companyNameText;
        TextView addressText;

        TextView statuslabel;
        LinearLayout feedbackButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            dateText = itemView.findViewById(R.id.txt_date);
            bikeNameText = itemView.findViewById(R.id.txt_bike_name);
            dayText = itemView.findViewById(R.id.txt_day);
            timeText = itemView.findViewById(R.id.txt_time);
            companyNameText = itemView.findViewById(R.id.company_name);
            addressText = itemView.findViewById(R.id.txt_address);
            statuslabel = itemView.findViewById(R.id.statuslabel);
            feedbackButton=itemView.findViewById(R.id.TestRideFeedback);

        }
    }
}
