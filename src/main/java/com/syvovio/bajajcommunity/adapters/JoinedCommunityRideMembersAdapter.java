/*
 * Lists the members of a ride with name, city, distance travelled and an initial badge, and
 * filters them by name or city. The rows come from the fragment's allRideMembersData list rather
 * than from the list argument itself. A filter run searches the full list and publishing swaps the
 * shown list and redraws.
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
import com.syvovio.bajajcommunity.fragments.CommunityRideMemberFragment;

import java.util.ArrayList;
import java.util.List;

public class JoinedCommunityRideMembersAdapter extends RecyclerView.Adapter<JoinedCommunityRideMembersAdapter.MyViewHolder> {

    private List<Datum> mData;
    private List<Datum> mResults;

    public JoinedCommunityRideMembersAdapter(List<Datum> items, CommunityRideMemberFragment communityMemberFragment) {
        // The items argument only decides whether any rows exist: when it is null both lists stay
        // null and getItemCount returns 0; otherwise the fragment's allRideMembersData becomes
        // both the shown and the searchable list.
        if (items!=null){
            mData  = communityMemberFragment.allRideMembersData;
            mResults = mData;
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
        // travelled".
        holder.memberTravel.setText(mData.get(i).getKMTravelled() == null ? "0 Km travelled" : mData.get(i).getKMTravelled() + " Km travelled");
        // The name is checked after trimming, so a name of only spaces takes the else branch and
        // clears the badge, as does a null name.
        if (mData.get(i).getDisplayName() != null && !mData.get(i).getDisplayName().trim().equals("")) {
            String[] nameWords = mData.get(i).getDisplayName().trim().split(" ");
            // Because the trimmed name is not empty, its first word starts with a non-space
            // character; "  asha rao" gives "A".
            Character first = nameWords[0].charAt(0);
            if (!first.equals("") && first != null) {
                holder.nameLetter.setText(first.toString().toUpperCase());
            }
        } else {
            holder.nameLetter.setText("");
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
                List<Datum> filtered;
                // An empty query brings back the full list held in mResults.
                if (charString.isEmpty()){
                    filtered = mResults;
                } else {
                    List<Datum> filteredList = new ArrayList<>() ;
                    for (Datum row : mResults ) {
                        // Matches on a case-insensitive substring of the display name or of the
                        // city, so "del" matches "Delhi"; a null field is skipped for that field
                        // only.
                        if ( row.getDisplayName() !=null && (row.getDisplayName().toLowerCase().contains(charString.toLowerCase()) || row.getDisplayName().contains(charSequence)) || (row.getCityName()!=null && (row.getCityName().toLowerCase().contains(charString.toLowerCase()) || row.getCityName().contains(charSequence)))) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList ;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list becomes the filter result and all rows are redrawn; mResults
                // keeps the full set for later queries.
                mData = (ArrayList<Datum>) filterResults.values;
                notifyDataSetChanged(); 
            }
        };
    }

}
