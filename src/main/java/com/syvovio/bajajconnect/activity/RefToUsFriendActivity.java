/*
 * Collects a friend's name, email, mobile number and location plus a chosen product, and posts
 * them as a customer referral to the Loyalty schema. onCreate reads the organization ids from the
 * intent and starts GetListOfProduct, which fills the product spinner from the Item schema; the
 * refer button calls ReferToFriend directly. A second chain, getUserProfile then getVehicleDetails
 * then ReferToFriend, first records the user's first vehicle's IBID and registration number and
 * the vehicle's item id before submitting. Each request rebuilds its token and schema ids from the
 * identity and provision JSON in Storage.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefToUsFriendActivity extends BaseActivity {
    /**
     * Null until the product response arrives; its order matches the spinner entries, so a spinner
     * position is also an index into this list.
     */
    public List<Datum> ProductList;
    Button btn_back;
    String OrganizationId;
    String ParentOrganizationId;
    /**
     * IBID, RefereeModelId and RefereeRegistrationNo are filled in by the getUserProfile and
     * getVehicleDetails chain.
     */
    String IBID;
    String RefereeModelId;
    String RefereeRegistrationNo;
    TextView btn_back_text;
    Spinner productListReference;

    /**
     * Loads the signed-in contact's profile from the Contact schema, then passes the first
     * vehicle's IBID to getVehicleDetails. An unsuccessful response or a failure hides the
     * progress dialog; a failure also shows a toast.
     */
    private void getUserProfile() {
        Gson gson = new Gson();
        String provisiondata = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(provisiondata, Provision.class);
        String schemaId_Contact = provision.getSchemaId("Contact");
        String tokendata = Storage.getInstance().getString("Identity");
        Identity identity1 = gson.fromJson(tokendata, Identity.class);
        String token = "Bearer " + identity1.getAuthorization();
        String contactId = identity1.getContactId();
        BajajApplication.getmAPIService().userprofile(schemaId_Contact, contactId, token)
                .enqueue(new Callback<UserProfile>() {
                    @Override
                    public void onResponse(@NonNull Call<UserProfile> call, @NonNull Response<UserProfile> response) {
                        if (response.isSuccessful()) {
                            UserProfile user = response.body();
                            if (user != null) {
                                // Index 0 requires the profile to list at least one vehicle; an
                                // empty list throws IndexOutOfBoundsException.
                                IBID = user.getCustomerVehicle().get(0).getIBID();
                                RefereeRegistrationNo = user.getCustomerVehicle().get(0).getRegistrationNo();
                                getVehicleDetails(IBID);
                            }
                        } else {
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserProfile> call, @NonNull Throwable t) {

                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Looks up the install base record for the given number and stores its item id as
     * RefereeModelId before calling ReferToFriend; any other outcome only hides the progress
     * dialog.
     */
    private void getVehicleDetails(String installBaseNo) {
        Gson gson = new Gson();
        // Identity and ProvisionData are read through com.syvovio.bajajutil.util.Storage
        // here. Every other method in this class uses the imported Storage.
        final Identity identity = gson.fromJson(com.syvovio.bajajutil.util.Storage.getInstance().getString("Identity"), Identity.class);
        String objDataProvision = com.syvovio.bajajutil.util.Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(objDataProvision, Provision.class);
        final String installBaseScheamaId = provision.getSchemaId("Installbase");
        String Autherizetion = "Bearer " + identity.getAuthorization();
        BajajApplication.getmAPIService().getVehicleDetails(installBaseScheamaId, installBaseNo, Autherizetion)
                .enqueue(new Callback<VehicleDetail>() {
                    @Override
                    public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {

                        // Retrofit gives a null body for non-2xx responses, so the null check also
                        // covers unsuccessful calls.
                        if (response.body() != null && response.isSuccessful()) {
                            RefereeModelId = response.body().getItemId();

                            ReferToFriend();
                        } else {
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleDetail> call, Throwable t) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Opens AllSaleRefActivity without extras; it takes a View parameter like a click handler.
     */
    public void AllSaleRef(View view) {
        Intent intent = new Intent(this, AllSaleRefActivity.class);
        startActivity(intent);
    }

    /**
     * Fills the product spinner with the display names from the Item schema. Only a successful
     * response with a true success flag updates the spinner; a failure shows a toast and leaves
     * the spinner as it was.
     */
    public void GetListOfProduct() {
        Gson gson = new Gson();
        String objDataProvision = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(objDataProvision, Provision.class);
        final String Customer_Schema_Item = provision.getSchemaId("Item");

        String tokendata = Storage.getInstance().getString("Identity");
        Identity identity1 = gson.fromJson(tokendata, Identity.class);
        String token = "Bearer " + identity1.getAuthorization();
        BajajApplication.getmAPIService().getAllProductListRefer(Customer_Schema_Item, token)
                .enqueue(new Callback<DealerList>() {
                    @Override
                    public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                        // body() is dereferenced as soon as isSuccessful() is true, so a
                        // successful response with an empty body would throw here.
                        if ((response.isSuccessful()) && (response.body().getIsRequestSuccessfull())) {
                            ProductList = response.body().getData();
                            // productListReference is assigned in onCreate and again here, once
                            // the product list response arrives. ReferToFriend reads it.
                            productListReference = findViewById(R.id.productListReference);
                            // Names are added in list order, so for products [A, B], picking "B"
                            // gives position 1 and ReferToFriend reads ProductList.get(1).
                            List<String> productName = new ArrayList<>();
                            if (ProductList != null) {
                                if (ProductList.size() > 0) {
                                    for (int i = 0; i < ProductList.size(); i++) {
                                        productName.add(ProductList.get(i).getDisplayName());
                                    }
                                }
                            }

                            // A null or empty ProductList still sets an adapter, just one with no
                            // entries.
                            ArrayAdapter<String> productNameAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, R.id.spItem, productName);
                            productListReference.setAdapter(productNameAdapter);
                            productListReference.setBackgroundColor(Color.WHITE);
                        }
                    }

                    @Override
                    public void onFailure(Call<DealerList> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void OnBackClick(View view) {
        finish();
    }

    /**
     * Reads the four form fields and shows a popup without sending anything if any field is empty;
     * for example, a blank email stops the request. Otherwise it builds a JSON payload and posts
     * it as a customer referral.
     */
    public void ReferToFriend() {
        final EditText referFirstName = findViewById(R.id.referFirstName);
        final EditText referEmail = findViewById(R.id.referEmail);
        final EditText referMobileNumber = findViewById(R.id.referMobileNumber);
        final EditText referLocatoin = findViewById(R.id.referLocatoin);
        if ((referFirstName.getText().toString().equals("")) || (referFirstName.getText().toString() == null) || (referEmail.getText().toString().equals("")) || (referEmail.getText().toString() == null) || (referMobileNumber.getText().toString().equals("")) || (referMobileNumber.getText().toString() == null) || (referLocatoin.getText().toString().equals("")) || (referLocatoin.getText().toString() == null)) {
            StaticErrorpopup("  Please fill all fields !!  ");
        } else {
            Gson gson = new Gson();
            String obDataProvision = Storage.getInstance().getString("ProvisionData");
            Provision provision = gson.fromJson(obDataProvision, Provision.class);
            String tokendata = Storage.getInstance().getString("Identity");
            Identity identity1 = gson.fromJson(tokendata, Identity.class);
            String Autherasation = "Bearer " + identity1.getAuthorization();

            // The picked product's document id; none while the product list has not arrived.
            int productPosition = productListReference.getSelectedItemPosition();
            String ProductId = ProductList != null && productPosition >= 0 ? ProductList.get(productPosition).getDocumentId() : null;
            // IsCustomerReferral is sent as the string "true", not a boolean. Putting a null
            // ItemId into an org.json JSONObject removes the key, so the payload then has no
            // ItemId field.
            JSONObject payload = new JSONObject();
            try {
                payload.put("OwnerCustomerId", identity1.getContactId());
                payload.put("CustomerName", referFirstName.getText().toString());
                payload.put("Email", referEmail.getText().toString());
                payload.put("MobileNo", referMobileNumber.getText().toString());
                payload.put("Location", referLocatoin.getText().toString());
                payload.put("ParentOrganizationId", ParentOrganizationId);
                payload.put("OrganizationId", OrganizationId);
                payload.put("IsCustomerReferral", "true");
                payload.put("ItemId", ProductId);
            } catch (JSONException e) {
            }
            // The progress dialog appears only after validation passes, and every callback branch
            // below hides it.
            showProgressDialog();
            BajajApplication.getmAPIService()
                    .createCustomerReferal(provision.getSchemaId("Loyalty"), Autherasation, payload.toString())
                    .enqueue(new Callback<PostResponse>() {
                        @Override
                        public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                            if ((response.isSuccessful()) && (response.body().getIsRequestSuccessfull())) {
                                hideProgressDialog();
                                ThankPopup("Thank You!!! Referral sent successfully");
                            } else {
                                hideProgressDialog();
                                Toast.makeText(getBaseContext(), "Something went wrong, please try again later", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<PostResponse> call, Throwable t) {
                            hideProgressDialog();
                            Toast.makeText(getBaseContext(), "Something went wrong, please try again later", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Shows the message in a dialog with a smile image. Its button finishes the activity instead
     * of only dismissing the dialog. The builder keeps its default cancelable setting, so a back
     * press closes the dialog and leaves the screen open.
     */
    public void ThankPopup(String Message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.error_popup_base, null);
            TextView conten = dialogView.findViewById(R.id.PopupText);
            conten.setText(Message);
            ImageView imageview = dialogView.findViewById(R.id.PopupImage);
            Drawable smile = dialogView.getResources().getDrawable(R.drawable.ic_smile);
            imageview.setImageDrawable(smile);
            Button OK = dialogView.findViewById(R.id.popupDone);
            builder.setView(dialogView);
            AlertDialog alert = builder.create();
            alert.show();

            OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salerefrences);
        btn_back = findViewById(R.id.btn_back);
        // Sets the leading spaces and title text directly on the back button.
        btn_back.setText("   Refer your friend");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
        Button btn_refer = findViewById(R.id.refer);
        // Requires the launching intent to carry extras; getExtras() returns null otherwise and
        // this line throws.
        ParentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        OrganizationId = getIntent().getExtras().getString("OrganizationId");
        productListReference = findViewById(R.id.productListReference);
        // The product request runs asynchronously, so a referral sent before it returns goes out
        // without an ItemId.
        GetListOfProduct();
        // The button goes straight to ReferToFriend and skips the profile and vehicle lookups.
        btn_refer.setOnClickListener((v) -> {
            ReferToFriend();
        });
    }
}
