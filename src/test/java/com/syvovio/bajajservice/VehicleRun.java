package com.syvovio.bajajservice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the vehicle tests share: new riders, the My Vehicle tile, adding a vehicle, picking images. */
final class VehicleRun {
    /** Seeded vehicles (stubs/backend/seed-vehicles.json) and their owners' mobile numbers. */
    static final String ROADSTER = "MH12AB1234", ROADSTER_MOBILE = "919811100001";
    static final String COMMUTER = "KA05EF9012", COMMUTER_MOBILE = "919811100003";
    static final String ROADSTER_ID = "361ed55f-2bd6-558a-a3b1-a15c41e48253";

    private VehicleRun() {
    }

    static BackendServer server() throws Exception {
        return AppRun.backend();
    }

    /** A new signed-up rider with no vehicle; returns the email (password Rider@123). */
    static Store.Account newRider() throws Exception {
        BackendServer server = server();
        Store.Account a = new Store.Account();
        a.identityId = UUID.randomUUID().toString();
        a.contactId = UUID.randomUUID().toString();
        a.email = "rider-" + a.contactId.substring(0, 8) + "@example.com";
        a.mobile = "91970" + a.contactId.replaceAll("[^0-9]", "").concat("0000000").substring(0, 7);
        a.password = "Rider@123";
        a.firstName = "Neha";
        a.lastName = "Joshi";
        a.verified = true;
        synchronized (server) {
            server.store.accounts.add(a);
            server.store.addContact(a);
        }
        return a;
    }

    /**
     * A rider who already owns a vehicle of their own (a copy of the seeded Roadster under a new
     * registration number); returns {email, IBID, registration number}.
     */
    static String[] riderWithVehicle() throws Exception {
        Store.Account rider = newRider();
        BackendServer server = server();
        synchronized (server) {
            Store store = server.store;
            JsonObject copy = store.document("Installbase", ROADSTER_ID).deepCopy();
            String reg = "MH12VR" + rider.contactId.replaceAll("[^0-9]", "").concat("0000").substring(0, 4);
            copy.addProperty("RegNo", reg);
            copy.addProperty("Code", reg);
            copy.remove("CustomerMobile");
            JsonObject vehicle = store.create("Installbase", copy, rider.contactId);
            JsonObject link = new JsonObject();
            link.addProperty("IBID", Store.str(vehicle, "DocumentId"));
            link.addProperty("RegistrationNo", reg);
            link.addProperty("ParentOrganizationId", "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e");
            link.addProperty("ItemName", Store.str(vehicle, "ItemName"));
            link.addProperty("LastKmReading", 12450);
            JsonArray list = new JsonArray();
            list.add(link);
            store.document("Contact", rider.contactId).add("CustomerVehicle", list);
            return new String[]{rider.email, Store.str(vehicle, "DocumentId"), reg};
        }
    }

    /** The newest code the backend sent to a mobile number. */
    static String codeSentTo(String mobile) throws Exception {
        BackendServer server = server();
        synchronized (server) {
            JsonObject otp = backendLastCode(server, mobile);
            return otp == null ? null : Store.str(otp, "Code");
        }
    }

    static JsonObject backendLastCode(BackendServer server, String mobile) {
        JsonObject last = null;
        for (JsonObject otp : server.store.docs("OTPProcessingAgent").values()) {
            if (Store.digits(mobile).equals(Store.str(otp, "MobileNo"))) last = otp;
        }
        return last;
    }

    /** Signs in and taps the home "My Vehicle" tile. */
    static Activity openMyVehicles(String email) throws Exception {
        return openTile(AppRun.signIn(email, "Rider@123"), "vehicle");
    }

    /** Taps the home tile whose label holds the text as a finger would (a first tap shows its tip). */
    static Activity openTile(Activity home, String label) throws Exception {
        RecyclerView tiles = home.findViewById(com.syvovio.bajajconnect.R.id.recycler_view);
        AppRun.settle(100);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            TextView text = tile.findViewById(com.syvovio.bajajconnect.R.id.txtMenu);
            if (text != null && text.getText().toString().toLowerCase().contains(label)) {
                Activity screen = AppRun.open(AppRun.tile(home, tiles.getChildAdapterPosition(tile)));
                AppRun.settle(600);
                layout(screen);
                return screen;
            }
        }
        throw new AssertionError("no tile " + label + " on home");
    }

    /** Lays the screen out on a tall window so that every card of a list is bound. */
    static void layout(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        AppRun.settle(100);
    }

    /**
     * Adds a vehicle from the given button of My Vehicle: registration number, Save, the notice
     * that a code was sent, the code typed, the confirmation; the result goes back to My Vehicle.
     */
    static void addVehicle(Activity myVehicles, int button, String regNo, String mobile) throws Exception {
        Activity add = startAddVehicle(myVehicles, button, regNo);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_mob).performClick();
        ((EditText) add.findViewById(R.id.edit_otp)).setText(codeSentTo(mobile));
        add.findViewById(R.id.rel_validate_mobile_no).performClick();
        AppRun.settle(300);
        Dialog added = ShadowDialog.getLatestDialog();
        assertNotNull(find(added.getWindow().getDecorView(), "Vehicle Added Successfully"));
        added.findViewById(R.id.popupDone_service).performClick();
        returnResult(myVehicles, add);
    }

    /** Opens Add Vehicle from My Vehicle and saves the registration number. */
    static Activity startAddVehicle(Activity myVehicles, int button, String regNo) throws Exception {
        myVehicles.findViewById(button).performClick();
        Activity add = AppRun.open(AppRun.nextStarted(myVehicles));
        AppRun.settle(200);
        ((EditText) add.findViewById(R.id.edit_reg_no)).setText(regNo);
        add.findViewById(R.id.rel_add_vehicle).performClick();
        AppRun.settle(300);
        return add;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnResult(Activity caller, Activity finished) throws Exception {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRun.settle(800);
        layout(caller);
    }

    /** Opens the screen the activity started next (waiting for it) and lays it out. */
    static Activity next(Activity from) throws Exception {
        Intent intent = AppRun.nextStarted(from);
        assertNotNull("nothing was started", intent);
        Activity screen = AppRun.open(intent);
        AppRun.settle(500);
        layout(screen);
        return screen;
    }

    /** The storage and camera permissions a user grants before picking images. */
    static void grantMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Answers the gallery picker the activity opened with an image file, then lets the cropper
     * crop it and hands the crop back, as the picker and the cropper would.
     */
    static void pickImageFromGallery(Activity host) throws Exception {
        Intent pick = AppRun.nextStarted(host);
        assertNotNull("no gallery picker", pick);
        File image = new File(host.getCacheDir(), "picked-" + UUID.randomUUID() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 20));
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent cropRequest = AppRun.nextStarted(host);
        assertNotNull("no cropper", cropRequest);
        Activity crop = AppRun.open(cropRequest);
        shadowOf(host).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppRun.settle(500);
    }

    /** The first view in the tree showing exactly this text. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(Activity activity, int id) {
        return AppRun.texts(activity.findViewById(id));
    }
}
