/*
 * Lists the items of a revised estimate breakdown and, for items awaiting approval, lets the user
 * tick or untick each one. The sender string picks which name field each row shows and whether the
 * checkbox is made visible. Toggling a checkbox writes the choice into the activity's
 * finalApprovalList at the same position. It also adds or subtracts the item's price from three
 * totals the activity shows, rewriting those views and two of the activity's string fields. The
 * totals are therefore kept as on-screen text, read back and reformatted on each toggle.
 */
package com.syvovio.bajajservice.Adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajservice.Activity.RevisedEstimateActivity;
import com.syvovio.bajajservice.R;

import java.util.List;
import java.util.Locale;

public class RevisedPartEstimatesAdapterForBreakup extends RecyclerView.Adapter<RevisedPartEstimatesAdapterForBreakup.MyViewHolder> {

    private List<Datum> mData;
    /**
     * Decides row text and behaviour; it is compared with equals, so it must not be null.
     */
    private String sender;
    /**
     * The activity whose list and total views the checkbox listener updates directly.
     */
    private RevisedEstimateActivity revisedEstimateActivity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView revisedItemName;
        TextView revisedItemPartPrice;
        CheckBox revisedItemCheckbox;
        /**
         * The price view's text as inflated, used to restore a reused row whose item has no price.
         */
        CharSequence defaultPartPriceText;

