/*
 * Shows free service coupon cards in a RecyclerView, one card for each FeedbackData entry.
 * onCreateViewHolder inflates a card and restyles it when the adapter was built with the PBAPP
 * theme. The holder's constructor then fills the bike header from the first list entry and starts
 * the bike image load through setImage. onBindViewHolder parses the coupon's start, end and
 * extended warranty dates, then writes the date range, the usage range and a status chosen against
 * the current time. A single Picasso instance is built on the first image load, shared by all
 * holders, and shut down when the adapter leaves its RecyclerView.
 */
package com.syvovio.bajajservice.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.Models.FeedbackData;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FreeServiceCouponsAdapter extends RecyclerView.Adapter<FreeServiceCouponsAdapter.FeedbackViewHolder> {
    /**
     * Set only by the three-argument constructor; when it is null or not "PBAPP" (case ignored),
     * cards keep the layout's default look.
     */
    String theme;
    private ArrayList<FeedbackData> feedbackDataArrayList;
    Context context;
    /**
     * Built lazily by setImage with the bearer token stored at that moment, then reused for every
     * later image; cleared in onDetachedFromRecyclerView.
     */
    private Picasso picasso;
    public FreeServiceCouponsAdapter(ArrayList<FeedbackData> feedbackDataArrayList, Context context) {
        this.feedbackDataArrayList = feedbackDataArrayList;
        this.context=context;
    }
    public FreeServiceCouponsAdapter(ArrayList<FeedbackData> feedbackDataArrayList, Context context, String theme) {
        this.feedbackDataArrayList = feedbackDataArrayList;
        this.context=context;
        this.theme = theme;
    }

    /**
     * Restyles a freshly inflated card for the PBAPP theme: white text and the Arial font on the
     * text views, a translucent dark card background, and theme drawables for the title strip and
     * the bike area. It runs once per inflated view, so a recycled holder keeps this styling.
     */
    private void setThemePB(View view) {
        LinearLayout linearLayout = view.findViewById(R.id.layout_service);
        LinearLayout linearLayout1 = view.findViewById(R.id.Card0_Background_1);
        LinearLayout linearLayout2 = view.findViewById(R.id.Free_Coupon_Bike_Background);

        TextView textViewnameofService = view.findViewById(R.id.txt_service);
        TextView textViewBikeregNO = view.findViewById(R.id.ucnModelRegistartionNo);
        TextView textViewusedby = view.findViewById(R.id.usedBy);
        TextView textViewdate = view.findViewById(R.id.txtUcnDate);
        TextView textviewtravlledby = view.findViewById(R.id.travelledBy);
        TextView textViewBikeName = view.findViewById(R.id.ucnModelName);
        TextView textViewstatus = view.findViewById(R.id.txtStatus);
        TextView textViewusage = view.findViewById(R.id.txtUcnUsage);
        ImageView imageView = view.findViewById(R.id.img_ucnBike);


        textViewnameofService.setTextColor(view.getResources().getColor(R.color.colorWhite));
        textViewBikeregNO.setTextColor(view.getResources().getColor(R.color.colorWhite));
        textViewBikeName.setTextColor(view.getResources().getColor(R.color.colorWhite));
        textViewstatus.setTextColor(view.getResources().getColor(R.color.colorWhite));
        textViewusage.setTextColor(view.getResources().getColor(R.color.colorWhite));
        textViewdate.setTextColor(view.getResources().getColor(R.color.colorWhite));
        textViewusedby.setTextColor(view.getResources().getColor(R.color.colorWhite));
        textviewtravlledby.setTextColor(view.getResources().getColor(R.color.colorWhite));

        linearLayout1.setBackgroundColor(view.getResources().getColor(R.color.black_pb));
        linearLayout1.setAlpha(0.9f);
        linearLayout.setBackgroundColor(view.getResources().getColor(R.color.colorOrange));
        linearLayout.setBackground(view.getResources().getDrawable(R.drawable.bg_box_rightcurve_freecoupons_pb));
        linearLayout2.setBackgroundColor(view.getResources().getColor(R.color.colorBlacklight));
        linearLayout2.setBackground(view.getResources().getDrawable(R.drawable.bg_box_freecoupons_pb));
        linearLayout2.setAlpha(1.0f);


        Typeface face = ResourcesCompat.getFont(view.getContext(), R.font.arial);
        textViewnameofService.setTypeface(face);
        textViewBikeregNO.setTypeface(face);
        textViewBikeName.setTypeface(face);
        textViewstatus.setTypeface(face);
        textViewusage.setTypeface(face);
        textViewdate.setTypeface(face);
        textviewtravlledby.setTypeface(face);
        textViewusedby.setTypeface(face);
    }

    @Override
    public int getItemCount() {
        return feedbackDataArrayList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Nulling the field after shutdown lets setImage build a new instance if the adapter is
        // attached again.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        FeedbackData feedbackData = feedbackDataArrayList.get(position);
        try {
        SimpleDateFormat dateFormat = null;
        // Both dates must contain a "z", in any case, to get the pattern with a literal 'Z'. That
        // quoted 'Z' is matched as plain text, so that format is set to read the time as UTC.
        // The extended warranty date is parsed with whichever pattern was picked here.
        if(feedbackData != null && feedbackData.getDate() != null && feedbackData.getToDate() != null && feedbackData.getDate().toLowerCase().contains("z") && feedbackData.getToDate().toLowerCase().contains("z")){
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }else{
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        }

        SimpleDateFormat dateFormat_hours=new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        SimpleDateFormat dateFormat_ucn=new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
        SimpleDateFormat dateFormat_day = new SimpleDateFormat("EEEE",Locale.ENGLISH);
            // Under the plain pattern, times are read in the device's default zone.
            // DateFormat.parse ignores any text after the pattern, so a trailing zone letter on a
            // single date is dropped. A value with fractional seconds fails under the Z pattern,
            // which expects 'Z' right after the seconds, and that ends in the catch below.
            Date startDate = dateFormat.parse(feedbackData.getDate());
            Date toDate = dateFormat.parse(feedbackData.getToDate());
            Date extendedDate = null;
            // A missing extended warranty date leaves extendedDate null, and an expired coupon
            // then shows Expired.
            if(feedbackData.getExtendedWarrantyDate()!=null) {
                extendedDate = dateFormat.parse(feedbackData.getExtendedWarrantyDate());
            }

        String updatedDate = dateFormat_ucn.format(startDate)+"  - "+dateFormat_ucn.format(toDate);
            String minMax = " ";
        // With min 500 and max 1000 this gives "500 Km - 1000 Km". If either bound is null a
        // single space is written instead, which still replaces the recycled view's old range.
        if(feedbackData != null && feedbackData.getMinUsage() != null && feedbackData.getMaxUsage() != null){
         minMax = feedbackData.getMinUsage()+" Km - " + feedbackData.getMaxUsage()+" Km";
        }
        holder.nameView.setText(feedbackData.getFeedback_name());
        if( feedbackData != null && feedbackData.getFeedback_name() != null && feedbackData.getFeedback_name().equalsIgnoreCase("FIRST FREE SERVICE")){
            // Left padding is in pixels. Other names get the padding the view was inflated with.
            holder.nameView.setPadding(10,0,0,0);
        } else {
            holder.nameView.setPadding(holder.namePadLeft, holder.namePadTop, holder.namePadRight, holder.namePadBottom);
        }
        // A non-null true flag wins. Otherwise the checks below run in order, each reading the
        // clock anew, and a later match overwrites an earlier one. If none matches, for example a
        // start time exactly equal to now, the status keeps the text this holder last showed.
        if(feedbackData.getAvailable() != null && feedbackData.getAvailable()){
            holder.statusView.setText("UTILIZED !");
        }else {
            if (startDate.before(Calendar.getInstance().getTime()) && toDate.after(Calendar.getInstance().getTime())) {
                holder.statusView.setText(feedbackData.getUcnNumber());
            }
            if(startDate.after(Calendar.getInstance().getTime())){
                holder.statusView.setText("XXXXX");
            }
            // Past the end date, an extended warranty date that has also passed shows XXXXX; a
            // missing extended date, or one still ahead, shows Expired.
            if (toDate.before(Calendar.getInstance().getTime())) {
                if(extendedDate != null && extendedDate.before(Calendar.getInstance().getTime())) {
                    holder.statusView.setText("XXXXX");
                }
                else {
                    holder.statusView.setText("Expired");
                }
            }
        }

        holder.dateView.setText(updatedDate);
        holder.usageView.setText(minMax );
        }catch (Exception e){
            holder.statusView.setText("Expired");
        }
    }

    @Override
    @NonNull
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.free_service_coupons_card_service, viewGroup, false);
        if (theme != null && theme.equalsIgnoreCase("PBAPP")) {
            setThemePB(view);
        }
        return new FeedbackViewHolder(view);
    }
    /**
     * Keeps a card's views. The constructor also fills the bike name, the registration number and
     * the image from the first list entry, so every card shows that same bike; any failure there
     * is swallowed.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder{
        TextView nameView,registrationView,modelView,statusView,usageView,dateView,usedByView,travelledByView;
        ImageView bikeImage;
        int namePadLeft, namePadTop, namePadRight, namePadBottom;

        public FeedbackViewHolder(View view) {
            super(view);
            try {
            nameView = view.findViewById(R.id.txt_service);
            // The inflated padding is saved before any bind, so onBindViewHolder can restore it on
            // a holder that earlier showed the first free service with its custom padding.
            namePadLeft = nameView.getPaddingLeft();
            namePadTop = nameView.getPaddingTop();
            namePadRight = nameView.getPaddingRight();
            namePadBottom = nameView.getPaddingBottom();
            registrationView = view.findViewById(R.id.ucnModelRegistartionNo);
            modelView=view.findViewById(R.id.ucnModelName);
            statusView = view.findViewById(R.id.txtStatus);
            usageView=view.findViewById(R.id.txtUcnUsage);
            dateView=view.findViewById(R.id.txtUcnDate);
            usedByView=view.findViewById(R.id.usedBy);
            travelledByView=view.findViewById(R.id.travelledBy);
            bikeImage=view.findViewById(R.id.img_ucnBike);
            modelView.setText(feedbackDataArrayList.get(0).getBike_name());
            registrationView.setText(feedbackDataArrayList.get(0).getRegistartionNo());
            setImage(feedbackDataArrayList.get(0).getIbid(),feedbackDataArrayList.get(0).getRegistartionNo(),bikeImage);
            } catch (Exception e) {
                // the card header is optional; failures leave it empty
            }

        }
       }
    /**
     * Builds the URL as BASE_URL + "resource/" + schema id + "/" + ibId + "/" + imgPath, where the
     * schema id is the Installbase one from the stored provision data. The constructor passes the
     * registration number as imgPath. Provision and identity JSON are parsed from Storage on each
     * call; missing data throws, the exception is caught, and the image stays as it was.
     */
    public void setImage(String ibId, String imgPath, ImageView imageView) {
        try {
            Gson gson = new Gson();
            String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class);
             String authorization = "Bearer " + identity.getAuthorization();
            String contactId = identity.getContactId();
            String imageUrl = BajajApplication.BASE_URL + "resource/" + schemaId + "/" + ibId + "/" + imgPath;
            System.out.println("GLIDEIMAGE " + imageUrl);

            // Only the first call's token is built into the client, and later calls reuse it even
            // if the stored token changes, until the adapter is detached.
            if (picasso == null) {
                picasso = AuthorizedPicasso.builder(imageView.getContext().getApplicationContext(), authorization)
                        .build();
            }

            // The placeholder shows while the request is pending.
            picasso.load(imageUrl)
                    .placeholder(R.drawable.ic_bike_upload)
                    .into(imageView);
            imageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
