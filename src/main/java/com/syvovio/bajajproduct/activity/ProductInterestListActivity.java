/*
 * Shows the item catalog as a two-column grid, collects the models the user picks, and sends them
 * on to create a product interest. onCreate restores the provision and identity JSON from Storage
 * and starts two independent requests. One is the item list, which leads to an asset lookup and an
 * optional attachment fetch before the grid is built. The other is the user's existing interests,
 * which matchExistingInterest compares with the first picked model. Picked models arrive through
 * the "SelectedModelData" storage key in onResume, and the next button hands the list to the
 * dealer locator. createLead posts the list as one interest unless the first model already has
 * one.
 */
package com.syvovio.bajajproduct.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Asset;
import com.syvovio.b2c.api.model.CreateLead;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.adapters.AllProductsAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Constants;
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductInterestListActivity extends BaseActivity implements OnItemSelectedListener {

    /**
     * Read from the starting intent in onCreate and forwarded unchanged to the dealer locator in
     * nextonmodelselelcted.
     */
    String parentOrganizationId;
    Button backButton;
    /**
     * Codes of the models already in selectedModelsList. onResume checks this list so the same
     * code is never added twice, and it is created together with selectedModelsList.
     */
    private ArrayList<String> addedSubModelCodes;
    /**
     * Card last tapped in the grid, set by onMenuItemSelected; onResume colors its background once
     * a model has been received.
     */
    private View selectedModelFamilyCard;
    /**
     * Position of that card, used as the key in slectedSubModelCodeAndPosition. It stays 0 if no
     * card has been tapped yet.
     */
    private int selectedModelFamilyCardPosition;

    /**
     * Maps a card position to the code of the model last added from it; a later code from the same
     * position replaces the earlier one, since put overwrites.
     */
    public HashMap<Integer, String> slectedSubModelCodeAndPosition;

    /**
     * Stays null until onResume receives the first model. createLead and onResume both test for
     * null to tell whether anything has been picked.
     */
    private ArrayList<Datum> selectedModelsList;

    /**
     * Contact details copied from the user profile in createLead. They stay null when no profile
     * was loaded, and JSONObject.put drops a key whose value is null, so those fields are left out
     * of the request.
     */
    String customerCode, firstName, lastName, gender, mobilePhone, email;
    /**
     * Interests returned by CallProductIntrestListApi; null until that request answers, and reset
     * to null if it fails.
     */
    public List<Datum> myProductInterestData;

    /**
     * matchedItemId, productInterestStatus and organizationId are written only by
     * matchExistingInterest and never reset, so a match found once stays for the life of the
     * screen.
     */
    String matchedItemId;
    String productInterestStatus = "NotCreated";
    private Identity identity_prop;
    private Provision whoAmI_prop;
    String organizationId;
    /**
     * Set when the asset list holds a MODELFAMILY entry. It tells the asset callback to return
     * early, because the attachment request will build the grid instead.
     */
    boolean hasModelFamilyAsset;

    /**
     * Views of the thank-you dialog, assigned each time popupThankYou inflates it.
     */
    Button callDealerButton,doneButton;
    TextView callTimingsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list);

        BajajApplication.postAnalyticsScreen(this,"MC PRODUCT INTEREST MODEL FAMILY SCREEN","MC PRODUCT INTEREST MODEL FAMILY SCREEN");

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setText("My Product Interests");

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Gson gson = new Gson();
        // The local copy shadows the field and is assigned to it below; later methods all read the
        // field through this.whoAmI_prop.
        Provision whoAmI_prop = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // The starting intent must carry extras, because getExtras() returns null when it has
        // none.
        parentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        this.whoAmI_prop = whoAmI_prop;

        // The two requests answer in no fixed order. Because of this, matching against existing
        // interests is run both when the interest list arrives and when a model is picked.
        this.getAllProductList();
        CallProductIntrestListApi();

    }

    /**
     * Second step of the grid build, run only after the item list has loaded. It looks for the
     * MODELFAMILY asset and either hands off to GetModelFamilyAttachments or builds the grid
     * without images. Without internet, only the dialog is shown and the grid is never built.
     */
    private void GetModelFamilyAsset(final AllProductList myList) {

        final ProductInterestListActivity thisActivity = this;
        if (checkForInternet()) {

            String schemaId = this.whoAmI_prop.getSchemaId("Asset");
            // Asks for the first page of up to 10000 assets, starting at offset 0.
            int top = 10000;
            int skip = 0;
            String authorization = "Bearer " + identity_prop.getAuthorization();

            BajajApplication.getmAPIService().getAssets(schemaId, top, skip, authorization).enqueue(new Callback<Asset>() {
                @Override
                public void onResponse(Call<Asset> call, Response<Asset> response) {

                    // The HTTP status, a non-null body and the body's own success flag must all
                    // hold; otherwise the toast below is shown and the plain grid is built.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            for (Datum datum : response.body().getData()) {
                                if (datum.getSystemName() != null) {
                                    if (datum.getSystemName().equals("MODELFAMILY")) {
                                        hasModelFamilyAsset = true;
                                        // Only the first MODELFAMILY entry starts an attachment
                                        // request, which ends by calling allProductsRecycler.
                                        GetModelFamilyAttachments(myList, datum);
                                        break;
                                    }
                                }
                            }
                            // Returning here stops the plain grid from being built on top of the
                            // one the attachment request will build.
                            if (hasModelFamilyAsset) {
                                return;
                            }

                        } else {
                            // Both failure branches fall through to the plain-grid call below, so
                            // the catalog still shows, only without images.
                            Toast.makeText(thisActivity, "No Asset Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(thisActivity, "Problem in loading Asset", Toast.LENGTH_SHORT).show();

                    }
                    allProductsRecycler(myList, null, null);
                }

                @Override
                public void onFailure(Call<Asset> call, Throwable t) {
                    // Shows a toast and builds the plain grid.
                    Toast.makeText(thisActivity, "Problem in loading Asset", Toast.LENGTH_SHORT).show();
                    allProductsRecycler(myList, null, null);
                }

            });

        } else {
            showInternetDialog();
        }
    }

    /**
     * Fetches the attachment list for the MODELFAMILY asset as a raw string. Every path ends in
     * exactly one allProductsRecycler call, with attachments only when the body parses.
     */
    private void GetModelFamilyAttachments(final AllProductList myList, final Datum datum) {
        // Both ids are needed to build the request; without either one the plain grid is built at
        // once.
        if (datum != null && datum.getDocumentId() != null && datum.getSchemaId() != null) {

            BajajApplication.getmAPIService().getAssetList(datum.getSchemaId(), datum.getDocumentId(), "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        JSONArray attachments = null;
                        try {
                            // The body must be a JSON array. If parsing throws, this callback
                            // falls back to the plain grid, like the other failure paths.
                            attachments = new JSONArray(response.body());
                            allProductsRecycler(myList, attachments, datum.getDocumentId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            allProductsRecycler(myList, null, null);
                        }
                    } else {
                        Toast.makeText(ProductInterestListActivity.this, "Problem in loading Images", Toast.LENGTH_SHORT).show();
                        allProductsRecycler(myList, null, null);
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(ProductInterestListActivity.this, "Problem in loading Images", Toast.LENGTH_SHORT).show();
                    allProductsRecycler(myList, null, null);
                }

            });

        } else {
            Toast.makeText(this, "Problem in loading Images", Toast.LENGTH_SHORT).show();
            allProductsRecycler(myList, null, null);
        }
    }

    /**
     * Binds the item data to a two-column grid, passing the adapter the attachments and asset
     * document id, or null for both when images are unavailable. Each call adds another decoration
     * and touch listener to the same view; the flow from onCreate reaches this method at most
     * once.
     */
    private void allProductsRecycler(AllProductList myList, JSONArray assets, String documentId) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        int spanCount = 2;
        // A 4dp gap, converted to pixels, is applied to the outer edges as well because
        // includeEdge is true.
        int spacing = dpToPx(4);
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        AllProductsAdapter mAdapter = new AllProductsAdapter(myList.getData(), this, assets, documentId);
        recyclerView.setAdapter(mAdapter);
        // A tap only records the card through onMenuItemSelected, and a long press goes to
        // onMenuLongClick.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {


                onMenuItemSelected(view, position);

            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * First step of the grid build: loads up to 5000 items from offset 0 and, on success, passes
     * them to GetModelFamilyAsset.
     */
    private void getAllProductList() {
        try {
            if (checkForInternet()) {
                showProgressDialog();
                String schemaId = this.whoAmI_prop.getSchemaId("Item");
                int top = 5000;
                int skip = 0;
                String authorization = "Bearer " + identity_prop.getAuthorization();

                BajajApplication.getmAPIService().allProductList(schemaId, top, skip, authorization).enqueue(new Callback<AllProductList>() {
                    @Override
                    public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                        hideProgressDialog();
                        // When the response fails any check, nothing is shown and the grid stays
                        // empty.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            GetModelFamilyAsset(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<AllProductList> call, Throwable t) {
                        hideProgressDialog();
                        System.out.println(t.getLocalizedMessage());
                    }


                });
            } else {
                showInternetDialog();

            }
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuItemSelected(View view, int position) {
        selectedModelFamilyCard = view;
        selectedModelFamilyCardPosition = position;

    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    /**
     * Compares the first selected model's document id with the first item id of each existing
     * interest. For example, with a picked id of A and interests whose first items are B and A,
     * matchedItemId becomes A and the status becomes Created. The loop has no break, so the last
     * match sets organizationId. Each interest must have at least one item detail, or get(0)
     * throws.
     */
    private void matchExistingInterest(List<Datum> myData, List<Datum> selectedModelsList) {
        if (myData != null && selectedModelsList != null && selectedModelsList.size() > 0 && myData.size() > 0) {
            Datum datum = selectedModelsList.get(0);
            for (Datum datumInterest : myData) {
                if (datumInterest.getItemDetails().get(0).getItemId() != null && datum.getDocumentId() != null) {
                    if (datumInterest.getItemDetails().get(0).getItemId().equals(datum.getDocumentId())) {
                        matchedItemId = datumInterest.getItemDetails().get(0).getItemId();
                        productInterestStatus = "Created";
                        organizationId = datumInterest.getOrganizationId();

                    }
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Gson gson = new Gson();
        String selectedModelData = Storage.getInstance().getString("SelectedModelData");
        if (selectedModelData != null && !selectedModelData.equals("")) {
            Datum modelData = gson.fromJson(selectedModelData, Datum.class);
            // Clearing the key means a later resume does not add the same model again.
            Storage.getInstance().setString("SelectedModelData", "");

            // The first model creates the lists and the position map. Later models go through the
            // duplicate check, so picking code X twice keeps only one entry.
            if (selectedModelsList == null) {
                addedSubModelCodes = new ArrayList<>();
                selectedModelsList = new ArrayList<>();
                selectedModelsList.add(modelData);
                // The first model is the one matched, so a list that answered before it was picked
                // is matched here.
                matchExistingInterest(myProductInterestData, selectedModelsList);

                addedSubModelCodes.add(modelData.getCode());

                // The map is created and filled only while it is still null, which here means the
                // first model.
                if (slectedSubModelCodeAndPosition == null) {
                    slectedSubModelCodeAndPosition = new HashMap<>();
                    slectedSubModelCodeAndPosition.put(selectedModelFamilyCardPosition, modelData.getCode());
                }

            } else if (!addedSubModelCodes.contains(modelData.getCode())) {
                selectedModelsList.add(modelData);
                addedSubModelCodes.add(modelData.getCode());
                slectedSubModelCodeAndPosition.put(selectedModelFamilyCardPosition, modelData.getCode());
            }

            // The button is shown and the card highlighted even when the model was a duplicate and
            // nothing was added.
            Button nextbtn = (Button) findViewById(R.id.nextbtnonmodelselelcted);
            nextbtn.setVisibility(View.VISIBLE);
            if (selectedModelFamilyCard != null) {
                ((LinearLayout) selectedModelFamilyCard.findViewById(R.id.selectedmodelfamilybg)).setBackgroundColor(Color.parseColor("#459ddd"));
            }

        }

    }

    /**
     * Serializes the selection and opens the dealer locator, expecting a result. The next button
     * becomes visible only after onResume adds a model, so the list is not null when it is
     * pressed.
     */
    public void nextonmodelselelcted(View view) {
        BajajApplication.postAnalyticsActions("MC MY PRODUCT INTEREST CREATION CLICK EVENT","MC MY PRODUCT INTEREST CREATION CLICK EVENT");
        String jsonProductData = new Gson().toJson(selectedModelsList);
        Intent intent = new Intent(this, DealerLocatorForProductActivity.class);

        intent.putExtra("SelectedModelList", jsonProductData);
        intent.putExtra("Sender", "ProductInterestListActivity");
        intent.putExtra("ParentOrganizationId", parentOrganizationId);

        // This request code is the one onActivityResult checks, so the screen closes when the
        // dealer locator reports a created lead.
        startActivityForResult(intent,Constants.LEAD_CREATED_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Close this screen if successfull lead created
        if(requestCode == Constants.LEAD_CREATED_REQUEST && resultCode == Constants.LEAD_CREATED_REQUEST_SUCCESS){
            finish();
        }
    }

    public void next() {
    }

    @Override
    public void onBackPressed() {
        // Clears any model still waiting in Storage so it is not read later, then closes the
        // screen.
        Storage.getInstance().setString("SelectedModelData", "");
        finish();

    }

    /**
     * Loads the contact's profile and then calls createLead. Both a failed response and a network
     * failure still call createLead with null, so the lead is sent with whatever contact fields
     * are already set.
     */
    public void getUserProfile() {
        try {
            if (checkForInternet()) {
                try {
                    showProgressDialog();
                    BajajApplication.getmAPIService().userprofile(this.whoAmI_prop.getSchemaId("Contact"), identity_prop.getContactId(), "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<UserProfile>() {
                        @Override
                        public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                            hideProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                createLead(response.body());
                            } else {
                                createLead(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<UserProfile> call, Throwable t) {
                            hideProgressDialog();
                            createLead(null);
                            System.out.println(t.getLocalizedMessage());
                        }


                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts one product interest for all selected models. With no selection it does
     * nothing and shows no message. When the first model matches an existing interest, it shows a
     * toast instead of sending.
     */
    public void createLead(UserProfile userProfile) {
        try {
            if (checkForInternet()) {

                if (selectedModelsList != null) {

                    // Creating the lead is refused when the first selected model matches an
                    // interest found by matchExistingInterest. That check depends on
                    // CallProductIntrestListApi having already answered.
                    if (selectedModelsList.get(0).getDocumentId() != null && matchedItemId != null &&
							matchedItemId.equals(selectedModelsList.get(0).getDocumentId()) && productInterestStatus.equals("Created")
                            ) {
                        Toast.makeText(this, " You have already created PRODUCTINTREST of this model"+"    for this dealer ,if you want to create another productintrest"+
                                "    please delete preivous one in ' Explore Product '", Toast.LENGTH_LONG).show();

                    } else {
                        // One item object per model with a quantity of 1, so two picked models
                        // give an array of two entries.
                        JSONArray jsonArray = new JSONArray();
                        for (Datum model : selectedModelsList) {
                        	JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ItemId", model.getDocumentId());
                                jsonObject.put("ItemCode", model.getCode());
                                jsonObject.put("ItemName", model.getDisplayName());
                                jsonObject.put("Qty", 1);
								} catch (JSONException e) {
                                e.printStackTrace();
                            }

                            jsonArray.put(jsonObject);
                        }

                        // A null profile leaves the fields as they were, normally null, and those
                        // keys are then dropped from the request.
                        if (userProfile != null) {

                            firstName = userProfile.getFirstName();
                            lastName = userProfile.getLastName();
                            customerCode = userProfile.getCode();
                            gender = userProfile.getGender();
                            mobilePhone = userProfile.getMobilePhone();
                            email = userProfile.getEmail();

                        }

                        Date currentTime = Calendar.getInstance().getTime();
                        // Local time with seconds and no zone offset, used for both date fields
                        // below.
                        String currentDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(currentTime);

                        JSONObject productInterestObject = new JSONObject();
                        // The customer id comes from the stored identity, not from the profile, so
                        // it is sent even when the profile failed to load.
                        productInterestObject.put("CustomerId", identity_prop.getContactId());
                        productInterestObject.put("CustomerCode", customerCode);
                        productInterestObject.put("FirstName", firstName);
                        productInterestObject.put("LastName", lastName);
                        productInterestObject.put("Gender", gender);
                        productInterestObject.put("MobilePhone", mobilePhone);
                        productInterestObject.put("Email", email);
                        productInterestObject.put("DocumentDate",currentDate);
                        productInterestObject.put("ProductIntrestCreationDateTime", currentDate);
                        // The organization id sent is this fixed literal, not parentOrganizationId
                        // or the organizationId set by matchExistingInterest.
                        productInterestObject.put("OrganizationId","f23211bf-8cfa-4f7d-9613-cbb4fbebba8e");
                        // These flags are sent as the strings "True" and "False", not as JSON
                        // booleans.
                        productInterestObject.put("IsIntrestConfirmed","True");
                        productInterestObject.put("IsTestRideRequired","False");

                        productInterestObject.put("ItemDetails", jsonArray);
						
                        showProgressDialog(false);

                        String schemaId = this.whoAmI_prop.getSchemaId("ProductInterest");

                        BajajApplication.getmAPIService().CreateProductIntrest(schemaId, productInterestObject.toString(), "Bearer " + identity_prop.getAuthorization()).
                                enqueue(new Callback<CreateLead>() {
                                    @Override
                                    public void onResponse(Call<CreateLead> call, Response<CreateLead> response) {
                                        hideProgressDialog();
                                        // On a rejected response the dialog is hidden and no
                                        // message is shown.
                                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                                            popupThankYou();
                                            // This result code is the same value onActivityResult
                                            // tests for, so a caller using LEAD_CREATED_REQUEST
                                            // closes when a lead is created.
                                            setResult(Constants.LEAD_CREATED_REQUEST_SUCCESS);
                                        }

                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<CreateLead> call, @NonNull Throwable t) {
                                        hideProgressDialog();
                                        // Network failures show the throwable's message; the
                                        // selection is kept, so the request can be sent again.
                                        Toast.makeText(getApplicationContext(), "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

                                    }
                                });
                    }

                }
            } else {
                showInternetDialog();
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the confirmation dialog after a lead is created. It cannot be cancelled, so the done
     * button is the only way out; pressing it also finishes the activity and returns the result
     * set just before.
     */
    public void popupThankYou(){
        BajajApplication.postAnalyticsScreen(this,"MC PRODUCT INTEREST CONFIRMATION POPUP","MC PRODUCT INTEREST CONFIRMATION POPUP");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View vw = this.getLayoutInflater().inflate(R.layout.productintrest_booked_new_popup, null);
        dialogBuilder.setView(vw);

        callDealerButton = (Button) vw.findViewById(R.id.call_dealer_popup);
        doneButton = (Button) vw.findViewById(R.id.ic_done);
        callTimingsText = (TextView) vw.findViewById(R.id.call_timings);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);

        alertDialog.show();

        // The call button and call timings are hidden, leaving the done button as the only visible
        // action.
        callDealerButton.setVisibility(View.INVISIBLE);
        callTimingsText.setVisibility(View.INVISIBLE);

        callDealerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeCall();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }


    private void placeCall() {

    }

    /**
     * Loads the user's existing product interests, saves the whole response as JSON under
     * "PRODUCT_DATA", and matches them against any model already picked. A response failing any
     * check leaves myProductInterestData unchanged.
     */
    public void CallProductIntrestListApi() {

        if (checkForInternet()) {

            try {
                showProgressDialog();
                String schemaId = this.whoAmI_prop.getSchemaId("ProductInterest");
                String authorization = "Bearer " + identity_prop.getAuthorization();
                BajajApplication.getmAPIService().getProductIntrestLits(schemaId, authorization).enqueue(new Callback<DocumentView>() {
                    @Override
                    public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                        hideProgressDialog();

                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() && response.body().getData() != null) {
                            String productData = new Gson().toJson(response.body());
                            Storage.getInstance().setString("PRODUCT_DATA", productData);
                            System.out.println("PRODUCT_DATA_Data " + productData);

                            myProductInterestData = response.body().getData();
                            // Matches a model already picked; one picked later is matched in
                            // onResume.
                            matchExistingInterest(myProductInterestData, selectedModelsList);

                        }


                    }

                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        hideProgressDialog();
                        // With the list null, later matching does nothing and createLead will not
                        // refuse a duplicate model.
                        myProductInterestData = null;
                    }

                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            showInternetDialog();

        }
    }
}
