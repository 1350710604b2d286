/*
 * Lists a signed-in customer's vehicles as selectable chips and, for the chosen vehicle, shows a
 * vertical list of service cards. The flow runs from onCreate through init and chips() to
 * loadChips, which fetches the vehicle list, and then displayVehicleChips, which selects a chip
 * and calls onMenuItemSelected. A chain of callbacks follows: getDealerDetail, then
 * getVehicleDetails, then getAppointmentList, then getAppointmentDetails, and finally
 * displayCards, where getDataSource decides which cards appear. Most failures along the chain pass
 * null onward so the cards still render. The methods share vehicleList (the chips),
 * customerVehicles (the overflow shown in the "more" dialog), refreshPosition and two progress
 * dialogs, and every request first reads the "Identity" and "ProvisionData" JSON from Storage.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AppointmentListResponse;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.Field;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleAppointmentDeatils;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.b2c.api.model.VehicleListResponse;
import com.syvovio.bajajservice.Adapter.MoreVehicleAdapter;
import com.syvovio.bajajservice.Adapter.VehicleChipsAdapter;
import com.syvovio.bajajservice.Adapter.VerticalAdapterMyServiceMC;
import com.syvovio.bajajservice.Cards.CardVehicle;
import com.syvovio.bajajservice.Cards.CardAppointment;
import com.syvovio.bajajservice.Cards.CardServiceHistory;
import com.syvovio.bajajservice.Cards.CardVehicleDocuments;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajservice.interfaces.MoreVehicleInterface;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Constants;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Of the callback methods this activity implements, onMenuItemSelected, Refresh,
 * onRefreshMoreVehicle and onVehicleSelect do work, while deleteVehicle, onHandleSelection,
 * onMenuLongClick and updateImage have empty bodies.
 */
public class MyServiceListActivityMC extends BaseActivity implements OnItemSelectedListener, CardVehicleDocuments.CallbackInterface, CardAppointment.CancelAppoinementInterface, CardVehicle.ImageUpdateCallback, CardServiceHistory.RemoveServiceHistoryInterface, NewFeedbackActivity.NewFeedbackInterface, MoreVehicleInterface {

    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 3;
    private static final int REQUEST_EXIT = 100;
    /**
     * Built in displayVehicleChips only for IBAPP with more than three vehicles, and rebuilt in
     * onVehicleSelect and onRefreshMoreVehicle; showFullVehicleListDialog binds whatever instance
     * is stored here at that moment.
     */
    MoreVehicleAdapter moreVehicleAdapter;
    Bundle extras;
    /**
     * Full copy of the last list loaded by loadChips, kept intact while vehicleList is trimmed
     * down to three chips.
     */
    public List<CustomerVehicle> allCustomerVehicleList;
    /**
     * Backs the chip row, and every chip position elsewhere is an index into it; once
     * displayVehicleChips has run with more than three vehicles, it holds only the first three.
     */
    List<CustomerVehicle> vehicleList;
    RecyclerView recycleViewChips;
    /**
     * Vehicles offered in the "more" dialog; created empty in onCreate, filled by
     * displayVehicleChips and swapped with a chip in onVehicleSelect.
     */
    public List<CustomerVehicle> customerVehicles;
    ViewSwitcher viewSwitcher;
    /**
     * Never assigned in this class, so it stays 0 and getDataSource uses it as the start of the
     * range it reports.
     */
    int startPosition;
    List<ServiceHistory> serviceHistory;
    LinearLayout serviceLayout;
    LinearLayout innerServiceLayout;
    /**
     * Read from the intent in onCreate; when true, onCreate forces parentActivity to MCAPP and
     * displayVehicleChips preselects the chip whose registration number matches
     * revisedRegistrationNumber.
     */
    private boolean isRevisedEstimateNotification;
    /**
     * Set to this in init and handed to every VehicleChipsAdapter, so chip taps arrive at
     * onMenuItemSelected.
     */
    private OnItemSelectedListener itemSelectedListener;
    LinearLayout serviceLayout1;
    LinearLayout serviceLayout2;
    LinearLayout vehicleListLayout;
    Button backButton;
    /**
     * JSON form of the last vehicle list response, parsed in loadChips and passed to each detail
     * adapter; it is null until a parse succeeds.
     */
    public JSONObject mCustObject;
    List<CustomCaption> captions;
    List<Field> fields;
    /**
     * Built by setLocalizedLabels only when captions is non-empty, and it holds at most the
     * "Appointment" key; getDataSource falls back to the plain English title when the map is null
     * or lacks the key.
     */
    HashMap<String, String> localizedCaptions;
    /**
     * Taken from the AppType extra, or forced to MCAPP for a revised-estimate notification; init
     * and most later methods call equalsIgnoreCase on it, so onCreate must set it before init
     * runs.
     */
    private String parentActivity;
    /**
     * Custom "loading" dialog shown by loadChips and dismissed in displayCards and the failure
     * paths; it is separate from the dialog driven by the inherited showProgressDialog and
     * hideProgressDialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Caption maps read from serializable intent extras; either may be null, and every lookup in
     * getDataSource checks for null before calling containsKey.
     */
    HashMap<String, String> installBaseCaptions;
    HashMap<String, String> serviceCaptions;
    private SwipeRefreshLayout swiperefresh;
    String revisedRegistrationNumber;
    Button addVehicleButton;
    TextView viewMoreView;
    Dialog fullVehicleDialog;
    RecyclerView moreVehicleRecyclerView;
    SearchView moreVehicleSearchView;

    /**
     * Recorded by displayCards and resetCards; onActivityResult uses it to refresh the same
     * vehicle when request 1111 returns without RESULT_OK.
     */
    private int SelectedVehiclePosition = 0;
    /**
     * While true, loadChips leaves the view switcher where it is; the only assignment in this
     * class clears it in onActivityResult.
     */
    boolean isPendingRefresh = false;
    /**
     * Recomputed on every getDataSource call from the last service-history entry, and reset to
     * false first so a previous vehicle's value does not carry over.
     */
    private boolean IsActiveJC = false;

    /**
     * Default title for the service history card; getDataSource may overwrite it, and because it
     * is a field the new value persists for later vehicles.
     */
    String vehicleHistoryTitle = "Vehicle History";

