/*
 * Binds one customer vehicle to a card: registration, model, vehicle age, last km reading and
 * photo, plus actions for the owner's manual, owner details, photo upload and delete. The
 * two-argument constructor finds the views and starts an asynchronous caption request that later
 * fills labels and dialog texts. It then styles the card by app type ("IBAPP", "PBAPP" or any
 * other). setItem is called on each bind: it stores the vehicle, activity and list in fields and
 * wires click handlers and callbacks that read them later. Owner's manual taps either open a web
 * manual (PBAPP) or resolve and download a PDF through DownloadManager, reusing a file already in
 * Downloads. Server calls take the bearer token from the "Identity" JSON in Storage and schema ids
 * from the "ProvisionData" JSON, and the hosting activity must implement ImageUpdateCallback.
 */
package com.syvovio.bajajservice.Cards;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Field;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.OwnersManualResponse;
import com.syvovio.b2c.api.model.ProductDetails;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.CustomerDetailActivity;
import com.syvovio.bajajservice.Activity.PDFViewActivity;
import com.syvovio.bajajservice.Activity.WebManualActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds view references found in the constructor and per-bind state set by setItem. Click
 * handlers, network callbacks and the download receiver read these fields, and setItem replaces
 * the handlers on every bind, so they act on the most recently bound vehicle.
 */
public class CardVehicle extends ServiceViewHolder {
    TextView regNoText;
    TextView modelNameText;
    TextView vehicleAgeText;
    TextView vehicleAgeLabel;

    TextView lastKmReadingText;
    TextView ownerDetailsText;
    TextView deleteVehicleText;

    ImageView vehicleImageView;
    private LinearLayout linearUploadIMage;
    /**
     * The hosting activity, cast in setItem; it receives this card's photo-upload and delete
     * requests.
     */
    ImageUpdateCallback imageUpdateCallback;
    /**
     * Adapter position from setItem, passed back through updateImage together with the image view.
     */
    int mPosition;
    TextView ownersManualText;
    /**
     * Two alternative sections: the constructor shows the IB one for IBAPP and the MC one
     * otherwise.
     */
    View ibSectionView, mcSectionView;
    /**
     * Supplies the registration number (PDF file name, image URL, intents), the IBID and the
     * parent organization id.
     */
    private CustomerVehicle mVehicle;
    /**
     * Its size decides whether delete is allowed in IBAPP; the whole list is also serialized for
     * CustomerDetailActivity.
     */
    List<CustomerVehicle> customerVehicleList;
    /**
     * Source of the shown code, model name, invoice date and km reading, and of the item id used
     * to look up manuals and product details.
     */
    private VehicleDetail vehicleDetail;
    /**
     * Built once, lazily, in setImage with the bearer header read at that moment, then reused for
     * every later image load on this card.
     */
    private Picasso picasso;
    Activity activity;
    /**
     * Set only by the two-argument constructor and compared case-insensitively against "IBAPP",
     * "PBAPP" and "MCAPP" throughout.
     */
    String appType;
    TextView uploadPictureText;
    TextView vehicleAgeTextPb;
    TextView ownerDetailsTextPb;
    TextView ownersManualTextPb;
    /**
     * Filled by the itemDetails response; read by the PBAPP owner's manual click.
     */
    ProductDetails productDetails;
    /**
     * Spinner shown while a manual PDF is found or downloaded; viewPDF and the failure paths close
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * DownloadManager id of the latest manual download; the completion receiver compares each
     * broadcast's id with it.
     */
    private long enqueue;
    private DownloadManager downloadManager;
    TextView kmReadingText;
    /**
     * True while the PDF error dialog from ShowDialog is on screen.
     */
    boolean dialogShown;
    /**
     * Set to the current time as yyyyMMddHHmmss when setImage finds no cached photo file,
     * otherwise left as it was (empty at first); forwarded to CustomerDetailActivity.
     */
    String imageTimestamp="";
    /**
     * Default English texts for the single-vehicle popup and the PDF error dialog;
     * localizedLanguage replaces each one when a caption with the matching system name arrives.
     */
    String vehicleRequiredMessage = "You should have at least 1 vehicle";
    String okButtonText = "OK";
    String appTitle = BajajApplication.APPLICATION_NAME;
    String pdfErrorMessage = "Unable to download pdf";
    /**
     * Set by GetOwnersManualDocId from the first returned document, then read by webManual to
     * build the download URL.
     */
    String documentId;

    /**
     * Finds the card's views but sets no appType, requests no captions and applies no theme.
     * setItem and setImage call methods on appType, so a card bound through setItem needs the
     * two-argument constructor.
     */
    public CardVehicle(View itemView) {
        super(itemView);

        regNoText = (TextView) itemView.findViewById(R.id.txtReg);
        modelNameText = (TextView) itemView.findViewById(R.id.txtModelName);
        vehicleAgeText = (TextView) itemView.findViewById(R.id.txtVehicleAge);
        lastKmReadingText = (TextView) itemView.findViewById(R.id.txtLastKmReading);
        ownerDetailsText = (TextView) itemView.findViewById(R.id.lnr_customer);
        deleteVehicleText = (TextView) itemView.findViewById(R.id.btn_deleteVehicle);
        linearUploadIMage = (LinearLayout) itemView.findViewById(R.id.linearUploadIMage);
        vehicleImageView = (ImageView) itemView.findViewById(R.id.imageViewIB);
        ownersManualText = (TextView) itemView.findViewById(R.id.downloadOwnersManual);
        vehicleAgeLabel = (TextView) itemView.findViewById(R.id.txt_label_vehicleage);
        ibSectionView = (View) itemView.findViewById(R.id.view_ib);
        mcSectionView = (View) itemView.findViewById(R.id.view_mc);
    }

