/*
 * Backs the pick-list dialog of NewConcernPBActivity: each row shows a ListData display name, and
 * a tap writes that row's index and name into the activity fields chosen by callFrom, runs any
 * follow-up lookup, then cancels the activity's listDialog. Every click branch casts mContext to
 * that activity, so the adapter must be built with it. Selections cascade: a new state loads its
 * cities, a new city filters dealers, a new tag clears customer voice and response, and a new
 * customer voice clears the response.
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

import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.activity.NewConcernPBActivity;
import com.syvovio.bajajfeedback_pb.models.ListData;

import java.util.ArrayList;

public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.FeedbackViewHolder> {
    private ArrayList<ListData> dialogList;
    private Context mContext;
    /**
     * Chooses which group of activity fields a tap updates; it is matched against fixed strings,
     * and any other value makes taps do nothing.
     */
    private String callFrom;

    public DialogListAdapter(ArrayList<ListData> dialogList, Context context, String dialogTitle, String callFrom) {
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
        // The try only guards the binding itself; the listener body runs later on a tap and is not
        // inside this block.
        try {
            holder.nameText.setText(dialogList.get(position).getDisplayName());
            // The listener keeps the position passed to this bind, so it indexes dialogList and
            // the activity's lists as they stood when the row was bound.
            holder.listLayout.setOnClickListener(view -> {
                switch (callFrom) {
                    // The city lookup takes the document id from dialogList but the name from the
                    // activity's filteredStateList at the same index, so both lists must be in the
                    // same order.
                    case "State":
                        ((NewConcernPBActivity) mContext).selectedState = position;
                        ((NewConcernPBActivity) mContext).selectState.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernPBActivity) mContext).getCityList(dialogList.get(position).getDocumentId(),
                                ((NewConcernPBActivity) mContext).filteredStateList.get(position).getDisplayName());
                        break;
                    case "Dealer":
                        ((NewConcernPBActivity) mContext).selectedDealer = position;
                        ((NewConcernPBActivity) mContext).selectDealer.setText(dialogList.get(position).getDisplayName());
                        break;
                    // A new city only re-filters dealers by city name, with null as the first
                    // argument; a dealer already picked is left as it is.
                    case "City":
                        ((NewConcernPBActivity) mContext).selectedCity = position;
                        ((NewConcernPBActivity) mContext).selectCity.setText(dialogList.get(position).getDisplayName());

                        ((NewConcernPBActivity) mContext).getFilteredDealerList(null, dialogList.get(position).getDisplayName());
                        break;
                    // Customer voice and response depend on the tag, so both go back to -1 and
                    // blank text and must be chosen again.
                    case "Tag":
                        ((NewConcernPBActivity) mContext).selectedTag = position;
                        ((NewConcernPBActivity) mContext).selectTag.setText(dialogList.get(position).getDisplayName());

                        ((NewConcernPBActivity) mContext).selectedCustomerVoice = -1;
                        ((NewConcernPBActivity) mContext).selectCustomerVoice.setText("");
                        ((NewConcernPBActivity) mContext).selectedResponse = -1;
                        ((NewConcernPBActivity) mContext).selectResponse.setText("");

                        break;
                    case "CustomerVoice":
                        ((NewConcernPBActivity) mContext).selectedCustomerVoice = position;
                        ((NewConcernPBActivity) mContext).selectCustomerVoice.setText(dialogList.get(position).getDisplayName());
                        ((NewConcernPBActivity) mContext).selectedResponse = -1;
                        ((NewConcernPBActivity) mContext).selectResponse.setText("");
                        break;
                    case "CustomerResponse":
                        ((NewConcernPBActivity) mContext).selectedResponse = position;
                        ((NewConcernPBActivity) mContext).selectResponse.setText(dialogList.get(position).getDisplayName());
                        break;
                    default:
                        // unknown source: leave the dialog open
                        return;
                }
                ((NewConcernPBActivity) mContext).listDialog.cancel();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_layout_pb, parent, false);
        return new FeedbackViewHolder(view);
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View rootView;
        LinearLayout listLayout;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.dialogName);
            rootView = itemView;
            listLayout = itemView.findViewById(R.id.dialogListLinerLayout);


        }
    }

}
