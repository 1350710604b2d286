/*
 * Shows a read-only owner details screen for one vehicle, taking the vehicle and customer-vehicle
 * lists as JSON strings from the launching Intent and using the first entry of each. When the
 * "Apptype" extra is "IBAPP", name, address, mobile and email come from an asynchronous profile
 * request authorized with the stored identity; any other type copies them from the parsed vehicle.
 * The vehicle picture is loaded by Glide from a URL built from the stored install-base schema id
 * and the "IBID" and "RegNo" extras, sending the bearer token as the Authorization header. "PBAPP"
 * also gets a dark theme, applied after init because it restyles views that init and onCreate look
 * up.
 */
package com.syvovio.bajajservice.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaderFactory;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.DefaultAddress;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen state lives in these fields: onCreate and init fill the view references and parsed
 * vehicle, and the Retrofit callback later writes the profile values into the same inputs.
 */
public class CustomerDetailActivity extends BaseActivity {

    /**
     * Disabled in init, so these fields only display values and are never edited by the user.
     */
    EditText firstNameInput, addressInput, mobileInput, emailInput;
    Button vehicleButton, backButton;
    ImageView vehicleImage;
    LinearLayout serviceLayout;
    /**
     * ibid and regNo come from the "IBID" and "RegNo" extras and become the last two path segments
     * of the image URL.
     */
    String appType, ibid, regNo;
    /**
     * Set in init to the first entry of the "LIST" extra; the non-IBAPP branch of onCreate reads
     * its customer fields.
     */
    VehicleDetail vehicle;

