/*
 * Lists service history entries, showing an amount and a job card date in each row. A null list
 * counts as empty. Binding tolerates null entries, null fields and missing views by blanking or
 * skipping each field on its own.
 */
package com.syvovio.bajajservice.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.bajajservice.R;

import java.util.List;

public class VehicleHistoryListAdapter extends RecyclerView.Adapter<VehicleHistoryListAdapter.FeedbackViewHolder> {

    /**
     * May be null; getItemCount then reports 0 rows.
     */
    List<ServiceHistory> historyList;

    public VehicleHistoryListAdapter(List<ServiceHistory> historyList) {
        this.historyList = historyList;
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        TextView amountText;
        TextView dateText;

        public FeedbackViewHolder(View itemView) {
            super(itemView);

            amountText = itemView.findViewById(R.id.txtAmount);
            dateText = itemView.findViewById(R.id.txtJobCardDate);
        }
    }

    @Override
    public int getItemCount() {

        if (historyList != null && historyList.size() > 0) {

            return historyList.size();
        }

        return 0;
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_adapter_item, parent, false);

        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {

        // Any exception while binding is printed and the row keeps whatever text it already had.
        try {

            ServiceHistory history = historyList.get(position);

            // A null entry or a null field clears that one field and a missing view skips it,
            // leaving the other field unaffected.
            if (history != null && history.getAmount() != null && holder.amountText != null) {

                // The amount is turned into text by string concatenation, so any non-null value
                // shows through its string form.
                holder.amountText.setText(history.getAmount()+"");
            } else if (holder.amountText != null) {
                holder.amountText.setText("");
            }

            if (history != null && history.getDocumentDate() != null && holder.dateText != null) {

                holder.dateText.setText(history.getDocumentDate());
            } else if (holder.dateText != null) {
                holder.dateText.setText("");
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

}
