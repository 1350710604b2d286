/*
 * Lists a job card's supporting documents and opens each one on tap. onBindViewHolder labels each
 * row and switches its button to "VIEW" when the document is already in the app cache. A tap runs
 * downloadFile, which either opens the cached copy or asks the API for the document as a Base64
 * string, writes the decoded bytes to the same cache path and then opens it. cacheFile supplies
 * that path for both the label check and the download, and viewFile hands the file to another app
 * through a FileProvider URI. A single progress dialog field spans the request and is dismissed by
 * viewFile or by each error branch.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DownloadBaseSring;
import com.syvovio.bajajservice.Activity.RevisedEstimateActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.google.android.gms.common.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RevisedSupportingDocsAdapter extends RecyclerView.Adapter<RevisedSupportingDocsAdapter.MyViewHolder> {
    private List<Datum> mData;

    /**
     * Spinner shown while a download is in flight. It is reassigned on every download, so it
     * refers to the most recent one, and every path that ends a download checks it is non-null and
     * showing before dismissing it.
     */
    ProgressDialog progressDialog;

    /**
     * Source of the job card id, the vehicle row id, the schema lookup and the authorization value
     * used by downloads, and the context used to start the viewer.
     */
    private RevisedEstimateActivity revisedEstimateActivity;

    /**
     * The list is stored by reference, not copied.
     */
    public RevisedSupportingDocsAdapter(List<Datum> mList, RevisedEstimateActivity revisedEstimateActivity) {
        this.mData = mList;
        this.revisedEstimateActivity = revisedEstimateActivity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.revised_supporting_doc_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Datum datum = mData.get(position);
        try {
            if (datum.getFileType() != null && !datum.getFileType().equals("")) {
                holder.nameText.setText(datum.getFileType());
            }

            // The cache file is named after the job card, blob name and file type, so a row whose
            // document is already cached shows "VIEW". cacheFile throws for names that resolve
            // outside the cache dir, and that exception lands in the catch below.
            holder.downloadButton.setText(holder.defaultLabel);
            // Cleared before cacheFile runs so that, if it throws, a recycled holder does not keep
            // the previous row's listener pointing at another document.
            holder.downloadButton.setOnClickListener(null);
            // For example, job card "JC1", blob "b7" and file type "scan.pdf" map to
            // cache/JC1/b7/scan.pdf.
            File file = cacheFile(holder.downloadButton.getContext().getCacheDir(), datum);
            if (file.exists()){
                holder.downloadButton.setText("VIEW");
            }

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with no file type does nothing on tap, since the type is the last
                    // segment of the cache file name.
                    if (datum.getFileType() != null && !datum.getFileType().equals("")) {
                        downloadFile(v, datum);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        if (mData == null)
            return 0;
        else
            return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView downloadButton;
        CharSequence defaultLabel;
        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.revised_supporting_document_name);
            downloadButton = itemView.findViewById(R.id.download_revised_supporting_document);
            // Captured once from the inflated layout, before any bind changes the text, so later
            // binds can restore it after the row showed "VIEW".
            defaultLabel = downloadButton.getText();
        }
    }

    /**
     * Called from a row's button with that row's datum, and v supplies the context for the cache
     * dir, dialog and toasts. Everything runs inside one try, so a failure before the request is
     * queued, such as cacheFile rejecting the name, ends in the generic error toast.
     */
    private void downloadFile(View v, Datum datum) {
        try {
            // The schema id and row id identify the install-base record, while the job card id and
            // blob name travel in the JSON body.
            String schema = revisedEstimateActivity.whoAmIData.getSchemaId("Installbase");
            String rowId = revisedEstimateActivity.vehicleIBID;

            // A JSONException from put only prints its trace, and the body is sent with whatever
            // keys were added before it.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("JobCardId", revisedEstimateActivity.activeJCData.getJobCardId());
                jsonObject.put("BlobName", datum.getBlobName());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Checked again at tap time, so a file cached after the row was bound opens without a
            // request.
            final File file = cacheFile(v.getContext().getCacheDir(), datum);
            if (file.exists()){
                viewFile(file, file.getName(), file.getPath());
            }
            else {
                progressDialog = new ProgressDialog(v.getContext());
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                // Not cancellable, so the user cannot dismiss it while the request is pending; it
                // closes through viewFile or one of the error branches.
                progressDialog.setCancelable(false);

                // Retrofit runs the call off the main thread and delivers onResponse or onFailure
                // back on the main thread, so the dialog and toasts can be touched there.
                BajajApplication.getmAPIService().downloadSupportingDocument(schema, rowId, jsonObject.toString(), revisedEstimateActivity.authorization).enqueue(new Callback<DownloadBaseSring>() {
                    @Override
                    public void onResponse(Call<DownloadBaseSring> call, Response<DownloadBaseSring> response) {
                        // IsRequestSuccessfull is a Boolean, so it is null-checked before
                        // unboxing. A successful HTTP status is not enough: the body must also
                        // report success and carry a non-empty string.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull() &&
                                response.body().getData() != null && !response.body().getData().equals("")){
                            try {
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input, and the catch below turns that into the generic error
                                // toast.
                                byte[] baseBytes = Base64.decode(response.body().getData(), Base64.DEFAULT);
                                InputStream inputStream = new ByteArrayInputStream(baseBytes);
                                // Copies the decoded array into a fresh byte array. An empty
                                // result is reported as "Selected document not available".
                                byte[] inputBytes = IOUtils.toByteArray(inputStream);
                                if (inputBytes != null && inputBytes.length > 0) {
                                    // The decoded bytes are written whole; trailing zeros are
                                    // real content.
                                    // Same name as the existence check, so later binds and taps
                                    // find this file and skip the download.
                                    File file = cacheFile(v.getContext().getCacheDir(), datum);
                                    // The job card id and blob name are directory segments of the
                                    // cache path, so those folders must exist before the first
                                    // write.
                                    file.getParentFile().mkdirs();
                                    // Replaces any existing file at that path.
                                    FileOutputStream fos = new FileOutputStream(file);
                                    fos.write(inputBytes);
                                    fos.flush();
                                    fos.close();

                                    // viewFile dismisses the spinner, so this branch needs no
                                    // separate dismissal.
                                    viewFile(file, file.getName(), file.getPath());
                                }
                                else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    try {
                                        // StaticErrorpopup is tried first, and if it throws, the
                                        // same message is shown as a toast instead.
                                        BaseActivity.StaticErrorpopup("Selected document not available");
                                    }catch (Exception e){
                                        Toast.makeText(v.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }catch (Exception e){
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                e.printStackTrace();
                                Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            try {
                                BaseActivity.StaticErrorpopup("Selected document not available");
                            }catch (Exception e){
                                Toast.makeText(v.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DownloadBaseSring> call, Throwable t) {
                        // On a network or conversion failure no file is written, so the next tap
                        // tries the request again.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });


            }


        }catch (Exception e){
            // Catches failures before or while queuing the request, when the dialog may not exist
            // yet, hence the null check.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns the datum's cache file, named after the job card, blob name and file type, resolved
     * inside dir. A name whose canonical path leaves dir, e.g. "../x", throws IOException. The
     * base ends with a separator, so a sibling such as "cacheX" does not pass the prefix test.
     */
    private File cacheFile(File dir, Datum datum) throws IOException {
        // Built from the activity's current job card, so the same datum maps to a different file
        // under a different job card.
        String name = revisedEstimateActivity.activeJCData.getJobCardId() + File.separator + datum.getBlobName() + File.separator + datum.getFileType();
        File file = new File(dir, name);
        // getCanonicalPath resolves ".." segments and symbolic links, so the prefix test compares
        // real locations.
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Dismisses the spinner first, so it closes whether the viewer opens or fails.
     */
    private void viewFile(File file, String name, String path){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for that authority, and the catch below then shows the generic error.
            Uri uri = FileProvider.getUriForFile(revisedEstimateActivity, "com.syvovio.bajajconnect.fileprovider", file);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            String ext = file.toString();
            String extension = "*/*";
            if (ext.contains(".doc") || ext.contains(".docx")) {
                extension = "application/msword";
            } else if (ext.contains(".pdf")) {
                extension = "application/pdf";
            } else if (ext.contains(".ppt") || ext.contains(".pptx")) {
                extension = "application/vnd.ms-powerpoint";
            } else if (ext.contains(".xls") || ext.contains(".xlsx")) {
                extension = "application/vnd.ms-excel";
            } else if (ext.contains(".zip")) {
                extension = "application/zip";
            } else if (ext.contains(".rar")) {
                extension = "application/x-rar-compressed";
            } else if (ext.contains(".rtf")) {
                extension = "application/rtf";
            } else if (ext.contains(".wav") || ext.contains(".mp3")) {
                extension = "audio/x-wav";
            } else if (ext.contains(".gif")) {
                extension = "image/gif";
            } else if (ext.contains(".jpg") || ext.contains(".jpeg") || ext.contains(".png")) {
                extension = "image/jpeg";
            } else if (ext.contains(".txt")) {
                extension = "text/plain";
            } else if (ext.contains(".3gp") || ext.contains(".mpg") ||
                    ext.contains(".mpeg") || ext.contains(".mpe") || ext.contains(".mp4") || ext.contains(".avi")) {
                extension = "video/*";
            }
            intent.setDataAndType(uri, extension);
            // The read grant lets the receiving app open the content URI without storage
            // permission, and NEW_TASK lets the viewer start in its own task.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            revisedEstimateActivity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(revisedEstimateActivity, revisedEstimateActivity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
