/*
 * Lists ListData items in a selection dialog of NewConcernActivity. It acts either as a
 * single-choice picker for dealer, city or state or, for "CustomerVoice", as a checkbox list. The
 * stored context is cast to NewConcernActivity throughout, so the adapter works only inside that
 * activity. A row tap writes the chosen index and name into the activity's fields, may start the
 * next lookup (cities for a state, dealers for a city) and closes the activity's listDialog.
 * Checkbox changes update both the shown item and the customerVoiceList entry with the same
 * document id.
 */
package com.syvovio.bajajfeedback_mc.adapters;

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

import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.activity.NewConcernActivity;
import com.syvovio.bajajfeedback_mc.models.ListData;

import java.util.ArrayList;

public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.FeedbackViewHolder> {
    private ArrayList<ListData> dialogList;
    private Context mContext;

    /**
     * Selects the row behaviour: "Dealer", "City", "State" or "CustomerVoice". It must be
     * non-null, because the holder calls equals on it and the click handler switches on it.
     */
    private String callFrom;

    public DialogListAdapter(ArrayList<ListData> dialogList, Context context, String productName, String callFrom) {
        this.dialogList = dialogList;
        this.mContext = context;
        this.callFrom = callFrom;
    }

    @Override
    public int getItemCount() {
        return dialogList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        try {
            holder.dialogName.setText(dialogList.get(position).getDisplayName());

            // The listener is replaced before the checked state is restored. The setChecked below
            // therefore fires this position's listener rather than one left from the holder's
            // previous position, and it writes the same value back.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    dialogList.get(position).setIsChecked(b);

                    if (((NewConcernActivity) mContext).customerVoiceList != null && ((NewConcernActivity) mContext).customerVoiceList.size() > 0)
                        for (ListData datum : ((NewConcernActivity) mContext).customerVoiceList) {
                            // Entries are matched by document id, and only the first match is
                            // updated.
                            if (dialogList.get(position).getDocumentId().equals(datum.getDocumentId())) {
                                datum.setIsChecked(b);
                                break;
                            }
                        }
                }
            });
            if (dialogList.get(position).getIsChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.dialogListLayout.setOnClickListener(v -> {
                // Any other value, including "CustomerVoice", returns early, so a row tap neither
                // stores a selection nor closes the dialog.
                switch (callFrom) {
                    case "Dealer":
                        ((NewConcernActivity) mContext).selectedDealer = position;
                        ((NewConcernActivity) mContext).selectDealer.setText(dialogList.get(position).getDisplayName());
                        break;
                    case "City":
                        ((NewConcernActivity) mContext).selectedCity = position;
                        ((NewConcernActivity) mContext).selectCity.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernActivity) mContext).getFilteredDealerList(null, dialogList.get(position).getDisplayName());
                        break;
                    case "State":
                        ((NewConcernActivity) mContext).selectedState = position;
                        ((NewConcernActivity) mContext).selectState.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernActivity) mContext).getCityList(dialogList.get(position).getDocumentId(), ((NewConcernActivity) mContext).filteredStateList.get(position).getDisplayName());
                        break;
                    default:
                        return;
                }
                ((NewConcernActivity) mContext).listDialog.cancel();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_layout_mc, parent, false);
        return new FeedbackViewHolder(itemView);
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView dialogName;
        View itemView;
        LinearLayout dialogListLayout;
        CheckBox checkBox;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            this.dialogName = itemView.findViewById(R.id.dialogName);
            this.itemView = itemView;
            this.dialogListLayout = itemView.findViewById(R.id.dialogListLinerLayout);
            checkBox = itemView.findViewById(R.id.checkboxDialog);
            // Only "CustomerVoice" rows make the checkbox visible; other rows keep the layout's
            // own visibility.
            if (callFrom.equals("CustomerVoice"))
                checkBox.setVisibility(View.VISIBLE);

        }


    }
}
