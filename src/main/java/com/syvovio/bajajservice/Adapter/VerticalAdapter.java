/*
 * Feeds a RecyclerView from a list of ServicesSectionOrRow entries, turning each entry into either
 * a data card or a header row. getItemViewType maps an entry to a view-type constant,
 * onCreateViewHolder inflates the layout and holder class for that constant, and onBindViewHolder
 * casts the holder back and hands it the vehicle, customer, dealer and activity objects given to
 * the constructor. Those objects and mPosition are shared by every card, while the list is read
 * live on each call, so changes to it need the adapter's notify methods before they show. Header
 * rows with an add button start AddVehicleHistoryActivity for the current customerVehicle.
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
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajutil.util.Constants;

import java.util.List;

public class VerticalAdapter extends RecyclerView.Adapter<ServiceViewHolder> {
    private Context context;

    Activity activity;
    VehicleDetail vehicleDetail;
    CustomerVehicle customerVehicle;
    VehicleAppointmentDeatils appointmentDetails;
    DealerDetails dealerDetails;
    List<CustomerVehicle> customerVehicles;
    /**
     * Entries in display order: its size is the item count and its index is the adapter position
     * that getItemViewType and onBindViewHolder look up. The constructor keeps the caller's list
     * reference, so the caller and this adapter share one list.
     */
    private List<ServicesSectionOrRow> mData;
    /**
     * Set from current_item and forwarded to the vehicle, add-insurance and vehicle-documents
     * cards on each bind. Because it is public, a new value reaches only cards bound after the
     * change; cards already on screen keep the old one until they are rebound.
     */
    public int mPosition = 0;


    /**
     * Stores every argument as given and checks none of them for null; current_item becomes
     * mPosition.
     */
    public VerticalAdapter(Activity activity, List<ServicesSectionOrRow> mData, int current_item,
                           VehicleDetail vehicleDetail,
                           CustomerVehicle customerVehicle,
                           VehicleAppointmentDeatils appointmentDetails,
                           DealerDetails dealerDetails,
                           List<CustomerVehicle> customerVehicles
    ) {
        this.mData = mData;
        this.activity = activity;
        this.vehicleDetail = vehicleDetail;
        this.mPosition = current_item;
        this.customerVehicle = customerVehicle;
        this.appointmentDetails = appointmentDetails;
        this.dealerDetails = dealerDetails;
        this.customerVehicles = customerVehicles;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly; an empty list shows no
        // items.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base class result is discarded; the type comes only from the entry looked up below.
        super.getItemViewType(position);

        ServicesSectionOrRow mSectionOrRow = mData.get(position);

        // Every branch requires isRow() to be false, so an entry flagged as a row always falls
        // through to CARDROW whatever its getType() says. For example, an entry with isRow() true
        // and type CARD_INSURANCE is shown as a plain header, and so is a non-row entry whose type
        // matches none of the constants.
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
        }

        return Constants.CARDROW;//HeaderNormal

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only calls the base implementation and adds no behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        // Dispatches on the holder's own view type, which RecyclerView records from
        // getItemViewType when the holder is created, so each cast below meets the class that
        // onCreateViewHolder built for the same constant.
        switch (holder.getItemViewType()) {
            case Constants.CARD_VEHICLE:
                ((CardVehicle) holder).setItem(vehicleDetail,
                        activity,
                        mPosition,
                        customerVehicle,
                        customerVehicles);
                break;
            // The appointment, next-service, service-history and add-history cards get no data
            // bound here; the cast only checks that the holder has the expected class.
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
                // Plain headers show the entry's getRow() text, while action headers below read
                // getSection() instead.
                String header1 = mData.get(position).getRow();
                mItemRow.textView.setText(header1);
                break;
            case Constants.CARDROW_ACTION:
                RowViewHolderAction mItemRowAction = (RowViewHolderAction) holder;
                String header2 = mData.get(position).getSection();
                mItemRowAction.textView.setText(header2);
                break;
        }
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ServiceViewHolder holder = null;
        View v = null;
        switch (viewType) {
            case Constants.CARD_VEHICLE:
                // Each case inflates with attachToRoot false so that RecyclerView, not the
                // inflater, adds the view to its parent; the parent is still passed so the
                // layout's size parameters are resolved against it.
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card0, viewGroup, false);
                holder = new CardVehicle(v);
                return holder;
            case Constants.CARD_APPOINTMENT:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card1, viewGroup, false);
                holder = new CardAppointment(v);
                return holder;
            case Constants.CARD_NEXT_SERVICE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card2, viewGroup, false);
                holder = new CardNextService(v);
                return holder;
            case Constants.CARD_SERVICE_HISTORY:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card3, viewGroup, false);
                holder = new CardServiceHistory(v);
                return holder;
            case Constants.CARD_ADD_INSURANCE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card4, viewGroup, false);
                // CardAddInsurance, CardVehicleDocuments and CardInsurance take a second string argument, and this adapter
                // passes "" to each.
                holder = new CardAddInsurance(v, "");
                return holder;
            case Constants.CARD_VEHICLE_DOCUMENTS:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card5, viewGroup, false);
                holder = new CardVehicleDocuments(v, "");
                return holder;

            case Constants.CARDADDHISTORY:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_add_history, viewGroup, false);
                holder = new CardAddHistory(v);
                return holder;
            case Constants.CARD_INSURANCE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vehicle_dashboard_insurance, viewGroup, false);
                holder = new CardInsurance(v, "");
                return holder;

            // CARDROW uses header_layout_action and CARDROW_ACTION uses header_layout_add. Both
            // layouts must contain header_id, and header_layout_add must also contain
            // imageViewAdd, or the holder constructors below fail.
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
     * This override and the ones that follow only call the base class and add no behaviour of
     * their own.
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
     * Holder for plain section headers; its textView is filled in onBindViewHolder from the
     * entry's getRow().
     */
    public class RowViewHolder extends ServiceViewHolder {

        private TextView textView;

        public RowViewHolder(View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.header_id);
        }
    }

    /**
     * Declared as an inner (non-static) class so its click handler can read the adapter's
     * customerVehicle field; that field is read when the button is clicked, not when the holder is
     * built.
     */
    public class RowViewHolderAction extends ServiceViewHolder {

        private TextView textView;
        private ImageView btnAdd;

        public RowViewHolderAction(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.header_id);
            btnAdd = (ImageView) view.findViewById(R.id.imageViewAdd);
            // customerVehicle must be non-null at click time, because its IBID and
            // ParentOrganizationId are read into the intent extras. The view's context is cast to
            // Activity, so the RecyclerView's parent context must be an Activity or the click
            // throws ClassCastException; the started activity's result returns to that Activity's
            // onActivityResult with request code 1111.
            btnAdd.setOnClickListener(v -> {
                Intent intent = new Intent(view.getContext(), AddVehicleHistoryActivity.class);
                intent.putExtra("IBID", customerVehicle.getIBID());
                intent.putExtra("ParentOrganizationId", customerVehicle.getParentOrganizationId());
                ((Activity) view.getContext()).startActivityForResult(intent, 1111);
            });
        }
    }
}
