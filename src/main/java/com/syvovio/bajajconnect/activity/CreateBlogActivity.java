/*
 * Builds a fixed JSON blog entry, writes it to MyBlog.txt in the root of external storage, and
 * uploads that file through the application's API service, using the schema id and contact id read
 * from the provisioning data and identity JSON that Storage holds. The progress dialog is shown
 * before the write, and is hidden on the write-failure path and in each upload callback branch.
 * State is shared through fields: the write sets file and the upload reads it, onCreate sets
 * downloadManager, and downloadBlog stores the enqueue id that its completion receiver later
 * queries.
 */
package com.syvovio.bajajconnect.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.syvovio.bajajconnect.util.Utility;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen whose single button writes a fixed JSON blog entry to external storage and uploads it.
 * downloadBlog fetches a stored blog file back through DownloadManager and shows its text.
 */
public class CreateBlogActivity extends BaseActivity {
    Button btn_download;
    TextView txt_blog;
    /**
     * Reassigned by CreateFile and uploadBlog only when external storage is mounted; otherwise it
     * keeps its previous value, which is null until one of them first succeeds.
     */
    File file;
    DownloadManager downloadManager;
    /**
     * Id of the most recent DownloadManager request; the completion receiver queries by this
     * value, not by the id carried in the broadcast.
     */
    long enqueue;

    /**
     * Writes the same three-key JSON object that uploadBlog builds into MyBlog.txt, creating the
     * file when it is absent.
     */
    private void CreateFile() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", "My Blog");
            jsonObject.put("shortDesc", "My First  Blog");
            jsonObject.put("Description", "Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s");
            String sdCard = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/" + "MYFirstBlog.txt";;


