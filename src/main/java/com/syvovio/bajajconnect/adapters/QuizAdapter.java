/*
 * Binds a list of Datum quiz entries into cards that show a name, a short and a long description
 * and a points label. onCreateViewHolder inflates the same card layout for every position,
 * MyViewHolder caches that card's views by id, and onBindViewHolder fills the text fields from
 * mData. setImage builds an image address from the loyalty schema id held by the QuizActivity, an
 * image id and an image name. It loads that address with a Picasso instance given a bearer
 * authorization string from the same activity.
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
import com.syvovio.bajajconnect.activity.QuizActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.MyViewHolder> {
    /**
     * Held by reference; a null list is treated as empty by getItemCount.
     */
    private List<Datum> mData;
    /**
     * Source of the schema id and authorization that setImage reads.
     */
    private QuizActivity quizActivity;

    public QuizAdapter(List<Datum> mData, QuizActivity quizActivity) {
        this.mData = mData;
        this.quizActivity = quizActivity;
    }

    /**
     * The image URL ends in "<imageName>_BgImage"; for imageName "Q1" the last segment is
     * "Q1_BgImage". A new Picasso instance is built on every call.
     */
    private void setImage(int i, final String imageId, final Context context, ImageView imageView, final String imageName) {

        // Schema id looked up under the key 'Loyalty' from the activity's whoAmI_prop.
        String LoyaltySchema=quizActivity.whoAmI_prop.getSchemaId("Loyalty");
        // Header value is 'Bearer ' followed by the authorization string from the activity's
        // identity_prop.
        final String Auth="Bearer "+quizActivity.identity_prop.getAuthorization();
        // The path joins the loyalty schema id, imageId and the image segment, separated by '/'.
        String url="https://api.service.example/v1.0/resource/"+LoyaltySchema+"/"+imageId+"/"+imageName+"_BgImage";
        Picasso picasso = AuthorizedPicasso.builder(context, Auth).build();
        // Picasso loads asynchronously and sets the image into imageView when the fetch completes.
        picasso.load(url).into(imageView);

    }

    @NonNull
    @Override
    public QuizAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Same card layout for every view type, inflated unattached because the RecyclerView adds
        // it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_survey_card_product, parent, false);

        return new QuizAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final QuizAdapter.MyViewHolder holder, int position) {

        // Final so the row stays fixed for this binding.
        final Datum row = mData.get(position);

        holder.SurveyName.setText(row.getDisplayName());
        holder.shortDiscription.setText(row.getShortDescription());
        holder.longDiscription.setText(row.getLongDesription());

        // The points label shows the weightage when one exists and is cleared otherwise; a
        // weightage of 10 shows "10 Points".
        if (row.getWeightage() != null)
            holder.points.setText(row.getWeightage() + " Points");
        else
            holder.points.setText("");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding takes place.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Caches the card's views so binding does not repeat findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView SurveyName, shortDiscription, longDiscription;
        Button points;
        LinearLayout lntakesurvey;
        ImageView quizlist_bg;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Each view is looked up once, when the card is first inflated.
            lntakesurvey = itemView.findViewById(R.id.takesurvey);
            SurveyName = itemView.findViewById(R.id.SurveyName);
            shortDiscription = itemView.findViewById(R.id.SurveyShortDiscription);

            longDiscription = itemView.findViewById(R.id.SurveylongDiscription);
            points = itemView.findViewById(R.id.survey_points);
            quizlist_bg = itemView.findViewById(R.id.quizlist_bg);
        }
    }
}
