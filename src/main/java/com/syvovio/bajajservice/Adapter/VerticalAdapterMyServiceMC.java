/*
 * Feeds a vertical RecyclerView with a mixed list of cards and section headers, all describing one
 * customer vehicle. getItemViewType maps each ServicesSectionOrRow entry to a view type.
 * onCreateViewHolder inflates the layout and holder class for that type, and onBindViewHolder
 * hands the shared vehicle, appointment, dealer and caption data to the card. Cards read the
 * adapter-wide objects passed to the constructor, while header rows read their text from their own
 * list entry. The add button on an action header opens AddVehicleHistoryActivity and waits for its
 * result.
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

import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.Field;
import com.syvovio.b2c.api.model.VehicleAppointmentDeatils;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.AddVehicleHistoryActivity;
import com.syvovio.bajajservice.Cards.CardAppointment;
import com.syvovio.bajajservice.Cards.CardNextService;
import com.syvovio.bajajservice.Cards.CardServiceHistory;
import com.syvovio.bajajservice.Cards.CardAddHistory;
import com.syvovio.bajajservice.Cards.CardCurrentJobCard;
import com.syvovio.bajajservice.Cards.CardFreeServiceDetails;
import com.syvovio.bajajservice.Cards.CardVehiclePurchaseHistory;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajutil.util.Constants;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds one set of vehicle, appointment, dealer and caption objects for its whole lifetime, so the
 * list entries only decide which card appears where. Every card of a given type therefore shows
 * the same data.
 */
public class VerticalAdapterMyServiceMC extends RecyclerView.Adapter<ServiceViewHolder> {

    /**
     * Entries in display order, one per list slot; it must be non-null because getItemCount and
     * getItemViewType read it directly.
     */
    private List<ServicesSectionOrRow> mData;
    private Context context;
    Activity activity;
    VehicleDetail vehicleDetail;
    CustomerVehicle customerVehicle;
    VehicleAppointmentDeatils appointmentDetails;
    DealerDetails dealerDetails;
    List<CustomerVehicle> customerVehicles;
    /**
     * Compared case-insensitively against IBAPP, MCAPP and PBAPP to choose layouts, header styling
     * and intent extras. It must be non-null, since holders call equalsIgnoreCase on it.
     */
    private String appType;
    /**
     * Public and set by the constructor; cards read the current value each time they are bound, so
     * a later change only affects cards bound after it.
     */
    public int mPosition = 0;
    List<CustomCaption> customCaptions;
    List<Field> fields;
    /**
     * The two caption maps go to the appointment, next-service, service-history and add-history
     * cards, and are also sent as extras to AddVehicleHistoryActivity.
     */
    HashMap<String, String> captionsInstallBase;
    HashMap<String, String> captionsService;

    /**
     * Keeps every argument as the caller's own reference, without copying the lists or maps.
     */
    public VerticalAdapterMyServiceMC(Activity activity, List<ServicesSectionOrRow> mData, int mPosition, VehicleDetail vehicleDetail, CustomerVehicle customerVehicle,
                                      VehicleAppointmentDeatils appointmentDetails, DealerDetails dealerDetails,
                                      List<CustomerVehicle> customerVehicles, String appType, JSONObject component2,
                                      List<CustomCaption> customCaptions, List<Field> fields,
                                      HashMap<String, String> captionsInstallBase, HashMap<String, String> captionsService) {

        this.mData = mData;
        this.activity = activity;
        this.vehicleDetail = vehicleDetail;
        this.mPosition = mPosition;
        this.customerVehicle = customerVehicle;
        this.appointmentDetails = appointmentDetails;
        this.dealerDetails = dealerDetails;
        this.customerVehicles = customerVehicles;
        this.appType = appType;
        this.customCaptions = customCaptions;
        this.fields = fields;
        this.captionsInstallBase = captionsInstallBase;
        this.captionsService = captionsService;
    }

