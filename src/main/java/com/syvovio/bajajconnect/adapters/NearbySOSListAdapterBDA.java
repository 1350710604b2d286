/*
 * Lists nearby places from a list of Result objects, showing each one's name and vicinity, and
 * opens SOSMapsActivityBDA when a row's direction icon is tapped. The click handler reads
 * coordinates from the tapped result's geometry and passes them as intent extras, along with the
 * sender string given at construction and the place name. When any part of the location is
 * missing, a toast is shown and nothing opens.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.model.Result;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.SOSActivityBDA;
import com.syvovio.bajajconnect.activity.SOSMapsActivityBDA;

import java.util.List;

public class NearbySOSListAdapterBDA extends RecyclerView.Adapter<NearbySOSListAdapterBDA.MyViewHolder> {

    /**
     * Rows follow this list's order; getItemCount shows a null list as empty.
     */
    private List<Result> mResults;
    /**
     * Forwarded unchanged as the SOSInstitutionType extra for every row.
     */
    private String sender;
    public class MyViewHolder extends RecyclerView.ViewHolder {

         public TextView institution_name_bda,institution_address_bda;
         public ImageView institution_direction_bda;

         public MyViewHolder(View view) {
            super(view);

            institution_name_bda=view.findViewById(R.id.institution_name_bda);
             institution_address_bda=view.findViewById(R.id.institution_address_bda);
            institution_direction_bda=view.findViewById(R.id.institution_direction_bda);
        }
    }

    public NearbySOSListAdapterBDA(List<Result> results, SOSActivityBDA sosActivity, String senderPassed) {
        mResults=results;
        sender = senderPassed;

    }

        @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.police_hospital_sosbda, parent, false   );


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


            // Final so the click listener can capture the result for this position.
            final  Result result= mResults.get(position);

            holder.institution_name_bda.setText(result.getName());
            holder.institution_address_bda.setText(result.getVicinity());

            // Each bind sets a new listener, replacing the one a recycled row held for its earlier
            // result.
            holder.institution_direction_bda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Geometry, location, longitude and latitude are checked in that order; the
                    // first null one ends the handler with the same toast.
                    if (result.getGeometry() != null) {
                        if (result.getGeometry().getLocation()!= null) {
                            if (result.getGeometry().getLocation().getLng() != null) {
                                if (result.getGeometry().getLocation().getLat() != null) {

                                    Intent dirIntent = new Intent(view.getContext(), SOSMapsActivityBDA.class);
                                    // Longitude comes first, then latitude: lng 77.5 and lat 12.9
                                    // give {77.5, 12.9}, and the map screen receives them in that
                                    // order under locationData.
                                    double location[] = new double[]{result.getGeometry().getLocation().getLng(), result.getGeometry().getLocation().getLat()};

                                    dirIntent.putExtra("locationData", location);
                                    dirIntent.putExtra("SOSInstitutionType", sender);
                                    dirIntent.putExtra("dealerName", result.getName());
                                    view.getContext().startActivity(dirIntent);

                                }
                                else {
                                    Toast.makeText(view.getContext(), "  Location data not available  ", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            else {
                                Toast.makeText(view.getContext(), "  Location data not available  ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        else {
                            Toast.makeText(view.getContext(), "  Location data not available  ", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    else {
                        Toast.makeText(view.getContext(), "  Location data not available  ", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            });


    }

    @Override
    public int getItemCount() {
        // Guards against a null list, since the constructor stores whatever it is given.
        if (mResults == null) {
            return 0;
        }
        return mResults.size();
    }

}
