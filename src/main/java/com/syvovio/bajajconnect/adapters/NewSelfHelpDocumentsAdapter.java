/*
 * Lists self-help documents from a JSON array, titling each row with its FileName, and on a tap
 * downloads and opens that row's attachment as a PDF. loadDocument reads stored provision and
 * identity JSON to build the request. It reuses a cached file named after the attachment id when
 * one exists; otherwise it queues a download whose callback trims trailing zero bytes and writes
 * the cache file. Both paths end in viewPDF, which dismisses the shared progress dialog and starts
 * PDFViewActivityForMCModule with the file path. Failures dismiss the dialog and show either the
 * document-unavailable popup or a generic retry toast.
 */
package com.syvovio.bajajconnect.adapters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.PDFViewActivityForMCModule;
import com.syvovio.bajajconnect.activity.SelfHelpNew;
import com.syvovio.bajajutil.util.Storage;
import com.google.android.gms.common.util.IOUtils;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewSelfHelpDocumentsAdapter extends RecyclerView.Adapter<NewSelfHelpDocumentsAdapter.MyViewHolder> {

    /**
     * Each element is a JSON object giving one row's FileName and AttachmentId; null counts as no
     * rows.
     */
    JSONArray documentList;
    /**
     * Sent with every download request alongside the schema id and the attachment id.
     */
    String selfHelpAssetDocumentId;
    /**
     * Provides the context for dialogs, toasts, the cache directory and the viewer launch, as well
     * as the error popup.
     */
    SelfHelpNew selfHelpNewActivity;
    /**
     * Shared by loadDocument, its download callback and viewPDF; it is a field rather than a local
     * so that the later callbacks can dismiss it.
     */
    ProgressDialog progressDialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView document_title;
        public LinearLayout view_document;

        public MyViewHolder(View view) {
            super(view);
            document_title = view.findViewById(R.id.document_title);
            view_document = view.findViewById(R.id.view_document);
        }
    }


    public NewSelfHelpDocumentsAdapter(JSONArray documentList, String selfHelpAssetDocumentId, SelfHelpNew selfHelpNew) {
        this.documentList = documentList;
        this.selfHelpAssetDocumentId = selfHelpAssetDocumentId;
        this.selfHelpNewActivity = selfHelpNew;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_self_help_document_card, parent, false   );


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // If the element is not a JSON object this throws, and the row keeps the title and
            // listener it had before.
            JSONObject documentObject = documentList.getJSONObject(position);
            String documentTitle = documentObject.optString("FileName");
            // optString returns an empty string when AttachmentId is absent, and the blank check
            // on tap treats that as unavailable.
            final String attachmentId = documentObject.optString("AttachmentId");
            // With a blank FileName the title view is cleared, so a recycled row does not keep the
            // text it last showed.
            if (documentTitle != null && !documentTitle.trim().equals("")) {
                holder.document_title.setText(documentTitle);
            } else {
                holder.document_title.setText("");
            }

            holder.view_document.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BajajApplication.postAnalyticsActions("MC VIEW SELF HELP DOCUMENT CLICK EVENT", "MC VIEW SELF HELP DOCUMENT CLICK EVENT");

                    if (attachmentId != null && !attachmentId.trim().equals("")) {
                        loadDocument(attachmentId);
                    }
                    else {
                        selfHelpNewActivity.StaticErrorpopup("Selected document not available");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (documentList == null){
            return 0;
        }
        return documentList.length();
    }

    private void loadDocument(String attachmentId) {
        try {
            Gson gson = new Gson();
            // Gson returns null for a missing stored string, so absent provision or identity data
            // throws on the next call and lands in the outer catch with the generic toast.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String assetSchemaId = provision.getSchemaId("Asset");
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String auth = "Bearer " + identity.getAuthorization();
            // The cache file is keyed by attachment id, so id A7 maps to A7.pdf in the cache
            // directory; if that file already exists it opens with no download and no dialog.
            File file = new File(selfHelpNewActivity.getApplicationContext().getCacheDir(), attachmentId + ".pdf");
            if (file.exists()) {
                viewPDF(file.getName(), file.getPath());
                return;
            }

            // Created only when a download is needed and not cancellable, so it stays up until a
            // callback branch or viewPDF dismisses it.
            progressDialog = new ProgressDialog(selfHelpNewActivity);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);

            // Retrofit runs the call in the background and, on Android, delivers onResponse and
            // onFailure on the main thread, where the dialog and toasts below are touched.
            Call<ResponseBody> downloadCall = BajajApplication.getmAPIService().downloadAttachment(assetSchemaId, selfHelpAssetDocumentId, attachmentId, "Bearer " + identity.getAuthorization());
            downloadCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-success status or a null body goes to the else branch with the
                    // unavailable message.
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            // The whole body is read into memory before anything is written.
                            byte[] data = IOUtils.toByteArray(new ByteArrayInputStream(response.body().bytes()));
                            if (data != null) {
                                if (data.length > 0) {
                                    // strip trailing zero padding
                                    int n = data.length;
                                    // A 10-byte body ending in three zero bytes gives n = 7.
                                    while (data[n-1] == 0)
                                        --n;
                                    data = Arrays.copyOfRange(data, 0, n);
                                    File pdfFile = new File(selfHelpNewActivity.getApplicationContext().getCacheDir(), attachmentId + ".pdf");
                                    // Overwrites any earlier file with this name; a write failure
                                    // is caught below and shows the unavailable message.
                                    FileOutputStream fos = new FileOutputStream(pdfFile);
                                    fos.write(data);
                                    fos.flush();
                                    fos.close();
                                    // viewPDF dismisses the dialog, so this branch needs no
                                    // dismiss of its own.
                                    viewPDF(pdfFile.getName(), pdfFile.getPath());
                                } else {
                                    // An empty body is treated as a missing document.
                                    if (progressDialog != null
                                            && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    try {
                                        // If the popup itself throws, a toast with the same text
                                        // is shown instead; the same fallback repeats in each
                                        // error branch.
                                        selfHelpNewActivity.StaticErrorpopup("Selected document not available");
                                    } catch (Exception e) {
                                        Toast.makeText(selfHelpNewActivity, "Selected document not available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (progressDialog != null
                                        && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                try {
                                    selfHelpNewActivity.StaticErrorpopup("Selected document not available");
                                } catch (Exception e) {
                                    Toast.makeText(selfHelpNewActivity, "Selected document not available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // A failure while reading or writing dismisses the dialog and shows
                            // the document-unavailable message.
                            if (progressDialog != null
                                    && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            e.printStackTrace();
                            try {
                                selfHelpNewActivity.StaticErrorpopup("Selected document not available");
                            } catch (Exception ex) {
                                Toast.makeText(selfHelpNewActivity, "Selected document not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (progressDialog != null
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            selfHelpNewActivity.StaticErrorpopup("Selected document not available");
                        } catch (Exception e) {
                            Toast.makeText(selfHelpNewActivity, "Selected document not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog != null
                            && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Transport failures use the generic retry text rather than the
                    // document-unavailable message.
                    Toast.makeText(selfHelpNewActivity, selfHelpNewActivity.getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Reached for errors before the request is queued, when the dialog may not exist yet,
            // hence the null check.
            if (progressDialog != null
                    && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(selfHelpNewActivity, selfHelpNewActivity.getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void viewPDF(String filename, String absolutePath) {
        // Both the cached and the downloaded paths come through here, so the dialog is dismissed
        // before the viewer starts.
        if (progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            Intent intent = new Intent(selfHelpNewActivity, PDFViewActivityForMCModule.class);
            // The viewer receives the full cache path under file.
            intent.putExtra("file", absolutePath);
            // filename already ends in ".pdf", so attachment "42" is passed as "42.pdf".
            intent.putExtra("fileName", filename);
            selfHelpNewActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
