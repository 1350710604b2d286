/*
 * Binds the add-insurance card. The constructor applies a dark theme for the PBAPP app type and
 * starts an asynchronous request for the Installbase schema's localized captions, which may later
 * replace the label text. setItem picks the parent organization id for the app type and attaches a
 * click handler that opens AddInsuranceActivity for result with the vehicle's IBID and insurance
 * fields. The caption request runs once per holder, not once per bind.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Field;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.AddInsuranceActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardAddInsurance extends ServiceViewHolder {
    CustomerVehicle customerVehicle;
    VehicleDetail vehicleDetail;
    String appType;
    String parentOrganizationId;

    LinearLayout addInsuranceLayout;
    TextView addInsuranceText;

    public CardAddInsurance(View itemView, String appType) {
        super(itemView);

        this.appType = appType;

        addInsuranceLayout = itemView.findViewById(R.id.lnr_addinsurance);
        addInsuranceText = itemView.findViewById(R.id.txt_addinsurance);

        // appType must be non-null, since it is dereferenced without a check; this comparison
        // ignores case.
        if (appType.equalsIgnoreCase("PBAPP")) {
            setThemePB1(itemView);
        }

        localizedLanguage();
    }

    /**
     * Reads the stored provision and identity JSON, takes the schema id for "Installbase" and
     * calls the localized-language endpoint with the stored language code and a bearer token. Both
     * stored entries must exist, as the parsed objects are used without null checks.
     */
    private void localizedLanguage() {
        Gson gson = new Gson();
        Provision provisionData;
        provisionData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String schemaId = provisionData.getSchemaId("Installbase");


        Identity authorization = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        String val = "Bearer " + authorization.getAuthorization();
        String LanguageCode = Storage.getInstance().getString("LanguageCode");
        // The authorization header value is the stored authorization prefixed by "Bearer ".
        Call<ContactSchemaLanguage> call = BajajApplication.getmAPIService().localizedlanguageprofile(schemaId, LanguageCode, val);
        call.enqueue(new Callback<ContactSchemaLanguage>() {
            @Override
            public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                // Nothing changes on a non-2xx response or an empty body.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ContactSchemaLanguage response1 = response.body();
                        if (response1 != null) {
                            new ArrayList<>();

                            if (response1.getFields() != null) {
                                List<Field> fields = response1.getFields();
                                if (fields != null) {
                                    // Fields are applied before custom captions, so when both an
                                    // "AddInsurance" field and an "ADD INSURANCE" caption are
                                    // present, the caption's message is the text left on screen.
                                    // Within each list a later match overwrites an earlier one.
                                    for (Field f : fields) {
                                        if (f.getSystemName().equalsIgnoreCase("AddInsurance")) {
                                            addInsuranceText.setText(f.getDisplayName());
                                        }
                                    }
                                }
                            }

                            if (response1.getCustomCaptions() != null && response1.getCustomCaptions().size() > 0) {
                                for (CustomCaption cc : response1.getCustomCaptions()) {
                                    if (cc != null) {
                                        if (cc.getSystemName() != null) {
                                            if (cc.getSystemName().equalsIgnoreCase("ADD INSURANCE")) {
                                                addInsuranceText.setText(cc.getMessage());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A failed request is ignored and the label keeps its current text.
            @Override
            public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Recolours the card for PBAPP: white Arial label, dark card and row backgrounds, and the
     * orange add icon.
     */
    private void setThemePB1(View v) {
        TextView addInsuranceText1 = v.findViewById(R.id.txt_addinsurance);
        LinearLayout cardlayout = v.findViewById(R.id.lnr_card4);
        LinearLayout addins = v.findViewById(R.id.lnr_add_insurance2);
        ImageView addim = v.findViewById(R.id.img_add);

        addInsuranceText1.setTextColor(v.getResources().getColor(R.color.colorWhite));
        cardlayout.setBackgroundColor(v.getResources().getColor(R.color.blackText_pb));
        addins.setBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));
        addim.setImageResource(R.drawable.ic_add_orange);
        Typeface font1 = ResourcesCompat.getFont(v.getContext(), R.font.arial);
        addInsuranceText1.setTypeface(font1);

        CardView c = v.findViewById(R.id.lnr_cardview4);
        c.setCardBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));

        LinearLayout linearLayout2 = v.findViewById(R.id.card_addinsurance);
        linearLayout2.setBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));
    }

    public void setItem(Activity activity, int position, CustomerVehicle customerVehicle, VehicleDetail vehicleDetail) {
        System.out.println("position :" + position);
        this.customerVehicle = customerVehicle;
        this.vehicleDetail = vehicleDetail;

        // MCAPP and PBAPP use fixed organization ids, IBAPP uses the vehicle's own, so
        // customerVehicle must be non-null for IBAPP. Only the PBAPP check ignores case: "pbapp"
        // matches, "ibapp" matches nothing. With no match, or a null appType, the field keeps the
        // value from the holder's previous bind, or null on the first.
        if (appType != null) {
            if (appType.equals("MCAPP")) {
                parentOrganizationId = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";
            } else if (appType.equals("IBAPP")) {
                parentOrganizationId = customerVehicle.getParentOrganizationId();
            }else if (appType.equalsIgnoreCase("PBAPP")) {
                parentOrganizationId = "fe163d8a-1022-4a29-8abb-ab3cafb176f6";
            }
        }

        addInsuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // IBID comes from the customerVehicle field at click time, while vehicleDetail is
                // the parameter captured at bind time; the insurance values are read from it on
                // each click, and the tenure travels under the key "Insurance Tenure" with its
                // space.
                Intent intent1 = new Intent(itemView.getContext(), AddInsuranceActivity.class);
                intent1.putExtra("IBID", CardAddInsurance.this.customerVehicle.getIBID());
                intent1.putExtra("appType", appType);
                intent1.putExtra("ParentOrganizationId", parentOrganizationId);
                intent1.putExtra("InsuranceDate", vehicleDetail.getInsuranceDate());
                intent1.putExtra("SendInsuranceReminder", vehicleDetail.getSendInsuranceReminder());
                intent1.putExtra("Insurance Tenure", vehicleDetail.getInsuranceTenure());
                intent1.putExtra("InsuranceDueDate", vehicleDetail.getInsuranceDueDate());
                ((Activity) itemView.getContext()).startActivityForResult(intent1, 1111);
            }
        });
    }
}