        public MyViewHolder(View view) {
            super(view);
            revisedItemName = (TextView) view.findViewById(R.id.revised_item_name);
            revisedItemPartPrice = (TextView) view.findViewById(R.id.revised_item_part_price);
            revisedItemCheckbox = (CheckBox) view.findViewById(R.id.revised_item_checkbox);
            defaultPartPriceText = revisedItemPartPrice.getText();

        }
    }


    public RevisedPartEstimatesAdapterForBreakup(List<Datum> dataList, final String sender, RevisedEstimateActivity revisedEstimateActivity) {
        this.mData = dataList;
        this.sender = sender;
        this.revisedEstimateActivity = revisedEstimateActivity;
    }

    @Override
    public int getItemCount() {

        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // The position is captured as final by the listener below and is not refreshed if rows
        // later move.
        final Datum myItem = mData.get(position);

        // Three senders show the display name and two show the job type name. Any other sender,
        // including an unknown one, shows the part name.
        if (sender.equals("RevisedSuggestedPeriodicParts") || sender.equals("AdditionalJobsApproved") || sender.equals("AdditionalJobsForApproval")) {
            holder.revisedItemName.setText(myItem.getDisplayName());
        } else if (sender.equals("RevisedAdditionalJobs") || sender.equals("RevisedConvenienceServices")) {
            holder.revisedItemName.setText(myItem.getJobTypeName());
        } else {
            holder.revisedItemName.setText(myItem.getPartName());
        }

        // The price text is set only when it is non-empty; otherwise the layout's own text is restored.
        if (myItem.getPartPrice() != null && !myItem.getPartPrice().equals("")) {
            holder.revisedItemPartPrice.setText("\u20B9 " + myItem.getPartPrice());
        } else {
            holder.revisedItemPartPrice.setText(holder.defaultPartPriceText);
        }

        // The old listener is removed before setChecked so that setting the bound item's state on
        // a reused holder does not fire the previous row's listener and change the totals.
        holder.revisedItemCheckbox.setOnCheckedChangeListener(null);
        if (sender.equals("AdditionalJobsForApproval")) {
            // Context.getColor exists only from API 23, so on older devices the red colour is
            // skipped and the text keeps its existing colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.revisedItemName.setTextColor(holder.revisedItemName.getContext().getColor(R.color.red_text_color));
                holder.revisedItemPartPrice.setTextColor(holder.revisedItemPartPrice.getContext().getColor(R.color.red_text_color));
            }
            holder.revisedItemCheckbox.setVisibility(View.VISIBLE);
            // The box shows as checked exactly when the item's unchecked flag is false.
            holder.revisedItemCheckbox.setChecked(!myItem.getIsUnchecked());
        }
        // The listener is attached whatever the sender is, and it captures the bind-time position
        // and item. It writes to finalApprovalList at that same index, so that list must line up
        // with this adapter's list.
        holder.revisedItemCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    // Unticking marks the matching approval entry, then subtracts the price from
                    // each total whose text is not empty.
                    revisedEstimateActivity.finalApprovalList.get(position).setIsUnchecked(true);
                    // One try covers all three totals, so a price or total that is not a plain
                    // number stops the remaining updates after the exception is printed.
                    try {
                        if (myItem.getPartPrice() != null && !myItem.getPartPrice().equals("")) {
                            // Each total is read back from its on-screen text and stripped of the
                            // "₹ " prefix. It is then adjusted by the part price and rewritten
                            // with two decimals. With "₹ 1500.00" shown and a price of "250",
                            // unchecking shows "₹ 1250.00" and stores "1250.00" in the backing
                            // field.
                            final double amount = Double.parseDouble(myItem.getPartPrice());
                            if (revisedEstimateActivity.revised_total_part_price_text.getText() != null && !revisedEstimateActivity.revised_total_part_price_text.getText().toString().equals("")) {
                                // The replace strips only the exact "₹ " prefix this code writes;
                                // any other formatting makes the parse fail.
                                final String revised_amount = revisedEstimateActivity.revised_total_part_price_text.getText().toString().replace("\u20B9 ", "");
                                double total_amount = Double.parseDouble(revised_amount) - amount;
                                // Locale.US keeps the decimal separator a dot, so
                                // Double.parseDouble can read the text back on the next toggle.
                                revisedEstimateActivity.revised_total_part_price_text.setText(String.format(Locale.US, "\u20B9 %.2f", total_amount));
                                revisedEstimateActivity.totalPartPriceForBreakup = String.format(Locale.US, "%.2f", total_amount);
                            }
                            if (revisedEstimateActivity.revised_total_estimate_amount_breakup_text.getText() != null && !revisedEstimateActivity.revised_total_estimate_amount_breakup_text.getText().toString().equals("")) {
                                final String revised_total_estimate_amount_breakup_text = revisedEstimateActivity.revised_total_estimate_amount_breakup_text.getText().toString().replace("\u20B9 ", "");
                                double total_amount = Double.parseDouble(revised_total_estimate_amount_breakup_text) - amount;
                                revisedEstimateActivity.revised_total_estimate_amount_breakup_text.setText(String.format(Locale.US, "\u20B9 %.2f", total_amount));
                                revisedEstimateActivity.totalEstimateAmountForBreakup = String.format(Locale.US, "%.2f", total_amount);
                            }
                            // This total is only shown; unlike the other two, no string field on
                            // the activity is updated.
                            if (revisedEstimateActivity.revised_amount_text.getText() != null && !revisedEstimateActivity.revised_amount_text.getText().toString().equals("")) {
                                final String revised_amount = revisedEstimateActivity.revised_amount_text.getText().toString().replace("\u20B9 ", "");
                                double total_amount = Double.parseDouble(revised_amount) - amount;
                                revisedEstimateActivity.revised_amount_text.setText(String.format(Locale.US, "\u20B9 %.2f", total_amount));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Ticking clears the flag and adds the price back to the same totals. With "₹
                    // 980.50" shown in revised_amount_text and a price of "19.5", ticking shows "₹
                    // 1000.00".
                    revisedEstimateActivity.finalApprovalList.get(position).setIsUnchecked(false);
                    try {
                        if (myItem.getPartPrice() != null && !myItem.getPartPrice().equals("")) {
                            final double amount = Double.parseDouble(myItem.getPartPrice());
                            if (revisedEstimateActivity.revised_total_part_price_text.getText() != null && !revisedEstimateActivity.revised_total_part_price_text.getText().toString().equals("")) {
                                final String revised_amount = revisedEstimateActivity.revised_total_part_price_text.getText().toString().replace("\u20B9 ", "");
                                double total_amount = Double.parseDouble(revised_amount) + amount;
                                revisedEstimateActivity.revised_total_part_price_text.setText(String.format(Locale.US, "\u20B9 %.2f", total_amount));
                                revisedEstimateActivity.totalPartPriceForBreakup = String.format(Locale.US, "%.2f", total_amount);
                            }
                            if (revisedEstimateActivity.revised_total_estimate_amount_breakup_text.getText() != null && !revisedEstimateActivity.revised_total_estimate_amount_breakup_text.getText().toString().equals("")) {
                                final String revised_total_estimate_amount_breakup_text = revisedEstimateActivity.revised_total_estimate_amount_breakup_text.getText().toString().replace("\u20B9 ", "");
                                double total_amount = Double.parseDouble(revised_total_estimate_amount_breakup_text) + amount;
                                revisedEstimateActivity.revised_total_estimate_amount_breakup_text.setText(String.format(Locale.US, "\u20B9 %.2f", total_amount));
                                revisedEstimateActivity.totalEstimateAmountForBreakup = String.format(Locale.US, "%.2f", total_amount);
                            }
                            if (revisedEstimateActivity.revised_amount_text.getText() != null && !revisedEstimateActivity.revised_amount_text.getText().toString().equals("")) {
                                final String revised_amount = revisedEstimateActivity.revised_amount_text.getText().toString().replace("\u20B9 ", "");
                                double total_amount = Double.parseDouble(revised_amount) + amount;
                                revisedEstimateActivity.revised_amount_text.setText(String.format(Locale.US, "\u20B9 %.2f", total_amount));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @NonNull
    @Override
    public RevisedPartEstimatesAdapterForBreakup.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.revised_part_estimates_card_for_breakup, parent, false);
        return new RevisedPartEstimatesAdapterForBreakup.MyViewHolder(itemView);
    }
}