    /**
     * Finds the views, requests localized captions, then shows the IB section and hides owner
     * details for IBAPP, or shows the MC section with owner details for any other type. appType
     * must be non-null, since it is dereferenced here.
     */
    public CardVehicle(View itemView, String appType) {
        super(itemView);
        this.appType = appType;
        regNoText = (TextView) itemView.findViewById(R.id.txtReg);
        modelNameText = (TextView) itemView.findViewById(R.id.txtModelName);
        vehicleAgeText = (TextView) itemView.findViewById(R.id.txtVehicleAge);
        lastKmReadingText = (TextView) itemView.findViewById(R.id.txtLastKmReading);
        ownerDetailsText = (TextView) itemView.findViewById(R.id.lnr_customer);
        deleteVehicleText = (TextView) itemView.findViewById(R.id.btn_deleteVehicle);
        linearUploadIMage = (LinearLayout) itemView.findViewById(R.id.linearUploadIMage);
        vehicleImageView = (ImageView) itemView.findViewById(R.id.imageViewIB);
        ownersManualText = (TextView) itemView.findViewById(R.id.downloadOwnersManual);
        ibSectionView = (View) itemView.findViewById(R.id.view_ib);
        mcSectionView = (View) itemView.findViewById(R.id.view_mc);
        // Only enqueues the request: Retrofit delivers the response on the main thread after the
        // constructor has returned, so the captions can overwrite texts set later in this
        // constructor, such as the PBAPP owner-details label.
        localizedLanguage(itemView);
        if (appType.equalsIgnoreCase("IBAPP")) {
            // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
            ownerDetailsText.setVisibility(View.INVISIBLE);
            ibSectionView.setVisibility(View.VISIBLE);
            mcSectionView.setVisibility(View.INVISIBLE);
        } else {
            ownerDetailsText.setVisibility(View.VISIBLE);
            ibSectionView.setVisibility(View.INVISIBLE);
            mcSectionView.setVisibility(View.VISIBLE);
        }
        // Runs after the visibility branch, so the PB theme's own settings (owner details visible,
        // MC section gone) take precedence over it.
        if (this.appType.equalsIgnoreCase("PBAPP")) {
            setThemePB(itemView);
        }
    }

    /*Opens the owner's manual: the MC app downloads it by item, other apps look up its document id first*/

