/*
 * Binds one insurance card in a vehicle list: the last insurance date, tenure and due date, a
 * reminder icon, and two tap targets that open AddInsuranceActivity. The constructor looks up the
 * card's views once and applies the darker PBAPP styling if that is the app type. setItem must be
 * called on each bind: it stores the vehicle and its details, asks the API for localized label
 * captions in the background, fills the values, picks the reminder icon and attaches the click
 * handlers. Both handlers start the editor for a result with request code 1111, so the hosting
 * Activity can refresh after an edit.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.AddInsuranceActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View holder for the insurance card. The fields are filled by the constructor and by setItem, and
 * the click listeners read them when a tap happens.
 */
public class CardInsurance extends ServiceViewHolder {



    int position;
    CustomerVehicle customerVehicle;
    Activity activity;
    String appType;
    TextView dateText, tenureText, dueDateText, lastInsuranceLabel,tenureLabel,dueDateLabel;
    ImageButton reminderButton;
    ImageView reminderIcon;
    /**
     * Kept private and replaced on every bind; the click listeners read the details passed to
     * setItem, so each tap sends the values of the vehicle bound at that time.
     */
    private VehicleDetail vehicleDetail;
    LinearLayout editLayout;
    /**
     * Holds the value set by the last tap on the edit area. It is not reset between taps, so an
     * app type outside the three handled ones reuses the previous value, or null on the first tap.
     */
    String parentOrganizationId;
    CardView cardView;

    /**
     * appType must be non-null here, because it is compared with equalsIgnoreCase before any null
     * check. Every view looked up below must exist in the card layout.
     */
    public CardInsurance(final View itemView, final String appType) {
        super(itemView);
        this.appType = appType;
        dueDateText = (TextView) itemView.findViewById(R.id.txtInsuranceDuedate);
        tenureText = (TextView) itemView.findViewById(R.id.txtInsuranceTenure);
        dateText = (TextView) itemView.findViewById(R.id.txtInsuranceDate);
        reminderIcon = (ImageView) itemView.findViewById(R.id.imageReminder);
        editLayout = (LinearLayout) itemView.findViewById(R.id.linearEditInsurance);
        reminderButton = (ImageButton) itemView.findViewById(R.id.imgButtonSetReminder);
        cardView=(CardView)itemView.findViewById(R.id.card_insurance);
        lastInsuranceLabel=(TextView)itemView.findViewById(R.id.txt_label_last_insurance);
        tenureLabel=(TextView)itemView.findViewById(R.id.txt_label_tenure);
        dueDateLabel=(TextView)itemView.findViewById(R.id.txt_label_duedate);

        // Runs once per holder, so the PBAPP colours, fonts and padding stay in place for every
        // later rebind.
        if (appType.equalsIgnoreCase("PBAPP")) {
            SetThemePB(itemView);
        }
    }

    /**
     * Alarm icon for the PBAPP theme when the insurance reminder is switched on.
     */
    private void ImagePBReminder1()
    {
        reminderIcon.setBackgroundResource(R.drawable.ic_alarm_pb);

    }

    /**
     * White alarm icon for the PBAPP theme when the reminder is switched off; the grey default
     * icon is used for other app types.
     */
    private void ImagePBReminder2()
    {
        reminderIcon.setBackgroundResource(R.drawable.ic_alarm_pb_white);

    }


