/*
 * Lists test-ride bookings as cards showing the requested date, time and weekday, the organisation
 * name and address, and the bike name. The feedback button stays visible until the booking says
 * its test-ride feedback was given. Tapping it opens NewTestRideFeedbackActivity with the booking
 * and with the FeedbackType and FeedbackTypeName extras taken from the hosting activity's launch
 * intent. Rows reuse the product-interest card layout and its view ids.
 */
package com.syvovio.bajajfeedback.adapters;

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
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.activity.NewTestRideFeedbackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TestRideListAdapter extends RecyclerView.Adapter<TestRideListAdapter.MyViewHolder> {
    /**
     * Static, so every instance reads the list from the latest constructor call; getItemCount has
     * no null guard on it.
     */
    private static List<Datum> datumList;
    /**
     * Used for the toast and cast to Activity in the click handler to read its launch intent, so
     * it must be an Activity.
     */
    Context context;

    public TestRideListAdapter(List<Datum> datumList, Context context) {
        TestRideListAdapter.datumList = datumList;
        this.context=context;
    }

    @Override
    public int getItemCount(){
        return datumList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType){

        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.mytestride_card_layout,parent,false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position){
        final Datum mytestRide=datumList.get(position);
        // requestedDateTime is read in the device's default zone. It is then formatted as a
        // 12-hour time (09:30:00 becomes 09:30 AM), as day, full month name and year, and as the
        // full weekday name.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);

        SimpleDateFormat simpleDateFormat2 =new SimpleDateFormat("hh:mm aa",Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("dd MMMM yyy",Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat3=new SimpleDateFormat("EEEE",Locale.ENGLISH);
        String time="";
        String date="";
        String day="";
        Date date1=null;
        try{
            date1=simpleDateFormat.parse(mytestRide.getRequestedDateTime());
             time=simpleDateFormat2.format(date1);
             date=simpleDateFormat1.format(date1);
             day=simpleDateFormat3.format(date1);

            holder.dateText.setText(date);
            holder.timeText.setText(time);
            holder.dayText.setText(day);



        }catch (Exception e){
            // Any failure, including a null requestedDateTime, only shows this toast; the three
            // date labels are not set in this bind.
            Toast.makeText(context, "Date format mismatch", Toast.LENGTH_SHORT).show();
        }

        String address="";
        address+=((mytestRide.getOrganizationAddressLine1()!=null&&!mytestRide.getOrganizationAddressLine1().equals(""))?mytestRide.getOrganizationAddressLine1():"")+(((mytestRide.getOrganizationAddressLine2()!=null&&!mytestRide.getOrganizationAddressLine2().equals("")))?", "+mytestRide.getOrganizationAddressLine2():"")+((mytestRide.getOrganizationCityName()!=null&&!mytestRide.getOrganizationCityName().equals(""))?", "+mytestRide.getOrganizationCityName():"")+((mytestRide.getOrganizationStateName()!=null&&!mytestRide.getOrganizationStateName().equals(""))?", "+mytestRide.getOrganizationStateName():"")+((mytestRide.getOrganizationZip()!=null&&!mytestRide.getOrganizationZip().equals(""))?"-"+mytestRide.getOrganizationZip():"");
        holder.companyNameText.setText(mytestRide.getOrganizationName());
        holder.addressText.setText(address);
        // The bike name comes straight from the booking's own itemName, with no item-detail
        // lookup.
        holder.bikeNameText.setText(mytestRide.getItemName());


        // Only the exact string "true" hides the button; INVISIBLE keeps its space in the card.
        if(mytestRide.getIsTestRideFeedbackGiven()!=null && mytestRide.getIsTestRideFeedbackGiven().equals("true")){
            holder.feedbackLayout.setVisibility(View.INVISIBLE);
        }else{
            holder.feedbackLayout.setVisibility(View.VISIBLE);
        }

        holder.feedbackLayout.setOnClickListener(v -> {

            Intent intent=new Intent(v.getContext(),NewTestRideFeedbackActivity.class);
            // The booking travels as an intent extra, so Datum must be Parcelable or Serializable.
            intent.putExtra("TestRide",mytestRide);
            intent.putExtra("FeedbackType",((Activity)context).getIntent().getStringExtra("FeedbackType"));
            intent.putExtra("FeedbackTypeName",((Activity)context).getIntent().getStringExtra("FeedbackTypeName"));
            holder.rootView.getContext().startActivity(intent);

        });
    }





    /**
     * Resolves the shared card layout's views once per inflated row; rootView supplies the context
     * used to start the feedback activity.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView dateText,bikeNameText,dayText,timeText,companyNameText,addressText,statusLabel;
        LinearLayout feedbackLayout;
        View rootView;
        public MyViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            dateText=(TextView)itemView.findViewById(R.id.txt_date);
            bikeNameText=(TextView)itemView.findViewById(R.id.txt_bike_name);
            dayText=(TextView)itemView.findViewById(R.id.txt_day);
            timeText=(TextView)itemView.findViewById(R.id.txt_time);
            companyNameText=(TextView)itemView.findViewById(R.id.company_name);
            addressText=(TextView)itemView.findViewById(R.id.txt_address);
            statusLabel=(TextView)itemView.findViewById(R.id.statuslabel);
            feedbackLayout=(LinearLayout)itemView.findViewById(R.id.TestRideFeedback);

        }
    }
}
