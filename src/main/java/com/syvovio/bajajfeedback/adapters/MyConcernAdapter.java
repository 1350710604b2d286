/*
 * Binds a list of Datum concern records to RecyclerView rows. Each row shows a complaint number,
 * model name, status, dealer name and address, the record time split into day, date and clock
 * time, and remarks that expand and collapse. The activityFrom string passed in at construction
 * steers three things: "Domestic" picks a separate row layout and skips caption replacement; "PB"
 * restyles each new row with fixed colors, the arial font and PB arrow icons; any other non-null
 * value keeps the default look but still pulls captions. onCreateViewHolder inflates a row, the
 * holder constructor styles it once, and onBindViewHolder fills it for each position and wires the
 * comments toggle and the close-concern button.
 */
package com.syvovio.bajajfeedback.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.syvovio.bajajfeedback.activity.CloseConcernActivity;
import com.syvovio.bajajfeedback.activity.FeedbackActivity;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyConcernAdapter extends RecyclerView.Adapter<MyConcernAdapter.FeedbackViewHolder> {

    /**
     * Held by reference, not copied. Its size is the item count and bind reads it by adapter
     * position, so any change to it has to be announced to this adapter through RecyclerView's
     * notify calls.
     */
    private List<Datum> concernDataList;
    /**
     * Record last read by onBindViewHolder or by a close-concern click. Both overwrite it, so it
     * holds whichever of them ran most recently.
     */
    private Datum concernData;
    /**
     * Used for Toasts and the PB font lookup. It is cast to FeedbackActivity whenever captions are
     * applied, so for any non-null activityFrom other than "Domestic" it must be a
     * FeedbackActivity.
     */
    private Context mContext;
    /**
     * Variant key compared against "PB" and "Domestic". Null behaves like an unmatched value,
     * except that captions are then skipped too.
     */
    private String activityFrom;

    public MyConcernAdapter(List<Datum> concernDataList, Context mContext, String activityFrom) {
        this.concernDataList = concernDataList;
        this.mContext = mContext;
        this.activityFrom = activityFrom;
    }
     /**
      * Inner, not static, so its constructor can read activityFrom and mContext. View lookups and
      * PB styling run once per inflated row, not per bind, so they persist while the row is
      * recycled across positions.
      */
     public class FeedbackViewHolder extends RecyclerView.ViewHolder {

         public View rootView;
         public TextView statusText, bikeNameText, dateText, dayText, timeText, addressText, complaintNoText, closeConcernText, commentsText,commentDrawableText,complaintNumberText;
         public LinearLayout commentsContainer;
         public View commentsDivider;
        public FeedbackViewHolder(View view) {
            super(view);
            rootView = view;
            statusText = rootView.findViewById(R.id.txt_staus);
            complaintNoText = rootView.findViewById(R.id.txt_complaint_no);
            bikeNameText = rootView.findViewById(R.id.txt_bike_name);
            addressText = rootView.findViewById(R.id.txt_address);
            dateText = rootView.findViewById(R.id.txt_date);
            dayText = rootView.findViewById(R.id.txt_day);
            timeText = rootView.findViewById(R.id.txt_time);
            closeConcernText = rootView.findViewById(R.id.txt_closeConcern);
            commentsContainer = rootView.findViewById(R.id.ConcernListComments);
            commentsText = rootView.findViewById(R.id.comments);
            commentDrawableText = rootView.findViewById(R.id.commentDrawable);
            complaintNumberText =rootView.findViewById(R.id.txt_complaintno);
            commentsDivider = rootView.findViewById(R.id.commentsView);
             // PB restyle: recolors the row and comments backgrounds and the text and hint colors,
             // sets the arial font on every label and places the PB down arrow under the comment
             // label. The status color set here does not last, because bind sets a status color in
             // each of its three branches.
             if (activityFrom != null && activityFrom.equals("PB")) {
                 LinearLayout myconcernLayout = view.findViewById(R.id.myconcernlayout);
                 Typeface font = ResourcesCompat.getFont(mContext, R.font.arial);
                 myconcernLayout.setBackgroundColor(rootView.getResources().getColor(R.color.black_pb_feedback));
                 statusText.setTextColor(rootView.getResources().getColor(R.color.txt_open_color));
                 complaintNumberText.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                 complaintNoText.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                 dateText.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                 bikeNameText.setTextColor(rootView.getResources().getColor(R.color.orange_pb));
                 bikeNameText.setHintTextColor(rootView.getResources().getColor(R.color.orange_pb));
                 dateText.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                 dayText.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                 timeText.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                 addressText.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                 closeConcernText.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                 commentsContainer.setBackgroundColor(rootView.getResources().getColor(R.color.black_pb_feedback));
                 commentsText.setHintTextColor(rootView.getResources().getColor(R.color.white_pb));
                 commentsText.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                 commentsText.setBackgroundColor(rootView.getResources().getColor(R.color.comment_background));
                 commentDrawableText.setTextColor(rootView.getResources().getColor(R.color.white_pb));
                 statusText.setTextColor(view.getResources().getColor(R.color.txt_open_color));
                 // The arrow goes in the bottom compound-drawable slot, sized to its intrinsic
                 // bounds, so it sits under the comment caption.
                 commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, rootView.getResources().getDrawable(R.drawable.ic_arrow_down_pb));
                 statusText.setTypeface(font);
                 complaintNumberText.setTypeface(font);
                 complaintNoText.setTypeface(font);
                 bikeNameText.setTypeface(font);
                 dateText.setTypeface(font);
                 dayText.setTypeface(font);
                 timeText.setTypeface(font);
                 addressText.setTypeface(font);
                 closeConcernText.setTypeface(font);
                 commentsText.setTypeface(font);
                 commentDrawableText.setTypeface(font);
                 // These run after the earlier comments setup, so the hint color that stays on the
                 // row is text_light_grey, not white_pb.
                 commentsText.setBackgroundColor(rootView.getResources().getColor(R.color.comment_background));
                 commentsText.setHintTextColor(rootView.getResources().getColor(R.color.text_light_grey));
                 commentsDivider.setBackgroundColor(view.getResources().getColor(R.color.view_pb));
             }
        }
    }

    /**
     * Replaces four captions with messages from the activity's customCaptionList, matched by
     * system name ignoring case: "Comment", "Complaint Number", "No Comments" (applied as the
     * comments hint) and "Close Concern". When a name appears more than once, its last message
     * wins. When the list is null or empty, the layout's own text stays. Every entry's system name
     * must be non-null, since equalsIgnoreCase is called on it.
     */
    private void localizedLanguage(@NonNull FeedbackViewHolder holder){
        if (((FeedbackActivity)mContext).customCaptionList!=null && ((FeedbackActivity)mContext).customCaptionList.size()>0) {
            for (CustomCaption customCaptionLang : ((FeedbackActivity) mContext).customCaptionList) {
                if (customCaptionLang.getSystemName().equalsIgnoreCase("Comment")) {
                    holder.commentDrawableText.setText(customCaptionLang.getMessage());
                }
                if (customCaptionLang.getSystemName().equalsIgnoreCase("Complaint Number")) {
                    holder.complaintNumberText.setText(customCaptionLang.getMessage());
                }
                if (customCaptionLang.getSystemName().equalsIgnoreCase("No Comments")) {
                    holder.commentsText.setHint(customCaptionLang.getMessage());
                }
                if (customCaptionLang.getSystemName().equalsIgnoreCase("Close Concern")) {
                    holder.closeConcernText.setText(customCaptionLang.getMessage());
                }

            }
        }
    }
    @Override
    public int getItemCount() {
        // The live size of the list given to the constructor, so items added to that list count
        // once the adapter is notified.
        return concernDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, final int position) {
        // Also stores the record in the shared concernData field.
        concernData = concernDataList.get(position);
        // Input looks like yyyy-MM-ddTHH:mm:ss, then seven fraction digits and a literal Z.
        // Only the part up to the seconds is parsed, read as UTC and shown in the device's zone.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);;
        // The source is parsed in UTC while the three output formats keep the default zone; this
        // difference is what moves the time into the device's zone. For example, 18:30:00 read on
        // a device at UTC+5:30 shows as 12:00 AM, and the date and day move to the next day.
        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // hh with aa gives a 12-hour clock with AM or PM. The English locale keeps month and day
        // names in English whatever the device language.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        // Three y letters still print the full year, because only exactly two letters truncate it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        try {
            // parse(String) reads from the start and stops after the seconds, so the trailing
            // fraction and Z are never examined. Text that fails before that point raises
            // ParseException.
            Date businessDate = sourceFormat.parse(concernData.getDocumentDateTime());
            String time = timeFormat.format(businessDate);
            String date = dateFormat.format(businessDate);
            String day = dayFormat.format(businessDate);
            holder.dayText.setText(day);
            holder.dateText.setText(date);
            holder.timeText.setText(time);
        } catch (ParseException e) {
            holder.dayText.setText("");
            holder.dateText.setText("");
            holder.timeText.setText("");
            Toast.makeText(mContext, "   Date format mismatch   ", Toast.LENGTH_SHORT).show();
        }
        // Joins the non-empty parts with ", " and puts "-" before the ZIP. For example, name "A",
        // line1 "B", city "C" and zip "1" give "A, B, C-1". With an empty name the text begins
        // with ", ".
        String address = (concernData.getOrganizationName() != null && !concernData.getOrganizationName().equals("") ? concernData.getOrganizationName() : "")
                + (concernData.getOrganizationAddressLine1() != null && !concernData.getOrganizationAddressLine1().equals("") ? ", " + concernData.getOrganizationAddressLine1() : "")
                + (concernData.getOrganizationAddressLine2() != null && !concernData.getOrganizationAddressLine2().equals("") ? ", " + concernData.getOrganizationAddressLine2() : "")
                + (concernData.getOrganizationCityName() != null && !concernData.getOrganizationCityName().equals("") ? ", " + concernData.getOrganizationCityName() : "")
                + (concernData.getOrganizationStateName() != null && !concernData.getOrganizationStateName().equals("") ? ", " + concernData.getOrganizationStateName() : "")
                + (concernData.getOrganizationZip() != null && !concernData.getOrganizationZip().equals("") ? "-" + concernData.getOrganizationZip() : "");
        holder.addressText.setText(address);
        holder.bikeNameText.setText(concernData.getModelName());
        holder.complaintNoText.setText(concernData.getDocumentNo());
        // The status text is shown exactly as received, and that text also decides the branch
        // below, compared exactly and case-sensitively.
        holder.statusText.setText(concernData.getCurrentIssueStatus());
        // Only "ClosedByDealer" shows the close-concern button. "Closed" gets the same color with
        // the button hidden, and any other status gets a variant-specific color with the button
        // hidden. Each branch sets both color and visibility, so a recycled row never keeps the
        // previous item's state.
        if (holder.statusText.getText().equals("ClosedByDealer")) {
                holder.statusText.setTextColor(Color.parseColor("#06a856"));
                holder.closeConcernText.setVisibility(View.VISIBLE);
        } else if (holder.statusText.getText().equals("Closed")) {
                holder.statusText.setTextColor(Color.parseColor("#06a856"));
                holder.closeConcernText.setVisibility(View.GONE);
        }
        else {
            if (activityFrom != null && activityFrom.equals("PB")) {
                holder.statusText.setTextColor(Color.parseColor("#ffdc34"));
            }else{
                holder.statusText.setTextColor(Color.parseColor("#996633"));
            }
                holder.closeConcernText.setVisibility(View.GONE);
        }
        // Remarks are set on every bind. When they are empty the "No Comments" hint shows once the
        // section is expanded.
        holder.commentsText.setText(concernData.getCustomerRemarks());
        holder.commentsText.setVisibility(View.GONE);
        holder.commentsDivider.setVisibility(View.GONE);
        // Resets the comments to collapsed and the arrow to "down" on each bind.
        if (activityFrom != null && activityFrom.equals("PB")) {
            holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down_pb));
        } else {
            holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down));
        }
        // The toggle reads the current visibility instead of a stored flag, so the open state
        // lives only in the views and is undone on rebind by the reset above. The PB variant swaps
        // PB arrows, and all others swap the default arrows.
        holder.commentsContainer.setOnClickListener(v -> {
            if (holder.commentsText.getVisibility() == View.GONE) {
                holder.commentsText.setVisibility(View.VISIBLE);
                holder.commentsDivider.setVisibility(View.VISIBLE);
                if (activityFrom != null && activityFrom.equals("PB")) {
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_up_pb));
                }else {
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_up));
                }
            } else {
                holder.commentsText.setVisibility(View.GONE);
                holder.commentsDivider.setVisibility(View.GONE);
                if (activityFrom != null && activityFrom.equals("PB")) {
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down_pb));
                }else {
                    holder.commentDrawableText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, holder.rootView.getResources().getDrawable(R.drawable.ic_arrow_down));
                }
            }
        });
        // Reads the record again at the position captured when this row was bound and sends it as
        // the "ConcernData" extra. Datum therefore has to satisfy one of Intent.putExtra's
        // Parcelable or Serializable overloads, and CloseConcernActivity reads it under that key.
        holder.closeConcernText.setOnClickListener(view -> {
                concernData = concernDataList.get(position);
                Intent closeConcernIntent = new Intent(holder.rootView.getContext(), CloseConcernActivity.class);
                closeConcernIntent.putExtra("ConcernData", concernData);
                view.getContext().startActivity(closeConcernIntent);
        });
        // Captions are applied after all other text, so on every bind they override the layout's
        // captions. Null or "Domestic" skips them.
        if (activityFrom!=null && !activityFrom.equals("Domestic")){
            localizedLanguage(holder);
        }

    }

    /**
     * "Domestic" gets its own row layout and every other value shares my_concern_layout, so the
     * view IDs looked up by the holder must exist in both. Passing attachToRoot false leaves
     * attaching to RecyclerView.
     */
    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        Gson gson = new Gson();
        if (activityFrom != null && activityFrom.equals("Domestic")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_concern_layout_domestic, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_concern_layout, parent, false);
        }
        return new FeedbackViewHolder(view);
    }
}