    /**
     * Restyles the card for PBAPP: dark card background, white Arial text on all six labels and
     * values, and the PBAPP edit and frame drawables. setPadding takes raw pixels, so the 10-pixel
     * offsets do not scale with screen density.
     */
    private void SetThemePB(View itemView) {

        Typeface pbfont=ResourcesCompat.getFont(itemView.getContext(),R.font.arial);

        cardView.setCardBackgroundColor(itemView.getResources().getColor(R.color.colorBlacklight));
        lastInsuranceLabel.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        tenureLabel.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        dueDateLabel.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        dueDateText.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        tenureText.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        dateText.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        dateText.setTypeface(pbfont);
        tenureText.setTypeface(pbfont);
        dueDateText.setTypeface(pbfont);
        lastInsuranceLabel.setTypeface(pbfont);
        tenureLabel.setTypeface(pbfont);
        dueDateLabel.setTypeface(pbfont);

        lastInsuranceLabel.setPadding(10,0,0,0);
        tenureLabel.setPadding(10,0,0,0);
        dueDateLabel.setPadding(10,0,0,0);

        dueDateText.setPadding(10,0,0,0);
        tenureText.setPadding(10,0,0,0);
        dateText.setPadding(10,0,0,0);
        reminderButton.setPadding(0,10,0,0);

        reminderButton.setBackground((itemView.getResources().getDrawable(R.drawable.ic_edit_pb)));

        FrameLayout frameLayout=(FrameLayout) itemView.findViewById(R.id.framelayout_insurance);
        frameLayout.setBackground(itemView.getResources().getDrawable(R.drawable.card_insurance_pb));

    }

