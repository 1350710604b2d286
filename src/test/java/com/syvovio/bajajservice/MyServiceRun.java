package com.syvovio.bajajservice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvovio.bajajconnect.AppRun;

import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the My service tests share: the seeded service data put back before each test, sign-in and
 * the home tile, the screens opened from the intents the app starts (paused and destroyed after
 * the test, so their polling stops), and the cards of the service list.
 */
final class MyServiceRun {
    static final String RAVI = "ravi.kumar@example.com", NEHA = "neha.joshi@example.com", PASSWORD = "Rider@123";
    /** Ravi's vehicles: an appointment and a delivered job card; under repair; ready for invoice. Neha's. */
    static final String V1 = "3b7e1c52-0d4f-5a61-8b2c-1d9e4f6a7b01", V2 = "3b7e1c52-0d4f-5a61-8b2c-1d9e4f6a7b02",
            V3 = "3b7e1c52-0d4f-5a61-8b2c-1d9e4f6a7b03", V4 = "3b7e1c52-0d4f-5a61-8b2c-1d9e4f6a7b04";
    static final String APPOINTMENT = "9e4d2b71-6a3c-5f08-b1d7-3c5e8a0f2d61";

    final BackendServer server;
    private Activity home;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    MyServiceRun() throws Exception {
        server = AppRun.backend();
        reset();
    }

    /** Puts the seeded service documents back; the delivered job card is dated three days ago and the second free service coupon open now. */
    private void reset() throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/backend/seed-service.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("documents");
        synchronized (server) {
            for (Map.Entry<String, JsonElement> schema : seed.entrySet()) {
                for (JsonElement d : schema.getValue().getAsJsonArray()) {
                    JsonObject fresh = d.getAsJsonObject().deepCopy(), old = server.store.document(schema.getKey(), fresh.get("DocumentId").getAsString());
                    for (String k : new String[]{"id", "SchemaId", "DocumentNo", "DocumentCreatedOn", "SubscriptionId", "PartitionKey", "UserId"}) {
                        if (!fresh.has(k) && old != null && old.has(k)) fresh.add(k, old.get(k));
                    }
                    server.store.docs(schema.getKey()).put(fresh.get("DocumentId").getAsString(), fresh);
                }
            }
            jobCard(V1).addProperty("DocumentDate", daysFromNow(-3));
            // The second free service coupon is open now.
            JsonObject coupon = server.store.document("Installbase", V1).getAsJsonArray("UCNDetails").get(1).getAsJsonObject();
            coupon.addProperty("FromDate", daysFromNow(-30));
            coupon.addProperty("ToDate", daysFromNow(60));
        }
    }

    private static String daysFromNow(int days) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000L));
    }

    /** Signs in from the app's start and opens My service from its home tile. */
    Activity myService(String email) throws Exception {
        home = AppRun.signIn(email, PASSWORD);
        AppRun.settle(300);
        return myServiceAgain();
    }

    /** Opens My service again from the home screen of the last sign-in. */
    Activity myServiceAgain() throws Exception {
        Activity list = open(AppRun.tile(home, 0));
        AppRun.settle(1500);
        return list;
    }

    /** Opens the screen an intent names, as the system would; it is closed after the test. */
    Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = AppRun.launch(intent);
        opened.add(controller);
        return controller.get();
    }

    /** Opens the next screen the activity starts. */
    Activity next(Activity from) throws Exception {
        Intent intent = AppRun.nextStarted(from);
        if (intent == null) throw new AssertionError("no screen started from " + from);
        return open(intent);
    }

    void close() {
        AppRun.close(opened);
    }

    /** Selects the vehicle chip at position and waits for its cards. */
    static void chip(Activity list, int position) throws Exception {
        RecyclerView chips = list.findViewById(R.id.recycleView_Chips);
        chips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnChips).performClick();
        AppRun.settle(1200);
    }

    /** The card of the given holder type in the service list, scrolled into view; null when none. */
    static RecyclerView.ViewHolder card(Activity list, Class<?> type) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recycleView_detail);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            AppRun.settle(30);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && type.isInstance(h)) return h;
        }
        return null;
    }

    /** The texts of the service list's cards, in order. */
    static List<String> cards(Activity list) throws Exception {
        return items(list.findViewById(R.id.recycleView_detail));
    }

    /** The texts of all items of a list, each scrolled into view in turn. */
    static List<String> items(RecyclerView rv) throws Exception {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            AppRun.settle(30);
            texts.addAll(AppRun.texts(rv.findViewHolderForAdapterPosition(i).itemView));
        }
        return texts;
    }

    /** Idles the main looper until the condition holds, up to ten seconds. */
    static void settleUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) AppRun.settle(100);
    }

    /** The stored job card (last service history entry) of a vehicle. */
    JsonObject jobCard(String ibid) {
        JsonElement history = server.store.document("Installbase", ibid).get("ServiceHistory");
        return history.getAsJsonArray().get(history.getAsJsonArray().size() - 1).getAsJsonObject();
    }

    JsonObject appointment() {
        return server.store.document("ServiceAppointment", APPOINTMENT);
    }

    /** Posts a body to the backend stand-in as another party (browser, dealer system) would. */
    String post(String url, String contentType, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("http") ? url : server.baseUrl() + url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) bytes.write(b);
        return c.getResponseCode() + " " + bytes.toString("UTF-8");
    }

    /** Hands the caller the result of a screen it started, as the system does when that screen closes. */
    static void result(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
