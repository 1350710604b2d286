/*
 * Shows one button per language and, when a button is tapped, sends the chosen language code to
 * the user-profile update endpoint. The tap handler calls updatelanguage, which rebuilds the
 * schema id, bearer token and contact id from JSON that Storage holds under "ProvisionData" and
 * "Identity". Only after the server returns a body whose isRequestSuccessfull is true does it save
 * the code under "LanguageCode" and open IBProfileActivity. A transport failure shows a toast; any
 * other outcome changes nothing visible.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Langauge;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.IBProfileActivity;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Settinglanguageadapter extends RecyclerView.Adapter<Settinglanguageadapter.LanguageSelectionViewHolder> {

    /**
     * Held as the same reference the caller passed in; getItemCount and binding read it directly,
     * so it must not be null.
     */
    List<Langauge> languages;
    /**
     * Used both to start IBProfileActivity and to read the error string for the toast.
     */
    Context mContext;

    public Settinglanguageadapter(List<Langauge> languages, Context mContext) {
        this.languages = languages;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageSelectionViewHolder holder, int position) {
        holder.LanguageButton.setText(languages.get(position).getDisplayName());
        // The listener captures position at bind time and reads that list entry only when the
        // button is tapped. Any exception while preparing the request is printed and swallowed, so
        // a tap with missing stored data does nothing visible.
        holder.LanguageButton.setOnClickListener(v -> {
            try {
                updatelanguage(languages.get(position).getLangaugeCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @NonNull
    @Override
    public LanguageSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.languageselection_button, parent, false);
        return new LanguageSelectionViewHolder(view);
    }

    public class LanguageSelectionViewHolder extends RecyclerView.ViewHolder {
        View view;
        Button LanguageButton;

        public LanguageSelectionViewHolder(View itemView) {
            super(itemView);
            LanguageButton = itemView.findViewById(R.id.languageButton);
            this.view = itemView;
        }
    }

    /**
     * Everything up to enqueue runs on the calling thread, and Retrofit delivers the callback
     * later. If either stored string is absent or does not parse, the following getter call
     * throws, and the click handler catches it.
     */
    private void updatelanguage(String languagecode) {
        JSONObject jsonObject;
        Gson gson = new Gson();
        String provisionData = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(provisionData, Provision.class);
        String schemaId = provision.getSchemaId("Contact");
        String identitry = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(identitry, Identity.class);
        // Example: an authorization value abc becomes "Bearer abc".
        String token = "Bearer " + identity.getAuthorization();
        String contactId = identity.getContactId();
        // The body carries a single field; for code hi it is {"DefaultLanguage":"hi"}.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("DefaultLanguage", languagecode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BajajApplication.getmAPIService().updateuserprofile(schemaId, contactId, jsonObject.toString(), token).enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                // Three checks must all pass: a 2xx status, a non-null body and the server-side
                // success flag. Only then is the code stored locally, so the stored language
                // matches what the server accepted.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        UserProfile userProfile = response.body();
                        if (userProfile != null) {
                            if (userProfile.isRequestSuccessfull()) {
                                Storage.getInstance().setString("LanguageCode", languagecode);
                                Intent intent = new Intent(mContext, IBProfileActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserProfile> call, @NonNull Throwable t) {
                // Only network or conversion failures arrive here. An HTTP error status goes to
                // onResponse and fails its first check without any message.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
