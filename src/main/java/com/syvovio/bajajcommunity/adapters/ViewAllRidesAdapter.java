/*
 * Binds a list of ride records to RecyclerView cards showing the rider's display name, start and
 * end points, distance, remaining entries and the event start date split into day, month and year
 * labels. onCreateViewHolder always inflates the same card layout and wraps it in the inner
 * RideCardHolder, which looks up its text views once. onBindViewHolder then fills those views from
 * the record at the given position. The list is held exactly as passed to the constructor, and its
 * size drives getItemCount directly.
 */
package com.syvovio.bajajcommunity.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.activity.ViewAllRidesActivity;
import com.syvovio.bajajcommunity.adapters.holder.UpcomingRideViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViewAllRidesAdapter extends RecyclerView.Adapter<UpcomingRideViewHolder> {

    private List<Datum> mData;
    private Context context;
    public int mPosition = 0;
    public final int CARDROW = 100;
    ViewAllRidesActivity activity;


    public ViewAllRidesAdapter(List<Datum> datum, ViewAllRidesActivity viewAllRidesActivity) {
        this.mData = datum;
        this.activity = viewAllRidesActivity;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    public int getmPosition() {
        return mPosition;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull UpcomingRideViewHolder holder, int position) {
        Datum data = mData.get(position);
        // This cast holds because onCreateViewHolder only ever returns RideCardHolder instances.
        RideCardHolder cardHolder = (RideCardHolder) holder;
        cardHolder.txt_displayname.setText(data.getDisplayName());
        cardHolder.txt_from.setText(data.getRideFrom());
        cardHolder.txt_to.setText(data.getRideTo());

        // Distance and entries are boxed values that may be absent; toString is called only when
        // they are present, so a null leaves the view's current text unchanged.
        if (data.getRideKm() != null)
            cardHolder.txt_kms.setText(data.getRideKm().toString());

        if (data.getEntriesLeft() != null)
            cardHolder.txt_entriesleft.setText(data.getEntriesLeft().toString());

        // The 'T' and 'Z' in the input pattern are literal characters, so no zone offset is read
        // from the string and the device's default time zone is used for parsing and printing. The
        // three output formats give a two-digit day, the full English month name and the full
        // year, because a y pattern of any length other than two prints the whole year.
        if(data.getEventStartDate() != null) {
            SimpleDateFormat originalSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            SimpleDateFormat dayDF = new SimpleDateFormat("dd", Locale.ENGLISH);
            SimpleDateFormat monthDF = new SimpleDateFormat("MMMM", Locale.ENGLISH);
            SimpleDateFormat yearDF = new SimpleDateFormat("yyy", Locale.ENGLISH);

            try{

                if(data.getEventStartDate()!=null) {
                    Date eventDate = originalSDF.parse(data.getEventStartDate());

                    String eventYear = yearDF.format(eventDate);
                    String eventMonth = monthDF.format(eventDate);
                    String eventDay = dayDF.format(eventDate);
                    cardHolder.DocDateDayLabel.setText(eventDay);
                    cardHolder.DocDateMonthLabel.setText(eventMonth);
                    cardHolder.DocDateYearLabel.setText(eventYear);
                }
            }
            catch (Exception e){
                // A start date that does not match the input pattern throws ParseException; it is
                // logged, and the three date labels keep whatever text they already had.
                e.printStackTrace();
            }

        }

    }

    @NonNull
    @Override
    public UpcomingRideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same card layout, and attachToRoot is
        // false because RecyclerView adds the item view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v = inflater.inflate(R.layout.community__rides_card, parent, false);
        return new RideCardHolder(v);
    }

    public void setmPosition(int adapterPosition) {
        this.mPosition = adapterPosition;
    }

    /**
     * Inner (non-static) holder that resolves each card's text views once at creation, so binding
     * only has to set text.
     */
    public class RideCardHolder extends UpcomingRideViewHolder {

        public TextView txt_displayname, txt_from, txt_to, txt_kms, txt_entriesleft,DocDateDayLabel,DocDateMonthLabel,DocDateYearLabel;

        public RideCardHolder(View itemView) {
            super(itemView);

            txt_displayname = (TextView) itemView.findViewById(R.id.txt_displayname);
            txt_from = (TextView) itemView.findViewById(R.id.txt_from);
            txt_to = (TextView) itemView.findViewById(R.id.txt_to);
            txt_kms = (TextView) itemView.findViewById(R.id.txt_kms);
            txt_entriesleft = (TextView) itemView.findViewById(R.id.txt_entriesleft);
            DocDateDayLabel = (TextView) itemView.findViewById(R.id.DocDateDayLabel);
            DocDateMonthLabel = (TextView) itemView.findViewById(R.id.DocDateMonthLabel);
            DocDateYearLabel = (TextView) itemView.findViewById(R.id.DocDateYearLabel);

        }
    }
}
