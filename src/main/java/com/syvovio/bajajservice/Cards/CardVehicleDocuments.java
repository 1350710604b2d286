/*
 * Binds a card that shows the stored documents of one customer vehicle. It lets the user upload a
 * replacement for each slot through the host activity, and it opens existing documents as images
 * or PDFs. The constructor looks up every view once and restyles the card when the app type is
 * "PBAPP". setItem must then supply the activity, the vehicle and the position, because activity,
 * customerVehicle and mCallback stay null until it runs. setItem starts two asynchronous requests:
 * one copies localized captions into labels and popup strings, the other fills the shared
 * attachments list and each thumbnail. Tap handlers later read that list and the cached PDF files
 * in the cache directory to choose between the PDF viewer, a full-screen image, a document
 * activity or a "No Document Found" dialog.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AttachmentList;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.FullScreenDocumentActivity;
import com.syvovio.bajajservice.Activity.PDFViewActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajutil.util.Storage;
import com.google.android.gms.common.util.IOUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View holder for the vehicle documents card. The anonymous listeners and network callbacks below
 * read the fields (activity, customerVehicle, mPosition, attachments) when they run, not when they
 * were registered, so a later setItem call changes what earlier-registered listeners act on.
 */
public class CardVehicleDocuments extends ServiceViewHolder {
    /**
     * Compared with exact, case-sensitive equals against each attachment's content type. Any other
     * value, including null, sends the slot down the image path instead of the PDF path.
     */
    private static final String PDF_CONTENT_TYPE = "application/pdf";

    /**
     * Assigned in setItem by casting the activity; null before that. Every upload listener checks
     * it before forwarding, so a tap without a host callback does nothing.
     */
    private CallbackInterface mCallback;
    /**
     * Upload buttons for the four base slots. Each forwards its slot's thumbnail and system name
     * to the host through updateImage.
     */
    LinearLayout uploadDrivingLicenceLayout,uploadPollutionLayout,uploadInsuranceLayout,uploadRcLayout;
    /**
     * Thumbnails for the four base slots. They are filled by listofAttachments, and their current
     * drawable is what openSelectedImage later enlarges.
     */
    ImageView rcImage,drivingLicenceImage,pollutionImage,insuranceImage;
    /**
     * Tappable areas that open the stored document of each base slot, or an error dialog when none
     * is listed.
     */
    FrameLayout drivingLicenceFrame,pollutionFrame,insuranceFrame,registrationFrame;
    /**
     * Host activity from setItem. Used for dialogs, resources, the cache directory and starting
     * activities, so those paths depend on setItem having run first.
     */
    Activity activity;
    /**
     * One shared dialog for this holder. getAttachment builds a new one only when none exists or
     * the last one is hidden, so overlapping view requests share one spinner.
     */
    ProgressDialog progressDialog;
    VehicleDetail vehicleDetail;
    CustomerVehicle customerVehicle;
    /**
     * Adapter position handed back to the host in every updateImage call.
     */
    int mPosition;
    /**
     * Built lazily on the first setImage call with the bearer token current at that moment. Later
     * calls on this holder reuse it, so the token it sends is not refreshed.
     */
    private Picasso picasso;
    /**
     * App variant flag from the constructor. "PBAPP" selects the alternate theme, the popup
     * layout, the PB error dialog and the two extra document slots.
     */
    String appType;
    /**
     * Held in a field so the close button's lambda can dismiss the most recently opened popup.
     */
    PopupWindow popupWindow;
    /**
     * Title and upload labels that localizedLanguage rewrites when matching captions arrive.
     */
    TextView drivingLicenceLabel,licenceUploadLabel,registrationLabel,registrationUploadLabel,pollutionLabel,pollutionUploadLabel,insurancePolicyLabel,insurancePolicyUploadLabel ;
    LinearLayout documentsLayout5,documentsLayout6;
    /**
     * Upload buttons, thumbnails and frames for the two extra slots. Their taps are wired only by
     * setDocumentsPB.
     */
    LinearLayout uploadOrangeAssistLayout,uploadMedicalLayout;
    ImageView medicalImage,orangeAssistImage;
    FrameLayout medicalFrame,orangeAssistFrame;

    /**
     * Serves both as the caption key looked up in localizedLanguage and as the title text of
     * Errorpopup. After a match it holds the translated message instead of the key.
     */
    private String documentValidation = "No Document Found";
    /**
     * Same dual role as documentValidation: it starts as the application name and is replaced by a
     * caption message whose system name equals its current value.
     */
    private String BalajCare = BajajApplication.APPLICATION_NAME;
    /**
     * Set from the last successful listofAttachments response; null before that. Arrays.asList
     * gives a fixed-size list. While it is null or empty, every frame tap shows the error dialog.
     */
    List<AttachmentList> attachments;


    /**
     * Contract the host activity must implement; setItem casts the activity to it.
     */
    public interface CallbackInterface {

        void onHandleSelection(int position, int value);

        /**
         * Receives the thumbnail to update, the bound position and the slot's system name, for
         * example "Pollution Certificate". The same strings key the attachment list, the viewImage
         * cases and the cached PDF file names.
         */
        void updateImage(ImageView image, int groupPosition, String action);
    }

