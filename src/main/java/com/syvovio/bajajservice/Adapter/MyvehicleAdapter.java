/*
 * Builds a vehicle dashboard in a RecyclerView from a list of ServicesSectionOrRow items, each
 * shown either as a card or as a header row. getItemViewType turns each item into a view-type
 * constant, and onCreateViewHolder inflates the matching layout and holder for that constant.
 * onBindViewHolder casts the holder back and gives it the data of the one vehicle the adapter was
 * built for. Every card draws on the same vehicleDetail, customerVehicle, dealerDetails and
 * customerVehicles, so the list items decide which cards appear but not whose data they show.
 * appType is passed to the holders, and header rows use it to choose their theme.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.AddVehicleHistoryActivity;
import com.syvovio.bajajservice.Cards.CardVehicle;
import com.syvovio.bajajservice.Cards.CardAddInsurance;
import com.syvovio.bajajservice.Cards.CardVehicleDocuments;
import com.syvovio.bajajservice.Cards.CardAddEkyc;
import com.syvovio.bajajservice.Cards.CardEkycDetails;
import com.syvovio.bajajservice.Cards.CardInsurance;
import com.syvovio.bajajservice.Cards.CardMaintainanceTip;
import com.syvovio.bajajservice.Cards.CardMileagetracker;
import com.syvovio.bajajservice.Cards.CardShopAccessories;
import com.syvovio.bajajservice.Cards.CardVehiclePurchaseHistory;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajutil.util.Constants;

import java.util.List;

import org.json.JSONObject;

public class MyvehicleAdapter extends RecyclerView.Adapter<ServiceViewHolder> {
    private Context context;
    String selectedIbId;
    /**
     * Comes from the constructor's position argument and is handed to the vehicle, add-insurance,
     * documents and eKYC cards.
     */
    public int mPosition = 0;
    /**
     * Held by reference, not copied, so changes to the caller's list appear once a notify method
     * is called.
     */
    private List<ServicesSectionOrRow> mData ;
    private String appType;
    Activity activity;
    /**
     * The single vehicle's data passed to cards; onBindViewHolder decides which card receives
     * which of these fields.
     */
    VehicleDetail vehicleDetail;
    CustomerVehicle customerVehicle;
    DealerDetails dealerDetails;
    List<CustomerVehicle> customerVehicles;


    /**
     * Within this class the vehicle data fields are set only here; the last parameter is accepted
     * but not stored.
     */
    public MyvehicleAdapter(Activity activity, List<ServicesSectionOrRow> services, int position, VehicleDetail vehicleDetail, CustomerVehicle customerVehicle, DealerDetails dealerDetails, List<CustomerVehicle> customerVehicles, String appType,JSONObject PBJobj) {
        this.mData = services;
        this.activity=activity;
        this.vehicleDetail = vehicleDetail;
        this.mPosition=position;
        this.customerVehicle = customerVehicle;
        this.dealerDetails = dealerDetails;
        this.customerVehicles = customerVehicles;
        this.appType = appType;

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The superclass result is discarded; the type comes only from the checks below.
        super.getItemViewType(position);
        ServicesSectionOrRow sectionOrRow = mData.get(position);

        // Only non-row items keep their own type as the view type. Rows, and types not listed,
        // become CARDROW, the plain text row header.
        if(!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARD_VEHICLE){
            return Constants.CARD_VEHICLE;
        }else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARD_APPOINTMENT) {
            return Constants.CARD_APPOINTMENT;
        } else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARD_NEXT_SERVICE)
            return Constants.CARD_NEXT_SERVICE;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARD_SERVICE_HISTORY)
            return Constants.CARD_SERVICE_HISTORY;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARDADDHISTORY)
            return Constants.CARDADDHISTORY;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARD_INSURANCE)
            return Constants.CARD_INSURANCE;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARD_ADD_INSURANCE)
            return Constants.CARD_ADD_INSURANCE;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARD_VEHICLE_DOCUMENTS)
            return Constants.CARD_VEHICLE_DOCUMENTS;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARDMAINTAINANCETIP)
            return Constants.CARDMAINTAINANCETIP;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARDSHOPACCESSORIES)
            return Constants.CARDSHOPACCESSORIES;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARDROW_ACTION)
            return Constants.CARDROW_ACTION;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARD_VEHICLEPURCHASEHISTORY)
            return Constants.CARD_VEHICLEPURCHASEHISTORY;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARD_ADD_EKYC)
            return Constants.CARD_ADD_EKYC;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARD_EKYC_DETAILS)
            return Constants.CARD_EKYC_DETAILS;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == Constants.CARDMILEAGETRACKER)
            return Constants.CARDMILEAGETRACKER;

        else return Constants.CARDROW;
    }



    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder serviceViewHolder, int position) {


        // Switches on the holder's view type rather than the item's, which matches because each
        // holder was created for the type getItemViewType returned at that position.
        switch (serviceViewHolder.getItemViewType()) {

            case Constants.CARD_VEHICLE:
                CardVehicle holder = (CardVehicle) serviceViewHolder;
                // The vehicle, add-insurance, vehicle-documents and eKYC cards receive mPosition,
                // while insurance and purchase history receive this item's list position.
                holder.setItem(vehicleDetail,activity,mPosition,customerVehicle,customerVehicles);
                break;


            case Constants.CARD_ADD_INSURANCE:

                CardAddInsurance addInsuranceHolder = (CardAddInsurance) serviceViewHolder;
                addInsuranceHolder.setItem(activity,mPosition,customerVehicle,vehicleDetail);
                break;

            case Constants.CARD_VEHICLE_DOCUMENTS:
                CardVehicleDocuments documentsHolder = (CardVehicleDocuments) serviceViewHolder;
                documentsHolder.setItem(activity,vehicleDetail,customerVehicle,mPosition);
                break;
            case Constants.CARDMAINTAINANCETIP:
                CardMaintainanceTip tipHolder = (CardMaintainanceTip) serviceViewHolder;
                tipHolder.setItem(activity,dealerDetails);
                break;
            case Constants.CARDSHOPACCESSORIES:
                CardShopAccessories accessoriesHolder = (CardShopAccessories) serviceViewHolder;
                accessoriesHolder.setItem(activity,dealerDetails);
                break;


            case Constants.CARDMILEAGETRACKER:
                CardMileagetracker mileagetrackerHolder = (CardMileagetracker) serviceViewHolder;
                // customerVehicle must be non-null here, since its IBID is read directly before
                // the card is bound.
                mileagetrackerHolder.setItem(activity, vehicleDetail, customerVehicle.getIBID());
                break;

            case Constants.CARDROW_ACTION:

                // CARDROW_ACTION is a section header with an add icon and shows getSection().
                // CARDROW shows getRow() instead.
                RowViewHolderAction rowViewHolderAction = (RowViewHolderAction) serviceViewHolder;
                String sectionAction = mData.get(position).getSection();
                rowViewHolderAction.textView.setText(sectionAction);
                break;

            case Constants.CARDROW:

                RowViewHolder rowViewHolder = (RowViewHolder) serviceViewHolder;
                // The text is set on every bind, so a recycled header holder shows the current
                // item's row text.
                String rowText = mData.get(position).getRow();
                rowViewHolder.textView.setText(rowText);
                break;
            case Constants.CARD_INSURANCE:
                CardInsurance cardInsurance= (CardInsurance) serviceViewHolder;
                cardInsurance.setItem(customerVehicle,vehicleDetail,activity,position);
                break;
            case Constants.CARD_VEHICLEPURCHASEHISTORY:
                CardVehiclePurchaseHistory cardVehiclePurchaseHistory=(CardVehiclePurchaseHistory) serviceViewHolder;
                cardVehiclePurchaseHistory.setItem(customerVehicle,vehicleDetail,activity,position);
                break;
            case Constants.CARD_ADD_EKYC:
                CardAddEkyc cardAddEkyc = (CardAddEkyc) serviceViewHolder;
                cardAddEkyc.setItem(activity,mPosition,customerVehicle,vehicleDetail);
                break;
            case Constants.CARD_EKYC_DETAILS:
                CardEkycDetails cardEkycDetails = (CardEkycDetails) serviceViewHolder;
                cardEkycDetails.setItem(activity,mPosition,customerVehicle,vehicleDetail);
                break;
        }
    }

    @NonNull
        @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each card gets its own layout and receives appType, except the purchase-history card,
        // which takes only the view.
        switch (viewType) {

            case Constants.CARD_VEHICLE:
                return new CardVehicle(LayoutInflater.from(parent.getContext()).inflate(R.layout.card0, parent, false), appType);

            case Constants.CARD_ADD_INSURANCE:
                return new CardAddInsurance(LayoutInflater.from(parent.getContext()).inflate(R.layout.card4, parent, false), appType);

            case Constants.CARD_VEHICLE_DOCUMENTS:
                return new CardVehicleDocuments(LayoutInflater.from(parent.getContext()).inflate(R.layout.card5, parent, false), appType);

            case Constants.CARDMAINTAINANCETIP:
                return new CardMaintainanceTip(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_maintainance_tip, parent, false), appType);

            case Constants.CARDSHOPACCESSORIES:
                return new CardShopAccessories(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_shop_accessories, parent, false), appType);

            case Constants.CARDMILEAGETRACKER:
                return new CardMileagetracker(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_mileagetracker, parent, false), appType);

            // header_layout_add carries the add icon that RowViewHolderAction wires up; plain
            // headers use header_layout_action.
            case Constants.CARDROW_ACTION:
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_layout_add, parent, false);
                return new RowViewHolderAction(v1);
            case Constants.CARDROW:
                View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_layout_action, parent, false);
                return new RowViewHolder(v2, appType);
            case Constants.CARD_INSURANCE:
                return new CardInsurance(LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_dashboard_insurance, parent, false), appType);

            case Constants.CARD_VEHICLEPURCHASEHISTORY:
                return new CardVehiclePurchaseHistory(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_vehiclepurhasehistory_new, parent, false));

            case Constants.CARD_ADD_EKYC:
                return new CardAddEkyc(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_ekyc, parent, false), appType);
            case Constants.CARD_EKYC_DETAILS:
                return new CardEkycDetails(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_kyc, parent, false), appType);
        }
        // Any view type without a case falls back to a plain header, the same holder CARDROW gets.
        return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_layout_action, parent, false), appType);
    }



    /**
     * This and the following lifecycle and observer overrides only delegate to
     * RecyclerView.Adapter and add no behaviour.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ServiceViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ServiceViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull ServiceViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);

    }

    /**
     * Header with an add icon; tapping it opens AddVehicleHistoryActivity for the adapter's
     * vehicle.
     */
    public class RowViewHolderAction extends ServiceViewHolder {

        private TextView textView;
        private ImageView btnAdd;




        public RowViewHolderAction(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.header_id);
            btnAdd = (ImageView) itemView.findViewById(R.id.imageViewAdd);

            // IBID and ParentOrganizationId are read at click time from the adapter's
            // customerVehicle, and the IBID is also kept in selectedIbId. The cast assumes the
            // view's context is an Activity, and the result returns to that activity's
            // onActivityResult with request code 1111.
            btnAdd.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), AddVehicleHistoryActivity.class);
                selectedIbId = customerVehicle.getIBID();
                intent.putExtra("IBID", selectedIbId);
                intent.putExtra("ParentOrganizationId", customerVehicle.getParentOrganizationId());
                ((Activity) itemView.getContext()).startActivityForResult(intent, 1111);

            });


        }

    }
    /**
     * Applies the Arial font from resources and the orange colour to a header title; in this class
     * it is called only from RowViewHolder when appType is PBAPP.
     */
    private void SetThemePB(View v, TextView mTitlepb) {
        Typeface Oswald_titlepb = ResourcesCompat.getFont(v.getContext(), R.font.arial);
        mTitlepb.setTextColor(v.getResources().getColor(R.color.colorOrange));
        mTitlepb.setTypeface(Oswald_titlepb);
    }

    /**
     * Plain text header, used for CARDROW and as the fallback for view types without a case.
     */
    public class RowViewHolder extends ServiceViewHolder {

        private TextView textView;
        String appType = "";



        public RowViewHolder(View itemView, String appType) {
            super(itemView);
            this.appType = appType;
            textView = (TextView)itemView.findViewById(R.id.header_id);
            // The check reads the adapter's appType rather than this holder's field, and both get
            // the same value when built in onCreateViewHolder. The comparison ignores case, and a
            // null adapter appType would throw here.
            if(MyvehicleAdapter.this.appType.equalsIgnoreCase("PBAPP"))
                SetThemePB(itemView, textView);
        }
    }

}
