/*
 * Lists insurance providers under header rows in a RecyclerView, using two view types: 0 for a
 * provider entry showing a section name and a phone value, and CARDROW for a header row.
 * getItemViewType picks the type for each entry, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder casts the holder back according to that type. Each newly
 * created header view also starts an asynchronous request for localized captions; when it
 * succeeds, the response overwrites two of that view's labels.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.PartsViewHolder;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceProviderAdapter extends RecyclerView.Adapter<PartsViewHolder>   {

    private List<ServicesSectionOrRow> mData;
    /**
     * View type for header rows: entries that are rows, or whose type is non-zero, get it, and all
     * others get type 0.
     */
    public final int CARDROW = 100;
    /**
     * Holds the position most recently passed to getItemViewType, which is not necessarily the
     * item being bound or shown.
     */
    public int mPosition = 0;
    private Context context;
    private FragmentManager FragManager;
    Activity activity;

    public InsuranceProviderAdapter(List<ServicesSectionOrRow> mData,Activity activity) {
        this.mData = mData;
        this.activity = activity;
    }

    /**
     * Fetches caption texts for the stored language code and Installbase schema id, authorized
     * with the stored bearer token. The callback keeps this view's two labels. It writes the
     * caption whose system name matches "First Name" into the header label, and the one matching
     * "Phone No. " (trailing space included, case ignored) into the phone label. A failed or empty
     * response leaves both labels unchanged. Missing stored provision or identity data throws
     * here, out of onCreateViewHolder.
     */
    private void localizedLanguage(View view) {
        TextView header_id = view.findViewById(R.id.header_id);
        TextView txtphone = view.findViewById(R.id.txt_phone);


        Gson gson = new Gson();
        String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class);
        String authorization = "Bearer " + identity.getAuthorization();
        String languageCode = Storage.getInstance().getString("LanguageCode");

        // One request is made per created header holder, not per bind. If the response arrives
        // after the bind, its caption replaces the row text that onBindViewHolder put in the same
        // header label.
        BajajApplication.getmAPIService().localizedlanguageprofile(schemaId,languageCode, authorization).enqueue(new Callback<ContactSchemaLanguage>() {
            @Override
            public void onFailure(Call<ContactSchemaLanguage> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {

                if (response.isSuccessful() && response.body() != null) {

                    ContactSchemaLanguage contactSchemaLanguage = response.body();


                    if (contactSchemaLanguage != null && contactSchemaLanguage.getCustomCaptions() != null && contactSchemaLanguage.getCustomCaptions().size() > 0) {

                        List<CustomCaption> StringResources = new ArrayList<>();

                        StringResources = contactSchemaLanguage.getCustomCaptions();

                        if (StringResources != null) {
                            for (CustomCaption StringResource : StringResources) {

                                if (StringResource != null) {
                                    if (StringResource.getSystemName() != null) {
                                        if (StringResource.getSystemName().equalsIgnoreCase("First Name")) {
                                            header_id.setText(StringResource.getMessage());
                                        }
                                        if (StringResource.getSystemName().equalsIgnoreCase("Phone No. ")) {
                                            txtphone.setText(StringResource.getMessage());
                                        }

                                    }
                                }
                            }
                        }
                    }

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        ServicesSectionOrRow dataq = mData.get(position);
        setmPosition(position);
        if (dataq.isRow() || dataq.getType() != 0) {
            return CARDROW;
        } else {
            return 0;
        }
    }

    public int getmPosition() {
        return mPosition;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull PartsViewHolder parts, int position) {
        ServicesSectionOrRow servicesSectionOrRow = mData.get(position);
        switch (parts.getItemViewType()){
            case 0:
                // The cast holds because onCreateViewHolder builds a ProviderViewHolder for type 0
                // and a RowViewHolder for CARDROW.
                ProviderViewHolder providerHolder = (InsuranceProviderAdapter.ProviderViewHolder) parts;
                if(servicesSectionOrRow != null && servicesSectionOrRow.getSection() != null){
                providerHolder.title.setText(servicesSectionOrRow.getSection());
                }
                if(servicesSectionOrRow != null && servicesSectionOrRow.getSecondValue() != null) {
                    // Appending an empty string turns the value into its string form, whatever its
                    // type.
                    providerHolder.txt_phone.setText(servicesSectionOrRow.getSecondValue() + "");
                }
                break;
            case CARDROW:
                RowViewHolder rowViewHolder = (RowViewHolder) parts;
                // A header row shows its row text until a localized caption, if one arrives,
                // replaces it.
                rowViewHolder.textView.setText(servicesSectionOrRow.getRow());
                break;
        }

    }

    @Override
    @NonNull
    public PartsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case CARDROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.insuranceprovider_headers, parent, false);
                // Runs only when a header view is inflated, so a recycled header holder does not
                // fetch captions again.
                localizedLanguage(view);

                return new RowViewHolder(view);
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_provider_layout, parent, false);
                return new InsuranceProviderAdapter.ProviderViewHolder(view);
        }
        // getItemViewType yields only 0 or CARDROW, so this line is not reached for any type this
        // adapter produces.
        return null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PartsViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PartsViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull PartsViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
    /**
     * Holder for type 0 entries, with the provider name and phone labels.
     */
    public class ProviderViewHolder extends PartsViewHolder {

        public TextView title,txt_phone;

        public ProviderViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_insurance);
            txt_phone = (TextView) view.findViewById(R.id.txt_phone);
        }
    }
    /**
     * Holder for CARDROW entries. Its single label is the same header label that localizedLanguage
     * may overwrite.
     */
    public class RowViewHolder extends PartsViewHolder {

        private TextView textView;


        public RowViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.header_id);
        }
    }
}
