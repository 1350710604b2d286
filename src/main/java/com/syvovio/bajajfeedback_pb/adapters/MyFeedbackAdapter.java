/*
 * Lists the user's submitted feedback from Datum records in the same way as the concern list:
 * posting day, date and time moved 5:30 ahead of the stored timestamp, the organization name with
 * a joined address, the model, the star rating, the feedback type and a collapsible remarks panel.
 * Unlike the concern list, every bind sets the arrow to down, and toggling the remarks changes
 * only the tapped row. Any failure while building the time only shows a toast, and any other
 * failure in a bind is printed and ends that bind early.
 */
package com.syvovio.bajajfeedback_pb.adapters;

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
import com.syvovio.bajajfeedback_pb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyFeedbackAdapter extends RecyclerView.Adapter<MyFeedbackAdapter.FeedbackViewHolder> {
    private List<Datum> feedbackDataList;
    private Context mContext;

    public MyFeedbackAdapter(List<Datum> feedbackDataList, Context mContext, String modelName) {
        this.feedbackDataList = feedbackDataList;
        this.mContext = mContext;
    }

    private void localizedLanguage(@NonNull FeedbackViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return feedbackDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        try {
            Datum feedbackData = feedbackDataList.get(position);

            // Uses the same timestamp pattern as the concern list. Only whole seconds are read; the
            // fractional part and trailing 'Z' are ignored by parse(String).
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

            SimpleDateFormat formatPostTime = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

            try {

                // The inner catch takes any Exception, so a null or malformed timestamp only shows
                // a toast, and the bind goes on to fill the address and the other fields.
                Date newDate = simpleDateFormat.parse(feedbackData.getDocumentDateTime());

                // shift the UTC timestamp by +5:30
                Calendar cal = Calendar.getInstance();
                cal.setTime(newDate);
                cal.add(Calendar.MINUTE, 330);
                newDate = cal.getTime();

                String postTime = formatPostTime.format(newDate);

                String postDate = dateFormat.format(newDate);

                String day = dayFormat.format(newDate);

                holder.dateText.setText(postDate);
                holder.timeText.setText(postTime);
                holder.dayText.setText(day);

            } catch (Exception e) {

                // The day, date and time views are not cleared on this path, so a recycled row
                // keeps what an earlier bind put in them.
                final Toast[] toast = {Toast.makeText(mContext, "Date format mismatch", Toast.LENGTH_SHORT)};
                toast[0].show();
            }

            String address = (feedbackData.getOrganizationAddressLine1() != null && !feedbackData.getOrganizationAddressLine1().equals("") ? feedbackData.getOrganizationAddressLine1() : "") +
                    (feedbackData.getOrganizationAddressLine2() != null && !feedbackData.getOrganizationAddressLine2().equals("") ? ", " + feedbackData.getOrganizationAddressLine2() : "") +
                    (feedbackData.getOrganizationCityName() != null && !feedbackData.getOrganizationCityName().equals("") ? ", " + feedbackData.getOrganizationCityName() : "") +
                    (feedbackData.getOrganizationStateName() != null && !feedbackData.getOrganizationStateName().equals("") ? ", " + feedbackData.getOrganizationStateName() : "") +
                    (feedbackData.getOrganizationZip() != null && !feedbackData.getOrganizationZip().equals("") ? "-" + feedbackData.getOrganizationZip() : "");

            holder.companyNameText.setText(feedbackData.getOrganizationName());
            holder.addressText.setText(address);

            holder.bikeNameText.setText(feedbackData.getModelName());
            holder.statusLabelText.setText(feedbackData.getFeedbackStarRating());

            // Without a parent schema name this view is not touched, so it keeps its layout text
            // or the value from a recycled row's earlier bind.
            if (feedbackData.getParentSchemaName() != null) {
                String feedbackTypeName = feedbackData.getParentSchemaName() + " Feedback";
                holder.feedbackTypeText.setText(feedbackTypeName);
            }

            holder.commentsText.setText(feedbackData.getRemarks());
            // The arrow is set to down on every bind whatever the current visibility of
            // commentsText, and that visibility is not reset here.
            holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down_pb));

            // A tap shows the remarks and divider when commentsText is GONE and hides them in any
            // other state, swapping the arrow to match; only this row's views change.
            holder.feedbackCommentsLayout.setOnClickListener(view -> {
                if (holder.commentsText.getVisibility() == View.GONE) {
                    holder.commentsText.setVisibility(View.VISIBLE);
                    holder.commentsDivider.setVisibility(View.VISIBLE);
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_up_pb));


                } else {
                    holder.commentsText.setVisibility(View.GONE);
                    holder.commentsDivider.setVisibility(View.GONE);
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down_pb));

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfeedback_layout_pb, parent, false);
        return new FeedbackViewHolder(view);
    }

    /**
     * Finds each row view once per inflated row so that a bind only sets values; rootView supplies
     * the Resources used for the arrow drawables.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView bikeNameText;
        TextView dayText;
        TextView timeText;
        TextView companyNameText;
        TextView addressText;
        TextView statusLabelText;
        TextView commentsText;
        TextView commentDrawableText;
        TextView feedbackTypeText;
        LinearLayout feedbackCommentsLayout;
        View rootView;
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
            statusLabelText = itemView.findViewById(R.id.statuslabel);
            feedbackCommentsLayout = itemView.findViewById(R.id.FeedbackListComments);
            commentsText = itemView.findViewById(R.id.comments);
            commentDrawableText = itemView.findViewById(R.id.commentDrawable);
            commentsDivider = itemView.findViewById(R.id.commentsView);
            feedbackTypeText = itemView.findViewById(R.id.feedbackTypeName);
        }
    }
}
