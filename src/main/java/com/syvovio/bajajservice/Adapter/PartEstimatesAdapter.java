/*
 * Shows estimate rows for one of three kinds chosen by sender: "PeriodicParts", "AdditionalJobs"
 * or "ConvenienceServices". Each row's checkbox edits selection state held by the
 * BookAServiceEstimates activity and then asks it to recalculate. Periodic parts start checked and
 * are tracked by position in the activity's selectedPeriodicParts, whose entries get an unchecked
 * flag and a typed reason. Jobs and services are added to or removed from the activity's selected
 * lists as objects. The periodic path relies on selectedPeriodicParts lining up with mData by
 * index.
 */
package com.syvovio.bajajservice.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajservice.Activity.BookAServiceEstimates;
import com.syvovio.bajajservice.R;

import java.util.List;

public class PartEstimatesAdapter extends RecyclerView.Adapter<PartEstimatesAdapter.MyViewHolder> {
    private List<Datum> mData;
    private String sender;
    BookAServiceEstimates estimatesActivity;

    public PartEstimatesAdapter(List<Datum> data, String sender, BookAServiceEstimates bookAServiceEstimates) {
        this.mData = data;
        this.sender = sender;
        this.estimatesActivity = bookAServiceEstimates;
    }

    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;
        else
            return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final Datum dataList = mData.get(position);
        // Periodic parts show the part name and a single price; jobs and services below show the
        // job type name and the sum of part and labour prices.
        if (sender.equals("PeriodicParts")) {
            holder.partNameText.setText(dataList.getPartName());
            holder.partPriceText.setText("");
            // A missing or empty price leaves the price text blank. A non-numeric price throws
            // NumberFormatException.
            if (dataList.getPrice() != null && !dataList.getPrice().equals("")) {
                double price = Double.parseDouble(dataList.getPrice());
                holder.partPriceText.setText(String.format("%.2f",price));
            }
            // The listener is detached before forcing the box checked so that rebinding a recycled
            // holder does not fire the previous row's listener.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(true);
            // The previous row's watcher is removed so typing in a recycled EditText no longer
            // writes into the reason of the position it used to show.
            if (holder.reasonWatcher != null) {
                holder.deselectionReason.removeTextChangedListener(holder.reasonWatcher);
            }
            holder.reasonWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        String reason = charSequence.toString();
                        // An index outside selectedPeriodicParts or a null entry throws here; the
                        // exception is only printed and the reason is not stored.
                        estimatesActivity.selectedPeriodicParts.get(position).setReason(reason);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            holder.deselectionReason.addTextChangedListener(holder.reasonWatcher);
        } else if (sender.equals("AdditionalJobs") || sender.equals("ConvenienceServices")) {
            holder.partNameText.setText(dataList.getJobTypeName());
            // Missing or empty prices count as zero; for example part "120.5" and labour "30" show
            // "150.50", and no prices at all show "0.00".
            double partPrice = 0;
            double labourPrice = 0;
            if (dataList.getPartPrice() != null && !dataList.getPartPrice().isEmpty()) {
                partPrice = Double.parseDouble(dataList.getPartPrice());
            }
            if (dataList.getLabourPrice() != null && !dataList.getLabourPrice().isEmpty()) {
                labourPrice = Double.parseDouble(dataList.getLabourPrice());
            }
            holder.partPriceText.setText(String.format("%.2f",partPrice+labourPrice));
        }

        // This listener is set after the branches above, so the setChecked(true) during binding
        // never reaches it; only later changes to the box do.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    if (sender.equals("PeriodicParts")) {
                        holder.deselectionLayout.setVisibility(View.VISIBLE);
                        estimatesActivity.selectedPeriodicParts.get(position).setIsUnchecked(true);
                    } else if (sender.equals("AdditionalJobs")) {
                        // Jobs and services are removed by object, so unchecking drops this Datum
                        // from the activity's selection and checking appends it again.
                        estimatesActivity.selectedAdditionalJobs.remove(dataList);
                    } else if (sender.equals("ConvenienceServices")) {
                        estimatesActivity.selectedConvenienceServices.remove(dataList);
                    }
                } else {
                    if (sender.equals("PeriodicParts")) {
                        holder.deselectionLayout.setVisibility(View.GONE);
                        estimatesActivity.selectedPeriodicParts.get(position).setIsUnchecked(false);
                    } else if (sender.equals("AdditionalJobs")) {
                        estimatesActivity.selectedAdditionalJobs.add(dataList);
                    } else if (sender.equals("ConvenienceServices")) {
                        estimatesActivity.selectedConvenienceServices.add(dataList);
                    }
                }
                // Recalculation runs after every toggle, for all three kinds.
                estimatesActivity.calculate();
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.part_estimates_card, viewGroup, false);
        return new MyViewHolder(itemView);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView partNameText;
        TextView partPriceText;
        EditText deselectionReason;
        LinearLayout deselectionLayout;
        /**
         * The watcher currently attached to deselectionReason, kept so the next bind can detach
         * it.
         */
        TextWatcher reasonWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.part_checkbox);
            partNameText = (TextView) itemView.findViewById(R.id.part_name);
            partPriceText = (TextView) itemView.findViewById(R.id.part_price);
            deselectionReason = (EditText) itemView.findViewById(R.id.deselection_reason);
            deselectionLayout = (LinearLayout) itemView.findViewById(R.id.deselection_reason_linearlayout);
        }
    }
}
