/*
 * Lists hour or minute strings in a popup and writes the tapped choice back into the hosting
 * booking activity. activityFrom ("Dealer" or "Service") chooses which activity class the context
 * is cast to. callFrom ("Hours" or "Minutes") chooses which spinner and label are updated. The
 * tapped position becomes the spinner's selection and its string becomes the label text, then the
 * activity's dialog is cancelled.
 */
package com.syvovio.bajajservice.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bajajservice.Activity.BookAServiceDateTimeActivity;
import com.syvovio.bajajservice.Activity.BookAServiceDateTimeDealerActivity;
import com.syvovio.bajajservice.R;

import java.util.List;

public class TimeSpinnerAdapter extends RecyclerView.Adapter<TimeSpinnerAdapter.SpinnerPopupholder> {

    /**
     * Row strings; a row's index is passed straight to setSelection, so this list must line up
     * with the target spinner's entries.
     */
    private List<String> Time;
    private String activityFrom, callFrom;
    private Context context;

    /**
     * context must be the activity type named by activityFrom, or the cast in the click handler
     * fails.
     */
    public TimeSpinnerAdapter(Context context,int pos, String callFrom, String spText, String activityFrom, List<String> Time) {
        this.context = context;
        this.callFrom = callFrom;
        this.Time = Time;
        this.activityFrom = activityFrom;
    }

    @Override
    public SpinnerPopupholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.timespinner_list, parent, false);

        return new SpinnerPopupholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpinnerPopupholder holder, @SuppressLint("RecyclerView") final int position) {
        holder.timeText.setText(Time.get(position));
        holder.timeLayout.setOnClickListener(v -> {
            // An activityFrom or callFrom value matching no case makes the tap do nothing.
            switch (activityFrom) {
                case "Dealer":
                    switch (callFrom) {
                        // Spinner index and label are set from the same position so they stay in
                        // step; cancelling the dialog closes the popup.
                        case "Hours":
                            ((BookAServiceDateTimeDealerActivity) context).spn_bookservicefromDealer_hours.setSelection(position);
                            ((BookAServiceDateTimeDealerActivity) context).txtHours.setText(Time.get(position));
                            ((BookAServiceDateTimeDealerActivity) context).timeDialog.cancel();
                            break;
                        case "Minutes":
                            ((BookAServiceDateTimeDealerActivity) context).spn_bookservicefromDealer_min.setSelection(position);
                            ((BookAServiceDateTimeDealerActivity) context).txtMins.setText(Time.get(position));
                            ((BookAServiceDateTimeDealerActivity) context).timeDialog.cancel();
                            break;
                    }
                    break;
                case "Service":
                    switch (callFrom) {
                        case "Hours":
                            ((BookAServiceDateTimeActivity) context).spn_bookservice_hours.setSelection(position);
                            ((BookAServiceDateTimeActivity) context).txthoursService.setText(Time.get(position));
                            ((BookAServiceDateTimeActivity) context).timeDialogService.cancel();
                            break;
                        case "Minutes":
                            ((BookAServiceDateTimeActivity) context).spn_bookservice_mins.setSelection(position);
                            ((BookAServiceDateTimeActivity) context).txtminsService.setText(Time.get(position));
                            ((BookAServiceDateTimeActivity) context).timeDialogService.cancel();
                            break;
                    }
                    break;
            }

        });
    }

    @Override
    public int getItemCount() {
        // Time must be non-null here.
        return Time.size();
    }

    public class SpinnerPopupholder extends RecyclerView.ViewHolder {

        LinearLayout timeLayout;
        TextView timeText;
        View rootView;
        public SpinnerPopupholder(View itemView) {
            super(itemView);
            timeText=itemView.findViewById(R.id.dialogTextTime);
            rootView=itemView;
            timeLayout=itemView.findViewById(R.id.dialogLinearTime);
        }
    }
}
