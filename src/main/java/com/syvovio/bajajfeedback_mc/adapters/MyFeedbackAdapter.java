/*
 * Binds a list of feedback records into list rows showing the record's date, day and time shifted
 * forward by 330 minutes, plus the organization name, a comma-joined address, the model, star
 * rating, feedback type and remarks. onCreateViewHolder inflates the row and the holder caches its
 * views; onBindViewHolder fills them. Unlike the concern list, these rows have no actions apart
 * from expanding or collapsing the remarks. A date that fails to parse skips only the date fields.
 */
package com.syvovio.bajajfeedback_mc.adapters;

import android.content.Context;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public  class MyFeedbackAdapter extends RecyclerView.Adapter<MyFeedbackAdapter.FeedbackViewHolder>{

    /**
     * Rows are read by position. The list must be non-null because getItemCount calls size() on
     * it.
     */
    private List<Datum> feedbackDataList;
    /**
     * Used for the date-mismatch toast.
     */
    private Context mContext;

    private void localizedLanguage(@NonNull FeedbackViewHolder holder) {
    }
    /**
     * The third argument is not stored.
     */
    public MyFeedbackAdapter( List<Datum> feedbackDataList, Context mContext,String txtAddresslabel) {
        this.feedbackDataList = feedbackDataList;
        this.mContext=mContext;
    }
    @Override
    public int getItemCount() {
        return feedbackDataList.size();
    }

    @Override
    public void onBindViewHolder(final @NonNull FeedbackViewHolder holder,final int position) {
        // Any other exception is only printed, with no toast, and the rest of the row is left
        // unbound.
        try{
            Datum data = feedbackDataList.get(position);

            // Only whole seconds are read; the fractional part and trailing 'Z' are ignored by parse(String).
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

            Date dateTime = null;
            // Date handling has its own catch, so a bad date string shows a toast and binding
            // continues. The date, time and day views then keep their earlier text.
            try {
                dateTime = inputDateFormat.parse(data.getDocumentDateTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateTime);
                // Example: 09:45 as parsed is shown as 03:15 PM on the same day.
                calendar.add(Calendar.MINUTE, 330);
                dateTime = calendar.getTime();

                String time = timeFormat.format(dateTime);
                String date = dateFormat.format(dateTime);
                String day = dayFormat.format(dateTime);

                holder.dateText.setText(date);
                holder.timeText.setText(time);
                holder.dayText.setText(day);
            } catch (Exception e) {
                Toast.makeText(mContext, "Date format mismatch", Toast.LENGTH_SHORT).show();
            }

            // The organization name goes in its own view and is left out here. Parts join with ",
            // " and the zip with "-", so a missing first address line leaves a leading ", ". For
            // example, only city "Y" and zip "123" give ", Y-123".
            String address = "";
            if (data.getOrganizationAddressLine1()!=null && !data.getOrganizationAddressLine1().equals(""))
                address = address + data.getOrganizationAddressLine1();
            if (data.getOrganizationAddressLine2()!= null && !data.getOrganizationAddressLine2().equals(""))
                address = address + ", " + data.getOrganizationAddressLine2();
            if (data.getOrganizationCityName()!=null && !data.getOrganizationCityName().equals(""))
                address = address + ", " + data.getOrganizationCityName();
            if (data.getOrganizationStateName()!= null && !data.getOrganizationStateName().equals(""))
                address = address + ", " + data.getOrganizationStateName();
            if (data.getOrganizationZip()!=null && !data.getOrganizationZip().equals(""))
                address = address + "-" + data.getOrganizationZip();

            holder.companyNameText.setText(data.getOrganizationName());
            holder.addressText.setText(address);
            holder.bikeNameText.setText(data.getModelName());
            holder.statusText.setText(data.getFeedbackStarRating());

            // The type line is set only when a parent schema name exists; otherwise it keeps its
            // earlier text.
            if(data.getParentSchemaName() != null) {
                holder.feedbackTypeText.setText(data.getParentSchemaName()+" "+"Feedback");
            }

            holder.commentsText.setText(data.getRemarks());
            // Same expand and collapse toggle as the concern list: the remarks and divider flip
            // together and the arrow drawable follows.
            holder.commentsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.commentsText.getVisibility() == View.GONE)
                    {
                        holder.commentsText.setVisibility(View.VISIBLE);
                        holder.commentsDivider.setVisibility(View.VISIBLE);
                        holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds( null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_up));
                    } else {
                        holder.commentsText.setVisibility(View.GONE);
                        holder.commentsDivider.setVisibility(View.GONE);
                        holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds( null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down));
                    }
                }
            });

            localizedLanguage(holder);
        }catch (Exception e) {
            e.printStackTrace();

        }
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myfeedback_layout_mc, viewGroup, false);
        return new FeedbackViewHolder(v);
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView dateText,bikeNameText,dayText,timeText,companyNameText,addressText,statusText,commentsText, commentDrawableText, feedbackTypeText;
        LinearLayout commentsLayout;
        View commentsDivider;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            dateText = itemView.findViewById(R.id.txt_date);
            bikeNameText = itemView.findViewById(R.id.txt_bike_name);
            dayText = itemView.findViewById(R.id.txt_day);
            timeText = itemView.findViewById(R.id.txt_time);
            companyNameText = itemView.findViewById(R.id.company_name);
            addressText = itemView.findViewById(R.id.txt_address);
            statusText = itemView.findViewById(R.id.statuslabel);
            commentsLayout = itemView.findViewById(R.id.FeedbackListComments);
            commentsText = itemView.findViewById(R.id.comments);
            commentDrawableText = itemView.findViewById(R.id.commentDrawable);
            commentsDivider = itemView.findViewById(R.id.commentsView);
            feedbackTypeText = itemView.findViewById(R.id.feedbackTypeName);
            // Made visible once per inflated row; binding never hides it.
            feedbackTypeText.setVisibility(View.VISIBLE);
        }
    }

}
