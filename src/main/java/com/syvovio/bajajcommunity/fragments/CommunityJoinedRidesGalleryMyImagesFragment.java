/*
 * Shows the signed-in user's own images for one ride in a two-column grid fetched from a remote
 * API, and offers an upload button that opens a camera-or-gallery chooser. newInstance stores the
 * ride as JSON in the arguments. onCreateView parses that ride back, loads the Identity and
 * Provision JSON from Storage, and then starts the fetch. getMyRideImages depends on all three
 * being set, so it must run after onCreateView. The camera and gallery intents are started from
 * the host activity, so their results go to the activity and not to this fragment.
 */
package com.syvovio.bajajcommunity.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.RideGalleryAdapter;
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityJoinedRidesGalleryMyImagesFragment extends BaseFragment {

    View rootView;
    ImageButton addRideButton;
    /**
     * Read from this instance's arguments, which newInstance fills, in onCreateView.
     */
    RideDetailData rideDetail;

    /**
     * Set from the ride's document id at the start of each fetch and passed to the grid adapter;
     * it is null until the first fetch runs.
     */
    public String rideId;
    /**
     * Parsed from Storage in onCreateView; supplies the contact id and bearer token for the image
     * request.
     */
    public Identity identity_prop;
    /**
     * Parsed from Storage in onCreateView; supplies the schema id looked up under
     * "GroupEventAttachments".
     */
    public Provision whoAmI_prop;
    /**
     * Keeps the inflated root so refreshData can repeat the fetch without being given a view; it
     * is null before onCreateView.
     */
    private View childView;

    public void ToBeRemoved() {
    }

    /**
     * The ride goes into the arguments Bundle with msg, so it survives state restore.
     */
    public static CommunityJoinedRidesGalleryMyImagesFragment newInstance(String msg, RideDetailData rideDetailData) {
        CommunityJoinedRidesGalleryMyImagesFragment fragment = new CommunityJoinedRidesGalleryMyImagesFragment();

        Bundle args = new Bundle();
        args.putString("msg", msg);
        // The ride is stored as a Gson JSON string and parsed back in onCreateView under the same
        // "rideDetail" key.
        args.putString("rideDetail", new Gson().toJson(rideDetailData));
        // This analytics event is posted when the instance is built, not when it is displayed.
        BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE MY IMAGES CLICK EVENT", "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE MY IMAGES CLICK EVENT");
        fragment.setArguments(args);

        return fragment;
    }

    public CommunityJoinedRidesGalleryMyImagesFragment() {
        // Required empty public constructor
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.community_joined_ride_gallery_allimages, container, false);
        BajajApplication.postAnalyticsScreen(getActivity(), "MC COMMUNITY RIDE MY IMAGE SCREEN", "MC COMMUNITY RIDE MY IMAGE SCREEN");
        addRideButton = (ImageButton) rootView.findViewById(R.id.AddRideButton);
        addRideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE MY IMAGES UPLOAD CLICK EVENT", "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE MY IMAGES UPLOAD CLICK EVENT");
                openselector(v);
            }
        });
        final Gson gson = new Gson();
        // Gson returns null for a null string, so a missing Storage entry leaves the matching prop
        // null until the fetch dereferences it.
        final String provisionJson = Storage.getInstance().getString("ProvisionData");
        final String identityJson = Storage.getInstance().getString("Identity");
        final Provision provision = gson.fromJson(provisionJson, Provision.class);
        final Identity identity = gson.fromJson(identityJson, Identity.class);
        identity_prop = identity;
        whoAmI_prop = provision;
        // Without arguments rideDetail stays null, and the first line inside getMyRideImages' try
        // then throws into its catch.
        if (getArguments() != null) {
            rideDetail = gson.fromJson(getArguments().getString("rideDetail"), RideDetailData.class);
        }
        View view = rootView;
        childView = view;
        // The fetch runs every time the view is created, and the grid fills in later when the
        // response arrives.
        getMyRideImages(view);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The positive button opens the camera and the negative button opens the gallery.
     */
    public void openselector(View v) {
        BajajApplication.postAnalyticsScreen(getActivity(), "MC COMMUNITY RIDE IMAGE UPLOAD POPUP", "MC COMMUNITY RIDE IMAGE UPLOAD POPUP");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("   Upload Image");
        builder.setMessage("   Please select to upload a image");
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                opencamera();
            }
        });
        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openGallary();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void opencamera() {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // If a rationale should be shown, a short message is shown before the request. After a
            // grant the user must tap again, because this fragment's onRequestPermissionsResult is
            // empty.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                Toast.makeText(getContext(), "Camera permission is needed to take a photo", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(getActivity(), new String[] {
                    Manifest.permission.CAMERA
            }, 9);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Because the activity starts the capture, the result with code 9 reaches the
            // activity's onActivityResult and not this fragment's empty one.
            getActivity().startActivityForResult(intent, 9);
        }
    }

    private void openGallary() {

        Intent intent;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // When access is denied and no rationale is due, the code asks for permission with
            // code 11 and returns, so the user must choose Gallery again after granting. When a
            // rationale is due, it goes on to start the picker without asking.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 11);
                return;
            }
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            getActivity().startActivityForResult(intent, 10);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            getActivity().startActivityForResult(intent, 10);
        }

    }

    /**
     * Compresses the bitmap to JPEG at quality 80 in memory and writes those bytes to one fixed
     * file in the cache directory, replacing any earlier copy. It then hands that file to Utility
     * under the part name "Data". An IOException is only printed.
     */
    private void addImageApi(Bitmap bitmap) {

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
            byte[] imageBytes = bytes.toByteArray();
            File f = new File(getActivity().getCacheDir(), "ConcernImage.png");
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(imageBytes);
            fos.flush();
            fos.close();
            Utility.getRetroRequestImage("Data", f);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setGalleryData(List<Datum> data, View view) {
        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.gallaryview_recycler);

        // The grid has two columns, while the decoration gets its own span count of 1 and 4 px
        // spacing that includes the edges.
        gridView.setLayoutManager(new GridLayoutManager(view.getContext(), 2)); // set LayoutManager to RecyclerView
        int spanCount = 1;
        int spacing = 4;
        boolean includeEdge = true;
        gridView.addItemDecoration(new com.syvovio.bajajutil.util.GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        gridView.setItemAnimator(new DefaultItemAnimator());
        gridView.setNestedScrollingEnabled(true);
        // A new adapter is built on each call, so a refresh replaces the old list instead of
        // adding to it. "MyRide" is passed unchanged as the adapter's mode string.
        RideGalleryAdapter gridViewActivityAdapter = new RideGalleryAdapter(data,rideId,"MyRide");

        gridView.setAdapter(gridViewActivityAdapter);

    }

    public void getMyRideImages(View view) {
        // When there is no connection, only the internet dialog is shown and no request is made.
        if (checkForInternet()) {
            try {
                rideId = rideDetail.getDocumentId();
                final Context context = view.getContext();
                showProgressDialog();
                // The request carries the attachments schema id, the ride id, the contact id and
                // an Authorization value of "Bearer " plus the stored token.
                BajajApplication.getmAPIService().getMyRideImages(whoAmI_prop.getSchemaId("GroupEventAttachments"), this.rideId, identity_prop.getContactId(), "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<AllProductList>() {
                    @Override
                    public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                        hideProgressDialog();
                        // The grid updates only when the HTTP call succeeded, the body exists, its
                        // own success flag is true and its data is non-null. Otherwise the dialog
                        // closes and the screen stays as it was, with no message.
                        if(response!=null && response.isSuccessful() && response.body()!=null && response.body().getIsRequestSuccessfull() && response.body().getData()!=null) {
                            setGalleryData(response.body().getData(), view);
                        }
                    }

                    @Override
                    public void onFailure(Call<AllProductList> call, Throwable t) {
                        hideProgressDialog();
                        // The toast is shown only for transport failures such as no network, not
                        // for HTTP error codes.
                        Toast.makeText(context, "Request failed", Toast.LENGTH_SHORT).show();
                    }

                });
            } catch (Exception ex) {
                // This catches exceptions thrown before enqueue, such as a null rideDetail or a
                // null prop, and hides the progress dialog.
                hideProgressDialog();
                ex.printStackTrace();
            }
        }
        else{
            showInternetDialog();
        }
    }

    public void refreshData() {
            // This reuses the view captured in onCreateView, so a refresh before the view exists
            // ends in the catch of getMyRideImages.
            getMyRideImages(childView);
    }
}