    @Override
    public int getItemCount() {
        // Headers and cards each take exactly one slot, so the item count equals the entry count.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // A card type is returned only when the entry is not a row and its getType equals one of
        // the eight card constants. Any row entry, and any non-row entry with another type,
        // becomes CARDROW. For example, a row entry whose getType equals CARD_APPOINTMENT still
        // shows as a plain header.
        ServicesSectionOrRow data = mData.get(position);

        if (!data.isRow() && data.getType() == Constants.CARD_APPOINTMENT) {
            return Constants.CARD_APPOINTMENT;
        } else if (!data.isRow() && data.getType() == Constants.CARD_NEXT_SERVICE) {
            return Constants.CARD_NEXT_SERVICE;
        } else if (!data.isRow() && data.getType() == Constants.CARD_SERVICE_HISTORY) {
            return Constants.CARD_SERVICE_HISTORY;

        } else if (!data.isRow() && data.getType() == Constants.CARDADDHISTORY) {
            return Constants.CARDADDHISTORY;
        } else if (!data.isRow() && data.getType() == Constants.CARDROW_ACTION) {
            return Constants.CARDROW_ACTION;
        } else if (!data.isRow() && data.getType() == Constants.CARD_VEHICLEPURCHASEHISTORY) {
            return Constants.CARD_VEHICLEPURCHASEHISTORY;
        } else if (!data.isRow() && data.getType() == Constants.CARD_CURRENT_JOBCARD) {
            return Constants.CARD_CURRENT_JOBCARD;
        } else if (!data.isRow() && data.getType() == Constants.CARD_FREE_SERVICE_DETAILS) {
            return Constants.CARD_FREE_SERVICE_DETAILS;
        } else {
            return Constants.CARDROW;
        }
    }

    /**
     * Only defers to RecyclerView.Adapter; the attach, detach, recycle and observer overrides
     * below do the same.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        // The switch uses the holder's own view type, which onCreateViewHolder set, so each cast
        // matches the class created for that type. The purchase-history, job card and free
        // service cards get the adapter position; the appointment and service-history cards get
        // mPosition instead.
        switch (holder.getItemViewType()) {
            case Constants.CARD_APPOINTMENT:
                CardAppointment cardAppointment = (CardAppointment) holder;
                cardAppointment.setItem(activity, appointmentDetails, mPosition, customerVehicle, captionsService, captionsInstallBase);
                break;
            case Constants.CARD_NEXT_SERVICE:
                CardNextService cardNextService = (CardNextService) holder;
                cardNextService.setItem(activity, vehicleDetail, customerVehicle, appointmentDetails, customCaptions, captionsInstallBase, captionsService, dealerDetails);
                break;
            case Constants.CARD_SERVICE_HISTORY:
                CardServiceHistory cardServiceHistory = (CardServiceHistory) holder;
                cardServiceHistory.setItem(activity, vehicleDetail, customerVehicle, dealerDetails, captionsInstallBase, captionsService, mPosition);
                break;
            case Constants.CARDADDHISTORY:
                CardAddHistory cardAddHistory = (CardAddHistory) holder;
                cardAddHistory.setItem(activity, customerVehicle, captionsInstallBase, captionsService);
                break;
            case Constants.CARD_FREE_SERVICE_DETAILS:
                CardFreeServiceDetails cardFreeServiceDetails = (CardFreeServiceDetails) holder;
                cardFreeServiceDetails.setItem(customerVehicle, vehicleDetail, activity, position);
                break;

            case Constants.CARD_VEHICLEPURCHASEHISTORY:
                CardVehiclePurchaseHistory cardVehicleHistory = (CardVehiclePurchaseHistory) holder;
                cardVehicleHistory.setItem(customerVehicle, vehicleDetail, activity, position);
                break;
            case Constants.CARD_CURRENT_JOBCARD:
                CardCurrentJobCard cardCurrentJobCard = (CardCurrentJobCard) holder;
                cardCurrentJobCard.setItem(customerVehicle, vehicleDetail, activity, position);
                break;
            case Constants.CARDROW:
                // CARDROW shows the row text; CARDROW_ACTION shows the section title next to an
                // add button.
                RowViewHolder rowViewHolder = (RowViewHolder) holder;
                // Unlike the cards, which read adapter-wide fields, header text comes from the
                // entry at this position.
                ServicesSectionOrRow item1 = mData.get(position);
                rowViewHolder.textView.setText(item1.getRow());
                break;
            case Constants.CARDROW_ACTION:
                RowViewHolderAction rowViewHolderaction = (RowViewHolderAction) holder;
                ServicesSectionOrRow item2 = mData.get(position);
                rowViewHolderaction.textView.setText(item2.getSection());
                break;
        }
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each view type inflates its own layout and holder class; CardAppointment, CardNextService, CardServiceHistory, the free
        // service card and the job card also receive appType.
        switch (viewType) {
            case Constants.CARD_APPOINTMENT:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card1, viewGroup, false);
                return new CardAppointment(view, appType);

            case Constants.CARD_NEXT_SERVICE:
                View v1;
                // The check is case-insensitive, so "ibapp" also selects the card2_ib layout;
                // every other app type gets card2.
                if (appType.equalsIgnoreCase("IBAPP")) {
                    v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card2_ib, viewGroup, false);
                } else {
                    v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card2, viewGroup, false);
                }
                return new CardNextService(v1, appType);

            case Constants.CARD_SERVICE_HISTORY:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card3, viewGroup, false);
                return new CardServiceHistory(v, appType);

            case Constants.CARDADDHISTORY:
                View v2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_history_dashboard_card, viewGroup, false);
                return new CardAddHistory(v2);
            case Constants.CARD_FREE_SERVICE_DETAILS:
                View freeServiceView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.free_service_details_card, viewGroup, false);
                return new CardFreeServiceDetails(freeServiceView, appType);
            case Constants.CARD_VEHICLEPURCHASEHISTORY:
                View cardVehicleHistoryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_vehiclepurhasehistory_new, viewGroup, false);
                return new CardVehiclePurchaseHistory(cardVehicleHistoryView);
            case Constants.CARD_CURRENT_JOBCARD:
                View currentJobCardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myvehicle_myservice, viewGroup, false);
                return new CardCurrentJobCard(currentJobCardView, appType);
            case Constants.CARDROW:
                // CARDROW uses the header_layout_action layout, and CARDROW_ACTION uses
                // header_layout_add, which holds the add button.
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_layout_action, viewGroup, false);
                return new RowViewHolder(view3);
            case Constants.CARDROW_ACTION:
                View viewAction_OnlyAddBtn = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_layout_add, viewGroup, false);
                return new RowViewHolderAction(viewAction_OnlyAddBtn);
            default:
                return null;

        }
    }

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
     * Plain header holder. Because appType is fixed for the adapter, every header in one list gets
     * the same styling.
     */
    public class RowViewHolder extends ServiceViewHolder {
        private TextView textView;

