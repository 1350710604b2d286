/*
 * Shows a job's repair stages as a vertical timeline, one card per stage, in list order. Each bind
 * first resets the recycled card's name colour and connector line. It then styles the card by
 * whether the stage is completed: completed stages get a tick, a formatted completion date and an
 * active icon, and the others get an inactive icon. Among pending stages, only the first one in
 * the list keeps normal styling and an active icon, and the rest are greyed. The connector line is
 * hidden on the last row so the timeline ends there.
 */
package com.syvovio.bajajservice.Adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.model.JobStages;
import com.syvovio.bajajservice.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RepairStagesAdapter extends RecyclerView.Adapter<RepairStagesAdapter.MyViewHolder> {
    private List<JobStages> mData;
    /**
     * This flag belongs to the adapter, not to a row. The first non-completed row that gets bound
     * sets it, but the greyed styling is chosen from the row position instead.
     */
    private boolean isFirstNonCompleted = false;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView verticalDottedLine;
        TextView jobName;
        TextView jobCompletionDate;
        ImageView tickIconForCompleted;
        ImageView repairStageImage;
        /**
         * Colour and background are read from the freshly inflated layout and kept so a recycled
         * holder can be returned to its unstyled look before each bind.
         */
        ColorStateList defaultJobNameColor;
        Drawable defaultLineBackground;

        public MyViewHolder(View view) {
            super(view);
            verticalDottedLine = (TextView) view.findViewById(R.id.vertical_dotted_line);
            jobName = (TextView) view.findViewById(R.id.job_name);
            jobCompletionDate = (TextView) view.findViewById(R.id.job_completion_date);
            tickIconForCompleted = (ImageView) view.findViewById(R.id.tick_icon_for_completed);
            repairStageImage = (ImageView) view.findViewById(R.id.repair_stage_image);
            defaultJobNameColor = jobName.getTextColors();
            defaultLineBackground = verticalDottedLine.getBackground();
        }
    }


    public RepairStagesAdapter(List<JobStages> dataList) {
        this.mData = dataList;
    }

    /**
     * Sets an image resource, printing and swallowing any exception so that one failing icon does
     * not abort the rest of the bind.
     */
    private void setImage(ImageView view,int drawable)
    {
        try {
            view.setImageResource(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the first stage whose completion flag is false or null, scanning from
     * the start, or -1 when every stage is completed. For flags [true, true, false, null] it
     * returns 2. It runs again on every bind of a pending row, so its cost grows with the list
     * length.
     */
    private int firstNonCompletedIndex() {
        for (int i = 0; i < mData.size(); i++) {
            Boolean done = mData.get(i).getIsCompleted();
            if (done == null || !done) return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // The outer try prints any exception and stops styling that row, leaving the remaining
        // views as the recycled holder had them.
        final JobStages myItem = mData.get(position);
        try {
            if (myItem.getDisplayName() != null) {
                holder.jobName.setText(myItem.getDisplayName());

            }
            // Restoring the defaults first matters because holders are reused: without it, a
            // greyed name or inactive line from an earlier row would stay on a row that should
            // look normal.
            holder.jobName.setTextColor(holder.defaultJobNameColor);
            ViewCompat.setBackground(holder.verticalDottedLine, holder.defaultLineBackground);
            // A null completion flag counts as not completed, matching firstNonCompletedIndex.
            if (myItem.getIsCompleted() != null && myItem.getIsCompleted()) {
                holder.tickIconForCompleted.setVisibility(View.VISIBLE);
                if (myItem.getJobCompletedDateTime() != null && !myItem.getJobCompletedDateTime().equals("")) {
                    try {
                        // The input pattern expects an ISO-like timestamp with two fraction
                        // digits. The output is day, abbreviated month and year, with the month
                        // name in the device's default locale.
                        String DATE_FORMAT_I = "yyyy-MM-dd'T'HH:mm:ss.SS";
                        String DATE_FORMAT_O = "dd MMM yyyy";

                        SimpleDateFormat dateFormatInput = new SimpleDateFormat(DATE_FORMAT_I, Locale.getDefault());
                        SimpleDateFormat dateFormatOutput = new SimpleDateFormat(DATE_FORMAT_O, Locale.getDefault());
                        // If parsing fails, the exception is caught here, so the date view is
                        // neither made visible nor changed, and the rest of the bind continues.
                        Date date = dateFormatInput.parse(myItem.getJobCompletedDateTime());
                        String displayDate = dateFormatOutput.format(date);
                        holder.jobCompletionDate.setVisibility(View.VISIBLE);
                        holder.jobCompletionDate.setText(displayDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (myItem.getStatusCode() != null && !myItem.getStatusCode().equals("")) {

                    // The string switch matches the status code exactly and case-sensitively. Both
                    // waiting stages share the clock icon, and any unknown code falls to the
                    // generic icon.
                    switch (myItem.getStatusCode()) {
                        case "Waiting for Wash":
                            setImage(holder.repairStageImage, R.drawable.ic_clock_wait);
                            break;

                        case "Washing":
                            setImage(holder.repairStageImage, R.drawable.ic_bike_washing_active);
                            break;

                        case "Waiting for Repair":
                            setImage(holder.repairStageImage, R.drawable.ic_clock_wait);
                            break;

                        case "Under Repair":
                            setImage(holder.repairStageImage, R.drawable.ic_under_repair_active);
                            break;
                        case "ReadyforInvoice":
                            setImage(holder.repairStageImage, R.drawable.ic_ready_for_invoice_active);
                            break;
                        case "Final Inspection":
                            setImage(holder.repairStageImage, R.drawable.ic_final_inspection_active);
                            break;
                        case "Payment & Delivery":
                            setImage(holder.repairStageImage, R.drawable.ic_payment_delivery_active);
                            break;

                        default:
                            setImage(holder.repairStageImage, R.drawable.ic_generic_stage_active);
                            break;
                    }

                }
            } else {
                // Pending rows hide the tick and the date so that a recycled completed row does
                // not keep them.
                holder.tickIconForCompleted.setVisibility(View.GONE);
                holder.jobCompletionDate.setVisibility(View.GONE);
                if (myItem.getStatusCode() != null && !myItem.getStatusCode().equals("")) {

                    // This is the same status mapping as above, but with the inactive drawables.
                    switch (myItem.getStatusCode()) {
                        case "Waiting for Wash":
                            setImage(holder.repairStageImage, R.drawable.ic_clock_wait_inactive);
                            break;

                        case "Washing":
                            setImage(holder.repairStageImage, R.drawable.ic_bike_washing_inactive);
                            break;

                        case "Waiting for Repair":
                            setImage(holder.repairStageImage, R.drawable.ic_clock_wait_inactive);
                            break;

                        case "Under Repair":
                            setImage(holder.repairStageImage, R.drawable.ic_under_repair_inactive);
                            break;
                        case "ReadyforInvoice":
                            setImage(holder.repairStageImage, R.drawable.ic_ready_for_invoice_inactive);
                            break;
                        case "Final Inspection":
                            setImage(holder.repairStageImage, R.drawable.ic_final_inspection_inactive);
                            break;
                        case "Payment & Delivery":
                            setImage(holder.repairStageImage, R.drawable.ic_payment_delivery_inactive);
                            break;

                        default:
                            setImage(holder.repairStageImage, R.drawable.ic_generic_stage_inactive);
                            break;
                    }

                }
                // For flags [true, false, false], row 1 is the first pending stage and keeps the
                // default colours, while row 2 gets the semi-transparent grey name and the
                // inactive dotted line.
                if (position != firstNonCompletedIndex()) {
                    holder.jobName.setTextColor(Color.parseColor("#66333333"));
                    holder.verticalDottedLine.setBackgroundResource(R.drawable.dotted_vertical_line_inactive);
                } else {
                    // For the first pending stage, the inactive icon just set is replaced by the
                    // active one, so it shows the same icon a completed stage with that status
                    // code would.
                    isFirstNonCompleted = true;
                    if (myItem.getStatusCode() != null && !myItem.getStatusCode().equals("")) {

                        switch (myItem.getStatusCode()) {
                            case "Waiting for Wash":
                                setImage(holder.repairStageImage, R.drawable.ic_clock_wait);
                                break;

                            case "Washing":
                                setImage(holder.repairStageImage, R.drawable.ic_bike_washing_active);
                                break;

                            case "Waiting for Repair":
                                setImage(holder.repairStageImage, R.drawable.ic_clock_wait);
                                break;

                            case "Under Repair":
                                setImage(holder.repairStageImage, R.drawable.ic_under_repair_active);
                                break;
                            case "ReadyforInvoice":
                                setImage(holder.repairStageImage, R.drawable.ic_ready_for_invoice_active);
                                break;
                            case "Final Inspection":
                                setImage(holder.repairStageImage, R.drawable.ic_final_inspection_active);
                                break;
                            case "Payment & Delivery":
                                setImage(holder.repairStageImage, R.drawable.ic_payment_delivery_active);
                                break;

                            default:
                                setImage(holder.repairStageImage, R.drawable.ic_generic_stage_active);
                                break;
                        }

                    }


                }
            }
            // The last row hides its connector line. Every other row shows it explicitly, because
            // a recycled last-row holder would otherwise keep it hidden.
            if (position == mData.size() - 1)
                holder.verticalDottedLine.setVisibility(View.GONE);
            else
                holder.verticalDottedLine.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @NonNull
    @Override
    public RepairStagesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.repair_stage_card, parent, false);
        return new RepairStagesAdapter.MyViewHolder(itemView);
    }
}
