/*
 * Shows one button per available language. Tapping a button saves that language's code to Storage
 * under LanguageCode, together with a SplashfirstTime flag set to true. The tap only writes these
 * two values and does not reload the screen or apply the language. When the choice takes effect
 * depends on whatever reads those keys.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvovio.b2c.api.model.Langauge;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;

import java.util.List;

public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.LanguageSelectionViewHolder>{
    List<Langauge> languages;

    public LanguageSelectionAdapter(List<Langauge> languages) {
        this.languages = languages;
    }

    @NonNull
    @Override
    public LanguageSelectionAdapter.LanguageSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.languageselection_button, parent, false);
        return new LanguageSelectionAdapter.LanguageSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageSelectionViewHolder holder, int position) {
        holder.LanguageButton.setText(languages.get(position).getDisplayName());
        // The lambda uses the bind-time position to pick the language. Any exception from Storage
        // is printed and the tap otherwise does nothing visible.
        holder.LanguageButton.setOnClickListener((v) -> {
            try
            {
                Storage.getInstance().setBoolean("SplashfirstTime",true);
                Storage.getInstance().setString("LanguageCode",languages.get(position).getLangaugeCode());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        });

    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageSelectionViewHolder extends RecyclerView.ViewHolder{
        Button LanguageButton;
        View view;
        public LanguageSelectionViewHolder(View itemView) {

            super(itemView);
            LanguageButton= (Button) itemView.findViewById(R.id.languageButton);
            this.view = itemView;

        }


    }
    }
