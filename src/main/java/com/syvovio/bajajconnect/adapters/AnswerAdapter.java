/*
 * Lists the answer options of a quiz question as buttons and highlights the one the user last
 * tapped. A single row_index holds the chosen position. Each tap stores the new position and
 * rebinds every row, so the old choice loses its highlight and the new one gains it. At most one
 * option is highlighted at a time.
 */
package com.syvovio.bajajconnect.adapters;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvovio.b2c.api.model.LoyaltyAnswer;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.TakeQuizActivity;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.MyViewHolder> {

    private List<LoyaltyAnswer> mData;


    /**
     * -1 matches no row position, so every option starts with the light background until the first
     * tap.
     */
    private int row_index=-1;
    public AnswerAdapter(List<LoyaltyAnswer> mData, TakeQuizActivity takeQuizActivity) {

        this.mData = mData;
    }
    @Override
    public int getItemCount() {

        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {


        holder.option.setText(mData.get(position).getDisplayName());

        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index=position;
                // Rebinding all rows is what clears the previous highlight; otherwise only the
                // tapped button would be redrawn.
                notifyDataSetChanged();
            }
        });

        // Both colours are set on every bind so a reused holder never keeps the highlight of the
        // row it showed before.
        if(row_index==position){
            holder.option.setBackgroundColor(Color.parseColor("#459ddd"));
        }
        else
        {
            holder.option.setBackgroundColor(Color.parseColor("#fafafa"));
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_option_button, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        Button option;

        public MyViewHolder(View itemView) {
            super(itemView);

            option=(Button)itemView.findViewById(R.id.option);
        }
    }
}
