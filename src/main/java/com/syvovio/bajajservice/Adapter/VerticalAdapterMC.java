/*
 * Feeds a RecyclerView from a list of ServicesSectionOrRow entries, turning each into a data card
 * or a header row, and carries an appType string that decides which holder constructors are used.
 * getItemViewType turns an entry into a view-type constant, onCreateViewHolder inflates the
 * matching layout and builds a holder, passing appType to some holders always and to others only
 * for certain values, and onBindViewHolder feeds each holder the vehicle, customer, dealer and
 * activity objects kept from the constructor. appType is assigned only in the constructor, so
 * every holder one instance builds sees the same value. Action headers open
 * AddVehicleHistoryActivity for the current customerVehicle.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.VehicleAppointmentDeatils;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.AddVehicleHistoryActivity;
import com.syvovio.bajajservice.Cards.CardVehicle;
import com.syvovio.bajajservice.Cards.CardAppointment;
import com.syvovio.bajajservice.Cards.CardNextService;
import com.syvovio.bajajservice.Cards.CardServiceHistory;
import com.syvovio.bajajservice.Cards.CardAddInsurance;
import com.syvovio.bajajservice.Cards.CardVehicleDocuments;
import com.syvovio.bajajservice.Cards.CardAddHistory;
import com.syvovio.bajajservice.Cards.CardInsurance;
import com.syvovio.bajajservice.Cards.CardMaintainanceTip;
import com.syvovio.bajajservice.Cards.CardShopAccessories;
import com.syvovio.bajajservice.Cards.CardVehiclePurchaseHistory;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajutil.util.Constants;

import java.util.List;

import org.json.JSONObject;

public class VerticalAdapterMC extends RecyclerView.Adapter<ServiceViewHolder> {
    private Context context;

    Activity activity;
    VehicleDetail vehicleDetail;
    CustomerVehicle customerVehicle;
    VehicleAppointmentDeatils appointmentDetails;
    DealerDetails dealerDetails;
    List<CustomerVehicle> customerVehicles;
    /**
     * Entries in display order; its size is the item count and its index is the adapter position
     * used for lookups. The constructor keeps the caller's list reference rather than a copy, so
     * the caller's later edits show up here after a notify call.
     */
    private List<ServicesSectionOrRow> mData;
    /**
     * Set from current_item and forwarded on each bind to the vehicle, add-insurance and
     * vehicle-documents cards; being public, a change reaches only cards bound after it.
     */
    public int mPosition = 0;
    /**
     * Must be non-null before a CARD_VEHICLE, CARD_NEXT_SERVICE or CARD_SERVICE_HISTORY view is
     * created, because equalsIgnoreCase is called on it there.
     */
    private String appType;


    /**
     * Stores each argument as given with no null checks, so the non-null rule on appType rests
     * with the caller; current_item becomes mPosition.
     */
    public VerticalAdapterMC(Activity activity, List<ServicesSectionOrRow> mData, int current_item,
                             VehicleDetail vehicleDetail,
                             CustomerVehicle customerVehicle,
                             VehicleAppointmentDeatils appointmentDetails,
                             DealerDetails dealerDetails,
                             List<CustomerVehicle> customerVehicles,
                             String appType, JSONObject callNowDetailsObj
    ) {
        this.mData = mData;
        this.activity = activity;
        this.vehicleDetail = vehicleDetail;
        this.mPosition = current_item;
        this.customerVehicle = customerVehicle;
        this.appointmentDetails = appointmentDetails;
        this.dealerDetails = dealerDetails;
        this.customerVehicles = customerVehicles;
        this.appType=appType;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no items.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base class result is discarded; only the entry decides the type.
        super.getItemViewType(position);

        ServicesSectionOrRow mSectionOrRow = mData.get(position);

        // Each branch, including the purchase-history one, requires isRow() to be false, so any
        // entry flagged as a row becomes CARDROW whatever its getType(). A non-row entry whose
        // type matches none of the listed constants also ends as CARDROW, shown as a plain header
        // with its getRow() text.
        if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARD_VEHICLE) {
            return Constants.CARD_VEHICLE;
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARD_APPOINTMENT) {
            return Constants.CARD_APPOINTMENT;
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARD_NEXT_SERVICE) {
            return Constants.CARD_NEXT_SERVICE;
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARD_SERVICE_HISTORY) {
            return Constants.CARD_SERVICE_HISTORY;
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARDADDHISTORY) {
            return Constants.CARDADDHISTORY;
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARD_INSURANCE) {
            return Constants.CARD_INSURANCE;
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARD_ADD_INSURANCE) {
            return Constants.CARD_ADD_INSURANCE;
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARD_VEHICLE_DOCUMENTS) {
            return Constants.CARD_VEHICLE_DOCUMENTS;
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARDMAINTAINANCETIP) {
            return Constants.CARDMAINTAINANCETIP;
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARDSHOPACCESSORIES) {
            return Constants.CARDSHOPACCESSORIES;
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARDROW_ACTION) {
            return Constants.CARDROW_ACTION;//HeaderForActions
        } else if (!mSectionOrRow.isRow() && mSectionOrRow.getType() == Constants.CARD_VEHICLEPURCHASEHISTORY) {
            return Constants.CARD_VEHICLEPURCHASEHISTORY;
        }  else
        return Constants.CARDROW;//HeaderNormal

}

        @Override
        public void onAttachedToRecyclerView (@NonNull RecyclerView recyclerView){
        // Only calls the base implementation.
        super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder (@NonNull ServiceViewHolder holder,int position){
        // Dispatches on the type stored in the holder when onCreateViewHolder built it, so each
        // cast below meets the holder class created for the same constant.
        switch (holder.getItemViewType()) {
        case Constants.CARD_VEHICLE:
        ((CardVehicle) holder).setItem(vehicleDetail,
        activity,
        mPosition,
        customerVehicle,
        customerVehicles);
        break;
        // The appointment, next-service, service-history and add-history cards bind nothing here
        // beyond the cast.
        case Constants.CARD_APPOINTMENT:
        CardAppointment cardAppointment = (CardAppointment) holder;
        break;
        case Constants.CARD_NEXT_SERVICE:
        CardNextService cardNextService = (CardNextService) holder;
        break;
        case Constants.CARD_SERVICE_HISTORY:
        CardServiceHistory cardServiceHistory = (CardServiceHistory) holder;
        break;
        case Constants.CARD_ADD_INSURANCE:
        ((CardAddInsurance) holder).setItem(activity, mPosition, customerVehicle, vehicleDetail);
        break;
        case Constants.CARD_VEHICLE_DOCUMENTS:
        ((CardVehicleDocuments) holder).setItem(activity, vehicleDetail, customerVehicle, mPosition);
        break;
        case Constants.CARDADDHISTORY:
        CardAddHistory addHistory = (CardAddHistory) holder;
        break;
        case Constants.CARD_INSURANCE:
        ((CardInsurance) holder).setItem(customerVehicle, vehicleDetail, activity, position);
        break;
        case Constants.CARDMAINTAINANCETIP:
        ((CardMaintainanceTip) holder).setItem(activity, dealerDetails);
        break;
        case Constants.CARDSHOPACCESSORIES:
        ((CardShopAccessories) holder).setItem(activity, dealerDetails);
        break;
        case Constants.CARDROW:
        RowViewHolder mItemRow = (RowViewHolder) holder;
        // Plain headers show getRow(), while action headers below show getSection().
        String header1 = mData.get(position).getRow();
        mItemRow.textView.setText(header1);
        break;
        case Constants.CARDROW_ACTION:
        RowViewHolderAction mItemRowAction = (RowViewHolderAction) holder;
        String header2 = mData.get(position).getSection();
        mItemRowAction.textView.setText(header2);
        break;
        case Constants.CARD_VEHICLEPURCHASEHISTORY:
        ((CardVehiclePurchaseHistory) holder).setItem(customerVehicle, vehicleDetail, activity, position);
        break;
        }
        }

        @NonNull
        @Override
        public ServiceViewHolder onCreateViewHolder (@NonNull ViewGroup viewGroup,int viewType){
        ServiceViewHolder holder = null;
        View v = null;
        switch (viewType) {
        // For example, with appType "PBAPP" a CARD_VEHICLE entry gets the one-argument
        // CardVehicle, while a CARD_NEXT_SERVICE entry in the same list gets CardNextService(v,
        // "PBAPP").
        case Constants.CARD_VEHICLE:
        // Each case inflates with attachToRoot false so RecyclerView attaches the view itself,
        // while the parent still supplies the layout parameters.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card0, viewGroup, false);
        // CardVehicle receives appType only when it equals "MCAPP", ignoring case. Every other value,
        // including "PBAPP", uses the one-argument constructor.
        if(appType.equalsIgnoreCase("MCAPP")){
        holder = new CardVehicle(v,appType);
        }
        else
        holder = new CardVehicle(v);
        return holder;
        case Constants.CARD_APPOINTMENT:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card1, viewGroup, false);
        holder = new CardAppointment(v);
        return holder;
        case Constants.CARD_NEXT_SERVICE:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card2, viewGroup, false);
        // CardNextService and CardServiceHistory take appType for either "MCAPP" or "PBAPP", ignoring case, and use the
        // plain constructor otherwise.
        if(appType.equalsIgnoreCase("MCAPP") || appType.equalsIgnoreCase("PBAPP")){
        holder = new CardNextService(v,appType);
        }
        else
        holder = new CardNextService(v);
        return holder;
        case Constants.CARD_SERVICE_HISTORY:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card3, viewGroup, false);
        if(appType.equalsIgnoreCase("MCAPP") || appType.equalsIgnoreCase("PBAPP")){
        holder = new CardServiceHistory(v,appType);
        }
        else
        holder = new CardServiceHistory(v);
        return holder;
        case Constants.CARD_ADD_INSURANCE:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card4, viewGroup, false);
        // CardAddInsurance, CardVehicleDocuments, CardMaintainanceTip, CardShopAccessories and CardInsurance always get
        // appType, whatever its value.
        holder = new CardAddInsurance(v, appType);
        return holder;
        case Constants.CARD_VEHICLE_DOCUMENTS:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card5, viewGroup, false);
        holder = new CardVehicleDocuments(v, appType);
        return holder;

        case Constants.CARDADDHISTORY:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_add_history, viewGroup, false);
        // CardAddHistory and, further down, CardVehiclePurchaseHistory are built without appType,
        // so its value plays no part in them.
        holder = new CardAddHistory(v);
        return holder;
        case Constants.CARDMAINTAINANCETIP:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_maintainance_tip, viewGroup, false);
        holder = new CardMaintainanceTip(v, appType);
        return holder;
        case Constants.CARDSHOPACCESSORIES:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_shop_accessories, viewGroup, false);
        holder = new CardShopAccessories(v, appType);
        return holder;
        case Constants.CARD_INSURANCE:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vehicle_dashboard_insurance, viewGroup, false);
        holder = new CardInsurance(v, appType);
        return holder;
        case Constants.CARD_VEHICLEPURCHASEHISTORY:
        // The purchase-history card uses its own layout and a one-argument holder, whatever
        // appType holds.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_vehiclepurhasehistory_new, viewGroup, false);
        holder = new CardVehiclePurchaseHistory(v);
        return holder;

        case Constants.CARDROW:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_layout_action, viewGroup, false);
        holder = new RowViewHolder(v);//Plain header, no listener needed.
        return holder;

        case Constants.CARDROW_ACTION:
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_layout_add, viewGroup, false);
        holder = new RowViewHolderAction(v);//Header with Action means on clicking the Button the activity opens which add a Row Item.
        return holder;

        }
        return holder;
        }


        /**
         * This override and the ones that follow only call the base class and add no behaviour.
         */
        @Override
        public void onViewAttachedToWindow (@NonNull ServiceViewHolder holder){
        super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow (@NonNull ServiceViewHolder holder){
        super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled (@NonNull ServiceViewHolder holder){
        super.onViewRecycled(holder);
        }

        @Override
        public void registerAdapterDataObserver (@NonNull RecyclerView.AdapterDataObserver observer){
        super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver (@NonNull RecyclerView.AdapterDataObserver observer){
        super.unregisterAdapterDataObserver(observer);
        }

/**
 * Holder for plain section headers; its textView is filled in onBindViewHolder from the entry's
 * getRow().
 */
public class RowViewHolder extends ServiceViewHolder {

        private TextView textView;

        public RowViewHolder(View view) {
        super(view);

        textView = (TextView) view.findViewById(R.id.header_id);
        }
        }

/**
 * Inner (non-static) class so its click handler can read the adapter's customerVehicle field,
 * which is read at click time rather than when the holder is built.
 */
public class RowViewHolderAction extends ServiceViewHolder {

        private TextView textView;
        private ImageView btnAdd;

        public RowViewHolderAction(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.header_id);
            btnAdd = (ImageView) view.findViewById(R.id.imageViewAdd);
            // customerVehicle must be non-null when the button is clicked, since its IBID and
            // ParentOrganizationId become the intent extras. The view's context is cast to
            // Activity, so the parent context must be an Activity or the click throws
            // ClassCastException; the result returns to that Activity's onActivityResult with
            // request code 1111.
            btnAdd.setOnClickListener(v -> {
                Intent intent = new Intent(view.getContext(), AddVehicleHistoryActivity.class);
                intent.putExtra("IBID", customerVehicle.getIBID());
                intent.putExtra("ParentOrganizationId", customerVehicle.getParentOrganizationId());
                ((Activity) view.getContext()).startActivityForResult(intent, 1111);
            });
        }
    }
}
