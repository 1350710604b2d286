/*
 * Binds a list of customer concern records into list rows. Each row shows the concern's date, day
 * and time shifted forward by 330 minutes, a comma-joined organization address, the model, legacy
 * code, status and a concern type line. onCreateViewHolder inflates the row layout and the holder
 * caches its views; onBindViewHolder fills them and decides which actions are live. A closed
 * concern gets a reopen action only within 0 to 10 days of its shifted date and when
 * checkReopenStatus passes, while an open one gets a follow-up action. The chosen permissions are
 * written back onto each Datum, and the detail, reopen and follow-up taps read them when opening
 * DetailConcernActivity.
 */
package com.syvovio.bajajfeedback_mc.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.model.ComplaintFollowupDetail;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.activity.DetailConcernActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public  class MyConcernAdapter extends RecyclerView.Adapter<MyConcernAdapter.FeedbackViewHolder>{

    /**
     * Rows are read from this list by position. It must be non-null because getItemCount calls
     * size() on it, and binding writes the reopen and follow-up flags back into its items.
     */
    private List<Datum> concernDataList;
    /**
     * Used only for the toast shown when binding fails; it may be null, in which case the toast is
     * skipped.
     */
    private Context mContext;

    /**
     * Returns whether the follow-up history permits a reopen. A null or empty list gives true at
     * once. Otherwise the scan stops at the first entry whose type is "Reopen" in any case and
     * whose reopen status is null or "false" in any case, and the result is false. Example: a
     * "Reopen" entry with status "FALSE" gives false, while one with status "true" leaves it true.
     */
    private boolean checkReopenStatus(List<ComplaintFollowupDetail> complaintFollowupDetail){
        boolean reopenStatus=true;            //true (reopen allowed) unless a "Reopen" follow-up has a missing or "false" reopen status

        if(complaintFollowupDetail!= null && complaintFollowupDetail.size()>0){
            for (ComplaintFollowupDetail c:complaintFollowupDetail) {
                if(c.getType()!=null && c.getType().equalsIgnoreCase("Reopen")){
                    if(c.getReopenStatus()== null || c.getReopenStatus().equalsIgnoreCase("false")){
                        reopenStatus=false;
                        break;
                    }
                }
            }
        }else{
            return reopenStatus;
        }
        return reopenStatus;
    }

    private void localizedLanguage(@NonNull FeedbackViewHolder holder) {
    }

    /**
     * Keeps the list and the context; the third argument is not stored.
     */
    public MyConcernAdapter(List<Datum> concernDataList , Context mContext, String TextAddresslabel ){
        this.concernDataList = concernDataList;
        this.mContext=mContext;
    }

    @Override
    public int getItemCount() {
        return concernDataList.size();
    }

    @Override
    public void onBindViewHolder(final @NonNull FeedbackViewHolder holder, final int position) {
        // Any exception from here on skips the rest of this row's binding and shows a toast, so
        // the row's views keep whatever they held before. A date string that does not parse is one
        // such case.
        try{
            Datum data = concernDataList.get(position);
            // The fractional seconds and trailing 'Z' are left unparsed, so the text is read in
            // the device's default time zone, not as UTC.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa",Locale.ENGLISH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy",Locale.ENGLISH);
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE",Locale.ENGLISH);

            // The parsed time is moved forward 330 minutes before display, so 20:00 becomes 01:30
            // AM, and the day and date lines move to the next day with it.
            Date dateTime = inputDateFormat.parse(data.getDocumentDateTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateTime);
            calendar.add(Calendar.MINUTE, 330);
            dateTime = calendar.getTime();

            String time = timeFormat.format(dateTime);
            String date = dateFormat.format(dateTime);
            String day = dayFormat.format(dateTime);

            holder.dayText.setText(day);
            holder.dateText.setText(date);
            holder.timeText.setText(time);

            // Builds the address from non-null, non-empty parts. The organization name comes
            // first, then the address lines, city and state, each after ", ", and the zip after
            // "-". Example: name "X", city "Y" and zip "123" with both lines missing give "X,
            // Y-123". If the name is missing, the text starts with ", ".
            String address = "";
            if (data.getOrganizationName()!= null && !data.getOrganizationName().equals(""))
                address = address + data.getOrganizationName();
            if (data.getOrganizationAddressLine1()!=null && !data.getOrganizationAddressLine1().equals(""))
                address = address + ", " + data.getOrganizationAddressLine1();
            if (data.getOrganizationAddressLine2()!= null && !data.getOrganizationAddressLine2().equals(""))
                address = address + ", " + data.getOrganizationAddressLine2();
            if (data.getOrganizationCityName()!=null && !data.getOrganizationCityName().equals(""))
                address = address + ", " + data.getOrganizationCityName();
            if (data.getOrganizationStateName()!= null && !data.getOrganizationStateName().equals(""))
                address = address + ", " + data.getOrganizationStateName();
            if (data.getOrganizationZip()!=null && !data.getOrganizationZip().equals(""))
                address = address + "-" + data.getOrganizationZip();



            holder.addressText.setText(address);

            holder.bikeNameText.setText(data.getModelName());
            holder.complaintNoText.setText(data.getLegacyCode());
            holder.statusText.setText(data.getCurrentIssueStatus());


            // The type line is the category plus " Concern", with " | Through <source>" added when
            // a source type is present. A null category is concatenated as the text "null".
            String ConcernType  = data.getCategory() + " Concern";

            if(data.getSourceType() !=null){
                ConcernType = ConcernType +" | "+"Through"+ " "+data.getSourceType();
            }
            holder.concernTypeText.setText(ConcernType);


            // Without a legacy code both actions are disabled. With one, the status text set above
            // decides between reopen and follow-up handling.
            if (data.getLegacyCode() != null) {
                // The status just set is compared case-sensitively, so only exactly "Closed" takes
                // the reopen path.
                if (holder.statusText.getText().equals("Closed")) {
                    holder.statusText.setTextColor(Color.parseColor("#06a856"));

                    Date todays = new Date();
                    // Formatting and reparsing the current time through the input format drops its
                    // milliseconds before the day difference is taken.
                    todays = inputDateFormat.parse(inputDateFormat.format(todays));
                    // reopen is allowed within 10 days of the concern date
                    if((todays.getTime() - dateTime.getTime())/(1000*60*60*24) <= 10 && (todays.getTime() - dateTime.getTime())/(1000*60*60*24) >= 0 && checkReopenStatus(data.getComplaintFollowupDetail())) {
                        holder.reOpenText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.reOpenText.setClickable(false);
                                if (data.getDocumentId() != null) {
                                    try {
                                        Intent i = new Intent(holder.rootView.getContext(), DetailConcernActivity.class);
                                        i.putExtra("concernDocumentId", data.getDocumentId());
                                        i.putExtra("CallFrom", "ReOpen");
                                        // Passes the flag as it stands on the item when tapped,
                                        // which this branch sets to true during binding.
                                        i.putExtra("IsReOpenAllowed", data.getIsReOpenAllowed());
                                        view.getContext().startActivity(i);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(holder.rootView.getContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                                    }
                                } else
                                    Toast.makeText(holder.rootView.getContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                            }
                        });
                        holder.reOpenText.setTextColor(Color.parseColor("#333333"));
                        // Stored on the item so that the detail tap handler below can forward it.
                        data.setIsReOpenAllowed(true);
                    }
                    else {
                        holder.reOpenText.setTextColor(Color.parseColor("#999999"));
                        // Clearing the listener matters because holders are recycled; without it,
                        // a row that no longer qualifies would keep an earlier row's reopen
                        // handler.
                        holder.reOpenText.setOnClickListener(null);
                        data.setIsReOpenAllowed(false);
                    }
                    // A closed concern never offers follow-up, whether or not reopen is allowed.
                    holder.followUpText.setTextColor(Color.parseColor("#999999"));
                    holder.followUpText.setOnClickListener(null);
                    data.setIsFollowUpAllowed(false);
                } else {
                    holder.statusText.setTextColor(Color.parseColor("#996633"));
                    // For an open concern with a legacy code, follow-up is live and reopen is
                    // disabled.
                    holder.followUpText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.followUpText.setClickable(false);

                            if (data.getDocumentId() != null) {
                                try {
                                    Intent i = new Intent(holder.rootView.getContext(), DetailConcernActivity.class);
                                    i.putExtra("concernDocumentId", data.getDocumentId());
                                    i.putExtra("CallFrom", "FollowUp");
                                    i.putExtra("IsFollowUpAllowed", data.getIsFollowUpAllowed());
                                    view.getContext().startActivity(i);
                                } catch (Exception e) {
                                    Toast.makeText(holder.rootView.getContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            } else
                                Toast.makeText(holder.rootView.getContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                        }
                    });

                    holder.reOpenText.setTextColor(Color.parseColor("#999999"));
                    holder.reOpenText.setOnClickListener(null);
                    holder.followUpText.setTextColor(Color.parseColor("#333333"));
                    data.setIsFollowUpAllowed(true);
                    data.setIsReOpenAllowed(false);
                }
            }
            else {
                // Colors the status the same way as the branches above, but enables no action.
                if (holder.statusText.getText().equals("Closed")) {
                    holder.statusText.setTextColor(Color.parseColor("#06a856"));
                } else {
                    holder.statusText.setTextColor(Color.parseColor("#996633"));
                }
                holder.followUpText.setTextColor(Color.parseColor("#999999"));
                holder.reOpenText.setTextColor(Color.parseColor("#999999"));
                holder.followUpText.setOnClickListener(null);
                holder.reOpenText.setOnClickListener(null);
                data.setIsFollowUpAllowed(false);
                data.setIsReOpenAllowed(false);
            }


            holder.commentsText.setText(data.getCustomerRemarks());
            // Toggles the remarks text and its divider together between GONE and VISIBLE, and
            // swaps the bottom arrow drawable to match. The check reads the current visibility, so
            // the first tap shows them only if the layout starts them as GONE.
            holder.concernCommentsLayout.setOnClickListener(new View.OnClickListener() {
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

            // Opens the detail screen with both permission flags as set during this bind and no
            // CallFrom extra. A missing document id shows a toast instead.
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.detailLayout.setClickable(false);
                    if(data.getDocumentId() != null) {
                        try {
                            Intent i = new Intent(holder.rootView.getContext(), DetailConcernActivity.class);
                            i.putExtra("concernDocumentId",data.getDocumentId());
                            i.putExtra("IsReOpenAllowed",data.getIsReOpenAllowed());
                            i.putExtra("IsFollowUpAllowed",data.getIsFollowUpAllowed());
                            view.getContext().startActivity(i);
                        } catch (Exception e) {
                            Toast.makeText(holder.rootView.getContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    } else
                        Toast.makeText(holder.rootView.getContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                }
            });

            localizedLanguage(holder);
        }catch (Exception e) {
            e.printStackTrace();
            // mContext may be null, so the toast is shown only when a context was supplied.
            if (mContext != null)
                Toast.makeText(mContext,"   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the parent for layout parameters but does not attach the view, since RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_concern_layout_domestic_mc, viewGroup, false);
        return new MyConcernAdapter.FeedbackViewHolder(v);
    }

    /**
     * Looks up each row view once per inflated layout, so binding does not repeat findViewById.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView dateText,bikeNameText,dayText,timeText,complaintNoText,complaintNoLabelText,addressText,statusText ,closeConcernText,commentsText, commentDrawableText, reOpenText, followUpText, concernTypeText;
        LinearLayout concernCommentsLayout, detailLayout;
        View commentsDivider;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            statusText = itemView.findViewById(R.id.txt_staus);
            complaintNoText = itemView.findViewById(R.id.txt_complaint_no);
            bikeNameText = itemView.findViewById(R.id.txt_bike_name);
            addressText = itemView.findViewById(R.id.txt_address);
            dateText = itemView.findViewById(R.id.txt_date);
            dayText = itemView.findViewById(R.id.txt_day);
            timeText = itemView.findViewById(R.id.txt_time);
            closeConcernText = itemView.findViewById(R.id.txt_closeConcern);
            concernCommentsLayout = itemView.findViewById(R.id.ConcernListComments);
            commentsText = itemView.findViewById(R.id.comments);
            commentDrawableText = itemView.findViewById(R.id.commentDrawable);
            complaintNoLabelText = itemView.findViewById(R.id.txt_complaintno);
            commentsDivider = itemView.findViewById(R.id.commentsView);
            detailLayout = itemView.findViewById(R.id.detailView);
            reOpenText = itemView.findViewById(R.id.reOpenConcern);
            followUpText = itemView.findViewById(R.id.followUp);
            concernTypeText = itemView.findViewById(R.id.concernType);
        }
    }

}
