/*
 * Binds a list of Datum feedback records to RecyclerView rows. Each row shows the dealer name and
 * address, model name, star rating, a feedback-type label, the record time split into day, date
 * and clock time, and remarks that expand and collapse. Every variant inflates the same layout.
 * The activityFrom string only changes look and behavior: "PB" restyles each new holder with fixed
 * colors and the arial font and collapses the remarks on every bind, while "Domestic" reveals the
 * feedback-type label. onCreateViewHolder inflates a row, the holder constructor styles it once,
 * and onBindViewHolder fills it and wires the remarks toggle.
 */
package com.syvovio.bajajfeedback.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.activity.FeedbackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyFeedbackAdapter extends RecyclerView.Adapter<MyFeedbackAdapter.FeedbackViewHolder> {

    /**
     * Held by reference. Its size is the item count, and bind reads it by position.
     */
    private List<Datum> feedbackDataList;
    /**
     * Used for Toasts and the PB font lookup. It is cast to FeedbackActivity whenever activityFrom
     * is non-null and not "Domestic", so in those cases it must be one.
     */
    private Context mContext;
    /**
     * Compared against "PB" and "Domestic" in the holder, in bind and in the caption check. Null
     * matches neither.
     */
    private String activityFrom;

    public MyFeedbackAdapter(List<Datum> feedbackDataList, Context mContext, String activityFrom) {
        this.feedbackDataList = feedbackDataList;
        this.mContext = mContext;
        this.activityFrom = activityFrom;
    }

    /**
     * Inner, not static, so its constructor can read activityFrom and mContext. Lookups and
     * styling run once per inflated row and carry over to every item the row is later recycled
     * for.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView bikeNameText;
        public TextView dateText;
        public TextView dayText;
        public TextView timeText;
        public TextView addressText;
        public TextView statusLabelText;
        public TextView commentDrawableText;
        public TextView companyNameText;
        public TextView commentsText;
        public TextView feedbackTypeNameText;
        public LinearLayout commentsContainer;
        public View commentsDivider;

        public FeedbackViewHolder(View view) {
            super(view);
            rootView = view;
            dateText = rootView.findViewById(R.id.txt_date);
            bikeNameText = rootView.findViewById(R.id.txt_bike_name);
            dayText = view.findViewById(R.id.txt_day);
            timeText = view.findViewById(R.id.txt_time);
            companyNameText = view.findViewById(R.id.company_name);
            addressText = view.findViewById(R.id.txt_address);
            statusLabelText = view.findViewById(R.id.statuslabel);
            commentsContainer = view.findViewById(R.id.FeedbackListComments);
            commentsText = view.findViewById(R.id.comments);
            commentDrawableText = view.findViewById(R.id.commentDrawable);
            commentsDivider = rootView.findViewById(R.id.commentsView);
            feedbackTypeNameText = view.findViewById(R.id.feedbackTypeName);
            // PB restyle: background and text colors, the arial font on the date, model, address,
            // dealer and rating labels, and the comments background. Bind never recolors these
            // views, so the colors hold for every item.
            if (activityFrom != null && activityFrom.equals("PB")) {
                LinearLayout myfeedbackLayout = view.findViewById(R.id.myfeedbacklayout);
                Typeface font = ResourcesCompat.getFont(mContext, R.font.arial);
                myfeedbackLayout.setBackgroundColor(view.getResources().getColor(R.color.black_pb_feedback));
                dateText.setTextColor(view.getResources().getColor(R.color.white_pb));
                bikeNameText.setTextColor(view.getResources().getColor(R.color.orange_pb));
                bikeNameText.setHintTextColor(view.getResources().getColor(R.color.orange_pb));
                dayText.setTextColor(view.getResources().getColor(R.color.white_pb));
                timeText.setTextColor(view.getResources().getColor(R.color.white_pb));
                addressText.setTextColor(view.getResources().getColor(R.color.white_pb));
                companyNameText.setTextColor(view.getResources().getColor(R.color.white_pb));
                addressText.setTextColor(view.getResources().getColor(R.color.white_pb));
                statusLabelText.setTextColor(view.getResources().getColor(R.color.white_pb));
                commentsText.setHintTextColor(view.getResources().getColor(R.color.text_light_grey));
                commentsText.setTextColor(view.getResources().getColor(R.color.white_pb));
                commentsDivider.setBackgroundColor(view.getResources().getColor(R.color.view_pb));
                dateText.setTypeface(font);
                bikeNameText.setTypeface(font);
                dayText.setTypeface(font);
                timeText.setTypeface(font);
                addressText.setTypeface(font);
                companyNameText.setTypeface(font);
                addressText.setTypeface(font);
                statusLabelText.setTypeface(font);
                commentDrawableText.setTextColor(view.getResources().getColor(R.color.white_pb));
                commentsText.setBackgroundColor(view.getResources().getColor(R.color.comment_background));
                commentDrawableText.setCompoundDrawables(null, null, null, rootView.getResources().getDrawable(R.drawable.ic_arrow_down_pb));
            }
            // The feedback-type label is made visible only for "Domestic". Other variants keep the
            // layout's own visibility, although bind still sets its text for all of them.
            if (activityFrom != null && activityFrom.equals("Domestic")) {
                feedbackTypeNameText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void localizedLanguage(@NonNull FeedbackViewHolder holder) {
        if (((FeedbackActivity)mContext).customCaptionList!=null && ((FeedbackActivity)mContext).customCaptionList.size()>0) {
            for (CustomCaption customCaptionLang : ((FeedbackActivity) mContext).customCaptionList) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // The live size of the list given to the constructor.
        return feedbackDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        // Kept in a local variable, so each bind and click uses only its own record.
        Datum feedbackData = feedbackDataList.get(position);
        // Same input shape as the concern list: seven fraction digits and a literal Z. Only the part
        // up to whole seconds is parsed, read as UTC and shown in the device's zone.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // hh with aa gives a 12-hour clock with AM or PM. The English locale keeps month and day
        // names in English on any device language.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        // Three y letters print the full year; only exactly two letters would truncate it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        try {
            // For example, 18:30:00 read on a device at UTC+5:30 gives 12:00 AM, and the date and
            // day move to the next day.
            Date businessDate = sourceFormat.parse(feedbackData.getDocumentDateTime());
            String time = timeFormat.format(businessDate);
            String date = dateFormat.format(businessDate);
            String day = dayFormat.format(businessDate);
            holder.dateText.setText(date);
            holder.timeText.setText(time);
            holder.dayText.setText(day);
        } catch (Exception e) {
            holder.dateText.setText("");
            holder.timeText.setText("");
            holder.dayText.setText("");
            Toast.makeText(mContext, "Date format mismatch", Toast.LENGTH_SHORT).show();
        }
        String address = (feedbackData.getOrganizationAddressLine1() != null && !feedbackData.getOrganizationAddressLine1().equals("") ? feedbackData.getOrganizationAddressLine1() : "")
                + (feedbackData.getOrganizationAddressLine2() != null && !feedbackData.getOrganizationAddressLine2().equals("") ? ", " + feedbackData.getOrganizationAddressLine2() : "")
                + (feedbackData.getOrganizationCityName() != null && !feedbackData.getOrganizationCityName().equals("") ? ", " + feedbackData.getOrganizationCityName() : "")
                + (feedbackData.getOrganizationStateName() != null && !feedbackData.getOrganizationStateName().equals("") ? ", " + feedbackData.getOrganizationStateName() : "")
                + (feedbackData.getOrganizationZip() != null && !feedbackData.getOrganizationZip().equals("") ? "-" + feedbackData.getOrganizationZip() : "");
        holder.companyNameText.setText(feedbackData.getOrganizationName());
        holder.addressText.setText(address);
        holder.bikeNameText.setText(feedbackData.getModelName());
        // The rating value is shown in the status label exactly as received.
        holder.statusLabelText.setText(feedbackData.getFeedbackStarRating());
        // Example: "Service" becomes "Service Feedback". When the value is null the text is
        // cleared.
        if (feedbackData.getParentSchemaName()!=null){
            String feedbackType=feedbackData.getParentSchemaName()+" Feedback";
            holder.feedbackTypeNameText.setText(feedbackType);
        } else {
            holder.feedbackTypeNameText.setText("");
        }
        // Remarks are set on every bind. Only PB resets the collapsed state and arrow below; for
        // other variants the row keeps whatever visibility it last had.
        holder.commentsText.setText(feedbackData.getRemarks());
        if (activityFrom != null && activityFrom.equals("PB")) {
            holder.commentsText.setVisibility(View.GONE);
            holder.commentsDivider.setVisibility(View.GONE);
            holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down_pb));
        }
        // The toggle reads the current visibility instead of a stored flag, then flips the remarks
        // and divider together and swaps the arrow between up and down, using PB icons for PB and
        // the default icons otherwise.
        holder.commentsContainer.setOnClickListener(v -> {
            if (holder.commentsText.getVisibility() == View.GONE) {
                holder.commentsText.setVisibility(View.VISIBLE);
                holder.commentsDivider.setVisibility(View.VISIBLE);
                if (activityFrom != null && activityFrom.equals("PB")) {
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_up_pb));
                } else {
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_up));
                }
            } else {
                holder.commentsText.setVisibility(View.GONE);
                holder.commentsDivider.setVisibility(View.GONE);
                if (activityFrom != null && activityFrom.equals("PB")) {
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down_pb));
                } else {
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down));
                }
            }
        });
        // Runs for any non-null activityFrom other than "Domestic", which is why mContext must
        // then be a FeedbackActivity.
        if (activityFrom != null && !activityFrom.equals("Domestic")) {
            localizedLanguage(holder);
        }
    }

    /**
     * One layout for every variant, so the PB and Domestic differences come only from the holder
     * and bind code. Passing attachToRoot false leaves attaching to RecyclerView.
     */
    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = null;
          view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfeedback_layout, parent, false);
        return new FeedbackViewHolder(view);
    }
}
