/*
 * Binds a list of time slots into cards that show a "H:mm - H:mm" range, greys out unavailable
 * slots and highlights the slot the user taps. Three instances work side by side, one per day
 * list, each tagged by the sender string "Selected", "Next" or "NextToNext". A tap on an available
 * slot does three things: it resets the highlight index of the two sibling adapters, stores the
 * slot's start time on whichever booking activity was passed in, and redraws its own list. This
 * keeps one highlight across the three lists, provided each sibling RecyclerView holds a
 * TimeSlotAdapter.
 */
package com.syvovio.bajajservice.Adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.SlotDetails;
import com.syvovio.bajajservice.Activity.BookAServiceTimeSlotSelection;
import com.syvovio.bajajservice.Activity.BookAServiceTimeSlotSelectionForDealer;
import com.syvovio.bajajservice.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.MyViewHolder> {

    private List<SlotDetails> mData;
    /**
     * Index of the highlighted slot in this list; -1 means none. It is set on tap and reset to -1
     * by sibling adapters, which can reach this private field because they are the same class.
     */
    private int row_index = -1;
    /**
     * Compared with "Selected", "Next" and "NextToNext" to choose which two siblings to clear on
     * tap; any other value clears neither.
     */
    private String sender;
    /**
     * The three day lists; on a tap, the two that do not match sender are cleared.
     */
    private RecyclerView selectedRecyclerView, nextRecyclerView, nextToNextRecyclerView;
    private BookAServiceTimeSlotSelection bookAServiceTimeSlotSelection;
    private BookAServiceTimeSlotSelectionForDealer bookAServiceTimeSlotSelectionForDealer;

    public TimeSlotAdapter(BookAServiceTimeSlotSelection dateActivity, List<SlotDetails> myData, String src, RecyclerView slctRecycler, RecyclerView nextRecycler, RecyclerView nextTonextRecycler, BookAServiceTimeSlotSelectionForDealer dateActivityForDealer) {

        mData = myData;
        sender = src;
        selectedRecyclerView = slctRecycler;
        nextRecyclerView = nextRecycler;
        nextToNextRecyclerView = nextTonextRecycler;

        // Only one activity reference is kept: if both are non-null, dateActivity wins and the
        // dealer activity is ignored.
        if(dateActivity != null){
            bookAServiceTimeSlotSelection = (BookAServiceTimeSlotSelection)dateActivity;
        } else if(dateActivityForDealer != null){
            bookAServiceTimeSlotSelectionForDealer = dateActivityForDealer;
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        LinearLayout slotLayout;
        LinearLayout entireSlotLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.slot_time_text);

            slotLayout = itemView.findViewById(R.id.slot_linear_layout);

            entireSlotLayout = itemView.findViewById(R.id.entire_slot_linear_layout);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_slot_card, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final SlotDetails slotDetails = mData.get(position);

        try {
            // Example: a start ending "T09:30:00" and an end ending "T10:00:00" are parsed with
            // sdf and reformatted with sdfTime, giving "9:30 - 10:00".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat sdfTime = new SimpleDateFormat("H:mm");

            // Placeholder slots show "NA" and skip parsing; a parse failure is caught and printed,
            // leaving the text as it was.
            if(!slotDetails.getIsEmptySlot()){
                Date startDate = sdf.parse(slotDetails.getSlotStartTime());
                String startTime = sdfTime.format(startDate);

                Date endDate = sdf.parse(slotDetails.getSlotEndTime());
                String endTime = sdfTime.format(endDate);

                holder.timeText.setText(startTime + " - " + endTime);
            } else {
                holder.timeText.setText("NA");
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        if(!slotDetails.getIsSlotAvailable()){
            holder.slotLayout.setBackground(holder.slotLayout.getContext().getDrawable(R.drawable.blue_border_box_disabled));

            // Context.getColor needs API 23, so older devices keep the layout's default text
            // colour.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                holder.timeText.setTextColor(holder.timeText.getContext().getColor(R.color.text_color_opacity));
            }
        }

        holder.entireSlotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps on unavailable slots do nothing, so the current selection in every list is
                // kept.
                if(!slotDetails.getIsSlotAvailable()){
                    return;
                }

                // Clear the selection in the other two day lists
                if (sender.equals("Selected")) {

                    // Setting row_index to -1 and then calling setAdapter again makes the sibling
                    // list rebind its rows, which removes its highlight; the cast needs the
                    // sibling to hold a TimeSlotAdapter.
                    TimeSlotAdapter adp = (TimeSlotAdapter) nextRecyclerView.getAdapter();

                    adp.row_index = -1;

                    nextRecyclerView.setAdapter(adp);

                    adp = (TimeSlotAdapter) nextToNextRecyclerView.getAdapter();

                    adp.row_index = -1;

                    nextToNextRecyclerView.setAdapter(adp);

                } else if (sender.equals("Next")) {

                    TimeSlotAdapter adp = (TimeSlotAdapter) selectedRecyclerView.getAdapter();

                    adp.row_index = -1;

                    selectedRecyclerView.setAdapter(adp);

                    adp = (TimeSlotAdapter) nextToNextRecyclerView.getAdapter();

                    adp.row_index = -1;

                    nextToNextRecyclerView.setAdapter(adp);

                } else if (sender.equals("NextToNext")) {

                    TimeSlotAdapter adp = (TimeSlotAdapter) nextRecyclerView.getAdapter();

                    adp.row_index = -1;

                    nextRecyclerView.setAdapter(adp);

                    adp = (TimeSlotAdapter) selectedRecyclerView.getAdapter();

                    adp.row_index = -1;

                    selectedRecyclerView.setAdapter(adp);

                }

                // The tapped slot's start time is written onto the booking activity that was kept
                // in the constructor.
                if(bookAServiceTimeSlotSelection != null) {
                    bookAServiceTimeSlotSelection.finalSelectedSlotStartTime = slotDetails.getSlotStartTime();
                } else if(bookAServiceTimeSlotSelectionForDealer != null) {
                    bookAServiceTimeSlotSelectionForDealer.finalSelectedSlotStartTime = slotDetails.getSlotStartTime();
                }

                row_index = position;

                // A full rebind lets the previously highlighted row revert and the newly chosen
                // row turn light blue.
                notifyDataSetChanged();

            }
        });

        // Style precedence: selected is light blue with white text, otherwise available is a blue
        // border with navy text, otherwise the disabled box with faded text.
        if (row_index == position) {

            holder.slotLayout.setBackground(holder.slotLayout.getContext().getDrawable(R.drawable.bg_button_box_lightblue));

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                holder.timeText.setTextColor(holder.timeText.getContext().getColor(R.color.white));
            }

        } else {

            if(slotDetails.getIsSlotAvailable()){
                holder.slotLayout.setBackground(holder.slotLayout.getContext().getDrawable(R.drawable.blue_border_box));

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    holder.timeText.setTextColor(holder.timeText.getContext().getColor(R.color.navy));
                }

            } else {
                holder.slotLayout.setBackground(holder.slotLayout.getContext().getDrawable(R.drawable.blue_border_box_disabled));

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    holder.timeText.setTextColor(holder.timeText.getContext().getColor(R.color.text_color_opacity));
                }
            }
        }

    }

    @Override
    public int getItemCount() {

        if(mData == null){
            return 0;
        }

        // Shows at most six slots: 4 slots show 4, while 9 slots show only the first 6.
        if(mData.size() <= 6){
            return mData.size();
        } else if(mData.size() > 6){
            return 6;
        }

        return 1;
    }
}