        public RowViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.header_id);

            // Only PBAPP headers are restyled with the Arial font and the orange color; other app
            // types keep what the layout defines.
            if (appType.equalsIgnoreCase("PBAPP")) {
                Typeface face = ResourcesCompat.getFont(itemView.getContext(), R.font.arial);
                textView.setTextColor(itemView.getResources().getColor(R.color.colorOrange));
                textView.setTypeface(face);
            }
        }

    }

    /**
     * Section header whose add button starts a history entry for the adapter's customerVehicle.
     * The button is wired once, when the holder is created, not on each bind.
     */
    public class RowViewHolderAction extends ServiceViewHolder {
        private TextView textView;
        private ImageView btnAdd;

        public RowViewHolderAction(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.header_id);
            btnAdd = itemView.findViewById(R.id.imageViewAdd);
            // Builds the intent and starts it for a result with request code 1111 from the item
            // view's context, which must be an Activity. The result comes back to that Activity's
            // onActivityResult.
            btnAdd.setOnClickListener(view -> {

                Intent intent = new Intent(itemView.getContext(), AddVehicleHistoryActivity.class);
                // customerVehicle is read at tap time, not when the holder is built, and must be
                // non-null then.
                intent.putExtra("IBID", customerVehicle.getIBID());

                // The ParentOrganizationId sent depends on appType: IBAPP forwards the vehicle's
                // own value, MCAPP and PBAPP each send a fixed value, and any other app type sends
                // none.
                if (appType.equalsIgnoreCase("IBAPP")) {
                    intent.putExtra("ParentOrganizationId", customerVehicle.getParentOrganizationId());
                }

                if (appType.equalsIgnoreCase("MCAPP")) {
                    intent.putExtra("ParentOrganizationId", "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e");
                }

                if ((appType.equalsIgnoreCase("PBAPP"))) {
                    intent.putExtra("ParentOrganizationId", "fe163d8a-1022-4a29-8abb-ab3cafb176f6");
                }

                // HashMap is Serializable, so both maps travel as Serializable extras under these
                // keys.
                intent.putExtra("hasmapCaptionsInstallBase", captionsInstallBase);
                intent.putExtra("hasmapCaptionsService", captionsService);

                ((Activity) itemView.getContext()).startActivityForResult(intent, 1111);
            });


        }

    }

}