    private void GetOwnersManualDocId(VehicleDetail detail) {
        // MCAPP needs no lookup: its PDF URL is built from the "Item" schema and the vehicle's
        // item id.
        if (this.appType.equalsIgnoreCase("MCAPP")) {
            webManualMC();
        } else {
            Gson gson = new Gson();
            String provisionData = Storage.getInstance().getString("ProvisionData");
            Provision p = gson.fromJson(provisionData, Provision.class);
            // Schema id of the owner's manuals; the call asks which document in that schema
            // belongs to this vehicle's item id.
            String ownersManualId = p.getSchemaId("OwnerManual");
            String token = Storage.getInstance().getString("Identity");
            Identity identity = gson.fromJson(token, Identity.class);
            String base = "Bearer " + identity.getAuthorization();
            Call<OwnersManualResponse> call = BajajApplication.getmAPIService().getOwnersManualDocId(ownersManualId, detail.getItemId(), base);
            call.enqueue(new Callback<OwnersManualResponse>() {
                @Override
                public void onFailure(@NonNull Call<OwnersManualResponse> call, @NonNull Throwable t) {
                    // Uses the activity stored by setItem, so this method needs a bound card.
                    Toast.makeText(activity, "   Something went wrong   ", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<OwnersManualResponse> call, Response<OwnersManualResponse> response) {
                    // Only a successful HTTP response with a body whose success flag is true goes
                    // further; a false flag ends without any message.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            OwnersManualResponse resource = response.body();
                            if (resource != null) {
                                if (resource.isIsRequestSuccessfull()) {
                                    List<Datum> managedOrganizationList = new ArrayList<>();
                                    List<Datum> organizationAssets = resource.getData();
                                    // Only the first returned document is used, so with two
                                    // entries the second is ignored. A null or empty list is
                                    // reported through the PDF error dialog.
                                    if (organizationAssets != null && organizationAssets.size() > 0) {
                                        // documentId must be set before webManual runs, because
                                        // webManual builds its URL from this field.
                                        documentId = organizationAssets.get(0).getDocumentId();
                                        webManual();
                                    } else {
                                        ShowDialog(activity);

                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(activity, "   Something went wrong   ", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private String difference(VehicleDetail detail) {
        Date date1 = null;
        String startDate = "";
        String result = "";
        try {
            String pattern = "yyyy-MM-dd'T'HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            date1 = sdf.parse(detail.getSaleInvoiceDate());
            Date date2 = Calendar.getInstance().getTime();
            long totalDiff = date2.getTime() - date1.getTime();
            long diff = totalDiff / 365;
            startDate = startDate + (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            String yearDays = "" + (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            if (!yearDays.equals("")) {
                diff = Long.parseLong(yearDays);
            }
            if (diff != 0) {
                String month = "";

                String days = "" + (TimeUnit.DAYS.convert(totalDiff, TimeUnit.MILLISECONDS));
                if (!days.equals("")) {
                    totalDiff = Long.parseLong(days);
                }
                diff = totalDiff / 30;
                if (diff == 1) {
                    month = "" + diff + " Month";
                } else {
                    month = "" + diff + " Months";
                }
                if (diff == 0) {
                    if (totalDiff == 1) {
                        month = "" + totalDiff + " Day";
                    } else {
                        month = "" + totalDiff + " Days";
                    }
                }
                result = "" + month;
            } else if (startDate.equals("1")) {
                result = "" + startDate + " Year";

            } else {
                result = "" + startDate + " Years";

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Turns the sale invoice date into an age text by comparing the calendar year, month and day
     * fields of the invoice and of now. Ages within the same year come out in months or days, ages
     * spanning one year change in months, days or "1 Year", and larger gaps in whole years.
     */
    private String differencenew(VehicleDetail detail) {
        Date date1 = null;
        String startDate = "";
        String result = "";
        // An invoice date equal to this year-one timestamp gives an empty age text; a null date is
        // excluded by setItem before the call.
        if (detail.getSaleInvoiceDate().equalsIgnoreCase("0001-01-01T00:00:00")) {
            return result;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            // An unparseable date also gives an empty text, so the hint stays visible.
            date1 = sdf.parse(detail.getSaleInvoiceDate());
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }
        Date date2 = Calendar.getInstance().getTime();
        Calendar c = getCalendar(date1);
        Calendar c1 = getCalendar(date2);
        int y = Calendar.getInstance().get(Calendar.YEAR);
        long diff = date2.getTime() - date1.getTime();
        diff = diff / 365;
        startDate = startDate + (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        startDate = "" + (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        if (!startDate.equals("")) {
            diff = Long.parseLong(startDate);
        }

        // Only the year fields are compared here, so day 31 of month index 11 and day 1 of month
        // index 0 in the next year count as one year apart.
        int diffyear = c1.get(Calendar.YEAR) - c.get(Calendar.YEAR);
        if (diffyear == 0) {
            // Same year: Calendar months are 0-based, but only their difference matters. Days are
            // not weighed, so an invoice on month index 2 day 28 and today on month index 3 day 2
            // gives "1 Month".
            int diffmonth = c1.get(Calendar.MONTH) - c.get(Calendar.MONTH);
            if (diffmonth == 0) {
                // Same month: the plain day difference, for example day 3 to day 10 gives "7
                // Days", and the same day gives "0 Days".
                int diffday = c1.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH);
                if (diffday == 1) {
                    return result = diffday + " Day";
                } else {
                    return result = diffday + " Days";
                }
            }
            if (diffmonth == 1) {
                return result = diffmonth + " Month";
            } else {
                return result = diffmonth + " Months";
            }
        } else if (diffyear == 1) {
            // Previous calendar year: a negative month difference means less than a full year has
            // passed, so 12 is added to count the months.
            int diffmonth = c1.get(Calendar.MONTH) - c.get(Calendar.MONTH);
            if (diffmonth < 0) {
                diffmonth += 12;
                // If today's day of the month is before the invoice day, the last month is
                // incomplete and is dropped. Example: invoice on month index 10 day 20, today on
                // month index 1 day 10: -9 + 12 = 3, day difference -10, so 2 and "2 Months".
                int diffday = c1.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH);
                if (diffday < 0) {
                    diffmonth -= 1;
                }
                if (diffmonth == 1) {
                    return result = diffmonth + " Month";
                } else if (diffmonth == 0 && diffday < 0) {
                    diffday = 30 + diffday;
                    if (diffday == 1) {
                        return result = diffday + " Day";
                    } else {
                        return result = diffday + " Days";
                    }
                } else {
                    return result = diffmonth + " Months";
                }
            } else {
                // A month difference of zero or more across one year change returns "1 Year"
                // without looking at the days.
                return result = diffyear + " Year";
            }
        } else {
            // Two or more calendar years apart gives whole years from the year fields alone. An
            // invoice in a future year also reaches this branch, with a negative count such as "-1
            // Years".
            return result = diffyear + " Years";
        }

    }

    /**
     * Wraps a Date in a Calendar for the US locale, which is Gregorian, and the default time zone,
     * so the year, month and day fields match the device's local date.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }


    /**
     * Requests product details for the vehicle's item id under the "Item" schema and stores them
     * in productDetails when the response arrives. A null item id sends no request, and nothing is
     * returned to the caller.
     */
    private void itemDetails() {
        String id = vehicleDetail.getItemId();
        if (id != null) {
            Gson gson = new Gson();
            String token = Storage.getInstance().getString("Identity");
            Identity identity = gson.fromJson(token, Identity.class);
            String provisionData = Storage.getInstance().getString("ProvisionData");
            Provision p = gson.fromJson(provisionData, Provision.class);
            Call<ProductDetails> mCall = BajajApplication.getmAPIService().getProductDetails(p.getSchemaId("Item"), id, "Bearer " + identity.getAuthorization());
            mCall.enqueue(new Callback<ProductDetails>() {

                @Override
                public void onFailure(Call<ProductDetails> call, Throwable t) {
                    Toast.makeText(activity.getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ProductDetails> call, Response<ProductDetails> response) {
                    // Stores the body only when it exists and the response is successful; an error
                    // response keeps the earlier productDetails.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            productDetails = response.body();
                        }
                    }
                }
            });

        }
    }


    /**
     * Requests caption texts for the Installbase schema in the stored language code and applies
     * them to labels by system name, matched case-insensitively. Field display names are applied
     * first and custom caption messages after them, so a custom caption wins when both name the
     * same label. Views are looked up locally; the last-reading caption goes to tv_LastKmReading,
     * the label beside the reading, not to the value view txtLastKmReading.
     */
    private void localizedLanguage(View itemView) {
        TextView regNoText = (TextView) itemView.findViewById(R.id.txtReg);
        TextView modelNameText = (TextView) itemView.findViewById(R.id.txtModelName);
        TextView vehicleAgeText = (TextView) itemView.findViewById(R.id.txtVehicleAge);
        TextView vehicleAgeLabel = (TextView) itemView.findViewById(R.id.txt_label_vehicleage);
        TextView lastKmReadingText = (TextView) itemView.findViewById(R.id.tv_LastKmReading);
        TextView ownersManualText = (TextView) itemView.findViewById(R.id.downloadOwnersManual);
        TextView ownerDetailsText = (TextView) itemView.findViewById(R.id.lnr_customer);
        TextView deleteVehicleText = (TextView) itemView.findViewById(R.id.btn_deleteVehicle);
        Gson gson = new Gson();
        String provisionData = Storage.getInstance().getString("ProvisionData");
        Provision p = gson.fromJson(provisionData, Provision.class);
        String installbaseId = p.getSchemaId("Installbase");
        String token = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(token, Identity.class);
        String base = "Bearer " + identity.getAuthorization();
        String locale = Storage.getInstance().getString("LanguageCode");
        Call<ContactSchemaLanguage> call = BajajApplication.getmAPIService().localizedlanguageprofile(installbaseId, locale, base);
        call.enqueue(new Callback<ContactSchemaLanguage>() {
            @Override
            public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ContactSchemaLanguage resource = response.body();
                        if (resource != null) {
                            List<Field> managedOrganizationList = new ArrayList<>();
                            managedOrganizationList = resource.getFields();
                            if (managedOrganizationList != null) {
                                // Each field is checked against every name, so a field matching
                                // several names sets each of those labels.
                                for (Field field : managedOrganizationList) {
                                    if (field.getSystemName().equalsIgnoreCase("VehicleAge")) {
                                        vehicleAgeLabel.setText(field.getDisplayName());
                                    }
                                    if (field.getSystemName()
                                            .equalsIgnoreCase("Last Service reading")) {
                                        lastKmReadingText.setText(field.getDisplayName());
                                    }
                                    if (field.getSystemName()
                                            .equalsIgnoreCase("Owners manual")) {
                                        ownersManualText.setText(field.getDisplayName());
                                    }
                                    if (field.getSystemName()
                                            .equalsIgnoreCase("Owners Name")) {
                                        ownerDetailsText.setText(field.getDisplayName());
                                    }
                                    if (field.getSystemName()
                                            .equalsIgnoreCase("Delete")) {
                                        deleteVehicleText.setText(field.getDisplayName());
                                    }
                                }
                            }
                            // Custom captions run second and can also replace the dialog texts
                            // kept in fields, which Errorpopup and ShowDialog read only when they
                            // open.
                            List<CustomCaption> customCaptions = new ArrayList<>();
                            customCaptions = resource.getCustomCaptions();
                            if (customCaptions != null) {
                                for (CustomCaption customCaption : customCaptions) {
                                    // Entries that are null or have no system name are skipped.
                                    if (customCaption != null && customCaption.getSystemName() != null) {
                                        if (customCaption.getSystemName().equalsIgnoreCase("VehicleAge")) {
                                            vehicleAgeLabel.setText(customCaption.getMessage());
                                        }

                                        if (customCaption.getSystemName().equalsIgnoreCase("Last Service reading")) {
                                            lastKmReadingText.setText(customCaption.getMessage());
                                        }
                                        if (customCaption.getSystemName().equalsIgnoreCase("Owners manual")) {
                                            ownersManualText.setText(customCaption.getMessage());
                                        }
                                        if (customCaption.getSystemName().equalsIgnoreCase("Owners name")) {
                                            ownerDetailsText.setText(customCaption.getMessage());
                                        }
                                        if (customCaption.getSystemName().equalsIgnoreCase("Delete")) {
                                            deleteVehicleText.setText(customCaption.getMessage());
                                        }
                                        if (customCaption.getSystemName().equalsIgnoreCase("You Should Have Atlease One Vehicle")) {
                                            vehicleRequiredMessage = customCaption.getMessage();
                                        }
                                        if (customCaption.getSystemName().equalsIgnoreCase("OK")) {
                                            okButtonText = customCaption.getMessage();
                                        }
                                        // The caption whose system name equals the application
                                        // name supplies the popup title.
                                        if (customCaption.getSystemName().equalsIgnoreCase(BajajApplication.APPLICATION_NAME)) {
                                            appTitle = customCaption.getMessage();
                                        }
                                        if (customCaption.getSystemName().equalsIgnoreCase("Unable to download pdf")) {
                                            pdfErrorMessage = customCaption.getMessage();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // An HTTP error keeps the default labels and dialog texts and only shows a
                    // toast.
                    Toast.makeText(itemView.getContext(), itemView.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                Toast.makeText(itemView.getContext(), itemView.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            }
        });


    }


    /**
     * Restyles the card for PBAPP: dark card and box backgrounds, white value texts, orange action
     * texts, Arial typeface, 9sp action labels, and grey hints "Years" and "KM" for an empty age
     * and reading. It hides the owner's manual link and the MC section and forces owner details
     * visible with a fixed "OWNER DETAILS" label, which a later caption response may replace.
     * Fields are found again from the same item view, so they refer to the same views the
     * constructor found.
     */
    private void setThemePB(View itemView) {
        vehicleAgeLabel = (TextView) itemView.findViewById(R.id.txt_label_vehicleage);
        regNoText = (TextView) itemView.findViewById(R.id.txtReg);
        modelNameText = (TextView) itemView.findViewById(R.id.txtModelName);
        vehicleAgeText = (TextView) itemView.findViewById(R.id.txtVehicleAge);
        lastKmReadingText = (TextView) itemView.findViewById(R.id.txtLastKmReading);
        ownerDetailsText = (TextView) itemView.findViewById(R.id.lnr_customer);
        deleteVehicleText = (TextView) itemView.findViewById(R.id.btn_deleteVehicle);
        linearUploadIMage = (LinearLayout) itemView.findViewById(R.id.linearUploadIMage);
        vehicleImageView = (ImageView) itemView.findViewById(R.id.imageViewIB);
        ownerDetailsText.setVisibility(View.VISIBLE);
        Typeface arialfont = ResourcesCompat.getFont(itemView.getContext(), R.font.arial);
        uploadPictureText = (TextView) itemView.findViewById(R.id.txtUploadVehiclePicture);
        vehicleAgeTextPb = (TextView) itemView.findViewById(R.id.txtVehicleAge);
        kmReadingText = (TextView) itemView.findViewById(R.id.tv_LastKmReading);
        ownerDetailsTextPb = (TextView) itemView.findViewById(R.id.lnr_customer);
        ownersManualTextPb = (TextView) itemView.findViewById(R.id.downloadOwnersManual);
        vehicleImageView = (ImageView) itemView.findViewById(R.id.imageViewIB);
        CardView cardView = (CardView) itemView.findViewById(R.id.layout_card0);
        ownersManualTextPb.setBackgroundColor(itemView.getResources().getColor(R.color.colorBlacklight));
        ownerDetailsText.setBackgroundColor(itemView.getResources().getColor(R.color.colorBlacklight));
        regNoText.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        modelNameText.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        kmReadingText.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        ownerDetailsTextPb.setTextColor(itemView.getResources().getColor(R.color.colorOrange));
        vehicleAgeText.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        lastKmReadingText.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        uploadPictureText.setTextColor(itemView.getResources().getColor(R.color.colorOrange));
        vehicleAgeTextPb.setTextColor(itemView.getResources().getColor(R.color.colorWhite));

        ownersManualTextPb.setTextColor(itemView.getResources().getColor(R.color.colorOrange));
        cardView.setCardBackgroundColor(itemView.getResources().getColor(R.color.colorBlacklight));

        linearUploadIMage.setBackground(itemView.getResources().getDrawable(R.drawable.bg_box_pb));
        TextView deleteVehicleText = (TextView) itemView.findViewById(R.id.btn_deleteVehicle);
        regNoText.setTypeface(arialfont);
        modelNameText.setTypeface(arialfont);
        vehicleAgeText.setTypeface(arialfont);
        lastKmReadingText.setTypeface(arialfont);
        uploadPictureText.setTypeface(arialfont);
        vehicleAgeTextPb.setTypeface(arialfont);
        kmReadingText.setTypeface(arialfont);
        ownerDetailsTextPb.setTypeface(arialfont);
        ownersManualTextPb.setTypeface(arialfont);
        // Overridden by the 9sp size set further down; the later call decides the final size.
        ownerDetailsTextPb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        linearUploadIMage = (LinearLayout) itemView.findViewById(R.id.linearUploadIMage);
        uploadPictureText.setBackgroundColor(itemView.getResources().getColor(R.color.colorBlacklight));
        vehicleAgeText.setTypeface(arialfont);
        vehicleAgeText.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        vehicleAgeLabel.setTypeface(arialfont);
        vehicleAgeLabel.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        ownersManualTextPb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        ownerDetailsTextPb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        deleteVehicleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        deleteVehicleText.setTypeface(arialfont);
        ownerDetailsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        uploadPictureText.setVisibility(View.VISIBLE);
        ownersManualTextPb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        ownerDetailsTextPb = (TextView) itemView.findViewById(R.id.lnr_customer);
        ownerDetailsTextPb.setText("OWNER DETAILS");
        // GONE removes the manual link from the layout for PBAPP cards.
        ownersManualTextPb.setVisibility(View.GONE);
        mcSectionView.setVisibility(View.GONE);
        // Hints show only while the texts are empty, such as when setItem sets no age or reading.
        vehicleAgeText.setHint("Years");
        vehicleAgeText.setHintTextColor(Color.parseColor("#999999"));
        lastKmReadingText.setHint("KM");
        lastKmReadingText.setHintTextColor(Color.parseColor("#999999"));
    }

    /**
     * Final step of both download paths: closes the spinner if it is showing and opens
     * PDFViewActivity with the file path and a display name of the file name plus ".pdf".
     */
    private void viewPDF(String filename, String path) {
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        Intent intent = new Intent(activity, PDFViewActivity.class);
        intent.putExtra("file", path);
        intent.putExtra("fileName", filename + ".pdf");
        activity.startActivity(intent);
    }

    /**
     * Shows the owner's manual PDF for the document id found by GetOwnersManualDocId. With both
     * storage permissions it shows a non-cancelable spinner, then either opens an existing
     * Downloads file named after the registration number or downloads the PDF with the bearer
     * header and opens it when this download's completion broadcast arrives. Without the
     * permissions it only requests them. Exceptions are printed.
     */
    private void webManual() {
        try {
            Gson gson = new Gson();
            String provisionData = Storage.getInstance().getString("ProvisionData");
            Provision p = gson.fromJson(provisionData, Provision.class);
            String ownersManualId = p.getSchemaId("OwnerManual");
            String token = Storage.getInstance().getString("Identity");
            Identity identity = gson.fromJson(token, Identity.class);
            String base = "Bearer " + identity.getAuthorization();
            String url = BajajApplication.BASE_URL + "resource" + "/" + ownersManualId + "/" + documentId + "/OwnersManual";
            System.out.println("OwnersManualURL " + url);
            int readperm = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeperm = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The existence check and the download both use the public Downloads folder, so both
            // permissions are checked first.
            if (readperm == PackageManager.PERMISSION_GRANTED && (writeperm == PackageManager.PERMISSION_GRANTED)) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Downloading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);

                try {
                    // The file name is only the registration number, so a PDF from an earlier
                    // download is opened without contacting the server; deleting the file makes
                    // the next tap download again.
                    File pdffile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mVehicle.getRegistrationNo() + ".pdf");
                    if (pdffile.exists()) {
                        viewPDF(mVehicle.getRegistrationNo(), pdffile.getPath());
                        return;
                    }
                } catch (Exception e) {
                    // A failure while checking the file closes the spinner and ends the tap
                    // without downloading.
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    return;
                }
                // Without a connection the spinner is closed and nothing else is shown.
                if (Utility.checkForInternet(activity)) {
                    downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    // Mobile or Wi-Fi networks only, and not while roaming.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setAllowedOverRoaming(false);
                    request.setTitle(mVehicle.getRegistrationNo() + ".pdf");
                    request.setDescription("Downloading " + mVehicle.getRegistrationNo() + ".pdf");
                    request.setVisibleInDownloadsUi(true);
                    // DownloadManager makes its own request, so the bearer token is attached as a
                    // header here.
                    request.addRequestHeader("Authorization", base);
                    // Same path as the existence check above, so the completed file is found again
                    // by name.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mVehicle.getRegistrationNo() + ".pdf");
                    // The id is kept in a field for the receiver to match completion broadcasts
                    // against.
                    enqueue = downloadManager.enqueue(request);
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                                long downloadId = intent.getLongExtra(
                                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                                // Completions of other downloads are ignored, and the receiver is
                                // unregistered once this download completes.
                                if (downloadId != enqueue) {
                                    return;
                                }
                                // Unregistered before the query, so this receiver handles a single
                                // completion.
                                activity.unregisterReceiver(this);
                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(enqueue);
                                // Queries the status of this download alone by its id.
                                Cursor c = downloadManager.query(query);
                                if (c.moveToFirst()) {
                                    int columnIndex = c
                                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                                    // On success the file is opened through viewPDF, which also
                                    // closes the spinner.
                                    if (DownloadManager.STATUS_SUCCESSFUL == c
                                            .getInt(columnIndex)) {
                                        try {
                                            File pdffile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mVehicle.getRegistrationNo() + ".pdf");
                                            if (pdffile.exists()) {
                                                viewPDF(mVehicle.getRegistrationNo(), pdffile.getPath());
                                            }
                                        } catch (Exception ex) {
                                            if (progressDialog != null)
                                                if (progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                        }
                                    } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                                        if (progressDialog != null)
                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();
                                        ShowDialog(activity);
                                    }
                                } else if (progressDialog != null && progressDialog.isShowing()) {
                                    // No row: the download was cancelled.
                                    progressDialog.dismiss();
                                }
                                // Closes the query cursor once the status has been read.
                                c.close();
                            }
                        }
                    };
                    // Registered after enqueue on the activity; completion broadcasts for any
                    // download reach it and are filtered by id.
                    activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } else {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                }
            } else {
                // Asks for both permissions with request code 101; this method does not resume the
                // download on its own.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as webManual, but the URL uses the "Item" schema and the vehicle's item id, so no
     * document-id lookup comes first.
     */
    private void webManualMC() {

        try {
            Gson gson = new Gson();
            String provisionData = Storage.getInstance().getString("ProvisionData");
            Provision p = gson.fromJson(provisionData, Provision.class);
            String ownersManualId = p.getSchemaId("Item");
            String token = Storage.getInstance().getString("Identity");
            Identity identity = gson.fromJson(token, Identity.class);
            String base = "Bearer " + identity.getAuthorization();
            // Reads vehicleDetail from setItem, so it needs a bound card.
            String url = BajajApplication.BASE_URL + "resource" + "/" + ownersManualId + "/" + vehicleDetail.getItemId() + "/OwnersManual";
            int readperm = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeperm = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readperm == PackageManager.PERMISSION_GRANTED && (writeperm == PackageManager.PERMISSION_GRANTED)) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Downloading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);

                try {
                    // Shares the registration-number file name with webManual, so either path
                    // reuses the other's downloaded PDF.
                    File pdffile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mVehicle.getRegistrationNo() + ".pdf");
                    if (pdffile.exists()) {
                        viewPDF(mVehicle.getRegistrationNo(), pdffile.getPath());
                        return;
                    }
                } catch (Exception e) {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    return;
                }
                // Without a connection the spinner is only closed.
                if (Utility.checkForInternet(activity)) {
                    downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setAllowedOverRoaming(false);
                    request.setTitle(mVehicle.getRegistrationNo() + ".pdf");
                    request.setDescription("Downloading " + mVehicle.getRegistrationNo() + ".pdf");
                    request.setVisibleInDownloadsUi(true);
                    request.addRequestHeader("Authorization", base);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mVehicle.getRegistrationNo() + ".pdf");
                    // The id is kept in a field for the receiver to match completion broadcasts
                    // against.
                    enqueue = downloadManager.enqueue(request);
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                                long downloadId = intent.getLongExtra(
                                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                                // Completions of other downloads are ignored, and the receiver
                                // stays registered for this one.
                                if (downloadId != enqueue) {
                                    return;
                                }
                                // Unregistered before the query, so it handles exactly one
                                // matching completion.
                                activity.unregisterReceiver(this);
                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(enqueue);
                                Cursor c = downloadManager.query(query);
                                if (c.moveToFirst()) {
                                    int columnIndex = c
                                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                                    // On success the file is opened through viewPDF, which closes
                                    // the spinner.
                                    if (DownloadManager.STATUS_SUCCESSFUL == c
                                            .getInt(columnIndex)) {
                                        try {
                                            File pdffile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mVehicle.getRegistrationNo() + ".pdf");
                                            if (pdffile.exists()) {
                                                viewPDF(mVehicle.getRegistrationNo(), pdffile.getPath());
                                            }
                                        } catch (Exception ex) {
                                            if (progressDialog != null)
                                                if (progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                        }
                                    } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                                        if (progressDialog != null)
                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();
                                        ShowDialog(activity);
                                    }
                                } else if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                c.close();
                            }
                        }
                    };
                    // Listens for completion broadcasts on the activity until the matching one
                    // arrives.
                    activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } else {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                }
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void webManualPB(View itemView, CustomerVehicle mVehicle, VehicleDetail vehicleDetail) {
        String url, provisionData;
        Gson gson = new Gson();
        provisionData = Storage.getInstance().getString("ProvisionData");
        Provision p = gson.fromJson(provisionData, Provision.class);
        String itemId = p.getSchemaId("Item");
        String authModel = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(authModel, Identity.class);
        String base = "Bearer " + identity.getAuthorization();
        url = "https://dev-manuals.example/v1.0/preview?SchemaId=" + itemId + "&DocumentId=" + vehicleDetail.getItemId();
        Intent intent = new Intent(itemView.getContext(), WebManualActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("ParentOrganizationId", mVehicle.getParentOrganizationId());
        activity.startActivity(intent);
    }

    //for vehicle required popup
    public void Errorpopup() {
        // Builds a non-cancelable dialog from the error_popup_newservice layout with the localized
        // message, button text and title; only its done button dismisses it. The texts are those
        // stored when the popup opens, so a caption response arriving later does not change an
        // open popup.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.error_popup_newservice, null);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        TextView popuptext_Service = (TextView) dialogLayout.findViewById(R.id.PopupText_service);
        TextView txtStatus_Serviceerror = (TextView) dialogLayout.findViewById(R.id.txtStatus_serviceerror);
        TextView txt_errorpopupserviceok = (TextView) dialogLayout.findViewById(R.id.txt_errorpopupserviceok);
        popuptext_Service.setText(vehicleRequiredMessage);
        txt_errorpopupserviceok.setText(okButtonText);
        txtStatus_Serviceerror.setText(appTitle);
        Button popupDone_service = (Button) dialogLayout.findViewById(R.id.popupDone_service);
        builder.setView(dialogLayout);
        AlertDialog alertDialog = builder.show();
        ImageView popupPattern = (ImageView) dialogLayout.findViewById(R.id.popupPattern);
        popupDone_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows pdfErrorMessage with an Ok button; together with dialogShown, at most one such dialog
     * per card is open at a time.
     */
    public void ShowDialog(Activity mActivity) {
        // dialogShown stops repeated failures from stacking dialogs. It is cleared when the dialog
        // is dismissed.
        if (!dialogShown) {
            dialogShown = true;
            AlertDialog closeDialog = new AlertDialog.Builder(mActivity)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            dialogShown = false;
                        }
                    })
                    .create();
            closeDialog.setMessage(pdfErrorMessage);
            // Any dismissal, including back press or an outside touch, clears the flag, not only
            // the Ok button.
            closeDialog.setOnDismissListener(dialog -> dialogShown = false);
            closeDialog.show();
        }
    }


    /**
     * Loads the vehicle photo from a resource URL built from the Installbase schema, the IBID and
     * the registration number, through one authorized Picasso instance. When a
     * "<documentId>_ImageView.jpg" file exists in the app cache directory, it is shown right away
     * before Picasso runs. PBAPP tries Picasso's offline cache first and then loads from the
     * network in both outcomes; other apps load cropped to fit with a placeholder chosen by make.
     */
    public void setImage(CustomerVehicle v, ImageView imgVehicle, VehicleDetail detail) {
        try {
            // The cache file is keyed by the vehicle's document id, so each vehicle has its own
            // file.
            File file = new File(activity.getApplicationContext().getCacheDir(), v.getDocumentId() + "_ImageView.jpg");

            if (file.exists()) {
                Drawable d = Drawable.createFromPath(file.getAbsolutePath());
                // A file that cannot be decoded gives null and leaves the current image in place.
                if (d != null) {

                    imgVehicle.setImageDrawable(d);
                }

                Gson gson = new Gson();
                String provisionData = Storage.getInstance().getString("ProvisionData");
                Provision p = gson.fromJson(provisionData, Provision.class);
                String installbaseId = p.getSchemaId("Installbase");

                String token = Storage.getInstance().getString("Identity");
                Identity identity = gson.fromJson(token, Identity.class);
                String base = "Bearer " + identity.getAuthorization();
                identity.getContactId();

                // Same URL in both branches, so Picasso's caches for a vehicle are shared
                // whichever branch runs.
                String url = BajajApplication.BASE_URL + "resource/" + installbaseId + "/" + v.getIBID() + "/" + v.getRegistrationNo();

                // One Picasso instance is built on the first bind and reused; its client carries
                // the token read then.
                if (picasso == null) {
                    picasso = AuthorizedPicasso.builder(imgVehicle.getContext(), base).build();
                }
                if (appType.equalsIgnoreCase("PBAPP")) {

                    // OFFLINE serves only from Picasso's caches; the success callback then loads
                    // from the network so a newer server photo replaces the cached one.
                    picasso.load(url).noPlaceholder().networkPolicy(NetworkPolicy.OFFLINE).noPlaceholder()
                            .into(imgVehicle, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    picasso.load(url).noPlaceholder().into(imgVehicle);
                                }

                                @Override
                                public void onError() {
                                    // Cache miss: a network load is started, the local cache file
                                    // is deleted so later binds skip the early display, and the
                                    // grey PB bike drawable is set on the view.
                                    picasso.load(url).noPlaceholder()
                                            .into(imgVehicle);
                                    //Try again online if cache failed
                                    try {
                                        File file = new File(activity.getApplicationContext().getCacheDir(), v.getDocumentId() + "_ImageView.jpg");
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        imgVehicle.setImageDrawable(activity.getDrawable(R.drawable.bike_grey_pb));
                                    } catch (Exception ex) {
                                        imgVehicle.setImageDrawable(activity.getDrawable(R.drawable.bike_grey_pb));
                                        ex.printStackTrace();
                                    }
                                }
                            });
                } else {
                    // Make is matched case-insensitively: "3W" gets the three-wheeler placeholder,
                    // while "2W", any other make, or a null detail or make gets the bike
                    // placeholder.
                    if (detail != null && detail.getMake() != null && detail.getMake().equalsIgnoreCase("2W")) {
                        picasso.load(url).fit().centerCrop().noFade()
                                .placeholder(R.drawable.ic_bike_upload)
                                .into(imgVehicle);
                    } else if (detail != null && detail.getMake() != null && detail.getMake().equalsIgnoreCase("3W")) {
                        picasso.load(url).fit().centerCrop().noFade()
                                .placeholder(R.drawable.ic_threewheeler_service)
                                .into(imgVehicle);
                    } else {
                        picasso.load(url).fit().centerCrop().noFade()
                                .placeholder(R.drawable.ic_bike_upload)
                                .into(imgVehicle);
                    }
                }
            } else {

                Gson gson = new Gson();
                String provisionData = Storage.getInstance().getString("ProvisionData");
                Provision p = gson.fromJson(provisionData, Provision.class);
                String installbaseId = p.getSchemaId("Installbase");

                String token = Storage.getInstance().getString("Identity");
                Identity identity = gson.fromJson(token, Identity.class);
                String base = "Bearer " + identity.getAuthorization();
                identity.getContactId();

                String url = BajajApplication.BASE_URL + "resource/" + installbaseId + "/" + v.getIBID() + "/" + v.getRegistrationNo();

                if (picasso == null) {
                    picasso = AuthorizedPicasso.builder(imgVehicle.getContext(), base).build();
                }
                // Records the time of a load made with no cache file, for CustomerDetailActivity.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date();
                imageTimestamp = dateFormat.format(date);
                if (appType.equalsIgnoreCase("PBAPP")) {
                    // Same offline-then-network order as the cached branch, but a cache miss only
                    // falls back to the network, with no drawable or file changes.
                    picasso.load(url).networkPolicy(NetworkPolicy.OFFLINE).noPlaceholder()
                            .into(imgVehicle, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    picasso.load(url).noPlaceholder().into(imgVehicle);
                                }

                                @Override
                                public void onError() {
                                    picasso.load(url).noPlaceholder().into(imgVehicle);
                                }
                            });
                } else {
                    if (detail != null && detail.getMake() != null && detail.getMake().equalsIgnoreCase("2W")) {
                        picasso.load(url).fit().centerCrop().noFade()
                                .placeholder(R.drawable.ic_bike_upload)
                                .into(imgVehicle);
                    } else if (detail != null && detail.getMake() != null && detail.getMake().equalsIgnoreCase("3W")) {
                        picasso.load(url).fit().centerCrop().noFade()
                                .placeholder(R.drawable.ic_threewheeler_service)
                                .into(imgVehicle);
                    } else {
                        picasso.load(url).fit().centerCrop().noFade()
                                .placeholder(R.drawable.ic_bike_upload)
                                .into(imgVehicle);
                    }
                }
            }
            // Requests a redraw; Picasso updates the view again when its loads finish.
            imgVehicle.invalidate();

        } catch (Exception e) {
            // Any exception, such as from unreadable stored JSON, is printed and leaves the view
            // as it was.
            e.printStackTrace();
        }
    }

    /**
     * Binds one vehicle: stores the arguments in fields, sets whether delete is allowed, replaces
     * the four click handlers, and fills the texts and photo. Call it on every bind so that the
     * handlers and callbacks act on this vehicle.
     */
    public void setItem(VehicleDetail vehicleDetail, Activity activity, int position, CustomerVehicle mVehicle, List<CustomerVehicle> customerVehicleList) {
        // Throws ClassCastException if the activity does not implement ImageUpdateCallback.
        imageUpdateCallback = (ImageUpdateCallback) activity;
        this.vehicleDetail = vehicleDetail;
        this.activity = activity;
        this.mPosition = position;
        this.mVehicle = mVehicle;
        this.customerVehicleList = customerVehicleList;
        // An IBAPP customer with exactly one vehicle gets a greyed, disabled delete action. Zero,
        // two or more vehicles, a null list, or any other app keep it active.
        if (appType.equalsIgnoreCase("IBAPP") && customerVehicleList != null && customerVehicleList.size() == 1) {

            deleteVehicleText.setTextColor(activity.getResources().getColor(R.color.background_grey_bajac));
            deleteVehicleText.setEnabled(false);
            deleteVehicleText.setClickable(false);

        } else {
            deleteVehicleText.setTextColor(activity.getResources().getColor(R.color.colorOrangePink));
            deleteVehicleText.setEnabled(true);
            deleteVehicleText.setClickable(true);
            // PBAPP recolors the active delete text in its own orange.
            if (appType.equalsIgnoreCase("PBAPP")) {
                deleteVehicleText.setTextColor(itemView.getResources().getColor(R.color.orange_pb));

            }
        }

        ownersManualText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BajajApplication.postAnalyticsActions("MC VEHICLE OWNERS MANUAL CLICK EVENT", "MC MY VEHICLE SCREEN");
                // PBAPP opens the web manual for the product's first module; other apps go through
                // the PDF lookup.
                if (appType.equalsIgnoreCase("PBAPP")) {
                    // The request is asynchronous, so the check below reads productDetails as
                    // stored by a response that has already arrived.
                    itemDetails();
                    // Needs a stored product with at least one module mapping whose first module
                    // id is set; otherwise the tap does nothing.
                    if (productDetails != null && productDetails.getModuleMapping() != null && productDetails.getModuleMapping().size() > 0) {
                        if (productDetails.getModuleMapping().get(0).getModuleId() != null) {
                            Gson gson = new Gson();
                            String provisionData = Storage.getInstance().getString("ProvisionData");
                            Provision p = gson.fromJson(provisionData, Provision.class);
                            String itemId = p.getSchemaId("Asset");
                            String authModel = Storage.getInstance().getString("Identity");
                            Identity identity = gson.fromJson(authModel, Identity.class);
                            String base = "Bearer " + identity.getAuthorization();
                            // The product is wrapped in a one-element list before serializing and
                            // is passed as JSON with the item id and organization id.
                            List vehicleList = new ArrayList();
                            vehicleList.add(productDetails);
                            String json = gson.toJson(vehicleList);
                            // Viewer URL built from the web base with the "Asset" schema and the
                            // first module id.
                            String webViewUrl = BajajApplication.WEB_URL + "preview?SchemaId=" + itemId + "&DocumentId=" + productDetails.getModuleMapping().get(0).getModuleId();
                            Intent intent = new Intent(v.getContext(), WebManualActivity.class);
                            intent.putExtra("URL", webViewUrl);
                            intent.putExtra("ParentOrganizationId", mVehicle.getParentOrganizationId());
                            intent.putExtra("ItemID", vehicleDetail.getItemId());
                            intent.putExtra("prductDetails", json);
                            intent.putExtra("DrawerURL", "https://manuals.example/preview?SchemaId=" + itemId + "&DocumentId=");
                            activity.startActivity(intent);

                        }

                    }
                } else {
                    GetOwnersManualDocId(vehicleDetail);
                }
            }
        });

        //Upload vehicle image
        linearUploadIMage.setOnClickListener(v -> {
            BajajApplication.postAnalyticsActions("MC MY VEHICLE UPLOAD IMAGE CLICK EVENT", "MC MY VEHICLE SCREEN");
            if (imageUpdateCallback != null) {
                imageUpdateCallback.updateImage(vehicleImageView, mPosition, mVehicle.getRegistrationNo());
            }
        });

        // Opens CustomerDetailActivity with this vehicle's detail as a one-element JSON list, the
        // whole vehicle list as JSON, the IBID, registration number, app type and image timestamp.
        ownerDetailsText.setOnClickListener(v -> {
            BajajApplication.postAnalyticsActions("MC MY VEHICLE OWNERS DETAILS CLICK EVENT", "MC MY VEHICLE SCREEN");
            Intent intent = new Intent(itemView.getContext(), CustomerDetailActivity.class);
            List vehicle = new ArrayList();
            vehicle.add(this.vehicleDetail);
            Gson gson = new Gson();
            String json = gson.toJson(vehicle);
            String json1 = gson.toJson(this.customerVehicleList);
            intent.putExtra("LIST", json);
            intent.putExtra("IBID", mVehicle.getIBID());
            intent.putExtra("RegNo", mVehicle.getRegistrationNo());
            intent.putExtra("CustomerVehicleList", json1);
            intent.putExtra("Apptype", appType);
            intent.putExtra("ImageTimeStamp", imageTimestamp);
            activity.startActivity(intent);
        });

        deleteVehicleText.setOnClickListener(v -> {
            BajajApplication.postAnalyticsActions("MC MY VEHICLE DELETE CLICK EVENT", "MC MY VEHICLE SCREEN");
            // Offline taps show the internet dialog instead. The single-vehicle IBAPP check is
            // repeated here, so that case opens the popup rather than sending a delete request.
            if (Utility.checkForInternet(v.getContext())) {
                if (appType.equalsIgnoreCase("IBAPP") && customerVehicleList != null && customerVehicleList.size() == 1) {
                    Errorpopup();
                } else if (imageUpdateCallback != null) {
                    imageUpdateCallback.deleteVehicle(mVehicle.getIBID(), mVehicle.getRegistrationNo());
                }
            } else {
                Utility.showInternetDialog(v.getContext());
            }

        });


        try {

            // Every step below runs inside one try, so an exception in an earlier step, such as a
            // null detail, skips the later ones including the photo load.
            regNoText.setText(this.vehicleDetail.getCode());

            if (this.vehicleDetail.getItemName() != null)
                modelNameText.setText(this.vehicleDetail.getItemName());

            // A null invoice date leaves the previous text, and differencenew may return an empty
            // text for unusable dates.
            if (this.vehicleDetail.getSaleInvoiceDate() != null)
                vehicleAgeText.setText(differencenew(this.vehicleDetail));

            if (this.vehicleDetail.getLastKMReading() != null)
                lastKmReadingText.setText("" + this.vehicleDetail.getLastKMReading());


            // Runs last, after the texts, so a failing image load cannot hide them.
            setImage(mVehicle, vehicleImageView, vehicleDetail);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Implemented by the hosting activity: updateImage gets the card's image view, adapter
     * position and registration number, and deleteVehicle gets the vehicle's IBID and registration
     * number.
     */
    public interface ImageUpdateCallback {
        void updateImage(ImageView vehicleImage, int position, String regNo);

        void deleteVehicle(String vehicleId, String regNo);
    }
}
