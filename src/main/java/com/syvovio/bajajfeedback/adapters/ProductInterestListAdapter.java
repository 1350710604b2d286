/*
 * Lists product-interest records as cards. Each card shows the date, time and weekday of the
 * record's document date, the organisation name and a one-line address, and the first item's name.
 * A feedback button on each card stays visible until the record says feedback was given. Tapping
 * it opens NewProductInterestActivity with the record and with the FeedbackType and
 * FeedbackTypeName extras copied from the hosting activity's own launch intent. Binding also
 * copies the first item's id and name onto the record, so the record passed on carries them.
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
import com.syvovio.bajajfeedback.activity.NewProductInterestActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProductInterestListAdapter extends RecyclerView.Adapter<ProductInterestListAdapter.MyViewHolder> {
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

    public ProductInterestListAdapter(List<com.syvovio.b2c.api.model.Datum> datumList, Context context) {
        ProductInterestListAdapter.datumList = datumList;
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
        final Datum productInterest=datumList.get(position);
        // The input pattern has no zone, so it is read in the device's default zone. The other
        // three patterns give a 12-hour time with an AM/PM marker (14:05:00 becomes 02:05 PM),
        // then day, full month name and year, then the full weekday name.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);

        SimpleDateFormat simpleDateFormat2 =new SimpleDateFormat("hh:mm aa",Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("dd MMMM yyy",Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat3=new SimpleDateFormat("EEEE",Locale.ENGLISH);
        String time="";
        String date="";
        String day="";
        Date date1=null;
        // If parsing fails for any reason, including a null document date, the date, time and day
        // labels are cleared and a toast is shown.
        try{
            date1=simpleDateFormat.parse(productInterest.getDocumentDate());
            time=simpleDateFormat2.format(date1);
            date=simpleDateFormat1.format(date1);
            day=simpleDateFormat3.format(date1);

            holder.dateText.setText(date);
            holder.timeText.setText(time);
            holder.dayText.setText(day);



        }catch (Exception e){
            holder.dateText.setText("");
            holder.timeText.setText("");
            holder.dayText.setText("");
            Toast.makeText(context, "   Date format mismatch   ", Toast.LENGTH_SHORT).show();
        }

        String address="";
        address+=((productInterest.getOrganizationAddressLine1()!=null&&!productInterest.getOrganizationAddressLine1().equals(""))?productInterest.getOrganizationAddressLine1():"")+(((productInterest.getOrganizationAddressLine2()!=null&&!productInterest.getOrganizationAddressLine2().equals("")))?", "+productInterest.getOrganizationAddressLine2():"")+((productInterest.getOrganizationCityName()!=null&&!productInterest.getOrganizationCityName().equals(""))?", "+productInterest.getOrganizationCityName():"")+((productInterest.getOrganizationStateName()!=null&&!productInterest.getOrganizationStateName().equals(""))?", "+productInterest.getOrganizationStateName():"")+((productInterest.getOrganizationZip()!=null&&!productInterest.getOrganizationZip().equals(""))?"-"+productInterest.getOrganizationZip():"");
        holder.companyNameText.setText(productInterest.getOrganizationName());
        holder.addressText.setText(address);

        // Only the first item detail is used; with none, the bike name is not set in this bind and
        // the record's item fields stay as they were.
        if(productInterest.getItemDetails()!=null&&productInterest.getItemDetails().size()>0){
            holder.bikeNameText.setText(productInterest.getItemDetails().get(0).getItemName());
            productInterest.setItemId(productInterest.getItemDetails().get(0).getItemId());
            productInterest.setItemName(productInterest.getItemDetails().get(0).getItemName());

        }



        // Only the exact string "true" hides the button; INVISIBLE keeps its space, so the card
        // layout does not shift.
        if(productInterest.getIsFeedbackGiven()!=null && productInterest.getIsFeedbackGiven().equals("true")){
            holder.feedbackLayout.setVisibility(View.INVISIBLE);
        }else{
            holder.feedbackLayout.setVisibility(View.VISIBLE);
        }

        holder.feedbackLayout.setOnClickListener(v -> {

                Intent intent=new Intent(v.getContext(),NewProductInterestActivity.class);
                // The record travels as an intent extra, so Datum must be Parcelable or
                // Serializable; it includes the item id and name set above.
                intent.putExtra("ProductInterest",productInterest);
                // The feedback type extras come from the intent that launched the hosting
                // activity, so that intent must carry them or null is passed on.
                intent.putExtra("FeedbackType",((Activity)context).getIntent().getStringExtra("FeedbackType"));
            intent.putExtra("FeedbackTypeName",((Activity)context).getIntent().getStringExtra("FeedbackTypeName"));
                holder.rootView.getContext().startActivity(intent);

        });
    }





    /**
     * Resolves the card's views once; the layout and ids are the same ones the test-ride list
     * uses.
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