    /**
     * Converts the server timestamp into day, abbreviated month and year. The month name follows
     * the device's default locale. DateFormat.parse reads from the start of the string and ignores
     * any trailing characters, so a value with extra text after the seconds still parses. Any
     * input that cannot be parsed is logged, and an empty string is returned.
     */
    private String getDate(String date) {
        SimpleDateFormat simpleDateFormat;
        String inputServerPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputDatePattern = "dd-MMM-yyyy";
        try {
            simpleDateFormat = new SimpleDateFormat(inputServerPattern, Locale.getDefault());
            SimpleDateFormat newDateFormat = new SimpleDateFormat(outputDatePattern, Locale.getDefault());
            String newDate = newDateFormat.format(simpleDateFormat.parse(date));
            return newDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the stored provision data, identity and language code, then asks for that language's
     * captions for the "Installbase" schema. The reply arrives on the Retrofit callback, after
     * setItem has already returned. Until then, and on failure, the labels keep the text from the
     * layout.
     */
    private void localizedLanguage() {
        Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String schemaId = provision.getSchemaId("Installbase");
        String authorization = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        // The stored authorization value is sent as a bearer token.
        String bearer = "Bearer " + authorization;
        String languageCode = Storage.getInstance().getString("LanguageCode");


        BajajApplication.getmAPIService().localizedlanguageprofile(schemaId, languageCode, bearer)
                .enqueue(new Callback<ContactSchemaLanguage>() {
                    @Override
                    public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            ContactSchemaLanguage model = response.body();
                            if (model != null) {

                                List<CustomCaption> labels = new ArrayList<>();
                                List<CustomCaption> tabs = new ArrayList<>();
                                if (model.getCustomCaptions() != null) {
                                    labels = model.getCustomCaptions();
                                    if (labels != null) {
                                        // Each caption is tested against all three system names,
                                        // case-insensitively, so if a name appears twice, the
                                        // later caption's message wins. Captions that match no
                                        // name are ignored.
                                        for (CustomCaption label : labels) {
                                            if (label != null) {
                                                if (label.getSystemName() != null) {
                                                    if (label.getSystemName().equalsIgnoreCase("Date of issue")) {
                                                        lastInsuranceLabel.setText(label.getMessage());
                                                    }
                                                    if (label.getSystemName().equalsIgnoreCase("Tenure")) {
                                                        tenureLabel.setText(label.getMessage());
                                                    }
                                                    if (label.getSystemName().equalsIgnoreCase("Renwal Date")) {
                                                        dueDateLabel.setText(label.getMessage());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A failed request does nothing, and the labels keep their current text.
                    @Override
                    public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t){
                    }
                });

    }

    /**
     * Stores the bound item and starts the caption request before filling any values. Each value
     * is written only when its getter returns non-null, so a null field leaves the view showing
     * whatever it held before.
     */
    public void setItem(final CustomerVehicle customerVehicle, VehicleDetail vehicleDetail, Activity activity, int position) {
        this.vehicleDetail = vehicleDetail;
        this.activity = activity;
        this.position = position;
        this.customerVehicle = customerVehicle;

        localizedLanguage();

        // A null vehicleDetail throws at the first getter and ends up in the catch block below.
        try {

            if (this.vehicleDetail.getInsuranceDate() != null) {
                dateText.setText(getDate(this.vehicleDetail.getInsuranceDate()));

            }
            if (this.vehicleDetail.getInsuranceTenure() != null)
                tenureText.setText(this.vehicleDetail.getInsuranceTenure());
            if (this.vehicleDetail.getInsuranceDueDate() != null)
                dueDateText.setText(getDate(this.vehicleDetail.getInsuranceDueDate()));
            // Three states: true selects the active alarm, false selects the white or grey alarm,
            // and null leaves the icon unchanged.
            if (this.vehicleDetail.getSendInsuranceReminder() != null) {
                if (this.vehicleDetail.getSendInsuranceReminder()) {
                    if(appType.equalsIgnoreCase("PBAPP"))
                    {
                        ImagePBReminder1();
                    }else {
                        reminderIcon.setBackgroundResource(R.drawable.ic_alarm);
                    }
                } else {
                    if (appType.equalsIgnoreCase("PBAPP")) {
                        ImagePBReminder2();
                    } else {
                        reminderIcon.setBackgroundResource(R.drawable.ic_alarm_grey);
                    }
                }
            }
            // The parent organization is chosen at tap time. MCAPP and IBAPP are matched
            // case-sensitively, while PBAPP is matched ignoring case. MCAPP and PBAPP use fixed
            // identifiers, and IBAPP takes the vehicle's own parent organization.
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (appType != null) {

                        if (appType.equals("MCAPP")) {
                            parentOrganizationId = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";
                        } else if (appType.equals("IBAPP")) {
                            parentOrganizationId = customerVehicle.getParentOrganizationId();
                        } else if (appType.equalsIgnoreCase("PBAPP")) {
                            parentOrganizationId = "fe163d8a-1022-4a29-8abb-ab3cafb176f6";
                        }
                    }

                    // The extra keys, including "Insurance Tenure" with its space, must match what
                    // AddInsuranceActivity reads. The cast requires the item view's context to be
                    // an Activity.
                    Intent intent = new Intent(itemView.getContext(), AddInsuranceActivity.class);
                    intent.putExtra("IBID", customerVehicle.getIBID());
                    intent.putExtra("appType", appType);
                    intent.putExtra("ParentOrganizationId", parentOrganizationId);
                    intent.putExtra("InsuranceDate", vehicleDetail.getInsuranceDate());
                    intent.putExtra("SendInsuranceReminder", vehicleDetail.getSendInsuranceReminder());
                    intent.putExtra("Insurance Tenure", vehicleDetail.getInsuranceTenure());
                    intent.putExtra("InsuranceDueDate", vehicleDetail.getInsuranceDueDate());
                    ((Activity) itemView.getContext()).startActivityForResult(intent, 1111);

                }
            });

            // Sends the same extras as the edit handler, except that the parent organization
            // always comes from the vehicle, whatever the app type.
            reminderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(itemView.getContext(), AddInsuranceActivity.class);
                    intent.putExtra("IBID", customerVehicle.getIBID());
                    intent.putExtra("appType", appType);
                    intent.putExtra("ParentOrganizationId", customerVehicle.getParentOrganizationId());
                    intent.putExtra("InsuranceDate", vehicleDetail.getInsuranceDate());
                    intent.putExtra("SendInsuranceReminder", vehicleDetail.getSendInsuranceReminder());
                    intent.putExtra("Insurance Tenure", vehicleDetail.getInsuranceTenure());
                    intent.putExtra("InsuranceDueDate", vehicleDetail.getInsuranceDueDate());
                    ((Activity) itemView.getContext()).startActivityForResult(intent, 1111);

                }
            });


        } catch (Exception e) {
            // If binding fails, both click listeners are removed. This stops a card from opening
            // the editor with data from an earlier bind.
            e.printStackTrace();
            editLayout.setOnClickListener(null);
            reminderButton.setOnClickListener(null);
        }


    }


}
