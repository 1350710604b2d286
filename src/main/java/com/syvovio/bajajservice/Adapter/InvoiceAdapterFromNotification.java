/*
 * Lists job-stage rows, labels each one by its type and, on tap, shows that row's document as a
 * PDF. A copy already in the app cache is opened at once; otherwise the document of the row's type
 * is requested from the API as Base64, decoded, saved to the cache and opened in PDFViewActivity.
 * onBindViewHolder wires every row to downloadPdf, whose Retrofit callback either passes the saved
 * file to viewPDF or turns the server's message into a popup or a toast. Request values come from
 * fields of the owning ServicePaymentFromNotificationActivity. The progressDialog field is shared
 * by downloadPdf, its callback and viewPDF.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.DownloadBaseSring;
import com.syvovio.b2c.api.model.JobStages;
import com.syvovio.bajajservice.Activity.PDFViewActivity;
import com.syvovio.bajajservice.Activity.ServicePaymentFromNotificationActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.google.android.gms.common.util.IOUtils;

import java.io.ByteArrayInputStream;
import com.syvovio.bajajutil.util.Utility;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoiceAdapterFromNotification extends RecyclerView.Adapter<InvoiceAdapterFromNotification.MyViewHolder> {
    /**
     * Host activity that supplies the schema id, document id, job card id and authorization, and
     * starts the viewer.
     */
    private ServicePaymentFromNotificationActivity servicePaymentActivity;
    /**
     * Rows to show; a null list counts as zero items.
     */
    private List<JobStages> mData;
    /**
     * Spinner for the current request; each network download creates a new one in this field.
     */
    ProgressDialog progressDialog;
    public InvoiceAdapterFromNotification(List<JobStages> mData, ServicePaymentFromNotificationActivity servicePaymentActivity) {
        this.mData = mData;
        this.servicePaymentActivity = servicePaymentActivity;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated without attaching; RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.invoice_document_card, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int i) {

        final JobStages jobStage = mData.get(i);
        try {
            // Label example: type "Tax" shows Tax_Invoice.pdf. A null or empty type leaves the
            // label untouched, so a recycled holder keeps the previous row's text.
            if (jobStage.getType() != null && !jobStage.getType().equals("")) {
                viewHolder.documentNameView.setText(jobStage.getType() + "_Invoice.pdf");
            }
            // Unlike the label, the listener is set on every row, so a row without a type still
            // requests a download with a null or empty Type.
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadPdf(v, jobStage);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows message in the error_popup layout as a dialog on the Activity behind view. With
     * _blflag true, Done also sets RESULT_OK and finishes the activity hosting the button. A
     * non-Activity context makes the cast throw, and nothing is shown beyond a printed trace.
     */
    public static void StaticErrorpopup(String message, View view, boolean _blflag) {
        try {
            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(((Activity)  view.getContext()));
            View mView = ((Activity)view.getContext()).getLayoutInflater().inflate(R.layout.error_popup, null);
            final TextView ErrorTextView = (TextView) mView.findViewById(R.id.PopupText);
            final Button btnDone = (Button) mView.findViewById(R.id.popupDone);
            // Final copy so the anonymous Done listener can capture it.
            final boolean blflag = _blflag;
            ErrorTextView.setText(message);

            mBuilder.setView(mView);
            // Kept so the Done button can dismiss this exact dialog.
            final AlertDialog dialog = mBuilder.show();

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        dialog.dismiss();
                        if ( blflag) {
                            ((Activity) v.getContext()).setResult(Activity.RESULT_OK, null);
                            ((Activity) v.getContext()).finish();
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            });
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
    private void downloadPdf(final View v, final JobStages jobStage) {
        try {
            // Schema id for the ServiceTrackingAgent role, sent as the call's first argument.
            String authorisationFormat = servicePaymentActivity.whoAmIData.getSchemaId("ServiceTrackingAgent");
            JSONObject jsonObjectBody = new JSONObject();
            try {
                jsonObjectBody.put("DocumentId", servicePaymentActivity.vehicleIBIDForPayment);
                jsonObjectBody.put("JobCardId", servicePaymentActivity.activeJCData.getJobCardId());
                // Type comes from the row, so each row fetches its own kind of document.
                jsonObjectBody.put("Type", jobStage.getType());
            } catch (JSONException e) {
                // On a JSONException the request is still sent, with only the keys added so far.
                e.printStackTrace();
            }
            // reuse a previously downloaded copy from the cache
            File pdfFile = new File(v.getContext().getCacheDir(), jobStage.getType() + jobStage.getDocumentId() + ".pdf");
            // An existing cache file skips both the spinner and the request, and is opened as is
            // with no check against the server. A null type still yields a name, because string
            // concatenation writes "null", giving for example null12.pdf.
            if (pdfFile.exists()) {
                viewPDF(pdfFile.getName(), pdfFile.getPath());
                return;
            }

            progressDialog = new ProgressDialog(v.getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Not cancelable, so only the callback or an error path removes the spinner.
            progressDialog.setCancelable(false);
            Call<DownloadBaseSring> call = BajajApplication.getmAPIService().downloadJobCardInvoice(authorisationFormat, "YOUR_APP_ID", jsonObjectBody.toString(), servicePaymentActivity.authorization);
            // Asynchronous; on Android, Retrofit runs these callbacks on the main thread, which
            // the UI calls below need.
            call.enqueue(new Callback<DownloadBaseSring>() {
                @Override
                public void onResponse(Call<DownloadBaseSring> call, Response<DownloadBaseSring> response) {
                    // Dismissed up front; the later guarded dismiss calls then do nothing.
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                    DownloadBaseSring downloadBaseSring = response.body();
                    // An HTTP error status or a null body falls through both branches, and no
                    // message is shown.
                    if (response.isSuccessful() && response.body() != null) {
                        // Decodes only on an explicit true flag and non-empty data; the flag is
                        // null-checked before unboxing.
                        if (response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull() && response.body().getData() != null && !response.body().getData().equals("")){
                            try {
                                String responseCapture = response.body().getData();
                                // Flag 0 is Base64.DEFAULT. Malformed input throws, which the
                                // catch below reports.
                                byte[] pdfAsBytes = Base64.decode(responseCapture, 0);
                                InputStream inputStream = new ByteArrayInputStream(pdfAsBytes);
                                byte[] bytes = null;
                                // Reads the decoded bytes back through a stream into an array with
                                // the same content.
                                bytes = IOUtils.toByteArray(inputStream);
                                if (bytes != null && bytes.length > 0) {
                                    // strip trailing zero padding
                                    int len = bytes.length;
                                    // Example: decoded length 10 with three trailing zero bytes
                                    // stops at len 7, and copyOfRange keeps the first 7 bytes.
                                    while (bytes[len - 1] == 0) {
                                        --len;
                                    }
                                    bytes = Arrays.copyOfRange(bytes, 0, len);
                                    // Uses the same name as the cache check above, so the next tap
                                    // on this row opens this file without a request.
                                    File downloadedFile = new File(v.getContext().getCacheDir(), jobStage.getType() + jobStage.getDocumentId() + ".pdf");
                                    Utility.writeWhole(downloadedFile, bytes);
                                    viewPDF(downloadedFile.getName(), downloadedFile.getPath());
                                } else {
                                    if(progressDialog != null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                    try {
                                        // This empty-array case uses BaseActivity's one-argument
                                        // popup; a toast is the fallback if that call throws.
                                        BaseActivity.StaticErrorpopup("Selected document not available");
                                    } catch (Exception ex) {
                                        Toast.makeText(v.getContext(),"Selected document not available", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (Exception ex) {
                                // Reached on malformed Base64 or on a read or write failure.
                                if(progressDialog != null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(v.getContext(),"Selected document not available", Toast.LENGTH_SHORT).show();
                                ex.printStackTrace();
                            }
                        }else {
                            // Reached when the success flag is not true, or the data is null or
                            // empty.
                            if(downloadBaseSring == null)return;
                            // First case: a failed request carrying the delivered text, or any
                            // response carrying the under-process text, both compared ignoring
                            // case.
                            if((!Boolean.TRUE.equals(downloadBaseSring.getIsRequestSuccessfull()) && "Your Job Card has been Delivered,you can not open Proforma Invoice".equalsIgnoreCase(downloadBaseSring.getMessage()))||("Your Job Card is in under process,Please wait for some time".equalsIgnoreCase(downloadBaseSring.getMessage()))){
                                try{
                                    // The case-sensitive contains check closes the activity only
                                    // for a message with "Delivered" in that case; the
                                    // under-process text keeps it open.
                                    if(downloadBaseSring.getMessage().contains("Delivered")) StaticErrorpopup(downloadBaseSring.getMessage(),v,true);
                                    else StaticErrorpopup(downloadBaseSring.getMessage(),v,false);
                                }catch(Exception err){
                                    Toast.makeText(v.getContext(),"Selected document not available", Toast.LENGTH_SHORT).show();
                                    err.printStackTrace();
                                }
                            }else if(Boolean.TRUE.equals(downloadBaseSring.getIsRequestSuccessfull()) || downloadBaseSring.getMessage() == null || downloadBaseSring.getMessage().isEmpty()){
                                if(progressDialog != null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                try {
                                    StaticErrorpopup("Selected document not available.", v, false);
                                } catch (Exception ex) {
                                    Toast.makeText(v.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                // Any other failure shows the server's message unchanged.
                                try{
                                    StaticErrorpopup(downloadBaseSring.getMessage(),v,false);

                                }catch(Exception err){
                                    Toast.makeText(v.getContext(),"Selected document not available", Toast.LENGTH_SHORT).show();
                                    err.printStackTrace();
                                }
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Call<DownloadBaseSring> call, Throwable t) {
                    // Network and conversion failures end here with the generic
                    // something_went_wrong toast.
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Catches failures before the call is queued, such as a null whoAmIData or
            // activeJCData. It also covers the cache-hit path, where no dialog was created, hence
            // the null check.
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Used for both cache hits and fresh downloads. It passes the path as extra "file" and the
     * name as "fileName" to PDFViewActivity.
     */
    private void viewPDF(String fileName, String filePath) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        try {
            // Started from the host activity, not the tapped view's context.
            Intent intent = new Intent(servicePaymentActivity, PDFViewActivity.class);
            intent.putExtra("file", filePath);
            intent.putExtra("fileName", fileName);
            servicePaymentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        if (mData == null)
            return 0;
        return mData.size();
    }
    /**
     * Caches the row's download control and name label, both found once per inflated row;
     * onBindViewHolder writes the label only for typed rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView downloadButton;
        TextView documentNameView;

        public MyViewHolder(View itemView) {
            super(itemView);
            downloadButton = (TextView) itemView.findViewById(R.id.download_jc_invoice);
            documentNameView = (TextView) itemView.findViewById(R.id.invoice_document_name);
        }
    }

}
