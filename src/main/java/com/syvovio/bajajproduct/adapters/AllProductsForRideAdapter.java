/*
 * Binds a list of product records to rows that show the model name, an image fetched with an
 * authorization header, and brochure, test-ride and website buttons. The test-ride label is set at
 * bind time from the fragment's testRideData. Tapping it either shows an already-booked popup or
 * stores the product id and opens the booking screen with the record as JSON. The brochure button
 * opens a PDF saved under the document id in the app cache directory if one exists; otherwise it
 * downloads the PDF through the API service behind a spinner, writes it there and opens the
 * viewer. Image and download requests both read the "Item" schema id and the stored identity's
 * authorization from Storage.
 */
package com.syvovio.bajajproduct.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.BookANewTestRideActivity;
import com.syvovio.bajajproduct.activity.PDFViewActivityForProduct;
import com.syvovio.bajajproduct.activity.ProductActivity;
import com.syvovio.bajajproduct.activity.WebForProductActivityNew;
import com.syvovio.bajajproduct.fragments.AllProductsForRideFragment;
import com.syvovio.bajajutil.util.Storage;
import com.google.android.gms.common.util.IOUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import com.syvovio.bajajutil.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllProductsForRideAdapter extends RecyclerView.Adapter<com.syvovio.bajajproduct.adapters.AllProductsForRideAdapter.MyViewHolder> {

    /**
     * Rows to display; a null list yields zero items rather than an exception.
     */
    private List<Datum> mData;
    /**
     * Passed through unchanged to the booking screen as the "ParentOrganizationId" extra.
     */
    String parentOrganizationId;
    /**
     * Supplies testRideData for the booked check, plus the context and the host activity, which is
     * cast to ProductActivity to show error popups.
     */
    private AllProductsForRideFragment allProductsForRideFragment;

    /**
     * Shared by the download method, its Retrofit callback and viewPDF; each new download replaces
     * the reference, so later dismiss calls act on the most recent dialog.
     */
    ProgressDialog progressDialog;
    private List<Datum> list;
    private DownloadManager dm;
    private long enqueue;
    private List<Datum> list2;
    /**
     * Built lazily by setImage on the first bind and released in onDetachedFromRecyclerView.
     */
    private Picasso picasso;

    /**
     * Whether a row is booked is read from the fragment's testRideData at each bind, not from
     * these constructor arguments.
     */
    public AllProductsForRideAdapter(List<Datum> mData, String parentOrganizationId,List<Datum> testRideItems, AllProductsForRideFragment allProductsForRideFragment) {
        this.mData = mData;
        this.parentOrganizationId=parentOrganizationId;
        this.allProductsForRideFragment = allProductsForRideFragment;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView modelName;
        Button brochureButton;
        Button  testRideButton;
        Button websiteButton;
        ImageView modelImage;
        /**
         * The label from the inflated layout, captured once so a recycled holder can be reset
         * before the booked check runs.
         */
        CharSequence testRideDefaultText;
        public MyViewHolder(View view) {
            super(view);
            modelName = (TextView)view.findViewById(R.id.txt_modelName);
            brochureButton = (Button) view.findViewById(R.id.btn_modelBrochure);
            testRideButton = (Button) view.findViewById(R.id.btn_modelTestRide);
            websiteButton = (Button) view.findViewById(R.id.btn_modelWebsite);
            modelImage = (ImageView) view.findViewById(R.id.img_model);
            testRideDefaultText = testRideButton.getText();
        }
    }

    @NonNull
    @Override
    public com.syvovio.bajajproduct.adapters.AllProductsForRideAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_booking_product_list_adapter_item, parent, false);
        return new com.syvovio.bajajproduct.adapters.AllProductsForRideAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final com.syvovio.bajajproduct.adapters.AllProductsForRideAdapter.MyViewHolder holder, int position) {
        try {
            // Declared final so the click listeners below capture this row's record, not whichever
            // record the holder shows later.
            final Datum datum = mData.get(position);
            holder.modelName.setText(datum.getDisplayName());
            setImage(position,datum.getDocumentId(),holder.modelImage.getContext(),holder.modelImage);

            holder.brochureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadModelBrochure(v,datum);
                }
            });

            // A row counts as booked when a test ride's item id equals this row's document id and
            // its status is not exactly "Completed". The loop stops at the first such match.
            holder.testRideButton.setText(holder.testRideDefaultText);
            // For example, a test ride whose item id matches with status "Pending" or null marks
            // the row booked, while a status of "Completed" leaves the default label. Because the
            // label was reset just before, a recycled row cannot keep another product's booked
            // label.
            if(allProductsForRideFragment.testRideData!=null && allProductsForRideFragment.testRideData.size()>0){
                for(Datum d:allProductsForRideFragment.testRideData){
                    if (datum.getDocumentId()!= null && d.getItemId() != null && datum.getDocumentId().equals(d.getItemId())) {
                        if(!"Completed".equals(d.getTestRideStatus())){
                            holder.testRideButton.setText("TEST RIDE BOOKED");
                            break;
                        }
                    }
                }
            }

            holder.testRideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BajajApplication.postAnalyticsActions("MC EXPLORE PRODUCT BOOK TEST RIDE CLICK EVENT","MC EXPLORE PRODUCT BOOK TEST RIDE CLICK EVENT");
                    // The decision reads the label set during bind instead of rescanning
                    // testRideData, so the label and the click behaviour always agree.
                    if(holder.testRideButton.getText()!=null && holder.testRideButton.getText().equals("TEST RIDE BOOKED")){
                        ((ProductActivity) allProductsForRideFragment.getActivity()).Errorpopup("Test Ride already Booked");
                    }else{
                        Intent intent = new Intent(v.getContext(), BookANewTestRideActivity.class);
                        Gson GS = new Gson();
                        // Gson serialises the plain string as a JSON string literal, so a document
                        // id abc is stored with surrounding quotes as "abc".
                        String productIntreestStr = GS.toJson(datum.getDocumentId());
                        Storage.getInstance().setString("PRODUCT_INTREST_DOCUMENT_ID", productIntreestStr);
                        intent.putExtra("ParentOrganizationId",parentOrganizationId);
                        intent.putExtra("Sender","Products_AllProducts");
                        intent.putExtra("ModelName",datum.getDisplayName());
                        // The extra is a JSON array that contains only this record.
                        list2= new ArrayList<>();
                        list=new ArrayList<>();
                        if(datum!=null){
                            list2.add(datum);
                            list=list2;
                        }
                        intent.putExtra("LIST",new Gson().toJson(list));
                        v.getContext().startActivity(intent);
                    }
                }
            });
            holder.websiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebSite(v,datum.getWeblink());
                }
            });
        } catch (Exception e) {
            // Any failure while binding is logged and reported with a generic popup, but only
            // while the fragment is still attached to an activity.
            e.printStackTrace();
            if(allProductsForRideFragment!=null && allProductsForRideFragment.getActivity()!=null)
                ((ProductActivity)allProductsForRideFragment.getActivity()).Errorpopup("   Something went wrong   ");
        }
    }

    /**
     * Opens the brochure PDF, using the cached copy when present and downloading it otherwise;
     * every error path dismisses the spinner.
     */
    private void DownloadModelBrochure(View v,Datum item) {
        try {
            BajajApplication.postAnalyticsActions("MC EXPLORE PRODUCT BROUCHER CLICK EVENT","MC EXPLORE PRODUCT BROUCHER CLICK EVENT");
            Gson gson = new Gson();
            // Gson can return null for a missing stored string, and the resulting exception lands
            // in the outer catch, which dismisses the dialog and logs.
            Provision itemsData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String schemaId = itemsData.getSchemaId("Item");
            Identity identityData = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            final String  authorization = "Bearer " + identityData.getAuthorization();
            // The file name depends only on the document id, for example D gives D.pdf, so one
            // successful download serves all later taps without network access.
            final File file = new File(allProductsForRideFragment.getActivity().getApplicationContext().getCacheDir(), item.getDocumentId()+".pdf");
            if (file.exists()){
                viewPDF(file.getName(), file.getPath());
            } else {
                progressDialog = new ProgressDialog(allProductsForRideFragment.getContext());
                progressDialog.setMessage("Downloading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                // Not cancelable, so the spinner stays until a callback or viewPDF dismisses it.
                progressDialog.setCancelable(false);
                // The attachment type "BROCHURE" selects the document, and the bearer token built
                // here is sent as the authorization argument.
                Call<ResponseBody> responseBodyCall = BajajApplication.getmAPIService().downloadAttachment(schemaId, item.getDocumentId(), "BROCHURE", "Bearer " + identityData.getAuthorization());
                responseBodyCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // An error status or an empty body is reported as a missing brochure; if
                        // the popup fails, for example when the activity is gone or not a
                        // ProductActivity, a Toast is shown instead.
                        if (!response.isSuccessful() || response.body() == null) {
                            if(progressDialog!=null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            try {
                                ((ProductActivity)allProductsForRideFragment.getActivity()).Errorpopup("Brochure not available for selected vehicle");
                            } catch (Exception e) {
                                Toast.makeText(allProductsForRideFragment.getContext(), "Brochure not available for selected vehicle", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                // The whole body is buffered in memory before it is written to
                                // disk.
                                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(response.body().bytes());
                                byte[] inputBytes = IOUtils.toByteArray(byteArrayInputStream);
                                if (inputBytes == null || inputBytes.length <= 0) {
                                    if(progressDialog!=null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                    try {
                                        ((ProductActivity)allProductsForRideFragment.getActivity()).Errorpopup("Brochure not available for selected vehicle");
                                    } catch (Exception e) {
                                        Toast.makeText(allProductsForRideFragment.getContext(), "Brochure not available for selected vehicle", Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                } else {
                                    // Trim trailing zero bytes before writing the PDF
                                    int i = inputBytes.length;
                                    // Trace: for bytes [a,b,c,0,0], i starts at 5, the loop steps
                                    // through indices 4 and 3, which are zero, and stops at 2, so
                                    // the copy of range 0 to 3 keeps [a,b,c].
                                    while (inputBytes[--i] == 0) {

                                    }
                                    byte[] result = Arrays.copyOfRange(inputBytes, 0, i + 1);
                                    // Same path as the cache check above, so the next tap reuses
                                    // this file.
                                    File outputFile = new File(allProductsForRideFragment.getActivity().getApplicationContext().getCacheDir(), item.getDocumentId()+".pdf");
                                    Utility.writeWhole(outputFile, result);
                                    // viewPDF also dismisses the spinner on this success path.
                                    viewPDF(outputFile.getName(), outputFile.getPath());
                                }
                            } catch (Exception e) {
                                if(progressDialog!=null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if(progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }catch (Exception e){
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    private void TestRideBooking(View v) {

    }

    /**
     * A null or empty link falls back to a fixed product listing page; both branches open the same
     * in-app web activity.
     */
    private void WebSite(View v, String url) {
        BajajApplication.postAnalyticsActions("MC EXPLORE PRODUCT KNOW MORE CLICK EVENT","MC EXPLORE PRODUCT KNOW MORE CLICK EVENT");
        if(url==null||url.equals("")){
            Intent intent2 = new Intent(v.getContext(), WebForProductActivityNew.class);
            intent2.putExtra("URL", "https://www.motors.example/motor-bikes");
            v.getContext().startActivity(intent2);
        }else{
            Intent intent2 = new Intent(v.getContext(), WebForProductActivityNew.class);
            intent2.putExtra("URL", url);
            v.getContext().startActivity(intent2);
        }
    }
    @Override
    public int getItemCount() {
        if(mData==null){
            return 0;
        }else{
            return mData.size();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Shutting down stops the shared instance's work, and clearing the field lets setImage
        // build a fresh one if the adapter is attached again.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    /**
     * One Picasso instance is built on the first bind and kept until the adapter is detached; the
     * Authorization header read then is used for every row.
     */
    private void setImage(int position, String documentId, Context context, final ImageView image){
        try {
            Gson gson = new Gson();
            // Credentials are re-read from Storage on every bind, even though only the first
            // bind's token goes into the Picasso instance.
            Provision itemsData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String schemaId = itemsData.getSchemaId("Item");
            Identity identityData = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            final String authorization = "Bearer " + identityData.getAuthorization();
            // For schema S and document D, this gives BASE_URL followed by resource/S/D/BGIMAGE.
            final String imgurl = BajajApplication.BASE_URL + "resource/" + schemaId + "/" + documentId + "/BGIMAGE";
            if (picasso == null) {
                picasso = AuthorizedPicasso.builder(context.getApplicationContext(), authorization).build();
            }
            // The placeholder shows until the image arrives; loading into the same ImageView
            // replaces any earlier request for a recycled row.
            picasso.load(imgurl).placeholder(R.drawable.bike_product_placeholder).into(image);
        } catch (Exception e) {
            e.printStackTrace();
            if(allProductsForRideFragment!=null && allProductsForRideFragment.getActivity()!=null)
                ((ProductActivity)allProductsForRideFragment.getActivity()).Errorpopup("   Something went wrong   ");
        }
    }

    private void viewPDF(String name, String path) {
        // Dismissed first so the spinner closes for both cached and freshly downloaded files.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        try {
            Intent intent = new Intent(allProductsForRideFragment.getContext(), PDFViewActivityForProduct.class);
            intent.putExtra("file", path);
            intent.putExtra("fileName", name + ".pdf");
            // Launched through the fragment's activity; if the fragment is detached, the exception
            // is logged and nothing opens.
            allProductsForRideFragment.getActivity().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
