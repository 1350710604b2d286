/*
 * Lists surveys, filling each survey_card with a Datum's name, its short and long descriptions,
 * and a points label built from its weightage. The constructor supplies the list and the
 * SurveyActivity. setImage reads the activity's whoAmI and identity fields to build an authorized
 * Picasso request for a background image.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.SurveyActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.MyViewHolder> {
    private List<Datum> surveyData;
    /**
     * Source of the Loyalty schema id and the authorization value read by setImage.
     */
    private SurveyActivity surveyActivity;

    public SurveyAdapter(List<Datum> rdList, SurveyActivity surveyActivity) {
        this.surveyData = rdList;
        this.surveyActivity = surveyActivity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // This local shadows the list field, which is reached through this.surveyData.
        Datum surveyData = this.surveyData.get(position);
        holder.SurveyName.setText(surveyData.getDisplayName());
        holder.shortDiscription.setText(surveyData.getShortDescription());
        holder.longDiscription.setText(surveyData.getLongDesription());
        // The points label is set when weightage is non-null and cleared otherwise. A weightage of
        // 10 gives " 10 Points", with a leading space.
        if (surveyData.getWeightage() != null) {
            holder.points.setText(" " + surveyData.getWeightage() + " Points");
        } else {
            holder.points.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (surveyData == null) {
            return 0;
        }
        return surveyData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView SurveyName, shortDiscription, longDiscription;
        LinearLayout lntakesurvey;
        Button points;
        ImageView surveylist_bg;

        public MyViewHolder(View itemView) {
            super(itemView);
            lntakesurvey = (LinearLayout) this.itemView.findViewById(R.id.takesurvey);
            this.SurveyName = (TextView) this.itemView.findViewById(R.id.SurveyName);
            this.shortDiscription = (TextView) this.itemView.findViewById(R.id.SurveyShortDiscription);
            this.longDiscription = (TextView) this.itemView.findViewById(R.id.SurveylongDiscription);
            this.points = (Button) this.itemView.findViewById(R.id.survey_points);
            this.surveylist_bg = (ImageView) this.itemView.findViewById(R.id.surveylist_bg);
        }
    }

    /**
     * Loads a survey background through Picasso. The URL path is /{Loyalty
     * schema}/{placeId}/{imageName}_BgImage. Each call builds its own Picasso instance.
     */
    private void setImage(int index, String placeId, Context context, ImageView imageView, String imageName) {

        // Both fields are read from the activity at call time, so they must already be set there.
        String schemaId = surveyActivity.whoAmI.getSchemaId("Loyalty");
        String Auth = "Bearer " + surveyActivity.identity.getAuthorization();
        // The path combines the Loyalty schema id, the place id and the image name followed by
        // "_BgImage".
        String url = "https://api.example/v1.0/resource/" + schemaId + "/" + placeId + "/" + imageName + "_BgImage";
        // The "Bearer "-prefixed value goes to AuthorizedPicasso.builder.
        Picasso picasso = AuthorizedPicasso.builder(context, Auth).build();
        picasso.load(url).into(imageView);
    }
}
