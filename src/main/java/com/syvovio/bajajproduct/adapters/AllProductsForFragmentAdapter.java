/*
 * Groups product entries by model value into one text-only row per model, for a list hosted by
 * AllProductDefalutFragment. The constructor builds the model-to-entries map and a key list that
 * sets row order. Each bind looks up the row's button and card, stores them in adapter fields,
 * sets the model name and installs a click listener. A tap serializes that model's entries with
 * Gson and starts ModelFamilyMemberActivity from the fragment, adding a preselected code when the
 * fragment's map holds one for the position.
 */
package com.syvovio.bajajproduct.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.ModelFamilyMemberActivity;
import com.syvovio.bajajproduct.fragments.AllProductDefalutFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AllProductsForFragmentAdapter extends RecyclerView.Adapter<AllProductsForFragmentAdapter.MyViewHolder>{
    /**
     * Hold the views of whichever row was last created or bound; each bind reassigns them before
     * use.
     */
    CardView selected_modelfamily;
    Button modelfamilyBtn;
    private HashMap<String, ArrayList<Datum>> modelFamily;
    private List<String> modelFamilyList;
    private AllProductDefalutFragment allProductDefalutFragment;

    /**
     * Leaves modelFamily null, so the adapter reports zero rows.
     */
    public AllProductsForFragmentAdapter() {
    }
    public AllProductsForFragmentAdapter(List<Datum> list, AllProductDefalutFragment allProductDefalutFragment) {
        this.allProductDefalutFragment = allProductDefalutFragment;
        if (list != null) {
            // group the items by their model family
            modelFamily = new HashMap<>();
            ArrayList<Datum> childValues;
            // Example: models A, B, A give A -> [first, third] and B -> [second], so two rows.
            for (Datum familyValue : list) {
                if (!modelFamily.containsKey(familyValue.getModel())) {
                    childValues = new ArrayList<>();
                } else {
                    childValues = modelFamily.get(familyValue.getModel());
                }
                childValues.add(familyValue);
                modelFamily.put(familyValue.getModel(), childValues);
            }
            Set<String> keySet = modelFamily.keySet();
            // Rows follow HashMap key order, not the order of the input list.
            modelFamilyList = new ArrayList<>(keySet);

        }
    }

    @Override
    public int getItemCount() {
        return modelFamily == null ? 0 : modelFamily.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final AllProductsForFragmentAdapter.MyViewHolder holder, final int position) {

        // The holder keeps no view references, so each bind searches the row's view tree for them.
        modelfamilyBtn = (Button) holder.itemView.findViewById(R.id.model_family_btn);
        selected_modelfamily = (CardView) holder.itemView.findViewById(R.id.selected_modelfamily);
        modelfamilyBtn.setText(modelFamilyList.get(position));
        // A new listener replaces the previous one on each bind and captures this bind's position.
        selected_modelfamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openSubModelSelection(modelFamily.get(modelFamilyList.get(position)), position);
            }
        });
    }

    /**
     * A null map or a missing position only omits SelectedSubModelCode; the activity still starts.
     */
    private void openSubModelSelection(ArrayList<Datum> subModel, int position) {
        Gson gson = new Gson();
        String subModelJson = gson.toJson(subModel);
        Intent subModelIntent = new Intent(allProductDefalutFragment.getContext(), ModelFamilyMemberActivity.class);
        subModelIntent.putExtra("SubModelList",subModelJson);
        if(allProductDefalutFragment.slectedSubModelCodeAndPosition!=null && allProductDefalutFragment.slectedSubModelCodeAndPosition.containsKey(position)){
            subModelIntent.putExtra("SelectedSubModelCode", allProductDefalutFragment.slectedSubModelCodeAndPosition.get(position));

        }
        // Starting through the fragment runs the launch from the fragment's host activity.
        allProductDefalutFragment.startActivity(subModelIntent);
    }

    @Override
    @NonNull
    public AllProductsForFragmentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.product_adapter_image_text_item, parent, false);
        try {
            // These assignments are replaced at bind time; a lookup error is only logged.
            modelfamilyBtn = (Button) view.findViewById(R.id.model_family_btn);
            selected_modelfamily = (CardView) view.findViewById(R.id.selected_modelfamily);
        }catch(Exception e){
            e.printStackTrace();
        }
        return new MyViewHolder(view);
    }

    /**
     * Holds only the item view; child views are looked up during binding.
     */
    public class  MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }


}