    /**
     * Label for the back button in the full vehicle dialog; setLocalizedLabels replaces it with
     * the "My Vehicles" caption when one exists.
     */
    String myVehiclesTitle = "My Vehicles";

    /**
     * Chip position last passed to onMenuItemSelected; swipe-to-refresh and onVehicleSelect both
     * act on the vehicle at this index.
     */
    private int refreshPosition = 0;

    /**
     * Each override only delegates to the base class, so notifications sent here, including the
     * direct call in getDataSource, add no behaviour of their own.
     */
    RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
        }
    };

    /**
     * Reloads the vehicle list after AddVehicleActivity returns. It rebuilds the chip row and
     * always reselects chip 0, which starts the detail chain again. Only when the vehicle was
     * added and the request code is 9090 does it also run displayVehicleChips and flip the view
     * switcher.
     */
    private void AfterVehicleAdded(Boolean isVechileAdded, int requestCode) {


        Gson gson = new Gson();
        String iData = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(iData, Identity.class);

        String provData = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(provData, Provision.class);

        // Both stored JSON strings must be present, because Gson returns null for a null input and
        // these arguments dereference the parsed objects.
        Call<VehicleListResponse> callgetVehicleList = BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"),
                identity.getContactId(),
                "Bearer " + identity.getAuthorization()
        );
        callgetVehicleList.enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                // Only a successful response with at least one vehicle changes the screen; any
                // other outcome, including onFailure, leaves it as it was.
                if (response != null && response.isSuccessful()) {

                    if (response.body().getCustomerVehicle() != null) {
                        if (response.body().getCustomerVehicle().size() > 0) {

                            // Cached under the same "Vehicle_List_Response" key that loadChips
                            // writes.
                            String apiResponce = new Gson().toJson(response.body());
                            Storage.getInstance().setString("Vehicle_List_Response", apiResponce);
                            vehicleList = response.body().getCustomerVehicle();

                            // A single vehicle needs no chooser, so the chip row is hidden.
                            if (vehicleList.size() == 1) {
                                LinearLayout linear_vehiclelist = findViewById(R.id.linear_vehiclelist);
                                linear_vehiclelist.setVisibility(View.GONE);
                            } else {
                                // The grid span equals the vehicle count, so all chips sit in one
                                // row; for example, three vehicles give a span of 3 and three
                                // equal columns.
                                LinearLayoutManager horizontalLayoutManagaer = new GridLayoutManager(MyServiceListActivityMC.this, vehicleList.size());
                                recycleViewChips.setLayoutManager(horizontalLayoutManagaer);
                                LinearLayout linear_vehiclelist = findViewById(R.id.linear_vehiclelist);
                                linear_vehiclelist.setVisibility(View.VISIBLE);

                            }
                            recycleViewChips.invalidate();
                            VehicleChipsAdapter adapter = new VehicleChipsAdapter(vehicleList, itemSelectedListener, parentActivity, 0);
                            adapter.notifyDataSetChanged();
                            recycleViewChips.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            recycleViewChips.invalidate();
                            adapter.notifyDataSetChanged();


                            // A ViewSwitcher toggles between its two children on each showNext.
                            // loadChips advances it only when it found vehicles and
                            // isPendingRefresh is false, so this call pairs with a first load that
                            // found none.
                            if (isVechileAdded) {
                                if (requestCode == 9090) {
                                    displayVehicleChips(response.body().getCustomerVehicle());

                                    // displayVehicleChips above already selected a chip; the call
                                    // after this block selects chip 0 again, so the detail chain
                                    // can start twice.
                                    viewSwitcher.showNext();
                                    viewSwitcher.invalidate();
                                }
                            }

                            // fetch details for selected vehicle
                            onMenuItemSelected(recycleViewChips, 0);

                        }


                    }

                }
            }
        });
    }

    /**
     * Loading happens only with a connection; otherwise the internet dialog is shown and the
     * screen stays in its initial state.
     */
    private void chips() {
        if (Utility.checkForInternet(this)) {
            loadChips();
            localizedLanguage();
        } else {
            Utility.showInternetDialog(this);

        }
    }

    /**
     * Final step of the detail chain. It closes the custom dialog, remembers the position and
     * installs a new vertical adapter built from getDataSource. Any of the detail objects may be
     * null when an earlier request failed.
     */
    private void displayCards(DealerDetails dealerDetail, VehicleDetail vehicleDetail, int pos, CustomerVehicle customerVehicle, VehicleAppointmentDeatils vehicleAppointmentDeatils) {
        hideCustomProgressDialog();
        SelectedVehiclePosition = pos;
        RecyclerView recyclerView = findViewById(R.id.recycleView_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // getDataSource is evaluated as an argument before the constructor runs, so the
        // serviceHistory and IsActiveJC fields are already updated for this vehicle by the time
        // the adapter is built.
        VerticalAdapterMyServiceMC adapter = new VerticalAdapterMyServiceMC(this, getDataSource(vehicleDetail, vehicleAppointmentDeatils, dealerDetail), pos, vehicleDetail, customerVehicle, vehicleAppointmentDeatils, dealerDetail, vehicleList, parentActivity, mCustObject, captions, fields, installBaseCaptions, serviceCaptions);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A new adapter is created on every call, so the observer is registered again on each one.
        adapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Shown when the vehicle list is empty or could not be loaded. PBAPP gets white Arial text,
     * its own image and a visible add-vehicle button; other app types only swap the image.
     */
    private void displayEmptyScreen() {
        hideCustomProgressDialog();
        TextView textviewno = findViewById(R.id.textView3);
        TextView textviewyes = findViewById(R.id.textView2);
        ImageView imageViewempty = findViewById(R.id.imageView);
        ImageView imageView2 = findViewById(R.id.imageView2);
        imageView2.setVisibility(View.VISIBLE);
        imageViewempty.setVisibility(View.VISIBLE);
        textviewyes.setVisibility(View.VISIBLE);
        textviewno.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = findViewById(R.id.lnr_imageView);
        if (parentActivity.equalsIgnoreCase("PBAPP")) {
            linearLayout.setBackgroundResource(R.drawable.curved_rectangle_bike_pb);
            Typeface font = ResourcesCompat.getFont(getBaseContext(), R.font.arial);
            Drawable drawable = getDrawable(R.drawable.vehicle_pb_empty);
            imageViewempty.setImageDrawable(drawable);
            textviewyes.setTypeface(font);
            textviewno.setTypeface(font);
            textviewyes.setTextColor(getResources().getColor(R.color.colorWhite));
            textviewno.setTextColor(getResources().getColor(R.color.colorWhite));
            imageView2.setVisibility(View.GONE);
            addVehicleButton = findViewById(R.id.btn_add_vehicle);
            addVehicleButton.setVisibility(View.VISIBLE);

        } else {
            Drawable drawable = getDrawable(R.drawable.service_empty_screen_bike);
            imageViewempty.setImageDrawable(drawable);
        }
    }

    /**
     * Builds the chip row from the vehicleList field, which is copied into list before vehicleList
     * is trimmed, and then selects a chip. This starts the detail chain for that vehicle.
     */
    private void displayVehicleChips(List<CustomerVehicle> vehicles) {
        List<CustomerVehicle> list = new ArrayList<>();
        list.addAll(vehicleList);
        int selectedItemPosition = 0;
        LinearLayoutManager horizontalLayoutManagaer;
        horizontalLayoutManagaer = new LinearLayoutManager(MyServiceListActivityMC.this, LinearLayoutManager.HORIZONTAL, false);
        // An empty list skips everything below and hides the chip recycler.
        if (list.size() >= 1) {
            if (list.size() == 1) {
                vehicleListLayout.setVisibility(View.GONE);
            } else {
                recycleViewChips.setItemAnimator(new DefaultItemAnimator());
            }

            VehicleChipsAdapter adapter = null;

            // More than three vehicles: the chips show the first three and the rest become
            // overflow for the "more" dialog.
            if (list.size() > 3) {

                // keep only the first three vehicles as chips
                for (int index = 3; index < list.size(); index++) {
                    // Index 3 is removed each time because every removal shifts the later items
                    // down. The loop bound uses the untrimmed copy, so it runs size minus three
                    // times; for example, with 5 vehicles it removes two and leaves indices 0 to
                    // 2.
                    vehicleList.remove(3);
                }

                // Looks for the notified registration number only among the three remaining chips;
                // a match beyond them leaves selection at 0.
                if (isRevisedEstimateNotification) {
                    for (int index = 0; index < vehicleList.size(); index++) {
                        if (null != revisedRegistrationNumber && revisedRegistrationNumber.equals(vehicleList.get(index).getRegistrationNo())) {
                            selectedItemPosition = index;
                            break;
                        }
                    }
                }

                adapter = new VehicleChipsAdapter(vehicleList, itemSelectedListener, parentActivity, selectedItemPosition);
            } else {
                // Same preselection as above, searched over the full copy, which here has three or
                // fewer entries.
                if (isRevisedEstimateNotification) {
                    for (int index = 0; index < list.size(); index++) {
                        if (null != revisedRegistrationNumber && revisedRegistrationNumber.equals(list.get(index).getRegistrationNo())) {
                            selectedItemPosition = index;
                            break;
                        }
                    }
                }

                // With three or fewer vehicles, the adapter gets the copy rather than vehicleList,
                // so both hold the same vehicles in separate lists.
                adapter = new VehicleChipsAdapter(list, itemSelectedListener, parentActivity, selectedItemPosition);
            }
            LinearLayoutManager chipsLayoutManager;
            // The span equals the chip count, which is at most three here.
            chipsLayoutManager = new GridLayoutManager(MyServiceListActivityMC.this, vehicleList.size());
            recycleViewChips.setLayoutManager(chipsLayoutManager);
            recycleViewChips.setAdapter(adapter);
            onMenuItemSelected(recycleViewChips, selectedItemPosition);

            // Appends the whole untrimmed list and does not clear it first, so the later removal
            // of three items gives the right overflow only if customerVehicles was empty on entry.
            customerVehicles.addAll(list);
            if (null != customerVehicles && customerVehicles.size() > 3) {
                // Only IBAPP offers the "more" dialog. For 5 vehicles with customerVehicles empty
                // beforehand, removing index 0 three times leaves vehicles 3 and 4 as overflow.
                // Other app types keep the full list here and get no more-adapter.
                if (parentActivity.equalsIgnoreCase("IBAPP")) {
                    viewMoreView.setVisibility(View.VISIBLE);
                    for (int index = 0; index < 3; index++) {
                        customerVehicles.remove(0);
                    }

                    moreVehicleAdapter = new MoreVehicleAdapter(customerVehicles, this, allCustomerVehicleList, this, false);
                }
            }

        } else {
            recycleViewChips.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the chosen appointment document and then renders the cards. With a null datum it
     * skips the network and renders at once with no appointment; success, failure and error
     * responses all end in displayCards.
     */
    private void getAppointmentDetails(DealerDetails dealerDetail, CustomerVehicle customerVehicle, int pos, Datum datum, VehicleDetail vehicleDetail) {
        Gson gson = new Gson();
        String iData = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(iData, Identity.class);
        String provData = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(provData, Provision.class);
        if (datum != null) {
            // The catch covers only building and enqueueing the call; in that case both dialogs
            // close and a toast appears, but no cards are drawn.
            try {
                Call<VehicleAppointmentDeatils> callgetAppointmentDetails = BajajApplication.getmAPIService().getAppointmentDetails(
                        provision.getSchemaId("ServiceAppointment"),
                        datum.getDocumentId(),
                        "Bearer " + identity.getAuthorization()
                );
                callgetAppointmentDetails.enqueue(new Callback<VehicleAppointmentDeatils>() {
                    @Override
                    public void onFailure(Call<VehicleAppointmentDeatils> call, Throwable t) {
                        displayCards(dealerDetail, vehicleDetail, pos, customerVehicle, null);
                    }

                    @Override
                    public void onResponse(Call<VehicleAppointmentDeatils> call, Response<VehicleAppointmentDeatils> response) {

                        if (response.body() != null && response.isSuccessful()) {
                            displayCards(dealerDetail, vehicleDetail, pos, customerVehicle, response.body());
                        } else {
                            // The cards are drawn without an appointment before the error body is
                            // reported.
                            displayCards(dealerDetail, vehicleDetail, pos, customerVehicle, null);
                            showErrorDialog(MyServiceListActivityMC.this, response.errorBody());
                        }
                    }
                });
            } catch (Exception e) {
                hideProgressDialog();
                hideCustomProgressDialog();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } else {
            displayCards(dealerDetail, vehicleDetail, pos, customerVehicle, null);
        }
    }

    /**
     * Lists ServiceAppointment documents for this vehicle's IBID, sending the fixed values 0 and
     * 1000 with the request. It picks the latest document, or none, and hands it to
     * getAppointmentDetails.
     */
    private void getAppointmentList(CustomerVehicle customerVehicle, int pos, DealerDetails dealerDetail, VehicleDetail vehicleDetail) {

        Gson gson = new Gson();
        String iData = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(iData, Identity.class);
        String provData = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(provData, Provision.class);
        Call<AppointmentListResponse> callgetAppointmentList = BajajApplication.getmAPIService().getAppointmentList(
                provision.getSchemaId("ServiceAppointment"),
                "Bearer " + identity.getAuthorization(),
                0,
                1000,
                customerVehicle.getIBID()
        );

        callgetAppointmentList.enqueue(new Callback<AppointmentListResponse>() {

            @Override
            public void onFailure(Call<AppointmentListResponse> call, Throwable t) {
                // A failed request still continues the chain with no appointment, so the other
                // cards render.
                hideProgressDialog();
                getAppointmentDetails(dealerDetail, customerVehicle, pos, null, vehicleDetail);
                Toast.makeText(MyServiceListActivityMC.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<AppointmentListResponse> call, Response<AppointmentListResponse> response) {

                // Only the inherited dialog closes here; the custom one stays open until
                // displayCards.
                hideProgressDialog();
                if (response.body() != null && response.isSuccessful()) {

                    Datum datum = null;
                    if (response.body().getIsRequestSuccessfull()) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {

                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                            List<Datum> listing = response.body().getData();
                            // sort by document date, newest first after the reverse below
                            Collections.sort(listing, new Comparator<Datum>() {
                                @Override
                                public int compare(Datum o1, Datum o2) {
                                    try {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                        Date date1 = format.parse(o1.getDocumentDateTime());
                                        Date date2 = format.parse(o2.getDocumentDateTime());

                                        int result = date1.compareTo(date2);
                                        // within the same second, the fractional part decides
                                        return result != 0 ? result : o1.getDocumentDateTime().compareTo(o2.getDocumentDateTime());
                                    } catch (Exception e) {
                                        // An unparsable timestamp is rethrown as
                                        // IllegalArgumentException, which escapes Collections.sort
                                        // and this onResponse, so no cards are drawn.
                                        throw new IllegalArgumentException(e);
                                    }
                                }
                            });

                            // The sort is ascending, so reversing it puts the newest document at
                            // index 0, which becomes the appointment used.
                            Collections.reverse(listing);

                            int count = listing.size();
                            datum = listing.get(0);
                            getAppointmentDetails(dealerDetail, customerVehicle, pos, datum, vehicleDetail);

                        } else {
                            getAppointmentDetails(dealerDetail, customerVehicle, pos, null, vehicleDetail);

                        }

                    } else {
                        // datum is still null on this path, so the cards render without an
                        // appointment.
                        getAppointmentDetails(dealerDetail, customerVehicle, pos, datum, vehicleDetail);

                    }
                } else {
                    // An unsuccessful HTTP response still continues without an appointment, and
                    // the error body goes to a dialog.
                    getAppointmentDetails(dealerDetail, customerVehicle, pos, null, vehicleDetail);
                    showErrorDialog(MyServiceListActivityMC.this, response.errorBody());
                }
            }
        });
    }

    /**
     * Builds the ordered rows for the detail list, where each card is a title row followed by a
     * section carrying the card type. For a null vehicleDetail, as resetCards passes, it returns
     * an empty list. Otherwise the order is: appointment, free service, current job card, next
     * service, then history cards, each subject to app type and dealer settings.
     */
    private List<ServicesSectionOrRow> getDataSource(VehicleDetail vehicleDetail, VehicleAppointmentDeatils vehicleAppointmentDeatils, DealerDetails dealerDetails) {
        List<ServicesSectionOrRow> data = new ArrayList<>();

        if (vehicleDetail != null) {
            // Stored in the field; the for-each variable below shadows it, which is why the size
            // check uses this.serviceHistory.
            serviceHistory = vehicleDetail.getServiceHistory();

            IsActiveJC = false;
            boolean isConfirmed = false;
            int loop = 0;

            if (serviceHistory != null && serviceHistory.size() > 0) {
                for (ServiceHistory serviceHistory : serviceHistory) {
                    // Only the entry at the last position is examined. For example, with three
                    // entries only the third decides IsActiveJC and isConfirmed.
                    loop++;
                    if (loop == this.serviceHistory.size()) {
                        if (serviceHistory.getIsActive()) {
                            IsActiveJC = true;
                        }

                        if (serviceHistory.getStatus() != null && (serviceHistory.getStatus().equalsIgnoreCase("Payment Received") || serviceHistory.getStatus().equalsIgnoreCase("Ready For Invoice"))) {
                            isConfirmed = true;
                        }
                    }
                }
            } else {
                IsActiveJC = false;
            }

            // The appointment card appears only when an appointment was fetched and the latest job
            // card is neither active nor at "Payment Received" or "Ready For Invoice".
            if (vehicleAppointmentDeatils != null && !(IsActiveJC || isConfirmed)) {
                data.add(localizedCaptions != null && localizedCaptions.containsKey("Appointment") ? ServicesSectionOrRow.createRow(localizedCaptions.get("Appointment")) : ServicesSectionOrRow.createRow("Appointment"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_APPOINTMENT));
            }

            // free service details
            if (parentActivity.equalsIgnoreCase("PBAPP")) {
                // A single Free Service Details card is added if any UCN entry's trimmed service
                // type matches one of the three free-service names, ignoring case, however many
                // entries match.
                if (vehicleDetail != null && vehicleDetail.getUCNDetails() != null && vehicleDetail.getUCNDetails().size() > 0) {
                    boolean flag = false;
                    for (int i = 0; i < vehicleDetail.getUCNDetails().size(); i++) {

                        if (vehicleDetail.getUCNDetails().get(i) != null) {
                            String serviceType = vehicleDetail.getUCNDetails().get(i).getServiceType();
                            if (serviceType != null && (serviceType.trim().equalsIgnoreCase("First Free Service") || serviceType.trim().equalsIgnoreCase("Second Free Service") || serviceType.trim().equalsIgnoreCase("Third Free Service"))) {
                                flag = true;
                            }
                        }

                    }

                    if (flag) {
                        data.add(ServicesSectionOrRow.createRow("Free Service Details"));
                        data.add(ServicesSectionOrRow.createSection("", Constants.CARD_FREE_SERVICE_DETAILS));
                    }

                }
            }

            //current job card
            if (parentActivity.equalsIgnoreCase("MCAPP") || parentActivity.equalsIgnoreCase("PBAPP")) {
                // Keeps the last non-null entry, skipping null entries, and shows the current job
                // card if it is active or at one of the two statuses above.
                ServiceHistory currentServiceHistory = null;
                if (serviceHistory != null && serviceHistory.size() > 0) {
                    for (ServiceHistory eachServiceHistory : serviceHistory) {
                        if (eachServiceHistory != null) {
                            currentServiceHistory = eachServiceHistory;
                        }
                    }
                }

                if (currentServiceHistory != null && (currentServiceHistory.getIsActive() || (currentServiceHistory.getStatus() != null && (currentServiceHistory.getStatus().equalsIgnoreCase("Payment Received") || currentServiceHistory.getStatus().equalsIgnoreCase("Ready For Invoice"))))) {
                    data.add(ServicesSectionOrRow.createRow("Current Job Card"));
                    data.add(ServicesSectionOrRow.createSection("", Constants.CARD_CURRENT_JOBCARD));
                }
            }

            // For IBAPP, the next-service card depends on the dealer's company settings and
            // IsCardRequired("Next Service"), so a null dealer hides it.
            if (parentActivity.equalsIgnoreCase("IBAPP") && dealerDetails != null && dealerDetails.getCompanySettings() != null && dealerDetails.getCompanySettings().size() > 0 && dealerDetails.IsCardRequired("Next Service")) {
                data.add(installBaseCaptions != null && installBaseCaptions.containsKey("Service") ? ServicesSectionOrRow.createRow(installBaseCaptions.get("Service")) : ServicesSectionOrRow.createRow("Service"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_NEXT_SERVICE));
            }


            // MCAPP and PBAPP always get the next-service card, whatever the dealer settings.
            if (parentActivity.equalsIgnoreCase("MCAPP") || parentActivity.equalsIgnoreCase("PBAPP")) {
                data.add(installBaseCaptions != null && installBaseCaptions.containsKey("Service") ? ServicesSectionOrRow.createRow(installBaseCaptions.get("Service")) : ServicesSectionOrRow.createRow("Service"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_NEXT_SERVICE));
            }

            if ((parentActivity.equalsIgnoreCase("MCAPP") || parentActivity.equalsIgnoreCase("PBAPP")) && vehicleDetail.getServiceHistory() != null && vehicleDetail.getServiceHistory().size() > 0) {

                // The title comes from the caption when one exists. Otherwise MCAPP uses "Service
                // History", and PBAPP keeps the field's current value.
                if (installBaseCaptions != null && installBaseCaptions.containsKey("Vehicle History")) {
                    vehicleHistoryTitle = installBaseCaptions.get("Vehicle History");
                } else {
                    if (parentActivity.equalsIgnoreCase("MCAPP"))
                        vehicleHistoryTitle = "Service History";
                }

                // Counts active entries; the history card is added only if at least one entry is
                // inactive. For example, with 2 of 2 active the count equals the size and the card
                // is skipped, while 1 of 3 active shows it.
                int count = 0;

                for (ServiceHistory eachServiceHistory : vehicleDetail.getServiceHistory()) {
                    if (eachServiceHistory.getIsActive()) {
                        count++;
                    }
                }

                // show history only when it holds entries other than active job cards
                if (count != vehicleDetail.getServiceHistory().size()) {
                    data.add(ServicesSectionOrRow.createRow(vehicleHistoryTitle));
                    data.add(ServicesSectionOrRow.createSection("", Constants.CARD_SERVICE_HISTORY, vehicleDetail));
                }
            }

            // IBAPP shows vehicle history with an action-style section as its heading, and only
            // when the dealer requires that card and there is history.
            if (parentActivity.equalsIgnoreCase("IBAPP") && dealerDetails != null && dealerDetails.getCompanySettings() != null && dealerDetails.getCompanySettings().size() > 0 && dealerDetails.IsCardRequired("Vehicle History") && vehicleDetail.getServiceHistory() != null && vehicleDetail.getServiceHistory().size() > 0) {

                data.add(installBaseCaptions != null && installBaseCaptions.containsKey("Vehicle History") ? ServicesSectionOrRow.createSection(installBaseCaptions.get("Vehicle History"), Constants.CARDROW_ACTION) : ServicesSectionOrRow.createSection("Vehicle History", Constants.CARDROW_ACTION));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_SERVICE_HISTORY, vehicleDetail));

            } else if (dealerDetails != null && dealerDetails.getCompanySettings() != null && dealerDetails.getCompanySettings().size() > 0 && dealerDetails.IsCardRequired("Vehicle History")) {
                data.add(installBaseCaptions != null && installBaseCaptions.containsKey("Vehicle History") ? ServicesSectionOrRow.createRow(installBaseCaptions.get("Vehicle History")) : ServicesSectionOrRow.createRow("Vehicle History"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARDADDHISTORY));


            }

            // Reports the built range to the observer, which only delegates to its base class.
            adapterDataObserver.onItemRangeChanged(startPosition, data.size());
        }

        return data;
    }

    /**
     * Fetches the install-base record for the vehicle's IBID. On success it passes the record,
     * with the dealer that may be null, on to getAppointmentList. On an error or failure it closes
     * both dialogs and shows an empty card list.
     */
    private void getVehicleDetails(CustomerVehicle customerVehicle, int pos, DealerDetails dealearDetail) {
        Gson gson = new Gson();
        String iData = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(iData, Identity.class);
        String provData = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(provData, Provision.class);

        Call<VehicleDetail> callgetVehicleDetails = BajajApplication.getmAPIService().getVehicleDetails(
                provision.getSchemaId("Installbase"),
                customerVehicle.getIBID(),
                "Bearer " + identity.getAuthorization()
        );
        callgetVehicleDetails.enqueue(new Callback<VehicleDetail>() {
            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {

                if (response.body() != null && response.isSuccessful()) {
                    getAppointmentList(customerVehicle, pos, dealearDetail, response.body());
                } else {
                    hideProgressDialog();
                    hideCustomProgressDialog();
                    // resetCards installs an adapter with no rows, which clears the previous
                    // vehicle's cards.
                    resetCards(pos);
                    showErrorDialog(MyServiceListActivityMC.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {
                hideProgressDialog();
                hideCustomProgressDialog();
                resetCards(pos);
            }
        });
    }

    /**
     * Needs parentActivity and swiperefresh set first, because it reads the first and colours the
     * second; onCreate assigns both before calling it.
     */
    private void init() {
        itemSelectedListener = this;
        backButton = findViewById(R.id.btn_back_service);
        if (parentActivity.equalsIgnoreCase("IBAPP")) {
            backButton.setText("Service Utility");
        } else {
            backButton.setText("My Service");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recycleViewChips = findViewById(R.id.recycleView_Chips);
        viewSwitcher = findViewById(R.id.viewswitcher_service);

        vehicleListLayout = findViewById(R.id.linear_vehiclelist);
        viewMoreView = findViewById(R.id.txtViewMore);

        addVehicleButton = findViewById(R.id.btn_add_vehicle);

        // Opens AddVehicleActivity with request code 9090; onActivityResult hands its result to
        // AfterVehicleAdded.
        addVehicleButton.setOnClickListener((View view) -> {
            Intent intent = new Intent(MyServiceListActivityMC.this, AddVehicleActivity.class);
            intent.putExtra("intent", 9090);
            intent.putExtra("AppType", parentActivity);
            startActivityForResult(intent, 9090);
        });
        // setThemePB uses backButton, viewSwitcher, vehicleListLayout and addVehicleButton, which
        // are all looked up above, so it must stay after those lookups.
        if (parentActivity.equalsIgnoreCase("PBAPP")) {
            setThemePB();
            swiperefresh.setColorSchemeColors(getResources().getColor(R.color.orange_pb));
        } else {
            swiperefresh.setColorSchemeColors(getResources().getColor(R.color.navyblue));
        }

        viewMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewMoreVehicle();
            }
        });
    }

    /**
     * First load of the vehicle list. It shows the custom dialog, then on success builds the
     * chips, which starts the detail chain. An empty list or an unsuccessful response shows the
     * empty screen, and a failure only closes the dialogs and shows a toast.
     */
    private void loadChips() {
        showCustomProgressDialog();


        Gson gson = new Gson();
        String iData = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(iData, Identity.class);

        String provData = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(provData, Provision.class);

        Call<VehicleListResponse> callgetVehicleList = BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"),
                identity.getContactId(),
                "Bearer " + identity.getAuthorization()
        );
        callgetVehicleList.enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                hideProgressDialog();
                hideCustomProgressDialog();
                Toast.makeText(MyServiceListActivityMC.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {

                if (response != null && response.isSuccessful()) {
                    if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                        if (!isPendingRefresh) {
                            viewSwitcher.showNext();
                        }

                        String apiResponce = new Gson().toJson(response.body());
                        Storage.getInstance().setString("Vehicle_List_Response", apiResponce);

                        vehicleList = response.body().getCustomerVehicle();
                        // A fresh full copy is taken before displayVehicleChips trims vehicleList
                        // to three.
                        allCustomerVehicleList = new ArrayList<>();
                        allCustomerVehicleList.addAll(vehicleList);
                        // Retrofit on Android runs callbacks on the main thread after this method
                        // returns, so by the time displayCards passes mCustObject it already holds
                        // this response.
                        displayVehicleChips(response.body().getCustomerVehicle());

                        try {
                            // If parsing fails, the exception is ignored and mCustObject keeps its
                            // previous value, which is null on the first load.
                            mCustObject = new JSONObject(apiResponce);
                        } catch (Exception e) {

                        }

                    } else {
                        displayEmptyScreen();
                    }
                } else {
                    displayEmptyScreen();
                    Toast.makeText(MyServiceListActivityMC.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void localizedLanguage() {

    }

    /**
     * Fallback after a failed vehicle-detail request: installs an adapter with an empty data
     * source and null detail objects, keeping only the vehicle list and the shared configuration.
     */
    private void resetCards(int pos) {
        hideProgressDialog();
        SelectedVehiclePosition = pos;
        RecyclerView recyclerView = findViewById(R.id.recycleView_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        VerticalAdapterMyServiceMC adapter = new VerticalAdapterMyServiceMC(this, getDataSource(null, null, null), pos, null, null, null, null, vehicleList, parentActivity, mCustObject, captions, fields, installBaseCaptions, serviceCaptions);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    private void setDefaults() {

    }

    /**
     * Applies caption overrides to the back button, the "View More" text and the dialog title, and
     * stores the appointment title. It runs synchronously in onCreate before any network callback,
     * so getDataSource sees localizedCaptions; with duplicate system names, the last one wins.
     */
    private void setLocalizedLabels() {
        if (captions != null) {
            if (captions.size() > 0) {
                localizedCaptions = new HashMap<>();
                for (CustomCaption cc : captions) {
                    if (cc.getSystemName().equalsIgnoreCase("Service Utility")) {
                        backButton.setText(cc.getMessage());
                    }


                    if (cc.getSystemName().equalsIgnoreCase("Appointment")) {
                        localizedCaptions.put("Appointment", cc.getMessage());
                    }


                    if (cc.getSystemName().equalsIgnoreCase("View More")) {
                        viewMoreView.setText(cc.getMessage());

                    }


                    if (cc.getSystemName().equalsIgnoreCase("My Vehicles")) {
                        myVehiclesTitle = cc.getMessage();
                    }

                }

            }
        }
    }

    /**
     * Dark theme for PBAPP: black backgrounds on the containers, list and switcher, an orange
     * Arial back button, and a restyled add-vehicle button.
     */
    private void setThemePB() {
        RecyclerView recyclerView = findViewById(R.id.recycleView_detail);
        Typeface font = ResourcesCompat.getFont(getBaseContext(), R.font.arial);
        serviceLayout = findViewById(R.id.layout_activity_service);
        serviceLayout1 = findViewById(R.id.layout_activity_service1);
        serviceLayout2 = findViewById(R.id.layout_activity_service2);
        innerServiceLayout = findViewById(R.id.layout_activity_service_inner);
        serviceLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        serviceLayout1.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        serviceLayout2.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        innerServiceLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        recyclerView.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        viewSwitcher.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_button_pb, 0, 0, 0);
        backButton.setTextColor(getResources().getColor(R.color.orange_pb));
        backButton.setTypeface(font);
        vehicleListLayout.setBackground(getResources().getDrawable(R.drawable.btn_vehiclechips_background_pb));
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        addVehicleButton = findViewById(R.id.btn_add_vehicle);
        addVehicleButton.setBackground(getResources().getDrawable(R.drawable.button_orange));
        addVehicleButton.setText("ADD VEHICLES");
        addVehicleButton.setPadding(140, 0, 0, 0);

    }

    /**
     * Full-screen dialog listing the overflow vehicles, with search. It binds moreVehicleAdapter
     * as it is now, and any exception while building the dialog is only printed.
     */
    private void showFullVehicleListDialog() {
        try {
            View view = View.inflate(MyServiceListActivityMC.this, R.layout.viewmorevehicle_dialog_service, null);
            moreVehicleRecyclerView = view.findViewById(R.id.recycler_view_moreVehicle);
            moreVehicleSearchView = view.findViewById(R.id.action_search_moreVehicle);
            LinearLayoutManager layoutManager = new LinearLayoutManager(MyServiceListActivityMC.this, LinearLayoutManager.VERTICAL, false);
            moreVehicleRecyclerView.setLayoutManager(layoutManager);
            moreVehicleRecyclerView.setHasFixedSize(true);
            moreVehicleRecyclerView.setAdapter(moreVehicleAdapter);
            fullVehicleDialog = new Dialog(MyServiceListActivityMC.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen) {
                Button backButton;

                // onCreate runs when show() first creates the dialog, which is after
                // setContentView below, so this lookup finds the button inside the inflated
                // layout.
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    backButton = findViewById(R.id.btn_back_service);
                    backButton.setText(myVehiclesTitle);
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fullVehicleDialog.dismiss();
                        }
                    });
                }
            };

            fullVehicleDialog.setContentView(view);
            fullVehicleDialog.show();


            moreVehicleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    moreVehicleAdapter.organizationSearch(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Typing alone does not filter; the list is reset only when the text becomes
                    // empty.
                    if (newText != null) {
                        if (newText.equals("")) {
                            moreVehicleAdapter.organizationSearch(newText);
                        }
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewMoreVehicle() {
        showFullVehicleListDialog();
    }

    /**
     * Reloads details for the chip at index vehicleType and ignores identificator;
     * onActivityResult passes SelectedVehiclePosition for both. An invalid index is caught and
     * printed.
     */
    @Override
    public void Refresh(int vehicleType, int identificator) {
        try {
            if (checkForInternet()) {
                if (vehicleList != null)
                    getDealerDetail(vehicleList.get(vehicleType), vehicleType);

            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void deleteVehicle(String documentId, String deviceId) {

    }

    @Override
    public void onHandleSelection(int itemId, int identificator) {

    }

    /**
     * Handles a chip tap. It records the position for refresh and swapping, sets a fixed parent
     * organization id on the vehicle for MCAPP or PBAPP, and starts the dealer, vehicle,
     * appointment and cards chain. The position must be a valid index into vehicleList.
     */
    @Override
    public void onMenuItemSelected(View itemId, int position) {
        BajajApplication.postAnalyticsActions("MC SERVICE TAB SELECTION POSITION EVENT", "MC MY SERVICE SCREEN");
        this.refreshPosition = position;
        if (checkForInternet()) {
            showProgressDialog();
            CustomerVehicle customerVehicle = vehicleList.get(position);

            if (parentActivity.equalsIgnoreCase("MCAPP")) {
                customerVehicle.setParentOrganizationId("f23211bf-8cfa-4f7d-9613-cbb4fbebba8e");
            }

            if (parentActivity.equalsIgnoreCase("PBAPP")) {
                customerVehicle.setParentOrganizationId("fe163d8a-1022-4a29-8abb-ab3cafb176f6");
            }

            showProgressDialog();
            getDealerDetail(customerVehicle, position);
        } else {

            showInternetDialog();

        }
    }

    @Override
    public void onMenuLongClick(View itemId, int position) {
    }

    /**
     * The recycler is bound to the adapter stored before this call; the new adapter over
     * newModelList is kept for the next time the dialog is opened.
     */
    @Override
    public void onRefreshMoreVehicle(List<CustomerVehicle> newModelList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyServiceListActivityMC.this, LinearLayoutManager.VERTICAL, false);
        moreVehicleRecyclerView.setLayoutManager(layoutManager);
        moreVehicleRecyclerView.setHasFixedSize(true);
        moreVehicleRecyclerView.setAdapter(moreVehicleAdapter);


        moreVehicleAdapter = new MoreVehicleAdapter(newModelList, this, allCustomerVehicleList, this, false);
    }

    /**
     * Swaps the picked overflow vehicle into the selected chip. For example, with chips [A, B, C],
     * refreshPosition 1 and overflow [D, E], picking E gives chips [A, E, C] and overflow [D, B].
     */
    @Override
    public void onVehicleSelect(CustomerVehicle customerVehicle) {

        // swap the chosen vehicle into the currently selected chip
        customerVehicles.add(vehicleList.get(refreshPosition));
        customerVehicles.remove(customerVehicle);
        vehicleList.remove(refreshPosition);
        vehicleList.add(refreshPosition, customerVehicle);
        LinearLayoutManager horizontalLayoutManagaer;
        horizontalLayoutManagaer = new GridLayoutManager(MyServiceListActivityMC.this, vehicleList.size());

        recycleViewChips.setLayoutManager(horizontalLayoutManagaer);
        recycleViewChips.setItemAnimator(new DefaultItemAnimator());

        VehicleChipsAdapter adapter = new VehicleChipsAdapter(vehicleList, itemSelectedListener, parentActivity, refreshPosition);
        recycleViewChips.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Assumes the full vehicle dialog is open, since this callback comes from its list; the
        // detail chain then reloads for the new chip.
        fullVehicleDialog.dismiss();
        moreVehicleAdapter = new MoreVehicleAdapter(customerVehicles, this, allCustomerVehicleList, this, false);
        onMenuItemSelected(recycleViewChips, refreshPosition);

    }

    /**
     * Fetches the BusinessEntity details, then always continues to getVehicleDetails, passing null
     * when the request fails or errors. The local id comes from a fixed value for MCAPP and from
     * the ParentOrganizationId intent extra for IBAPP, while PBAPP writes its fixed value onto the
     * vehicle instead. A null dealer hides the dealer-dependent cards in getDataSource.
     */
    public void getDealerDetail(CustomerVehicle customerVehicle, int pos) {
        Gson gson = new Gson();
        String iData = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(iData, Identity.class);
        String provData = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(provData, Provision.class);
        String parentOrganizationId = "";
        if (parentActivity.equalsIgnoreCase("MCAPP")) {
            parentOrganizationId = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";
        }

        if (parentActivity.equalsIgnoreCase("PBAPP")) {
            customerVehicle.setParentOrganizationId("fe163d8a-1022-4a29-8abb-ab3cafb176f6");
        }


        if (parentActivity.equalsIgnoreCase("IBAPP")) {
            Intent intent = getIntent();
            parentOrganizationId = intent.getStringExtra("ParentOrganizationId");
        }

        Call<DealerDetails> callgetdealerdetail = BajajApplication.getmAPIService().getdealerdetails(
                provision.getSchemaId("BusinessEntity"),
                parentOrganizationId,
                "Bearer " + identity.getAuthorization()
        );

        callgetdealerdetail.enqueue(new Callback<DealerDetails>() {
            @Override
            public void onFailure(Call<DealerDetails> call, Throwable t) {
                hideProgressDialog();
                getVehicleDetails(customerVehicle, pos, null);

            }

            @Override
            public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                if (response.body() != null && response.isSuccessful()) {
                    getVehicleDetails(customerVehicle, pos, response.body());
                } else {
                    getVehicleDetails(customerVehicle, pos, null);
                    showErrorDialog(MyServiceListActivityMC.this, response.errorBody());
                }
            }
        });
    }

    @Override
    public void updateImage(ImageView business_image, int TYPE_ITEM_Card0_MC, String logoPath) {

    }

    /**
     * Clears the field only when the dialog is still showing; showCustomProgressDialog creates a
     * new dialog only while the field is null.
     */
    public void hideCustomProgressDialog() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing() && this.progressDialog.getWindow() != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * For request 1111, RESULT_OK closes this screen, while any other result reloads the last
     * displayed vehicle and clears isPendingRefresh. For 9090, the VEHICLE_ADDED extra is passed
     * to AfterVehicleAdded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                Refresh(SelectedVehiclePosition, SelectedVehiclePosition);
                isPendingRefresh = false;

            }
        } else if (requestCode == 9090 && data != null) {
            AfterVehicleAdded(data.getExtras().getBoolean("VEHICLE_ADDED"), 9090);

        }
    }

    /**
     * Order matters here. parentActivity and swiperefresh must be set before init, init must find
     * the views before chips() starts loading, and customerVehicles must exist before
     * displayVehicleChips can run. The activity must be started with extras, because getExtras is
     * used without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_list_mc);
        BajajApplication.postAnalyticsScreen(MyServiceListActivityMC.this, "MC MY SERVICE SCREEN", "MC HOME SCREEN");
        isRevisedEstimateNotification = getIntent().getBooleanExtra("FromNotificationToMyServiceForRevised", false);
        revisedRegistrationNumber = getIntent().getStringExtra("RegistrationNumberForRevised");

        extras = getIntent().getExtras();
        if (extras.getString("AppType") != null) {
            parentActivity = extras.getString("AppType");
        }
        if (isRevisedEstimateNotification) {
            // A revised-estimate notification always uses the MCAPP layout, whatever AppType says.
            parentActivity = "MCAPP";
        }

        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        String captionsList = getIntent().getStringExtra("CaptionList");

        String fieldsList = getIntent().getStringExtra("FieldList");

        // Anonymous TypeToken subclasses capture the generic list types so Gson can build typed
        // lists; a missing extra makes Gson return null, and setLocalizedLabels then does nothing.
        Type getCaptions = new TypeToken<ArrayList<CustomCaption>>() {
        }.getType();
        Type getFields = new TypeToken<ArrayList<Field>>() {
        }.getType();

        captions = new Gson().fromJson(captionsList, getCaptions);
        fields = new Gson().fromJson(fieldsList, getFields);
        installBaseCaptions = (HashMap<String, String>) getIntent().getSerializableExtra("hashCaptionsInstallBase");
        serviceCaptions = (HashMap<String, String>) getIntent().getSerializableExtra("hashCaptionsService");
        customerVehicles = new ArrayList<>();
        init();
        chips();
        setDefaults();
        setLocalizedLabels();
        // IBAPP and MCAPP get a status bar coloured with white_pb, and other app types get black,
        // on API 23 and above.
        if (parentActivity.equalsIgnoreCase("IBAPP") || parentActivity.equalsIgnoreCase("MCAPP")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }
        }
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // Reloads the chip at refreshPosition and stops the spinner at once while the requests
            // continue in the background; vehicleList must already be loaded.
            @Override
            public void onRefresh() {
                CustomerVehicle customerVehicle = vehicleList.get(refreshPosition);
                getDealerDetail(customerVehicle, refreshPosition);
                swiperefresh.setRefreshing(false);

            }
        });
    }

    /**
     * Shows a cancelable "loading" dialog only when none is stored; if one is already stored, the
     * call does nothing.
     */
    public void showCustomProgressDialog() {
        try {
            if (this.progressDialog != null) {
                ;
            } else {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage("loading");
                this.progressDialog.setCancelable(true);
                if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                    this.progressDialog.show();
                }

                if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                    this.progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
