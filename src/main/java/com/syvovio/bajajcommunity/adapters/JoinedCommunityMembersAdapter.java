/*
 * Lists the members of a joined community, showing each member's name, city, distance travelled
 * and an initial in a badge, and filters them by name or city. Two lists are kept: the full set
 * given to the constructor and the set currently shown. A filter run takes the query and rebuilds
 * the shown list from the full set, and publishing swaps it in and redraws.
 */
package com.syvovio.bajajcommunity.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.fragments.CommunityMemberFragment;

import java.util.ArrayList;
import java.util.List;

public class JoinedCommunityMembersAdapter extends RecyclerView.Adapter<JoinedCommunityMembersAdapter.MyViewHolder> {

    /**
     * The list currently shown; replaced by each filter result, while mResults keeps the full set
     * the filter searches.
     */
    private List<Datum> mData;
    private List<Datum> mResults;

    public JoinedCommunityMembersAdapter(List<Datum> items, CommunityMemberFragment communityMemberFragment) {
        try {
            // Both fields start as the same list, so before any filtering the shown rows and the
            // searchable rows are identical.
            mData = items;
            mResults = items;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {



        TextView memberName, memberCity, memberTravel, nameLetter;

        public MyViewHolder(View view) {

            super(view);
            memberName = (TextView) view.findViewById(R.id.communityMemberName);
            memberCity = (TextView) view.findViewById(R.id.communityMemberCity);
            memberTravel = (TextView) view.findViewById(R.id.communityMemberTravel);
            nameLetter = (TextView) view.findViewById(R.id.txt_name_letter);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {

        holder.memberName.setText(mData.get(i).getDisplayName());
        holder.memberCity.setText(mData.get(i).getCityName());
        // A null distance is shown as "0 Km travelled"; otherwise the value is followed by " Km
        // travelled", for example 42 becomes "42 Km travelled".
        holder.memberTravel.setText(mData.get(i).getKMTravelled() == null ? "0 Km travelled" : mData.get(i).getKMTravelled() + " Km travelled");

        // Cleared first because row views are recycled; without this a row with no name would keep
        // the previous row's initial.
        holder.nameLetter.setText("");
        if (mData.get(i).getDisplayName() != null && !mData.get(i).getDisplayName().equals("")) {
            // The initial is the upper-cased first character of the first space-separated word
            // after trimming, so " ravi kumar" shows "R".
            String[] nameWords = mData.get(i).getDisplayName().trim().split(" ");
            if (nameWords.length > 0 && !nameWords[0].isEmpty()) {
                Character first = nameWords[0].charAt(0);
                if (!first.equals("") && first != null) {
                    holder.nameLetter.setText(first.toString().toUpperCase());
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_joined_community_member, parent, false);
        return new MyViewHolder(itemView);

    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString() ;
                List<Datum> result;
                // An empty query restores the full list.
                if (charString.isEmpty()){
                    result = mResults;
                } else {
                    List<Datum> filteredList = new ArrayList<>() ;
                    for (Datum row : mResults ) {
                        // A row matches when the lower-cased query appears in the lower-cased
                        // display name or city, so "pun" matches a city of "Pune"; a null name or
                        // null city is skipped for that field only.
                        if ( row.getDisplayName() !=null && (row.getDisplayName().toLowerCase().contains(charString.toLowerCase()) || row.getDisplayName().contains(charSequence)) || (row.getCityName()!=null && (row.getCityName().toLowerCase().contains(charString.toLowerCase()) || row.getCityName().contains(charSequence)))) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList ;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list for the result and redraws every row; the full list in
                // mResults is left unchanged.
                mData = (ArrayList<Datum>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
