/*
 * Lists the user's raised concerns from Datum records: each row shows the posting day, date and
 * time moved 5:30 ahead of the stored timestamp, an address joined from the organization fields,
 * the model, the legacy complaint code and the current status, plus a collapsible remarks panel.
 * The status text picks the status colour and whether the close-concern label appears. Tapping the
 * comments strip toggles the remarks, and collapsing rebinds every row so each arrow is redrawn
 * from its own remarks visibility. A timestamp that fails to parse is handled for that row alone,
 * while any other failure in a bind is printed and ends that bind early.
 */
package com.syvovio.bajajfeedback_pb.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.activity.FeedbackActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyConcernAdapter extends RecyclerView.Adapter<MyConcernAdapter.FeedbackViewHolder> {
    /**
     * Read by index on each bind, and getItemCount reports its size, so the list must not be null.
     */
    private List<Datum> concernDataList;
    private Context mContext;

    public MyConcernAdapter(List<Datum> concernDataList, Context mContext, String modelName) {
        this.concernDataList = concernDataList;
        this.mContext = mContext;
    }

    private void localizedLanguage(@NonNull FeedbackViewHolder holder) {
        try {
            if (((FeedbackActivity) mContext).customCaptionList != null) {
                if (((FeedbackActivity) mContext).customCaptionList.size() > 0) {
                    for (CustomCaption item : ((FeedbackActivity) mContext).customCaptionList) {
                        if (item.getSystemName().equalsIgnoreCase("Comment")) {
                            holder.commentDrawableText.setText(item.getMessage());
                        }
                        if (item.getSystemName().equalsIgnoreCase("Complaint Number")) {
                            holder.complaintNumberText.setText(item.getMessage());
                        }
                        if (item.getSystemName().equalsIgnoreCase("No Comments")) {
                            holder.commentsText.setHint(item.getMessage());
                        }
                        if (item.getSystemName().equalsIgnoreCase("Close Concern")) {
                            holder.closeConcernText.setText(item.getMessage());
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return concernDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        try {
            Datum concernData = concernDataList.get(position);

            // Only the part up to whole seconds is read, with a literal T; the fractional part and
            // trailing 'Z' are ignored by parse(String). Shorter input raises ParseException.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

            // Output patterns: a 12-hour clock with an AM/PM marker, day of month with the full
            // month name and year, and the full weekday name, all in English.
            SimpleDateFormat formatPostTime = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

            try {
                Date newDate = simpleDateFormat.parse(concernData.getDocumentDateTime());

                // shift the UTC timestamp by +5:30
                Calendar cal = Calendar.getInstance();
                cal.setTime(newDate);
                // Parsing and formatting both use the default time zone, so the shown clock reads
                // as the stored time plus 5:30; for example 20:45 becomes 02:15 AM, and the day
                // and date move to the next day too.
                cal.add(Calendar.MINUTE, 330);
                newDate = cal.getTime();
                String postTime = formatPostTime.format(newDate);

                String postDate = dateFormat.format(newDate);

                String day = dayFormat.format(newDate);

                holder.dayText.setText(day);

                holder.dateText.setText(postDate);
                holder.timeText.setText(postTime);

            } catch (ParseException e) {
                // On a mismatch a toast appears and the day, date and time views are cleared.
                holder.dayText.setText("");
                holder.dateText.setText("");
                holder.timeText.setText("");
                // The toast is shown once for each row whose timestamp fails, so several such rows
                // give several toasts.
                final Toast[] toast = {Toast.makeText(mContext, "   Date format mismatch   ", Toast.LENGTH_SHORT)};
                toast[0].show();
            }

            String address = (concernData.getOrganizationName() != null && !concernData.getOrganizationName().equals("") ? concernData.getOrganizationName() : "") +
                    (concernData.getOrganizationAddressLine1() != null && !concernData.getOrganizationAddressLine1().equals("") ? ", " + concernData.getOrganizationAddressLine1() : "") +
                    (concernData.getOrganizationAddressLine2() != null && !concernData.getOrganizationAddressLine2().equals("") ? ", " + concernData.getOrganizationAddressLine2() : "") +
                    (concernData.getOrganizationCityName() != null && !concernData.getOrganizationCityName().equals("") ? ", " + concernData.getOrganizationCityName() : "") +
                    (concernData.getOrganizationStateName() != null && !concernData.getOrganizationStateName().equals("") ? ", " + concernData.getOrganizationStateName() : "") +
                    (concernData.getOrganizationZip() != null && !concernData.getOrganizationZip().equals("") ? "-" + concernData.getOrganizationZip() : "");
            holder.addressText.setText(address);

            holder.bikeNameText.setText(concernData.getModelName());
            // The legacy code, not a document id, is what the row shows as the complaint number.
            holder.complaintIdText.setText(concernData.getLegacyCode());
            holder.statusText.setText(concernData.getCurrentIssueStatus());

            // Both closed statuses show green and every other status shows yellow. Only
            // "ClosedByDealer" shows closeConcernText.
            if (holder.statusText.getText().equals("ClosedByDealer")) {
                holder.statusText.setTextColor(Color.parseColor("#06a856"));
                holder.closeConcernText.setVisibility(View.VISIBLE);
            } else if (holder.statusText.getText().equals("Closed")) {
                holder.statusText.setTextColor(Color.parseColor("#06a856"));
                holder.closeConcernText.setVisibility(View.GONE);
            } else {
                holder.statusText.setTextColor(Color.parseColor("#ffdc34"));
                holder.closeConcernText.setVisibility(View.GONE);
            }

            holder.commentsText.setText(concernData.getCustomerRemarks());
            // Each bind sets the arrow from the current visibility of the comments text. That
            // visibility is not reset.
            holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(holder.commentsText.getVisibility() == View.VISIBLE ? R.drawable.ic_arrow_up_pb : R.drawable.ic_arrow_down_pb));

            // The tap toggles by the current visibility of commentsText. The divider and arrow
            // follow it. Collapsing also calls notifyDataSetChanged, which rebinds every row.
            holder.commentsLayout.setOnClickListener(view -> {
                if (holder.commentsText.getVisibility() == View.GONE) {
                    holder.commentsText.setVisibility(View.VISIBLE);
                    holder.commentsDivider.setVisibility(View.VISIBLE);
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_up_pb));
                } else {
                    holder.commentsText.setVisibility(View.GONE);
                    holder.commentsDivider.setVisibility(View.GONE);
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down_pb));
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without being attached, because the RecyclerView adds it to the
        // parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_concern_layout_pb, parent, false);
        return new FeedbackViewHolder(view);
    }

    /**
     * Finds each row view once per inflated row so that a bind only sets values; rootView is the
     * inflated row and supplies the Resources used for the arrow drawables.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        TextView complaintIdText;
        TextView bikeNameText;
        TextView addressText;
        TextView dateText;
        TextView dayText;
        TextView timeText;
        TextView closeConcernText;
        TextView commentsText;
        TextView commentDrawableText;
        TextView complaintNumberText;
        LinearLayout commentsLayout;
        View rootView;
        View commentsDivider;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            statusText = itemView.findViewById(R.id.txt_staus);
            complaintIdText = itemView.findViewById(R.id.txt_complaint_no);
            bikeNameText = itemView.findViewById(R.id.txt_bike_name);
            addressText = itemView.findViewById(R.id.txt_address);
            dateText = itemView.findViewById(R.id.txt_date);
            dayText = itemView.findViewById(R.id.txt_day);
            timeText = itemView.findViewById(R.id.txt_time);
            closeConcernText = itemView.findViewById(R.id.txt_closeConcern);
            commentsLayout = itemView.findViewById(R.id.ConcernListComments);
            commentsText = itemView.findViewById(R.id.comments);
            commentDrawableText = itemView.findViewById(R.id.commentDrawable);
            complaintNumberText = itemView.findViewById(R.id.txt_complaintno);
            commentsDivider = itemView.findViewById(R.id.commentsView);

        }
    }
}