            FileWriter fileWriter;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(Environment.getExternalStorageDirectory(), "MyBlog.txt");
                if (!file.exists()) {
                    file.createNewFile();
                }

            }
            file.exists();
            // FileWriter opens in overwrite mode, so after the write the file holds exactly one
            // JSON object and none of its earlier content.
            fileWriter = new FileWriter(file);
            fileWriter.append(jsonObject.toString());
            fileWriter.flush();
            fileWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void downloadBlog() {
        String sdCard1 = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)+"/"+"blog"+".txt";
        Gson gson = new Gson();
        // Provisioning data is stored as JSON under ProvisionData; getSchemaId("Contact") picks
        // the schema id that forms the first path segment of the URL.
        String schemaguid = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Contact");
        Identity identity = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        // The stored authorization value is sent as a bearer token, giving a header of the form
        // "Bearer <value>".
        String accessToken = "Bearer " + identity.getAuthorization();
        final String ContactId = identity.getContactId();
        // The URL is the base path, then the schema id, the contact id and a fixed resource id,
        // joined by slashes.
        String sURL = "https://api.example/v1.0/resource/" + schemaguid + "/" + ContactId + "/452a97b4-b2cd-4b6d-a786-1f3712e990b2";

        Uri Download_Uri = Uri.parse(sURL);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);


        // The transfer may use Wi-Fi or mobile data, but setAllowedOverRoaming(false) keeps it off
        // roaming networks.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("blog Sample.txt");
        request.setDescription("Downloading Sample.txt");
        request.setVisibleInDownloadsUi(true);
        request.addRequestHeader("Authorization", accessToken);

        // This destination, Downloads/blog.txt, is the same path as sdCard1, which is read back
        // below.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "blog.txt");

        // enqueue returns as soon as the request is queued, without waiting for the transfer, so
        // the read below sees whatever blog.txt holds at that moment.
        enqueue = downloadManager.enqueue(request);

        File sdcard = Environment.getExternalStorageDirectory();
        File file = new File(sdCard1);



        StringBuilder text = new StringBuilder();
        try {
            // If blog.txt does not exist yet, FileReader throws FileNotFoundException, which is an
            // IOException and ends up in the "read error" toast.
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            // readLine strips line terminators and each line gets '\n' appended, so a file holding
            // "a\r\nb" is shown as "a\nb\n".
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            try {
                // Any parse error is swallowed, so text that is not valid JSON still reaches the
                // text view unchanged.
                JSONObject jsnobject = new JSONObject(text.toString());
            } catch (Throwable t) {

            }
            txt_blog.setText(text.toString());
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "read error" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Because the filter uses the enqueue field, a broadcast for any download
                    // reports the status of the most recent request made here.
                    query.setFilterById(enqueue);
                    Cursor c = downloadManager.query(query);
                    // An empty cursor produces no feedback, and neither do statuses other than
                    // successful or failed, such as pending or running.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            // Download is completed

                            try {
                                String sdCard = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS) + ContactId + ".txt";
                                Toast.makeText(getApplicationContext(), "File Downloaed", Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }


                        } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                            Toast.makeText(getApplicationContext(), "Unable to download Image", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };

        // Each call registers another receiver, and every one of them reacts to every
        // download-complete broadcast.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Shows the progress dialog, writes the blog JSON to MyBlog.txt, then sends that file in an
     * asynchronous upload call; failures are reported with a generic toast.
     */
    private void uploadBlog() {
        showProgressDialog();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", "My Blog");
            jsonObject.put("shortDesc", "My First  Blog");
            jsonObject.put("Description", "Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s");
            String sdCard = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/" + "MYFirstBlog.txt";;


            FileWriter fileWriter;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(Environment.getExternalStorageDirectory(), "MyBlog.txt");
                if (!file.exists()) {
                    file.createNewFile();
                }

            }
            // If storage was never mounted during this or an earlier call, file is still null;
            // throwing here sends control to the IOException handler, which hides the dialog and
            // returns before the upload.
            if (file == null) {
                throw new IOException("External storage not mounted");
            }
            file.exists();
            fileWriter = new FileWriter(file);
            try {
                fileWriter.append(jsonObject.toString());
                fileWriter.flush();
            } finally {
                // The close sits in finally, so the writer is released even when append or flush
                // throws.
                fileWriter.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            hideProgressDialog();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String schemaguid = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Contact");
        Identity identity = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        String accessToken = "Bearer " + identity.getAuthorization();
        final String ContactId = identity.getContactId();
        // The request part comes from Utility.getRetroRequestString with the key "Data" and the
        // written file; the last two arguments are both the literal "Blog".
        Call<Identity> uplodImageCall = BajajApplication.getmAPIService().uploadImage(schemaguid, ContactId, Utility.getRetroRequestString("Data", file), accessToken, "Blog", "Blog");
        uplodImageCall.enqueue(new retrofit2.Callback<Identity>() {
            @Override
            public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                // The dialog is hidden before the body is checked, so it closes even when the body
                // is null.
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    if (response.body() == null) {
                        return;
                    }
                    Identity createStatusResponse = response.body();
                    if (createStatusResponse == null) {

                    } else {
                        // Only a reported failure that carries a non-empty message produces a
                        // toast; a successful upload shows nothing.
                        if (!createStatusResponse.getIsRequestSuccessfull()) {
                            if (createStatusResponse.getMessage() == null || createStatusResponse.getMessage().equals("")) {
                            } else {
                                Toast.makeText(getApplicationContext(), createStatusResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                        }
                    }

                } else {
                    // A non-2xx HTTP status gives the same generic message as a network failure in
                    // onFailure.
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_blog);
        // The screen-view analytics event is posted on each creation, including recreation after a
        // configuration change.
        BajajApplication.postAnalyticsScreen(CreateBlogActivity.this, "MC CREATE BLOG SCREEN", "MC CREATE BLOG SCREEN");
        // Must be set before downloadBlog runs, which enqueues and queries through it.
        downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        btn_download = (Button)findViewById(R.id.btn_download);
        txt_blog = (TextView)findViewById(R.id.txt_blog);

        // Despite its id, this button starts the upload, not the download.
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  uploadBlog();
            }
        });
    }
}