    /**
     * Looks up every view once. findViewById leaves a field null when an id is absent, and the
     * surrounding try swallows the exception thrown if apptype is null, so construction always
     * completes.
     */
    public CardVehicleDocuments(View v, String apptype) {
        super(v);
        try {
            appType = apptype;
            uploadDrivingLicenceLayout = v.findViewById(R.id.lnr_upload);
            uploadPollutionLayout = v.findViewById(R.id.lnr_upload3);
            uploadInsuranceLayout = v.findViewById(R.id.lnr_upload4);
            uploadRcLayout = v.findViewById(R.id.linearLayoutUploadRc);
            rcImage = v.findViewById(R.id.imgRC);
            drivingLicenceImage = v.findViewById(R.id.imgDrivingLicence);
            pollutionImage = v.findViewById(R.id.imgDrivingLicence3);
            insuranceImage = v.findViewById(R.id.imgDrivingLicence4);
            drivingLicenceFrame = v.findViewById(R.id.frame_drivinglicence);
            pollutionFrame = v.findViewById(R.id.frame_pollutioncertificate);
            insuranceFrame = v.findViewById(R.id.frame_insurance_policy);
            registrationFrame = v.findViewById(R.id.frame_reg_certificate);
            drivingLicenceLabel = v.findViewById(R.id.txt_drivinglicence);
            licenceUploadLabel = v.findViewById(R.id.txt_licenceupload);
            registrationLabel = v.findViewById(R.id.txt_registration);
            registrationUploadLabel = v.findViewById(R.id.txt_registrationupload);
            pollutionLabel = v.findViewById(R.id.txt_pollutionCertificate);
            pollutionUploadLabel = v.findViewById(R.id.txt_uploadPollutionCertificate);
            insurancePolicyLabel = v.findViewById(R.id.txt_insurance_policy);
            insurancePolicyUploadLabel = v.findViewById(R.id.txt_insurance_policyupload);
            documentsLayout5 = v.findViewById(R.id.layout_uploadDocuments_5);
            documentsLayout6 = v.findViewById(R.id.layout_uploadDocuments_6);

            uploadOrangeAssistLayout = v.findViewById(R.id.lnr_upload6);
            uploadMedicalLayout = v.findViewById(R.id.lnr_upload5);
            medicalImage = v.findViewById(R.id.imageview_documentupload5);
            orangeAssistImage = v.findViewById(R.id.imageview_documentupload6);
            medicalFrame = v.findViewById(R.id.frame_documentupload5);
            orangeAssistFrame = v.findViewById(R.id.frame_documentupload6);


            // Styling happens here, before any data is bound, because it depends only on the views
            // and the app type.
            if (apptype.equalsIgnoreCase("PBAPP")) {
                setThemePB(v);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one attachment and writes it to "<systemname>.pdf" in the app cache directory.
     * Frame taps check for that same path, so after one successful download later taps open the
     * file without a request. With viewDoc false it only pre-caches the file; with true it shows a
     * progress dialog and opens the PDF viewer when the file is written.
     */
    private void getAttachment(String systemname,String attachmentId,boolean viewDoc) {
        try {

            // Pre-cache calls made while listing attachments show no spinner.
            if (viewDoc) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(true);
                    progressDialog.setMessage("loading");
                    progressDialog.show();
                }
            }

            Gson gson = new Gson();
            // The schema id and token come from JSON kept in Storage under "ProvisionData" and
            // "Identity". Gson returns null for a null string, so a missing entry throws on the
            // next call and lands in the outer catch, which shows the toast.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String ContactSchemaId = provision.getSchemaId("Installbase");
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String Authorization = "Bearer " + identity.getAuthorization();
            // customerVehicle is set only in setItem, so this method must not run before it.
            String IBID = customerVehicle.getIBID();
            // Retrofit on Android delivers this callback on the main thread, which is why the
            // dialog and activity calls inside run directly.
            BajajApplication.getmAPIService().downloadAttachment(ContactSchemaId, IBID, attachmentId, "Bearer " + identity.getAuthorization()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Buffers the whole response body in memory before trimming and
                            // writing it.
                            byte[] pdfbyte = IOUtils.toByteArray(new ByteArrayInputStream(response.body().bytes()));
                            if (pdfbyte != null && pdfbyte.length > 0) {
                                // strip trailing zero padding
                                int length;
                                // Walks back from the end while the last byte is zero. For
                                // example, a 10-byte body whose last three bytes are zero ends
                                // with length 7, and the copy below keeps bytes 0 to 6.
                                for (length = pdfbyte.length; pdfbyte[length - 1] == 0; length--) {
                                }
                                byte[] pdf = Arrays.copyOfRange(pdfbyte, 0, length);

                                // For example, the system name "Insurance Policy" gives "Insurance
                                // Policy.pdf". A file already at that path is overwritten by the
                                // stream below.
                                File folder = new File(activity.getApplicationContext().getCacheDir(), systemname + ".pdf");

                                FileOutputStream fos = new FileOutputStream(folder);
                                fos.write(pdf);
                                fos.flush();
                                fos.close();

                                // Dismissed only after the file is flushed and closed, so the
                                // viewer never opens a partly written file.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // Pre-cache calls end here and show nothing.
                                if (viewDoc) {
                                    viewPDF(folder.getPath(), folder.getName());
                                }
                            }
                        } else {
                            // On an unsuccessful response any cached copy is deleted, so the next
                            // tap on that slot requests the document again instead of opening the
                            // old file.
                            try {
                                File folder = new File(activity.getApplicationContext().getCacheDir(), systemname + ".pdf");
                                if (folder.exists()) {
                                    folder.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // Transport failure: the spinner closes and a generic toast is shown. The
                    // cache is left as it was.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(activity, "   Something went wrong, please try again later   ", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Reached synchronously, for example when the stored provision or identity JSON is
            // missing, before any request is sent.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(activity, "   Something went wrong, please try again later   ", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the vehicle's attachment metadata as a JSON array string and replaces the
     * attachments field with it. It then walks the list and fills the thumbnail of each of the six
     * known system names. PDF entries get a placeholder and a silent cache download; all other
     * entries get an image load by system name.
     */
    private void listofAttachments() {
        try {
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String ContactSchemaId = provision.getSchemaId("Installbase");
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String Authorization = "Bearer " + identity.getAuthorization();
            String IBID = customerVehicle.getIBID();
            // The response body is a raw string, parsed manually below.
            BajajApplication.getmAPIService().listofAttachments(ContactSchemaId, IBID, Authorization).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (response.isSuccessful()) {
                        // An empty body leaves attachments at its previous value.
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            try {
                                JSONArray jsonArray = new JSONArray(response.body());

                                if (attachments == null) {
                                    attachments = new ArrayList<>();
                                }

                                // Parsing into a JSONArray first throws on a body that is not an
                                // array, and that exception is caught below with attachments left
                                // unchanged. Only fields carrying Gson's Expose annotation are
                                // read into AttachmentList.
                                attachments = Arrays.asList(
                                        new GsonBuilder()
                                                .excludeFieldsWithoutExposeAnnotation()
                                                .create()
                                                .fromJson(jsonArray.toString(), AttachmentList[].class)
                                );

                                // Entries are matched by exact, case-sensitive system name. An
                                // entry whose name matches none of the six checks is ignored. Two
                                // entries with the same name are both processed, in list order.
                                if (attachments != null && attachments.size() > 0) {
                                    for (AttachmentList attachmentList : attachments) {
                                        if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("DRIVINGLICENCE")) {
                                            if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                                if (drivingLicenceImage != null) {
                                                    // CENTER shows the placeholder at its own size
                                                    // instead of stretching it over the thumbnail.
                                                    drivingLicenceImage.setScaleType(ImageView.ScaleType.CENTER);
                                                    drivingLicenceImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pdf_placeholder));
                                                    // viewDoc false only writes the cache file, so the
                                                    // first tap on this slot can open the PDF without
                                                    // waiting for a download.
                                                    getAttachment("DRIVINGLICENCE", attachmentList.getAttachmentId(), false);
                                                }
                                            } else {
                                                // Image attachments are fetched by the slot's system
                                                // name, not by the attachment id; setImage builds
                                                // the URL.
                                                setImage(customerVehicle, "DRIVINGLICENCE", drivingLicenceImage);
                                            }
                                        }

                                        // This exact string is also the cache file name, the
                                        // viewImage case and the updateImage action, so every copy
                                        // must change together.
                                        if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("REGISTRAIONCERTIFICATE")) {
                                            if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                                if (rcImage != null) {
                                                    rcImage.setScaleType(ImageView.ScaleType.CENTER);
                                                    rcImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pdf_placeholder));
                                                    getAttachment("REGISTRAIONCERTIFICATE", attachmentList.getAttachmentId(), false);
                                                }
                                            } else {
                                                setImage(customerVehicle, "REGISTRAIONCERTIFICATE", rcImage);
                                            }
                                        }

                                        // Unlike the first two slots, this name and the next use
                                        // spaces and mixed case, and those are matched exactly as
                                        // written.
                                        if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("Pollution Certificate")) {
                                            if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                                if (pollutionImage != null) {
                                                    pollutionImage.setScaleType(ImageView.ScaleType.CENTER);
                                                    pollutionImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pdf_placeholder));
                                                    getAttachment("Pollution Certificate", attachmentList.getAttachmentId(), false);
                                                }
                                            } else {
                                                setImage(customerVehicle, "Pollution Certificate", pollutionImage);
                                            }
                                        }

