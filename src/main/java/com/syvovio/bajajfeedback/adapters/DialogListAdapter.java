/*
 * Binds a list of ListData entries as tappable rows in a picker dialog owned by one of two concern
 * activities, and writes the user's choice straight into that activity. The constructor's
 * activityFrom decides which activity type the Context is cast to: "PB" means
 * NewConcernPBActivity, and any other value, including null, means NewConcernActivity. callFrom
 * decides which selection field a tap writes. A tap stores the row position and display name on
 * the activity, may clear dependent selections or start a follow-up lookup, and then cancels the
 * activity's listDialog. In the Domestic flow each row also has a checkbox whose state is saved on
 * the item and copied into the activity's customerVoiceList.
 */
package com.syvovio.bajajfeedback.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.activity.NewConcernActivity;
import com.syvovio.bajajfeedback.activity.NewConcernPBActivity;
import com.syvovio.bajajfeedback.models.ListData;

import java.util.ArrayList;

public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.FeedbackViewHolder> {

    /**
     * Rows are read by position, and that same position is what the activity stores as its
     * selected index.
     */
    private ArrayList<ListData> dialogList;
    private Context mContext;
    /**
     * Names the field being picked (CustomerVoice, CustomerResponse, Tag, City, State or Dealer).
     * It is compared with equals, so it must not be null.
     */
    private String callFrom;
    /**
     * Selects the host flow. "PB" and "Domestic" have their own branches, and every check here
     * tolerates null.
     */
    private String activityFrom;


    public DialogListAdapter(ArrayList<ListData> dialogList, Context context, String activityFrom,String callFrom) {
        this.dialogList = dialogList;
        this.mContext = context;
        this.activityFrom = activityFrom;
        this.callFrom = callFrom;
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        View itemView;
        LinearLayout listLayout;
        CheckBox checkBox;

        public FeedbackViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.dialogName);
            itemView = view;
            this.listLayout = (LinearLayout) itemView.findViewById(R.id.dialogListLinerLayout);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkboxDialog);
            // The checkbox is made visible only for the Domestic customer-voice picker; in every
            // other case its visibility stays as the layout inflates it. Because callFrom is
            // dereferenced here, a null value fails as soon as the first holder is built.
            if (callFrom.equals("CustomerVoice")) {
                if(activityFrom != null && activityFrom.equals("Domestic")) {
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return dialogList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, final int position) {
        holder.nameText.setText(dialogList.get(position).getDisplayName());

        // Checkbox wiring happens only in the Domestic flow, matching the holder's visibility
        // rule.
        if(activityFrom != null && activityFrom.equals("Domestic")) {
            // The listener is replaced on each bind before setChecked runs below. This way, when a
            // recycled holder's setChecked fires, it reports to the listener for this position
            // rather than for the item the holder showed before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The new state is saved on the row item and then copied to the first entry in
                    // the activity's customerVoiceList with the same documentId. The break stops
                    // after that one match, and nothing is copied when the list is null or empty.
                    dialogList.get(position).setIsChecked(isChecked);
                    if (((NewConcernActivity) mContext).customerVoiceList != null && ((NewConcernActivity) mContext).customerVoiceList.size() > 0) {
                        for (ListData listData : ((NewConcernActivity) mContext).customerVoiceList) {
                            if (dialogList.get(position).getDocumentId().equals(listData.getDocumentId())) {
                                listData.setIsChecked(isChecked);
                                break;
                            }
                        }
                    }
                }
            });
            // Restores the checkbox from the item's saved flag, so the row shows this item's own
            // state instead of a tick left over from an earlier binding.
            if(dialogList.get(position).getIsChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        // In the PB flow the Context must be a NewConcernPBActivity, or the cast fails when a row
        // is tapped. Each tap stores the position as the selected index and puts the display name
        // into the matching field.
        if(activityFrom != null && activityFrom.equals("PB")) {
            holder.listLayout.setOnClickListener(view -> {
                switch (callFrom) {
                    // Picking a customer voice invalidates any earlier response, so
                    // selectedResponse goes back to -1 and its text is cleared.
                    case "CustomerVoice": {
                        ((NewConcernPBActivity) mContext).selectedCustomerVoice = position;
                        ((NewConcernPBActivity) mContext).selectCustomerVoice.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernPBActivity) mContext).selectedResponse = -1;
                        ((NewConcernPBActivity) mContext).selectResponse.setText("");
                        break;
                    }
                    case "CustomerResponse": {
                        ((NewConcernPBActivity) mContext).selectedResponse = position;
                        ((NewConcernPBActivity) mContext).selectResponse.setText(dialogList.get(position).getDisplayName());
                        break;
                    }
                    // A tag change clears both dependent selections. For example, tapping row 2
                    // leaves selectedTag = 2, sets selectedCustomerVoice and selectedResponse to
                    // -1, and empties both texts.
                    case "Tag": {
                        ((NewConcernPBActivity) mContext).selectedTag = position;
                        ((NewConcernPBActivity) mContext).selectTag.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernPBActivity) mContext).selectedCustomerVoice = -1;
                        ((NewConcernPBActivity) mContext).selectCustomerVoice.setText("");
                        ((NewConcernPBActivity) mContext).selectedResponse = -1;
                        ((NewConcernPBActivity) mContext).selectResponse.setText("");
                        break;
                    }
                    // Choosing a city also asks the activity to filter dealers by that city's
                    // display name, with null as the first argument.
                    case "City": {
                        ((NewConcernPBActivity) mContext).selectedCity = position;
                        ((NewConcernPBActivity) mContext).selectCity.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernPBActivity) mContext).getFilteredDealerList(null, dialogList.get(position).getDisplayName());

                        break;
                    }
                    // Choosing a state starts loading its cities, using the row's documentId and
                    // the display name held at the same position in the activity's allStateList.
                    case "State": {
                        ((NewConcernPBActivity) mContext).selectedState = position;
                        ((NewConcernPBActivity) mContext).selectState.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernPBActivity) mContext).getCityList(dialogList.get(position).getDocumentId(), ((NewConcernPBActivity) mContext).allStateList.get(position).getDisplayName());

                        break;
                    }
                    case "Dealer": {
                        ((NewConcernPBActivity) mContext).selectedDealer = position;
                        ((NewConcernPBActivity) mContext).selectDealer.setText(dialogList.get(position).getDisplayName());
                        break;
                    }
                    default:
                        // unknown list type: leave the dialog open
                        return;
                }
                ((NewConcernPBActivity) mContext).listDialog.cancel();
            });
        }
        else if(activityFrom != null  && activityFrom.equals("Domestic")){
            // The Domestic flow handles only City, State and Dealer, and writes into
            // NewConcernActivity fields the same way the PB branch does.
            holder.listLayout.setOnClickListener(view -> {
                switch (callFrom) {
                    case "City": {
                        ((NewConcernActivity) mContext).selectedCity = position;
                        ((NewConcernActivity) mContext).selectCity.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernActivity) mContext).getFilteredDealerList(null, dialogList.get(position).getDisplayName());
                        break;
                    }
                    case "State": {
                        ((NewConcernActivity) mContext).selectedState = position;
                        ((NewConcernActivity) mContext).selectState.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernActivity) mContext).getCityList(dialogList.get(position).getDocumentId(),((NewConcernActivity)mContext).allStateList.get(position).getDisplayName());
                        break;
                    }
                    case "Dealer": {
                        ((NewConcernActivity) mContext).selectedDealer = position;
                        ((NewConcernActivity) mContext).selectDealer.setText(dialogList.get(position).getDisplayName());
                        break;
                    }
                    // Any other callFrom returns before cancel, so the dialog stays open.
                    default:
                        return;
                }
                ((NewConcernActivity) mContext).listDialog.cancel();

            });
        }
        else {
            // Reached when activityFrom is null or is neither PB nor Domestic. The handlers match
            // the Domestic ones, so the Context must still be a NewConcernActivity.
            holder.listLayout.setOnClickListener(view -> {
                switch (callFrom) {
                    case "City": {
                        ((NewConcernActivity) mContext).selectedCity = position;
                        ((NewConcernActivity) mContext).selectCity.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernActivity) mContext).getFilteredDealerList(null, dialogList.get(position).getDisplayName());
                        break;
                    }
                    case "State": {
                        ((NewConcernActivity) mContext).selectedState = position;
                        ((NewConcernActivity) mContext).selectState.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernActivity) mContext).getCityList(dialogList.get(position).getDocumentId(),((NewConcernActivity)mContext).allStateList.get(position).getDisplayName());
                        break;
                    }
                    case "Dealer": {
                        ((NewConcernActivity) mContext).selectedDealer = position;
                        ((NewConcernActivity) mContext).selectDealer.setText(dialogList.get(position).getDisplayName());
                        break;
                    }
                    default:
                        return;
                }
                ((NewConcernActivity) mContext).listDialog.cancel();

            });
        }

    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout. The parent is passed so layout params apply, but
        // attaching the view is left to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_list_layout, parent, false);

        return new FeedbackViewHolder(itemView);
    }
}
