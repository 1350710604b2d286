/*
 * Shows maintenance tips for the signed-in customer's vehicles, with up to three vehicles offered
 * as selectable chips and any extra ones in a searchable full-screen dialog. onCreate reads the
 * AppType extra, wires the views, starts the caption lookup and then loadChips, which fetches the
 * vehicle list. Selecting a chip runs a chain of asynchronous Retrofit calls: dealer details, then
 * vehicle details, then the tips, each started from the previous callback. Every request builds
 * its bearer token and schema ids from the Identity and ProvisionData JSON held in Storage.
 * vehicleList, moreVehicles and selectedChipPosition are shared state kept in step by the chip and
 * dialog handlers.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.Field;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MaintenanceTip;
import com.syvovio.b2c.api.model.MaintenanceTipResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.b2c.api.model.VehicleListResponse;
import com.syvovio.bajajservice.Adapter.MaintenanceTipIBAdapter;
import com.syvovio.bajajservice.Adapter.MoreVehicleAdapter;
import com.syvovio.bajajservice.Adapter.VehicleChipsAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.interfaces.MoreVehicleInterface;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaintenanceTipIBActivity extends BaseActivity implements OnItemSelectedListener, MoreVehicleInterface {

    /**
     * Horizontal row of vehicle chips; its span count is set to the chip count so all chips share
     * one row.
     */
    RecyclerView chipsRecyclerView;
    RecyclerView detailRecyclerView;
    String dealerOrganizationId;
    /**
     * Vehicles shown as chips; displayVehicleChips trims it to the first three entries, and
     * onVehicleSelect swaps entries in place.
     */
    List<CustomerVehicle> vehicleList;
    /**
     * Untrimmed copy of the fetched vehicles, passed to every MoreVehicleAdapter built here.
     */
    List<CustomerVehicle> allVehicles;
    /**
     * Set to the chip position whose tips were last loaded with a non-empty result.
     */
    private int SelectedVehiclePosition = 0;
    Bundle intentExtras;
    /**
     * Default label, replaced by the "View More" custom caption when localizedLanguage finds one.
     */
    String viewMoreLabel = "View More";
    /**
     * Read only when the dialog is created, so a caption that arrives later affects only dialogs
     * created afterwards.
     */
    String myVehiclesLabel = "My Vehicles";
    /**
     * AppType from the launching intent; getDealerDetail uses it to choose the dealer
     * organization, and the view-more list is offered only for "IBAPP".
     */
    private String parentActivity;

    TextView viewMoreText;
    RecyclerView moreVehicleRecyclerView;
    SearchView moreVehicleSearchView;
    /**
     * JSON form of the vehicle list response; it stays null if parsing throws.
     */
    public JSONObject mCustObject;
    /**
     * Vehicles not shown as chips; these are the entries listed in the view-more dialog.
     */
    List<CustomerVehicle> moreVehicles;
    MoreVehicleAdapter moreVehicleAdapter;
    Dialog moreVehicleDialog;
    /**
     * Chip index currently selected; onVehicleSelect writes the dialog's choice into this slot.
     */
    int selectedChipPosition = 0;
    private OnItemSelectedListener itemSelectedListener;
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_tip_ib);
        intentExtras = getIntent().getExtras();
        // parentActivity stays null when the extra is missing, and getDealerDetail then skips
        // setting the organization id.
        if (intentExtras.getString("AppType") != null){
            parentActivity = intentExtras.getString("AppType");
        }
        // init must run before loadChips, because loadChips' callback uses the views and listener
        // that init assigns.
        init();

        // Created before loadChips so displayVehicleChips can add to it when the response arrives.
        moreVehicles = new ArrayList<>();

        loadChips();
    }

    /**
     * Binds the views, sets a default back-button title and starts the caption request, whose
     * result may later replace the title.
     */
    private void init() {

        // The chip adapters call back through this listener, which reaches onMenuItemSelected.
        itemSelectedListener = this;
        detailRecyclerView = (RecyclerView)findViewById(R.id.recycleView_detail);

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setText("Maintenance Tips");
        backButton.setOnClickListener(v-> finish());
        backButton.setOnClickListener(v -> finish());

        chipsRecyclerView = (RecyclerView)findViewById(R.id.recycleView_Chips);
        viewMoreText = (TextView)findViewById(R.id.txtViewMore);
        viewMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMoreVehicle();
            }
        });

        localizedLanguage();
    }

    /**
     * Requests the contact's vehicles using the "Contact" schema id, the contact id and the bearer
     * token read from Storage.
     */
    private void loadChips(){
        Gson gson = new Gson();
        Identity iIdentity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provisionData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        BajajApplication.getmAPIService().getVehicleList(provisionData.getSchemaId("Contact"), iIdentity.getContactId(),"Bearer "+iIdentity.getAuthorization()).enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {

                // A successful response with a null or empty vehicle list leaves the screen as it
                // is, with no chips and no message.
                if (response != null && response.isSuccessful()) {
                    if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                        String appdata = new Gson().toJson(response.body());
                        // The serialized response is saved under "Vehicle_List_Response" before
                        // any list trimming, so it holds every vehicle.
                        Storage.getInstance().setString("Vehicle_List_Response" , appdata);
                        vehicleList = response.body().getCustomerVehicle();

                        // The copy is made before displayVehicleChips removes entries from
                        // vehicleList.
                        allVehicles = new ArrayList<>();
                        allVehicles.addAll(vehicleList);

                        // The argument passed here is not read; displayVehicleChips works from the
                        // vehicleList field set just above.
                        displayVehicleChips(response.body().getCustomerVehicle());
                        try {
                            mCustObject = new JSONObject(appdata);
                        }catch (Exception e){}
                    }
                }else {
                    Toast.makeText(MaintenanceTipIBActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MaintenanceTipIBActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the chip row from vehicleList, loads tips for the first chip and fills moreVehicles
     * with any vehicles beyond the third.
     */
    private void displayVehicleChips(List<CustomerVehicle> list){

        // rowListItem keeps the full list, so moreVehicles can still be built from it after
        // vehicleList is trimmed.
        List<CustomerVehicle> rowListItem = new ArrayList<>();
        rowListItem.addAll(vehicleList);
        LinearLayout vehicleListLayout = findViewById(R.id.linear_vehiclelist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MaintenanceTipIBActivity.this, LinearLayoutManager.HORIZONTAL, false);

        if (rowListItem.size() >= 1){

            // With a single vehicle there is nothing to choose, so the chip row is hidden and that
            // vehicle's tips load directly.
            if (rowListItem.size() == 1){
                vehicleListLayout.setBackground(null);
                chipsRecyclerView.setVisibility(View.GONE);
            }else {
                chipsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            }

            // Only the first three vehicles are shown as chips; the rest go to the "view more" list
            VehicleChipsAdapter adapter;
            if (rowListItem.size() > 3){
                // Removing index 3 once for each entry past the third leaves exactly three; with 5
                // vehicles, i takes the values 3 and 4, so two removals leave vehicleList with 3
                // entries.
                for (int i = 3; i < rowListItem.size(); i++){
                    vehicleList.remove(3);
                }
                adapter = new VehicleChipsAdapter(vehicleList, itemSelectedListener, parentActivity, 0);
            }else {
                adapter = new VehicleChipsAdapter(rowListItem, itemSelectedListener, parentActivity, 0);
            }
            chipsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // One grid column per chip, so one to three chips always fit a single row.
            chipsRecyclerView.setLayoutManager(new GridLayoutManager(MaintenanceTipIBActivity.this, vehicleList.size()));
            chipsRecyclerView.setAdapter(adapter);
            // Loads tips for the first vehicle right away, without waiting for a tap.
            onMenuItemSelected(chipsRecyclerView, 0);

            // moreVehicles begins with the full list; in the branch below the first three are then
            // removed so that only the overflow remains.
            moreVehicles.addAll(rowListItem);
            if (moreVehicles != null && moreVehicles.size() > 3 && "IBAPP".equalsIgnoreCase(parentActivity)) {
                viewMoreText.setVisibility(View.VISIBLE);

                // With 5 vehicles, three removals at index 0 leave the fourth and fifth, the ones
                // not shown as chips.
                for (int i = 0; i < 3; i++) {
                    moreVehicles.remove(0);
                }

                // The adapter is built only in this branch, so the dialog only has a list when
                // there are more than three vehicles and AppType is "IBAPP".
                moreVehicleAdapter = new MoreVehicleAdapter(moreVehicles, this, allVehicles, this, false);

            }
        } else {
            vehicleListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both chip taps and programmatic selection, recording the slot before fetching so
     * onVehicleSelect knows which chip to replace.
     */
    @Override
    public void onMenuItemSelected(View view, int position) {
        selectedChipPosition = position;
        if (checkForInternet()){
            // Fetching only starts when checkForInternet reports a connection; otherwise the
            // internet dialog is shown and no fetch is made.
            getDealerDetail(vehicleList.get(position), position);
        }else {
            showInternetDialog();
        }
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    /**
     * First step of the fetch chain: picks the dealer organization from parentActivity, requests
     * its details and passes the result, or null, on to getVehicleDetails.
     */
    public void getDealerDetail(CustomerVehicle customerVehicle, int position){

        Gson gson = new Gson();
        Identity iIdentity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision ProvisionData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);


        // For "MCAPP" and "PBAPP" the organization id is fixed; for "IBAPP" it comes from the
        // vehicle. With no match or a null parentActivity, the value from the previous call is
        // kept, which is null on the first call.
        if (parentActivity != null){
            if (parentActivity.equals("MCAPP")){
                dealerOrganizationId = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";

            }else if (parentActivity.equals("PBAPP")){
                dealerOrganizationId = "fe163d8a-1022-4a29-8abb-ab3cafb176f6";
            }else if (parentActivity.equals("IBAPP")) {
                dealerOrganizationId = customerVehicle.getParentOrganizationId();
            }else if (parentActivity.equalsIgnoreCase("PBAPP")){
                dealerOrganizationId = "fe163d8a-1022-4a29-8abb-ab3cafb176f6";
            }
        }

        BajajApplication.getmAPIService().getdealerdetails(ProvisionData.getSchemaId("BusinessEntity"),
                dealerOrganizationId,"Bearer "+iIdentity.getAuthorization()).enqueue(new Callback<DealerDetails>() {

            @Override
            public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                // The next step runs even when the dealer request fails, receiving null instead of
                // dealer details, so tips can still load.
                if (response.body() != null && response.isSuccessful()) {
                    getVehicleDetails(customerVehicle, position, response.body());
                }else {
                    hideProgressDialog();
                    getVehicleDetails(customerVehicle, position, null);
                    showErrorDialog(MaintenanceTipIBActivity.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<DealerDetails> call, Throwable t) {
                hideProgressDialog();
                getVehicleDetails(customerVehicle, position, null);
            }
        });
    }

    /**
     * Second step: fetches the vehicle's install-base record by its IBID, since the tips request
     * needs the item id from that record.
     */
    private void getVehicleDetails(CustomerVehicle customerVehicle, int position, DealerDetails dealerDetails) {

        Gson gson = new Gson();
        Identity iIdentity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision ProvisionData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        BajajApplication.getmAPIService().getVehicleDetails(ProvisionData.getSchemaId("Installbase"), customerVehicle.getIBID(),
                "Bearer " + iIdentity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                // On an error response or a failed call the chain stops here, and the tips
                // currently on screen stay in place.
                if (response.body() != null && response.isSuccessful()) {
                    getMaintenanceTip(dealerDetails, response.body(), position, customerVehicle);
                }else {
                    showErrorDialog(MaintenanceTipIBActivity.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }


    /**
     * Last step: requests tips for the vehicle's parent organization and item id, and replaces the
     * detail list with the result.
     */
    private void getMaintenanceTip(DealerDetails dealerDetails, VehicleDetail vehicleDetail, int position, CustomerVehicle item) {

        Gson gson = new Gson();
        Identity iIdentity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision ProvisionData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String maintenanceTipEntityId = ProvisionData.getSchemaId("MaintenanceTips");

        String authorizationToken = "Bearer " + iIdentity.getAuthorization();
        vehicleDetail.getItemId();

        // The organization passed here is always the vehicle's own parent organization, not the
        // dealerOrganizationId chosen in getDealerDetail.
        BajajApplication.getmAPIService().getMaintenanceTip(maintenanceTipEntityId, item.getParentOrganizationId(), vehicleDetail.getItemId(), authorizationToken)
                .enqueue(new Callback<MaintenanceTipResponse>() {
                    @Override
                    public void onResponse(Call<MaintenanceTipResponse> call, Response<MaintenanceTipResponse> response) {

                        if (response.isSuccessful()){
                            if (response.body() != null){

                                MaintenanceTipResponse maintenanceTipResponse = response.body();

                                // A response whose success flag is false changes nothing, so the
                                // previous vehicle's tips stay visible.
                                if (maintenanceTipResponse != null && maintenanceTipResponse.isIsRequestSuccessfull()){

                                    List<MaintenanceTip> maintenanceTipList = new ArrayList<>();
                                    maintenanceTipList = maintenanceTipResponse.getData();
                                    if (maintenanceTipList != null && maintenanceTipList.size() > 0){
                                        // Updated only once tips are actually shown, so it follows
                                        // what is on screen rather than the last tap.
                                        SelectedVehiclePosition = position;
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MaintenanceTipIBActivity.this, LinearLayoutManager.VERTICAL, false);
                                        detailRecyclerView.setLayoutManager(linearLayoutManager);
                                        detailRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                        MaintenanceTipIBAdapter mAdapter = new MaintenanceTipIBAdapter(maintenanceTipList, MaintenanceTipIBActivity.this);
                                        detailRecyclerView.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                    }else {
                                        // Clearing the adapter keeps a previous vehicle's tips
                                        // from showing under a vehicle that has none.
                                        detailRecyclerView.setAdapter(null);
                                    }
                                }

                            }
                        }else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<MaintenanceTipResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Swaps the vehicle picked in the dialog into the current chip slot; for example, with chips
     * [A,B,C], slot 1 selected and more [D,E], picking E gives chips [A,E,C] and more [D,B].
     */
    @Override
    public void onVehicleSelect(CustomerVehicle selectedVehicle) {

        // The displaced chip vehicle is added first, and then the picked one is removed, which
        // moreVehicles.remove matches by equals.
        moreVehicles.add(vehicleList.get(selectedChipPosition));
        moreVehicles.remove(selectedVehicle);

        vehicleList.remove(selectedChipPosition);
        vehicleList.add(selectedChipPosition, selectedVehicle);

        chipsRecyclerView.setLayoutManager(new GridLayoutManager(MaintenanceTipIBActivity.this, vehicleList.size()));
        chipsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given selectedChipPosition, so the replaced slot is passed to it rather
        // than 0.
        VehicleChipsAdapter mAdapter = new VehicleChipsAdapter(vehicleList, itemSelectedListener, parentActivity, selectedChipPosition);
        chipsRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Depends on the dialog built in showFullVehicleListDialog, so this handler must run after
        // that dialog exists.
        moreVehicleDialog.dismiss();
        // Rebuilt over the updated moreVehicles, so the next dialog lists the displaced vehicle in
        // place of the picked one.
        moreVehicleAdapter= new MoreVehicleAdapter(moreVehicles, this, allVehicles, this, false);
        // Fetches tips for the newly placed vehicle in the same slot.
        onMenuItemSelected(chipsRecyclerView, selectedChipPosition);
    }

    /**
     * Builds a new full-screen dialog each time it is opened, listing moreVehicleAdapter's items
     * with a search box; any exception is printed and no dialog appears.
     */
    private void showFullVehicleListDialog(){
        View view;

        try {
            view = View.inflate(MaintenanceTipIBActivity.this, R.layout.viewmorevehicle_dialog_service, null);

            moreVehicleRecyclerView = view.findViewById(R.id.recycler_view_moreVehicle);
            moreVehicleSearchView = view.findViewById(R.id.action_search_moreVehicle);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MaintenanceTipIBActivity.this, LinearLayoutManager.VERTICAL, false);
            moreVehicleRecyclerView.setLayoutManager(linearLayoutManager);
            moreVehicleRecyclerView.setHasFixedSize(true);
            moreVehicleRecyclerView.setAdapter(moreVehicleAdapter);

            // The back button is wired in onCreate, which runs at the first show, after
            // setContentView has attached the inflated view that holds the button.
            moreVehicleDialog = new Dialog(MaintenanceTipIBActivity.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen) {

                Button dialogBackButton;
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    dialogBackButton = findViewById(R.id.btn_back_service);
                    dialogBackButton.setText(myVehiclesLabel);
                    dialogBackButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreVehicleDialog.dismiss();
                        }
                    });
                }
            };
            moreVehicleDialog.setContentView(view);
            moreVehicleDialog.show();

            // The listener is attached after show, so it works on the search view inside the
            // visible dialog.
            moreVehicleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Filtering happens only on submit; returning false leaves the SearchView's
                    // default submit handling in place.
                    moreVehicleAdapter.organizationSearch(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only a change to empty text calls organizationSearch, which passes the empty
                    // query on once the box is cleared; other typing does nothing until submit.
                    if (newText != null && newText.equals("")) {
                        moreVehicleAdapter.organizationSearch(newText);
                    }
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the list to the adapter held at this moment, then stores a new adapter over the given
     * list; the dialog's list picks that one up the next time an adapter is attached.
     */
    @Override
    public void onRefreshMoreVehicle(List<CustomerVehicle> vehicleList) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MaintenanceTipIBActivity.this, LinearLayoutManager.VERTICAL, false);
        moreVehicleRecyclerView.setLayoutManager(linearLayoutManager);
        moreVehicleRecyclerView.setHasFixedSize(true);
        moreVehicleRecyclerView.setAdapter(moreVehicleAdapter);

        moreVehicleAdapter = new MoreVehicleAdapter(vehicleList, this, allVehicles, this, false);
    }

    /**
     * Click target for the view-more text set up in init.
     */
    private void viewMoreVehicle(){
        showFullVehicleListDialog();
    }

    /**
     * Fetches captions for the stored language code and applies them to the back button, the
     * view-more text and the dialog label.
     */
    private void localizedLanguage(){

        Gson gson = new Gson();

        Provision provisionData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // Captions are read from the "Installbase" schema profile.
        String EntityId = provisionData.getSchemaId("Installbase");

        Identity iIdentity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        String authorization = "Bearer " + iIdentity.getAuthorization();

        String strLanguageCode = Storage.getInstance().getString("LanguageCode");

        BajajApplication.getmAPIService().localizedlanguageprofile(EntityId, strLanguageCode, authorization).enqueue(new Callback<ContactSchemaLanguage>() {
            @Override
            public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        ContactSchemaLanguage contactSchemaLanguage = response.body();
                        if (contactSchemaLanguage != null){
                            List<Field> fieldArrayList = new ArrayList<>();

                            if (contactSchemaLanguage.getFields() != null){
                                fieldArrayList = contactSchemaLanguage.getFields();
                                if (fieldArrayList != null){
                                    // A "MaintenanceTips" field sets the title from its display
                                    // name; a matching custom caption below runs later and wins if
                                    // both exist.
                                    for (Field field : fieldArrayList){
                                        if (field != null && field.getSystemName() != null ){
                                            if (field.getSystemName().equalsIgnoreCase("MaintenanceTips")) {
                                                backButton.setText(field.getDisplayName());
                                            }
                                        }
                                    }
                                }
                            }

                            List<CustomCaption> customCaptionArrayList = new ArrayList<>();
                            if (contactSchemaLanguage.getCustomCaptions() != null){
                                customCaptionArrayList = contactSchemaLanguage.getCustomCaptions();
                                if (customCaptionArrayList != null){
                                    for (CustomCaption customCaption : customCaptionArrayList){
                                        if (customCaption != null && customCaption.getSystemName() != null){
                                            // Captions are compared ignoring case, so the names
                                            // must match "Maintanance Tips", "View More" and "My
                                            // Vehicles" exactly apart from case.
                                            if (customCaption.getSystemName().equalsIgnoreCase("Maintanance Tips")) {
                                                backButton.setText(customCaption.getMessage());
                                            }
                                            if (customCaption.getSystemName().equalsIgnoreCase("View More")) {
                                                viewMoreLabel = customCaption.getMessage();
                                                // The label is stored and also set on the text view,
                                                // so a later read of viewMoreLabel sees the same
                                                // localized value.
                                                viewMoreText.setText(viewMoreLabel);
                                            }
                                            if (customCaption.getSystemName().equalsIgnoreCase("My Vehicles")) {
                                                myVehiclesLabel = customCaption.getMessage();
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    }else {
                        // Shown only when the response succeeds but has no body; an unsuccessful
                        // response shows no message and leaves the default labels.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
