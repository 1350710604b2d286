/*
 * Binds the service history card, a nested list of a vehicle's past service entries. setItem sorts
 * the entries newest first and removes active ones, then per app type drops certain status or
 * purchase entries and hands the list to a HistoryAdapter on the inner RecyclerView. partsDialog
 * shows a fixed parts list in a modal dialog.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.VehicleHistoryListActivity;
import com.syvovio.bajajservice.Adapter.HistoryAdapter;
import com.syvovio.bajajservice.Adapter.PartsAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CardServiceHistory extends ServiceViewHolder {
    View itemView;
    TextView moreHistoryView;

    HistoryAdapter historyAdapter;
    RecyclerView historyRecycler;
    VehicleDetail vehicleDetail;

    /**
     * Set from the vehicle detail on each bind; the sorting and removals below work on this list.
     */
    List<ServiceHistory> serviceHistory = null;

    /**
     * Replaced on each bind by the maps passed in, which go unchanged to the adapter.
     */
    HashMap<String, String> captionsInstallBase = new HashMap<>();
    HashMap<String, String> captionsService = new HashMap<>();


    String appType;
    CustomerVehicle customerVehicle;
    DealerDetails dealerDetails;

    int position = 0;

    public CardServiceHistory(View itemView) {
        super(itemView);

        this.itemView = itemView;

         historyRecycler = itemView.findViewById(R.id.recycler_history);

        // card3 holds no more-history view, so moreHistoryView stays null and gets no listener.
        if (moreHistoryView != null) moreHistoryView.setOnClickListener(v -> {
            // The full list opens only with more than two entries: three entries open
            // VehicleHistoryListActivity, two show the toast. IBID and base currency are added
            // only when present.
            if (serviceHistory != null && serviceHistory.size() > 2) {
                Intent intent1 = new Intent(this.itemView.getContext(), VehicleHistoryListActivity.class);
                if (customerVehicle != null) {
                    intent1.putExtra("IBID", customerVehicle.getIBID());
                }
                if (dealerDetails != null && dealerDetails.getBaseCurrency() != null) {
                    intent1.putExtra("BaseCurrency", dealerDetails.getBaseCurrency());
                }
                this.itemView.getContext().startActivity(intent1);
            } else {
                Toast.makeText(this.itemView.getContext(), "More vehicle history not available.     ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public CardServiceHistory(View itemView, String appType) {
        super(itemView);

        this.itemView = itemView;

        this.appType = appType;

        historyRecycler = itemView.findViewById(R.id.recycler_history);

        // appType must be non-null; the PBAPP check ignores case.
        if (this.appType.equalsIgnoreCase("PBAPP")) {
            setThemePB(itemView);
        }
    }


    /**
     * Fixed sample data: a "Parts" row followed by two identical section entries, independent of
     * any vehicle.
     */
    private List<ServicesSectionOrRow> getDataSource() {
        List<ServicesSectionOrRow> data = new ArrayList<>();
        data.add(ServicesSectionOrRow.createRow("Parts"));
        data.add(ServicesSectionOrRow.createSection("00001234 Clutch Plate",0));
        data.add(ServicesSectionOrRow.createSection("00001234 Clutch Plate",0));
        return data;
    }


    private void setThemePB(View v) {
        CardView c = v.findViewById(R.id.cardview_card3);
        c.setCardBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));
    }


    /**
     * Shows a dialog that cannot be cancelled by back or outside touch; only the OK button
     * dismisses it. The list inside comes from getDataSource.
     */
    public void partsDialog(Activity activity) {
        View partsPopUp = View.inflate(activity, R.layout.parts_dialog_popup, null);
        final Dialog a = new Dialog(activity);

        a.setContentView(partsPopUp);
        a.setCancelable(false);
        a.show();

        RecyclerView recyclerView = partsPopUp.findViewById(R.id.recycle_parts);
        PartsAdapter adapter = new PartsAdapter(getDataSource(), activity, appType);

        LinearLayoutManager manager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager1);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        TextView mOkbtn = partsPopUp.findViewById(R.id.btn_ok);
        mOkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.dismiss();
            }
        });

    }


    /**
     * vehicleDetail must be non-null, as its history is read without a check. The inner
     * RecyclerView gets a new layout manager and the current adapter on every bind.
     */
    public void setItem(Activity activity, VehicleDetail vehicleDetail, CustomerVehicle customerVehicle, DealerDetails dealerDetails, HashMap<String, String> captionsInstallBase, HashMap<String, String> captionsService, int position) {

        this.vehicleDetail = vehicleDetail;

        this.serviceHistory = this.vehicleDetail.getServiceHistory();
        this.customerVehicle = customerVehicle;
        this.dealerDetails = dealerDetails;

        this.captionsInstallBase = captionsInstallBase;
        this.captionsService = captionsService;

        this.position = position;

        if ((serviceHistory != null && serviceHistory.size() > 0)) {
            // Sorts ascending by parsed DocumentDate and then reverses, so entries dated 10:00 and
            // 12:00 on the same day end up 12:00 first.
            Collections.sort(serviceHistory, new Comparator<ServiceHistory>() {
                DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

                @Override
                public int compare(ServiceHistory o1, ServiceHistory o2) {
                    try {
                        return f.parse(o1.getDocumentDate()).compareTo(f.parse(o2.getDocumentDate()));
                    } catch (ParseException e) {
                        // A value that fails to parse ends setItem with this exception.
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            Collections.reverse(serviceHistory);


            try {
                if (this.serviceHistory != null && this.serviceHistory.size() > 0) {
                    // Removes every entry flagged active; any exception ends the pass silently and
                    // keeps the remaining entries.
                    for (Iterator<ServiceHistory> it = this.serviceHistory.iterator(); it.hasNext(); ) {
                        if (it.next().getIsActive()) {
                            it.remove();
                        }
                    }
                }
            } catch (Exception e) {

            }
                // MCAPP removes one entry with status "Payment Received" or "Ready For Invoice" in
                // any case. The list is newest first, so the last match is the oldest: with
                // statuses [Ready For Invoice, Closed, Payment Received] the third entry goes and
                // the first stays.
                if (appType.equalsIgnoreCase("MCAPP")) {
                    ServiceHistory s1 = null;

                    for (ServiceHistory s : this.serviceHistory) {
                       if (s.getStatus() != null) {
                            if (s.getStatus().equalsIgnoreCase("Payment Received") || s.getStatus().equalsIgnoreCase("Ready For Invoice")) {
                                s1 = s;
                            }
                        }
                    }
                    if (s1 != null) {
                        this.serviceHistory.remove(s1);
                    }
                }

            // MCAPP then removes the oldest entry whose document type is "Purchase" in any case,
            // and only then builds the adapter.
            if (appType.equalsIgnoreCase("MCAPP")) {

                ServiceHistory s = null;
                for (ServiceHistory s2 : this.serviceHistory) {
                    if (s2.getDocumentType() != null) {
                        if (s2.getDocumentType().equalsIgnoreCase("Purchase")) {
                            s = s2;
                        }
                    }
                }


                if (s != null) {
                    this.serviceHistory.remove(s);
                }


                // The adapter receives the filtered list together with dealer, vehicle, captions
                // and position.
                historyAdapter = new HistoryAdapter(this.serviceHistory, this.dealerDetails, vehicleDetail, appType, customerVehicle, captionsInstallBase, captionsService, position);
            }
        }

        // IBAPP builds the adapter whatever the history holds, including a null or empty list, and
        // applies no status or purchase filter beyond the sorting and active-entry removal.
        if (appType.equalsIgnoreCase("IBAPP")) {
            historyAdapter = new HistoryAdapter(this.serviceHistory, this.dealerDetails, vehicleDetail, appType, customerVehicle, captionsInstallBase, captionsService, position);

        }


        // PBAPP drops the last "Purchase" entry. Unlike MCAPP, status-based entries are kept. As
        // for MCAPP, a vehicle without history gets no new adapter.
        if (appType.equalsIgnoreCase("PBAPP") && serviceHistory != null) {
            // Runs even for an empty list, which was not sorted; the loop then finds nothing.
            ServiceHistory s2 = null;
            for (ServiceHistory s1 : serviceHistory) {
                if (s1.getDocumentType() != null) {
                    if (s1.getDocumentType().equalsIgnoreCase("Purchase")) {
                        s2 = s1;
                    }
                }
            }


            if (s2 != null) {
                serviceHistory.remove(s2);
            }




            historyAdapter = new HistoryAdapter(this.serviceHistory, this.dealerDetails, vehicleDetail, appType, customerVehicle, captionsInstallBase, captionsService, position);
        }


        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        historyRecycler.setLayoutManager(manager);
        historyRecycler.setHasFixedSize(true);
        // When no branch above built an adapter, the one from this holder's previous bind is set
        // again, or null on the first bind.
        historyRecycler.setAdapter(historyAdapter);
    }

    public interface RemoveServiceHistoryInterface {
        void Refresh(int service, int position);
    }

}