                                        if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("Insurance Policy")) {
                                            if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                                if (insuranceImage != null) {
                                                    insuranceImage.setScaleType(ImageView.ScaleType.CENTER);
                                                    insuranceImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pdf_placeholder));
                                                    getAttachment("Insurance Policy", attachmentList.getAttachmentId(), false);
                                                }
                                            } else {
                                                setImage(customerVehicle, "Insurance Policy", insuranceImage);
                                            }
                                        }

                                        // The two extra slots are filled whatever the app type,
                                        // but their taps are wired only when setDocumentsPB runs.
                                        if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("Medical Certificate")) {
                                            if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                                if (medicalImage != null) {
                                                    medicalImage.setScaleType(ImageView.ScaleType.CENTER);
                                                    medicalImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pdf_placeholder));
                                                    getAttachment("Medical Certificate", attachmentList.getAttachmentId(), false);
                                                }
                                            } else {
                                                setImage(customerVehicle, "Medical Certificate", medicalImage);
                                            }
                                        }

                                        if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("Orange Assist")) {
                                            if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                                if (orangeAssistImage != null) {
                                                    orangeAssistImage.setScaleType(ImageView.ScaleType.CENTER);
                                                    orangeAssistImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pdf_placeholder));
                                                    getAttachment("Orange Assist", attachmentList.getAttachmentId(), false);
                                                }
                                            } else {
                                                setImage(customerVehicle, "Orange Assist", orangeAssistImage);
                                            }
                                        }


                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            // An unsuccessful response is only logged. attachments keeps its
                            // previous value, so frame taps behave as before.
                            Log.e("error in res", response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Fetches the captions for the stored "LanguageCode" under the install-base schema. Each
     * caption whose system name matches a known key (case-insensitive) has its message copied into
     * the matching label or popup string.
     */
    private void localizedLanguage(){
        try{
            Gson gson=new Gson();
            Provision provision=gson.fromJson(Storage.getInstance().getString("ProvisionData"),Provision.class);
            String ContactSchemaId=provision.getSchemaId("Installbase");
            Identity identity=gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class);
            String Authorization="Bearer "+identity.getAuthorization();
            // Read as stored; a missing entry is passed to the request as null.
            String LanguageCode=Storage.getInstance().getString("LanguageCode");
            BajajApplication.getmAPIService().localizedlanguageprofile(ContactSchemaId,LanguageCode,Authorization).enqueue(new Callback<ContactSchemaLanguage>() {
                @Override
                public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {

                }

                @Override
                public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {


                    // Unsuccessful responses fall through without logging; only a successful
                    // response with no body reaches the logging branch below.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            ContactSchemaLanguage contactSchema=response.body();
                            if(contactSchema!=null){

                                List<CustomCaption > customCaptions=new ArrayList<>();

                                if(contactSchema.getCustomCaptions()!=null){
                                    customCaptions=contactSchema.getCustomCaptions();

                                    if(customCaptions!=null){
                                        for(CustomCaption customCaption:customCaptions){
                                            if(customCaption!=null&&customCaption.getSystemName()!=null){
                                                // Matching ignores case, so "DRIVING LICENCE" from
                                                // the server also sets this label.
                                                if(customCaption.getSystemName().equalsIgnoreCase("Driving Licence")){
                                                    drivingLicenceLabel.setText(customCaption.getMessage());
                                                }

                                                // A single "Upload " caption, trailing space
                                                // included, sets all four upload labels, so they
                                                // always show the same text.
                                                if(customCaption.getSystemName().equalsIgnoreCase("Upload ")){
                                                    licenceUploadLabel.setText(customCaption.getMessage());
                                                }
                                                if(customCaption.getSystemName().equalsIgnoreCase("Registration Certificate")){
                                                    registrationLabel.setText(customCaption.getMessage());
                                                }
                                                if(customCaption.getSystemName().equalsIgnoreCase("Upload ")){
                                                    registrationUploadLabel.setText(customCaption.getMessage());
                                                }
                                                if(customCaption.getSystemName().equalsIgnoreCase("Pollution Certificate")){
                                                    pollutionLabel.setText(customCaption.getMessage());
                                                }
                                                if(customCaption.getSystemName().equalsIgnoreCase("Upload ")){
                                                    pollutionUploadLabel.setText(customCaption.getMessage());
                                                }
                                                if(customCaption.getSystemName().equalsIgnoreCase("Insurance policy")){
                                                    insurancePolicyLabel.setText(customCaption.getMessage());
                                                }
                                                if (customCaption.getSystemName().equalsIgnoreCase("Upload ")) {
                                                    insurancePolicyUploadLabel.setText(customCaption.getMessage());
                                                }


                                                // The key is the field's current value. On the first
                                                // bind it is "No Document Found"; after a match it
                                                // holds the translated message, so a later bind of
                                                // this holder matches a caption whose system name
                                                // equals that message instead.
                                                if(customCaption.getSystemName().equalsIgnoreCase(documentValidation)){
                                                    documentValidation = customCaption.getMessage();
                                                }
                                                // Same pattern for the popup description: the
                                                // application name is the first key, and the matched
                                                // message becomes both the shown text and the next
                                                // key.
                                                if(customCaption.getSystemName().equalsIgnoreCase(BalajCare)){
                                                    BalajCare = customCaption.getMessage();
                                                }



                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            try {
                                if (response.errorBody() != null) {
                                    // Logs the error body text when one is present.
                                    Log.e("error in response",response.errorBody().string());
                                }
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                        }

                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Wires the two extra "PBAPP" slots. Their upload buttons forward to the host like the base
     * four. Their frames use the same open-or-report logic as the base frames, but always show the
     * PB error dialog and send no analytics events.
     */
    private void setDocumentsPB() {

        try {
            // Passes the thumbnail so the host can place the newly picked file into it; mPosition
            // is read at click time.
            uploadMedicalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.updateImage(medicalImage, mPosition, "Medical Certificate");
                    }
                }
            });

            uploadOrangeAssistLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.updateImage(orangeAssistImage, mPosition, "Orange Assist");
                    }
                }
            });


            medicalFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is read at tap time, so a tap before the attachment request returns
                    // shows the error dialog.
                    if (attachments != null && attachments.size() > 0) {
                        boolean isAvailable = false;
                        for (AttachmentList attachmentList : attachments) {
                            if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("Medical Certificate")) {
                                isAvailable = true;
                                if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                    // A file cached by an earlier download opens directly.
                                    // Otherwise it downloads with viewDoc true, which opens the
                                    // viewer once the file is written.
                                    File folder = new File(activity.getApplicationContext().getCacheDir(), "Medical Certificate" + ".pdf");
                                    if (folder.exists()) {
                                        viewPDF(folder.getPath(), folder.getName());
                                    } else {
                                        getAttachment("Medical Certificate", attachmentList.getAttachmentId(), true);
                                    }
                                } else {
                                    // Non-PDF entries are shown from the thumbnail or from the
                                    // full-screen document activity; viewImage chooses between
                                    // them.
                                    viewImage(view, "Medical Certificate", "Medical Certificate");
                                }
                                // Only the first entry with this system name is used.
                                break;
                            }
                        }
                        // Covers a loaded list with no entry for this slot; an empty or missing
                        // list is handled by the else branch with the same dialog.
                        if (!isAvailable) {

                            ErrorpopupPB();

                        }
                    } else {

                        ErrorpopupPB();

                    }
                }
            });

            orangeAssistFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as the medical frame, keyed by the "Orange Assist" system name and
                    // cache file.
                    if (attachments != null && attachments.size() > 0) {
                        boolean isAvailable = false;
                        for (AttachmentList attachmentList : attachments) {
                            if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("Orange Assist")) {
                                isAvailable = true;
                                if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                    File folder = new File(activity.getApplicationContext().getCacheDir(), "Orange Assist" + ".pdf");
                                    if (folder.exists()) {
                                        viewPDF(folder.getPath(), folder.getName());
                                    } else {
                                        getAttachment("Orange Assist", attachmentList.getAttachmentId(), true);
                                    }
                                } else {
                                    viewImage(view, "Orange Assist", "Orange Assist");
                                }
                                break;
                            }
                        }
                        if (!isAvailable) {

                            ErrorpopupPB();

                        }
                    } else {

                        ErrorpopupPB();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Recolours the card, the upload buttons and the thumbnails, sets the bundled Arial font on
     * the eight labels, and shows the row that holds the two extra slots. A missing view throws,
     * and the remaining styling is skipped inside the catch.
     */
    private void setThemePB(View v) {
        try {
            LinearLayout relativeLayout = v.findViewById(R.id.linear_layout_card5);
            // Colours are read through the view's resources because no activity is bound yet when
            // the constructor calls this.
            relativeLayout.setBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));

            uploadDrivingLicenceLayout.setBackgroundColor(v.getResources().getColor(R.color.colorOrange));
            uploadPollutionLayout.setBackgroundColor(v.getResources().getColor(R.color.colorOrange));
            uploadInsuranceLayout.setBackgroundColor(v.getResources().getColor(R.color.colorOrange));

            uploadRcLayout.setBackgroundColor(v.getResources().getColor(R.color.colorOrange));

            rcImage.setBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));

            drivingLicenceImage.setBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));
            pollutionImage.setBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));
            insuranceImage.setBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));
            CardView serviceCard = v.findViewById(R.id.layout_card5);
            serviceCard.setCardBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));
            Typeface typeface = ResourcesCompat.getFont(v.getContext(), R.font.arial);
            TextView text1 = v.findViewById(R.id.txt_pollutionCertificate);
            text1.setTypeface(typeface);
            TextView text2 = v.findViewById(R.id.txt_uploadPollutionCertificate);
            text2.setTypeface(typeface);
            TextView text3 = v.findViewById(R.id.txt_insurance_policy);
            text3.setTypeface(typeface);
            TextView text4 = v.findViewById(R.id.txt_drivinglicence);
            text4.setTypeface(typeface);
            TextView text5 = v.findViewById(R.id.txt_licenceupload);
            text5.setTypeface(typeface);
            TextView text6 = v.findViewById(R.id.txt_insurance_policyupload);
            text6.setTypeface(typeface);
            TextView text7 = v.findViewById(R.id.txt_registration);
            TextView text8 = v.findViewById(R.id.txt_registrationupload);
            text8.setTypeface(typeface);
            text7.setTypeface(typeface);
            // Only the four upload labels get a fixed 14sp size; the title labels keep the size
            // from the layout.
            text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


            medicalImage.setBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));
            orangeAssistImage.setBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));
            uploadOrangeAssistLayout.setBackgroundColor(v.getResources().getColor(R.color.colorOrange));
            uploadMedicalLayout.setBackgroundColor(v.getResources().getColor(R.color.colorOrange));

            // Made visible only here, so in other app types this row keeps whatever visibility the
            // layout gives it.
            LinearLayout linearLayout_Row3 = v.findViewById(R.id.LinearLayout_Row3);
            linearLayout_Row3.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows an image document. If the slot's thumbnail holds a drawable, including a Picasso
     * placeholder, it is enlarged in a popup. Otherwise FullScreenDocumentActivity is started for
     * the vehicle. A system name that matches no case does nothing.
     */
    private void viewImage(View clickedView,String systemname,String docName) {
        try {
            switch (systemname) {
                case "DRIVINGLICENCE":

                    // A thumbnail that already shows content is enlarged in place without a new
                    // request.
                    if (drivingLicenceImage != null && drivingLicenceImage.getDrawable() != null) {
                        openSelectedImage(drivingLicenceImage);
                    } else {
                    // docName is the display title passed along; for example "DRIVINGLICENCE" is
                    // shown as "Driving Licence", while the other slots pass the same string for
                    // both.
                    Intent i = new Intent(clickedView.getContext(), FullScreenDocumentActivity.class);
                    i.putExtra("vehicleIBID", customerVehicle.getIBID());
                    i.putExtra("systemname", systemname);
                    i.putExtra("apptype", appType);
                    i.putExtra("docname", docName);
                    clickedView.getContext().startActivity(i);
                }
                    break;
                case "REGISTRAIONCERTIFICATE":

                    // Same thumbnail-or-activity choice as the driving licence case, using the
                    // registration thumbnail.
                    if (rcImage != null && rcImage.getDrawable() != null) {
                        openSelectedImage(rcImage);
                    } else {
                    Intent i = new Intent(clickedView.getContext(), FullScreenDocumentActivity.class);
                    i.putExtra("vehicleIBID", customerVehicle.getIBID());
                    i.putExtra("systemname", systemname);
                    i.putExtra("apptype", appType);
                    i.putExtra("docname", docName);
                    clickedView.getContext().startActivity(i);
                }
                    break;
                case "Pollution Certificate":

                    // Same choice using the pollution thumbnail.
                    if (pollutionImage != null && pollutionImage.getDrawable() != null) {
                        openSelectedImage(pollutionImage);
                    } else {
                    Intent i = new Intent(clickedView.getContext(), FullScreenDocumentActivity.class);
                    i.putExtra("vehicleIBID", customerVehicle.getIBID());
                    i.putExtra("systemname", systemname);
                    i.putExtra("apptype", appType);
                    i.putExtra("docname", docName);
                    clickedView.getContext().startActivity(i);
                }
                    break;
                case "Insurance Policy":

                    // Same choice using the insurance thumbnail.
                    if (insuranceImage != null && insuranceImage.getDrawable() != null) {
                        openSelectedImage(insuranceImage);
                    } else {
                    Intent i = new Intent(clickedView.getContext(), FullScreenDocumentActivity.class);
                    i.putExtra("vehicleIBID", customerVehicle.getIBID());
                    i.putExtra("systemname", systemname);
                    i.putExtra("apptype", appType);
                    i.putExtra("docname", docName);
                    clickedView.getContext().startActivity(i);
                }
                    break;

                case "Medical Certificate":

                    // Same choice for the extra medical slot, reached only from setDocumentsPB's
                    // listener.
                    if (medicalImage != null && medicalImage.getDrawable() != null) {
                        openSelectedImage(medicalImage);
                    } else {
                        Intent i = new Intent(clickedView.getContext(), FullScreenDocumentActivity.class);
                        i.putExtra("vehicleIBID", customerVehicle.getIBID());
                        i.putExtra("systemname", systemname);
                        i.putExtra("apptype", appType);
                        i.putExtra("docname", docName);
                        clickedView.getContext().startActivity(i);
                    }
                    break;


                case "Orange Assist":

                    // Same choice for the extra "Orange Assist" slot.
                    if (orangeAssistImage != null && orangeAssistImage.getDrawable() != null) {
                        openSelectedImage(orangeAssistImage);
                    } else {
                        Intent i = new Intent(clickedView.getContext(), FullScreenDocumentActivity.class);
                        i.putExtra("vehicleIBID", customerVehicle.getIBID());
                        i.putExtra("systemname", systemname);
                        i.putExtra("apptype", appType);
                        i.putExtra("docname", docName);
                        clickedView.getContext().startActivity(i);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the PDF viewer on a cached file path. The name passed on already ends in ".pdf".
     */
    private void viewPDF(String path,String fileName) {
        // Uses the bound activity rather than a view's context, so setItem must have run. For
        // example, the path could be the cache directory plus "Insurance Policy.pdf", with
        // "Insurance Policy.pdf" as the name.
        try {
            Intent i = new Intent(activity, PDFViewActivity.class);
            i.putExtra("file", path);
            i.putExtra("fileName", fileName);
            activity.startActivity(i);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Error dialog for apps other than "PBAPP". It shows documentValidation as the title and
     * BalajCare as the description, so it shows translated text once localizedLanguage has
     * returned. It cannot be cancelled, so only its button closes it.
     */
    public void Errorpopup() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            final View mView = inflater.inflate(R.layout.error_popup_newservice, null);
            builder.setView(mView);
            builder.setCancelable(false);
            TextView popupText = mView.findViewById(R.id.PopupText_service);
            // Shows whatever documentValidation holds now: the key "No Document Found" before
            // captions arrive, the translated message after.
            popupText.setText(documentValidation);
            TextView popupDesc = mView.findViewById(R.id.txtStatus_serviceerror);
            popupDesc.setText(BalajCare);
            TextView popupText1 = mView.findViewById(R.id.txt_errorpopupserviceok);

            Button dialogButton = (Button) mView.findViewById(R.id.popupDone_service);

            builder.setView(mView);

            // show() builds and displays the dialog and returns it, so the button listener can
            // dismiss that same instance.
            final AlertDialog alertDialog = builder.show();

            ImageView mPatternView = (ImageView) mView.findViewById(R.id.popupPattern);


            dialogButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * "PBAPP" error dialog. Its text is fixed as "No Document Found", so localized captions never
     * reach it. The status line is hidden and the error background is applied.
     */
    public void ErrorpopupPB() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            final View mView = inflater.inflate(R.layout.service_booked_popup_dealer_pb, null);
            builder.setView(mView);
            builder.setCancelable(false);
            LinearLayout popupText = mView.findViewById(R.id.errorpopupid);
            // Replaces the layout's background with the PB error drawable.
            popupText.setBackground(mView.getResources().getDrawable(R.drawable.ic_error_pb));
            TextView popupText1 = mView.findViewById(R.id.testrideBookedpopup);
            TextView txtStatus = mView.findViewById(R.id.txtStatus);
            txtStatus.setVisibility(View.GONE);
            popupText1.setText("No Document Found");
            final AlertDialog alertDialog = builder.create();
            // Shown before the button listener is attached; the listener is still in place before
            // any tap can reach it.
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }

            // The dialog cannot be cancelled, so this button is the only way to close it.
            Button dialogButton = (Button) mView.findViewById(R.id.ic_done_pb);
            dialogButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Enlarges the given thumbnail's current drawable in a full-screen, focusable popup, choosing
     * the PB or default layout by app type. The drawable is reused as it is, so no new request is
     * made. There is no try block here, so a missing view id throws to viewImage's catch.
     */
    public void openSelectedImage(ImageView selected) {


        LayoutInflater layoutInflater
                = (LayoutInflater)activity
                .getLayoutInflater();
        // The same case-insensitive "PBAPP" check used elsewhere chooses between the two
        // full-screen layouts.
        View popupView = layoutInflater.inflate(appType.equalsIgnoreCase("PBAPP")?R.layout.fullscreen_image_view_pb:R.layout.fullscreen_image_view_mc, null);

        // The ids come from a separate module's R class, so both layouts must define these three
        // ids.
        ImageView selectedImage = popupView.findViewById(com.syvovio.bajajfeedback_pb.R.id.fullSizeImageView);
        selectedImage.setImageDrawable(selected.getDrawable());

        ImageView closeFullScreenView = popupView.findViewById(com.syvovio.bajajfeedback_pb.R.id.btn_back);
        TextView backText = popupView.findViewById(com.syvovio.bajajfeedback_pb.R.id.btn_back_text);
        backText.setText("Back");


        // Focusable true lets the popup take touch and key events while it is shown; MATCH_PARENT
        // in both directions covers the window.
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );




        // The lambda reads the field, which the next call replaces, so each close button dismisses
        // the most recently opened popup.
        closeFullScreenView.setOnClickListener(view->{
            if(popupWindow!=null&&popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        });

        // Anchored to the thumbnail only to reach its window; it is centred with zero offsets.
        popupWindow.showAtLocation(selected, Gravity.CENTER, 0, 0);
    }



    /**
     * Loads a slot image into the view, with the documents drawable as placeholder. For example,
     * schema id "S1", IBID "42" and system name "DRIVINGLICENCE" give BASE_URL +
     * "resource/S1/42/DRIVINGLICENCE".
     */
    public void setImage(CustomerVehicle customerVehicle, String systemname, ImageView imageView) {
        try {
            Gson gson = new Gson();
            // Takes the same stored provision and identity JSON as the network methods; if either
            // is missing, the catch skips the load.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String ContactSchemaId = provision.getSchemaId("Installbase");

            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String Authorization = "Bearer " + identity.getAuthorization();
            String ContactId = identity.getContactId();

            // When IBID is null no request is made and the view keeps what it shows.
            if (customerVehicle.getIBID() != null) {

                String imageurl = BajajApplication.BASE_URL + "resource/" + ContactSchemaId + "/" + customerVehicle.getIBID() + "/" + systemname;

                // The first call creates the authorised Picasso with the token read just above;
                // later calls ignore newer tokens.
                if (picasso == null) {
                    picasso = AuthorizedPicasso.builder(imageView.getContext(), Authorization).build();
                }
                picasso.load(imageurl).placeholder(R.drawable.documents).into(imageView);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Binds the holder to one vehicle row. It stores the context, starts the caption and
     * attachment requests, and sets every click listener. The activity must implement
     * CallbackInterface: otherwise the cast throws first, the catch swallows it, and nothing else
     * is stored or wired for this bind.
     */
    public void setItem(Activity activity, VehicleDetail vehicleDetail, CustomerVehicle customerVehicle, int mPosition) {
        try {
            // The cast comes before the field assignments, so a failed cast also leaves activity
            // and customerVehicle unset.
            mCallback = (CallbackInterface) activity;
            this.activity = activity;
            this.vehicleDetail = vehicleDetail;
            this.customerVehicle = customerVehicle;
            this.mPosition = mPosition;

            // A screen analytics event is sent on every bind, not once per screen.
            BajajApplication.postAnalyticsScreen(activity, "MC MY VEHICLE DOCUMENT SCREEN", "MC MY VEHICLE SCREEN");

            // Both requests run in parallel with no ordering between them; a frame tap before the
            // attachment list arrives shows the error dialog.
            localizedLanguage();

            listofAttachments();

            // Each upload listener hands the host the slot's thumbnail, the bound position and its
            // system name.
            uploadDrivingLicenceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BajajApplication.postAnalyticsActions("MC MY VEHICLE DOCUMENT UPLOAD INSURANCE POLICY CLICK EVENT", "MC MY VEHICLE DOCUMENT SCREEN");

                    if (mCallback != null) {
                        mCallback.updateImage(drivingLicenceImage, mPosition, "DRIVINGLICENCE");
                    }
                }
            });

            // Pollution upload sends no analytics event, unlike the driving licence and
            // registration buttons.
            uploadPollutionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.updateImage(pollutionImage, mPosition, "Pollution Certificate");
                    }
                }
            });

            uploadInsuranceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.updateImage(insuranceImage, mPosition, "Insurance Policy");
                    }
                }
            });

            // The registration slot's action string is "REGISTRAIONCERTIFICATE", exactly as used
            // for its attachment entry and cache file.
            uploadRcLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BajajApplication.postAnalyticsActions("MC MY VEHICLE DOCUMENT UPLOAD REGISTRATION CERTIFICATE CLICK EVENT", "MC MY VEHICLE DOCUMENT SCREEN");

                    if (mCallback != null) {
                        mCallback.updateImage(rcImage, mPosition, "REGISTRAIONCERTIFICATE");
                    }
                }
            });
            /*
             * Viewing the images
             * */

            drivingLicenceFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BajajApplication.postAnalyticsActions("MC MY VEHICLE DOCUMENT UPLOAD DRIVING LICENCE CLICK EVENT", "MC MY VEHICLE DOCUMENT SCREEN");

                    // Every frame handler makes the same choice. A missing list, or no entry with
                    // this system name, shows the variant's error dialog. A PDF entry opens the
                    // cached file or downloads it with viewDoc true. Any other entry goes to
                    // viewImage.
                    if (attachments != null && attachments.size() > 0) {
                        boolean isAvailable = false;
                        for (AttachmentList attachmentList : attachments) {
                            if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("DRIVINGLICENCE")) {
                                isAvailable = true;
                                if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                    // Same cache path that getAttachment writes, so a pre-cached
                                    // or earlier-viewed file opens without a request.
                                    File folder = new File(activity.getApplicationContext().getCacheDir(), "DRIVINGLICENCE" + ".pdf");
                                    if (folder.exists()) {
                                        viewPDF(folder.getPath(), folder.getName());
                                    } else {
                                        getAttachment("DRIVINGLICENCE", attachmentList.getAttachmentId(), true);
                                    }
                                } else {
                                    viewImage(view, "DRIVINGLICENCE", "Driving Licence");
                                }
                                // Only the first entry with this name is considered.
                                break;
                            }
                        }
                        // isAvailable tells a loaded list with no entry for this slot apart from a
                        // match; both empty cases show the same dialog.
                        if (!isAvailable) {
                            if (appType.equalsIgnoreCase("PBAPP")) {
                                ErrorpopupPB();
                            } else {
                                Errorpopup();
                            }
                        }
                    } else {
                        // The error dialog depends on the app type: the PB layout with fixed text,
                        // or the default one with localized text.
                        if (appType.equalsIgnoreCase("PBAPP")) {
                            ErrorpopupPB();
                        } else {
                            Errorpopup();
                        }
                    }
                }
            });

            insuranceFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BajajApplication.postAnalyticsActions("MC MY VEHICLE DOCUMENT UPLOAD INSURANCE POLICY CLICK EVENT", "MC MY VEHICLE DOCUMENT SCREEN");

                    // Same flow as the driving licence frame, keyed by "Insurance Policy".
                    if (attachments != null && attachments.size() > 0) {
                        boolean isAvailable = false;
                        for (AttachmentList attachmentList : attachments) {
                            if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("Insurance Policy")) {
                                isAvailable = true;
                                if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                    File folder = new File(activity.getApplicationContext().getCacheDir(), "Insurance Policy" + ".pdf");
                                    if (folder.exists()) {
                                        viewPDF(folder.getPath(), folder.getName());
                                    } else {
                                        getAttachment("Insurance Policy", attachmentList.getAttachmentId(), true);
                                    }
                                } else {
                                    viewImage(view, "Insurance Policy", "Insurance Policy");
                                }
                                break;
                            }
                        }
                        if (!isAvailable) {
                            if (appType.equalsIgnoreCase("PBAPP")) {
                                ErrorpopupPB();
                            } else {
                                Errorpopup();
                            }
                        }
                    } else {
                        if (appType.equalsIgnoreCase("PBAPP")) {
                            ErrorpopupPB();
                        } else {
                            Errorpopup();
                        }
                    }
                }
            });

            pollutionFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BajajApplication.postAnalyticsActions("MC MY VEHICLE DOCUMENT UPLOAD POLLUTION CERTIFICATE CLICK EVENT", "MC MY VEHICLE DOCUMENT SCREEN");

                    // Same flow, keyed by "Pollution Certificate".
                    if (attachments != null && attachments.size() > 0) {
                        boolean isAvailable = false;
                        for (AttachmentList attachmentList : attachments) {
                            if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("Pollution Certificate")) {
                                isAvailable = true;
                                if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                    File folder = new File(activity.getApplicationContext().getCacheDir(), "Pollution Certificate" + ".pdf");
                                    if (folder.exists()) {
                                        viewPDF(folder.getPath(), folder.getName());
                                    } else {
                                        getAttachment("Pollution Certificate", attachmentList.getAttachmentId(), true);
                                    }
                                } else {
                                    viewImage(view, "Pollution Certificate", "Pollution Certificate");
                                }
                                break;
                            }
                        }
                        if (!isAvailable) {
                            if (appType.equalsIgnoreCase("PBAPP")) {
                                ErrorpopupPB();
                            } else {
                                Errorpopup();
                            }
                        }
                    } else {
                        if (appType.equalsIgnoreCase("PBAPP")) {
                            ErrorpopupPB();
                        } else {
                            Errorpopup();
                        }
                    }
                }
            });

            registrationFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow, keyed by "REGISTRAIONCERTIFICATE"; this handler sends no
                    // analytics event.
                    if (attachments != null && attachments.size() > 0) {
                        boolean isAvailable = false;
                        for (AttachmentList attachmentList : attachments) {
                            if (attachmentList.getSystemName() != null && attachmentList.getSystemName().equals("REGISTRAIONCERTIFICATE")) {
                                isAvailable = true;
                                if (attachmentList.getContentType() != null && attachmentList.getContentType().equals(PDF_CONTENT_TYPE)) {
                                    File folder = new File(activity.getApplicationContext().getCacheDir(), "REGISTRAIONCERTIFICATE" + ".pdf");
                                    if (folder.exists()) {
                                        viewPDF(folder.getPath(), folder.getName());
                                    } else {
                                        getAttachment("REGISTRAIONCERTIFICATE", attachmentList.getAttachmentId(), true);
                                    }
                                } else {
                                    viewImage(view, "REGISTRAIONCERTIFICATE", "Registration Certificate");
                                }
                                break;
                            }
                        }
                        if (!isAvailable) {
                            if (appType.equalsIgnoreCase("PBAPP")) {
                                ErrorpopupPB();
                            } else {
                                Errorpopup();
                            }
                        }
                    } else {
                        if (appType.equalsIgnoreCase("PBAPP")) {
                            ErrorpopupPB();
                        } else {
                            Errorpopup();
                        }
                    }

                }
            });


            // The two extra slot listeners are wired only for an exact "PBAPP" match.
            if (appType != null && appType.equals("PBAPP")) {
                setDocumentsPB();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