    DefaultAddress defaultAddress;
    /**
     * addressText starts empty, so a profile with no default address leaves the address input
     * blank.
     */
    String fullName, addressText = "";
    /**
     * Used as the Glide cache signature, so it must be read from the Intent before init calls
     * setImage.
     */
    String imageTimeStamp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail_new);
        BajajApplication.postAnalyticsScreen(this, "MC OWNERS DETAILS SCREEN", "MC MY VEHICLE SCREEN");
        firstNameInput = findViewById(R.id.Firstnamelabeladddetail);
        addressInput = findViewById(R.id.Addresslabeladddetail);
        emailInput = findViewById(R.id.EmailIdlabeladddetail);
        mobileInput = findViewById(R.id.mobileNolabeladddetail);
        vehicleButton = findViewById(R.id.btn_VehicleDetailService);
        vehicleImage = findViewById(R.id.img_VehicleDetailService);
        // Read before init because init ends by calling setImage, which builds its request options
        // from this value.
        imageTimeStamp = getIntent().getStringExtra("ImageTimeStamp");
        init();

        // The status bar gets a black background for "PBAPP" and a white_pb background for every
        // other type, but only on Android 6.0 (API 23) and newer.
        appType = getIntent().getExtras().getString("Apptype");

        if (appType.equalsIgnoreCase("PBAPP")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
        }
        // setThemePB runs after init because it restyles backButton and vehicleButton, which must
        // already be looked up.
        if (getIntent().getExtras() != null) {
            appType = getIntent().getExtras().getString("Apptype");

            if (appType.equalsIgnoreCase("PBAPP")) {
                setThemePB();

            }
        }

        // IBAPP fills the inputs later, when the profile response arrives; other types fill them
        // now from the vehicle, setting each input only when its value is non-null so that a
        // missing value keeps the layout's own text.
        if (getIntent().getExtras().getString("Apptype").equalsIgnoreCase("IBAPP")) {

            getUserProfile();
        } else {

            if (vehicle.getActiveCustomerName() != null) {
                firstNameInput.setText(vehicle.getActiveCustomerName());
            }
            if (vehicle.getCustomerMobile() != null) {
                mobileInput.setText(vehicle.getCustomerMobile());
            }
            if (vehicle.getCustomerEmail() != null) {
                emailInput.setText(vehicle.getCustomerEmail());
            }
            if (vehicle.getCustomerAddress() != null) {
                addressInput.setText(vehicle.getCustomerAddress());
            }
        }
    }

    /**
     * Reads the "Contact" schema id from the stored provision JSON and the auth token and contact
     * id from the stored Identity, then requests the profile; Retrofit's enqueue returns at once
     * and the callback later writes the result into the inputs.
     */
    private void getUserProfile(){
        String accoutSchemaId = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Contact");
        Identity loginidentity = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        String authtoken = "Bearer " + loginidentity.getAuthorization();
        String contactId = loginidentity.getContactId();

        BajajApplication.getmAPIService().userprofile(accoutSchemaId, contactId, authtoken).enqueue(new retrofit2.Callback<UserProfile>() {
            @Override
            public void onResponse(@NonNull Call<UserProfile> call, @NonNull Response<UserProfile> response) {
                // Only a successful response with a body fills the inputs; a non-successful
                // response shows a generic toast and leaves the inputs unchanged.
                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        UserProfile getUserProfile = response.body();

                        if (getUserProfile != null) {

                            // A missing first or last name becomes an empty string, so a lone
                            // first name yields that name plus a trailing space and two missing
                            // names yield a single space.
                            fullName = (getUserProfile.getFirstName() != null ? getUserProfile.getFirstName() : "")
                                    + " "
                                    + (getUserProfile.getLastName() != null ? getUserProfile.getLastName() : "");

                            defaultAddress = getUserProfile.getDefaultAddress();
                            if (defaultAddress != null) {

                                // String concatenation turns each null part into the text "null";
                                // for example, a missing second address line leaves "null" between
                                // two spaces in the joined text.
                                addressText = defaultAddress.getAddressLine1()
                                        + " "
                                        + defaultAddress.getAddressLine2()
                                        + " "
                                        + defaultAddress.getCity()
                                        + " "
                                        + defaultAddress.getState()
                                        + " "
                                        + defaultAddress.getZipCode();

                                // Each "null" is replaced by a space, so the missing-line example
                                // becomes three spaces in a row rather than visible "null" text.
                                addressText = addressText.replace("null"," ");

                            }
                            // Mobile and email are set straight from the profile, while the name
                            // and address use the null-cleaned strings built above.
                            firstNameInput.setText(fullName);
                            addressInput.setText(addressText);
                            mobileInput.setText(getUserProfile.getMobilePhone());
                            emailInput.setText(getUserProfile.getEmail());

                        }
                    }

                } else {
                    Toast.makeText(CustomerDetailActivity.this.getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserProfile> call, @NonNull Throwable t) {
                // Network or parsing failures show the same generic toast as an unsuccessful
                // response.
                Toast.makeText(CustomerDetailActivity.this.getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Wires up the back button and title, disables the inputs, parses the Intent lists and starts
     * the image load; it needs the inputs already looked up by onCreate.
     */
    private void init() {

        backButton = findViewById(R.id.btn_back_service);
        backButton.setText("Owner Details");

        // Back simply closes this screen, returning to whichever activity started it.
        backButton.setOnClickListener(v -> finish());

        firstNameInput.setEnabled(false);
        addressInput.setEnabled(false);
        mobileInput.setEnabled(false);
        emailInput.setEnabled(false);

        Intent intent = getIntent();
        String myVehicle = intent.getStringExtra("LIST");
        String customerVehicle = intent.getStringExtra("CustomerVehicleList");
        Type collectionType = new TypeToken<ArrayList<VehicleDetail>>() {}.getType();
        Type collectionTypeCustomVehicle = new TypeToken<ArrayList<CustomerVehicle>>() {}.getType();
        // The "LIST" extra must hold a JSON array with at least one entry, since the first element
        // is taken as the vehicle shown here.
        List<VehicleDetail> vehicleDetails = new Gson().fromJson(myVehicle, collectionType);
        vehicle = new VehicleDetail();
        vehicle = vehicleDetails.get(0);
        // The "CustomerVehicleList" extra is parsed the same way and also needs at least one entry
        // for get(0).
        List<CustomerVehicle> customerVehicles = new Gson().fromJson(customerVehicle, collectionTypeCustomVehicle);
        CustomerVehicle customerVehicle1 = new CustomerVehicle();
        customerVehicle1 = customerVehicles.get(0);

        String vehicleName = vehicle.getItemName() != null ? vehicle.getItemName() : " ";
        String vehicleRegNo = vehicle.getRegNo() != null ? vehicle.getRegNo() : " ";

        // The button shows the vehicle name and registration number on two lines; a missing value
        // is replaced by a single space so that "null" never appears.
        String vehicleNameRegNo = vehicleName + System.getProperty("line.separator") + vehicleRegNo;
        vehicleButton.setText(vehicleNameRegNo);
        // When there are no extras both values stay null and are still passed to setImage.
        if (getIntent().getExtras() != null) {
            ibid = getIntent().getExtras().getString("IBID");
            regNo = getIntent().getExtras().getString("RegNo");
        }
        setImage(ibid, regNo, vehicleImage);

    }

    /**
     * Applies the dark "PBAPP" look: black and dark-grey backgrounds, white Arial text, orange
     * accents on the buttons, a themed back icon, and the customer details image hidden. It also
     * assigns serviceLayout, which is set nowhere else.
     */
    private void setThemePB() {

        LinearLayout layoutMain = findViewById(R.id.Service_Layout_Main1);
        layoutMain.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        Typeface typeface = ResourcesCompat.getFont(this.getApplicationContext(), R.font.arial);
        ImageView customerDetailsImage = findViewById(R.id.img_customer_details);
        View line1 = findViewById(R.id.ServiceDivider1);
        View line2 = findViewById(R.id.ServiceDivider2);
        View line3 = findViewById(R.id.ServiceDivider3);
        View line4 = findViewById(R.id.ServiceDivider4);
        TextView ownersManual = findViewById(R.id.ServiceOwnersManual);
        TextView address = findViewById(R.id.ServiceAddress);
        TextView mobile = findViewById(R.id.ServiceMobileNo);
        TextView email = findViewById(R.id.ServiceEmailId);
        serviceLayout = findViewById(R.id.Service_Layout);

        firstNameInput.setTextColor(getResources().getColor(R.color.colorWhite));
        addressInput.setTextColor(getResources().getColor(R.color.colorWhite));
        mobileInput.setTextColor(getResources().getColor(R.color.colorWhite));
        emailInput.setTextColor(getResources().getColor(R.color.colorWhite));
        serviceLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        firstNameInput.setTypeface(typeface);
        addressInput.setTypeface(typeface);
        mobileInput.setTypeface(typeface);
        emailInput.setTypeface(typeface);
        ownersManual.setTextColor(getResources().getColor(R.color.colorWhite));
        mobile.setTextColor(getResources().getColor(R.color.colorWhite));
        address.setTextColor(getResources().getColor(R.color.colorWhite));
        email.setTextColor(getResources().getColor(R.color.colorWhite));
        line1.setBackgroundColor(getResources().getColor(R.color.colorLine));
        line2.setBackgroundColor(getResources().getColor(R.color.colorLine));
        line3.setBackgroundColor(getResources().getColor(R.color.colorLine));
        line4.setBackgroundColor(getResources().getColor(R.color.colorLine));
        vehicleButton.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        vehicleButton.setTextColor(getResources().getColor(R.color.colorWhite));
        backButton.setTextColor(getResources().getColor(R.color.colorOrange));
        ownersManual.setTypeface(typeface);
        address.setTypeface(typeface);
        mobile.setTypeface(typeface);
        email.setTypeface(typeface);
        firstNameInput.setTypeface(typeface);
        addressInput.setTypeface(typeface);
        mobileInput.setTypeface(typeface);
        emailInput.setTypeface(typeface);
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_button_pb, 0, 0, 0);
        customerDetailsImage.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        vehicleButton.setTypeface(typeface);
        backButton.setTypeface(typeface);
        // The details block gets a lighter black so it stands apart from the main black
        // background.
        LinearLayout CustomerDetails = findViewById(R.id.lnr_customer_details);
        CustomerDetails.setBackgroundColor(getResources().getColor(R.color.colorBlacklight));
        customerDetailsImage.setVisibility(View.GONE);

    }

    /**
     * Builds the image URL as BASE_URL + "resource/" + schema id + "/" + ibid + "/" + regNo; for
     * schema "S", ibid "I" and regNo "R" that is BASE_URL + "resource/S/I/R". Glide then loads it
     * into the given view.
     */
    public void setImage(String Saveibd, String Saveregno, ImageView imgservice) {
        try {
            // The schema id is looked up under "Installbase", unlike the "Contact" id used for the
            // profile request.
            String accoutSchemaId = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
            Identity loginidentity = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String authtoken = "Bearer " + loginidentity.getAuthorization();
            String contactId = loginidentity.getContactId();

            String url = BajajApplication.BASE_URL + "resource" + "/" + accoutSchemaId + "/" + Saveibd + "/" + Saveregno;
            System.out.println("GLIDEIMAGE " + url);

            // The signature is part of Glide's cache key, so a new "ImageTimeStamp" value makes
            // Glide fetch the image again, while the same value lets it reuse the cached copy for
            // this URL.
            RequestOptions options = new RequestOptions().signature(new ObjectKey(imageTimeStamp));

            GlideUrl glideUrl =
                    new GlideUrl(
                            url,
                            new LazyHeaders.Builder()
                                    .addHeader(
                                            "Authorization",
                                            new LazyHeaderFactory() {
                                                // The factory returns the same captured bearer token
                                                // each time Glide asks for the Authorization header.
                                                @Override
                                                public String buildHeader() {
                                                    return authtoken;
                                                }
                                            })
                                    .build());

             Glide.with(imgservice.getContext())
                     .load(glideUrl)
                    .apply(options)
                    .into(imgservice);


        } catch (Exception e) {
            // Any failure, such as unreadable stored JSON, is printed and the view keeps whatever
            // it was showing.
            e.printStackTrace();
        }
    }

    /**
     * Picasso-based loader that uses the same URL scheme as setImage, with a Picasso instance
     * built from the bearer token; onCreate and init call only setImage.
     */
    public void setImageOld(String Saveibd, String Saveregno, ImageView imgservice) {
        try {
            String accoutSchemaId = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
            Identity loginidentity = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String authtoken = "Bearer " + loginidentity.getAuthorization();
            String contactId = loginidentity.getContactId();

            final String url = BajajApplication.BASE_URL + "resource" + "/" + accoutSchemaId + "/" + Saveibd + "/" + Saveregno;

            // For "PBAPP" the cached copy is shown first with the OFFLINE policy; whether that
            // succeeds or fails, a second normal load follows, so a network version replaces the
            // cached one when it is available.
            if (appType.equalsIgnoreCase("PBAPP")) {
                final Picasso picasso = AuthorizedPicasso.builder(imgservice.getContext(), authtoken)
                        .build();

                // Show the cached image first, then reload it from the network
                picasso.load(url).networkPolicy(NetworkPolicy.OFFLINE).noPlaceholder().into(imgservice, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        picasso.load(url).noPlaceholder().into(imgservice);
                    }

                    @Override
                    public void onError() {
                        picasso.load(url).noPlaceholder().into(imgservice);

                    }
                });

            } else {
                Picasso picassoIB = AuthorizedPicasso.builder(imgservice.getContext(), authtoken)
                        .build();

                // Other app types pick the placeholder by make: "3W" shows the three-wheeler icon,
                // while "2W", an unknown make or a null vehicle all fall back to the bike icon.
                if (vehicle != null && vehicle.getMake() != null && vehicle.getMake().equalsIgnoreCase("2W")) {

                    picassoIB.load(url).fit().centerCrop().noFade().placeholder(R.drawable.ic_bike_upload).into(imgservice);

                } else if (vehicle != null && vehicle.getMake() != null && vehicle.getMake().equalsIgnoreCase("3W")) {

                    picassoIB.load(url).fit().centerCrop().noFade().placeholder(R.drawable.ic_threewheeler_service).into(imgservice);


                } else {
                    picassoIB.load(url).fit().centerCrop().noFade().placeholder(R.drawable.ic_bike_upload).into(imgservice);

                }
            }
            // Requests a redraw of the view after the load has been queued.
            imgservice.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
