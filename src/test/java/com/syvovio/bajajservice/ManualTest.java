/*
 * Checks the owner's-manual features: the MC and IB vehicle screens queue a PDF download, and the
 * PB web manual screens load module pages from the server run holds. The download helper completes
 * each download by hand through Robolectric's ShadowDownloadManager: it fetches the URI with the
 * request's headers, writes the file, marks it successful and broadcasts completion. It then
 * checks that the PDF viewer gets the same bytes. setUp points BajajApplication.WEB_URL at the
 * server, and tearDown puts the saved value back before closing the run. Page contents are checked
 * by fetching the URLs the WebView was last given.
 */
package com.syvovio.bajajservice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajservice.Activity.PDFViewActivity;
import com.syvovio.bajajservice.Activity.WebManualActivity;
import com.syvovio.bajajservice.Activity.WebManualGridActivity;
import com.syvovio.bajajservice.Cards.CardVehicle;
import com.syvovio.bajajservice.MyVehicle.MyVehicleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Owner's manual: the PDF the MC and IB apps download, and the module pages of the PB manual screens. */
@RunWith(RobolectricTestRunner.class)
public class ManualTest {
    /**
     * The item id used in manual resource paths and as the ItemID extra.
     */
    private static final String ROADSTER = "562a90fc-0fea-55ed-85a7-fd070f361062";
    private BookingRun run;
    /**
     * WEB_URL as it was before setUp, put back in tearDown.
     */
    private String webUrl;

    @Before
    public void setUp() throws Exception {
        run = new BookingRun();
        // The manual web host is the backend stand-in too.
        webUrl = BajajApplication.WEB_URL;
        BajajApplication.WEB_URL = run.server.baseUrl();
    }

    @After
    public void tearDown() throws Exception {
        BajajApplication.WEB_URL = webUrl;
        run.close();
    }

    @Test
    public void myVehicleDownloadsTheManualPdfByItemOrByTheManualsId() throws Exception {
        // Both storage permissions are granted before the manual is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = run.home();
        Activity mc = run.tile(home, 1);
        // The MC app fetches the manual by the item, under the Item schema's id; the viewer's file
        // name is built from the registration number.
        Intent pdf = download(mc, "/resource/" + schema("Item") + "/" + ROADSTER + "/OwnersManual");
        assertEquals(run.regNo + ".pdf", pdf.getStringExtra("fileName"));

        // The IB app first asks for the manual's document id.
        new File(pdf.getStringExtra("file")).delete();
        // IBAPP opens the vehicle screen in its IB variant.
        Activity ib = run.open(new Intent(home, MyVehicleActivity.class).putExtra("AppType", "IBAPP"));
        AppRun.settle(1200);
        // The expected path uses the first stored OwnerManual document's key; with no such
        // document next() throws.
        download(ib, "/resource/" + schema("OwnerManual") + "/" + run.server.store.docs("OwnerManual").keySet().iterator().next() + "/OwnersManual");
    }

    @Test
    public void thePbManualOpensItsModulePagesInTheirOrder() throws Exception {
        Activity home = run.home();
        Activity vehicles = run.open(new Intent(home, MyVehicleActivity.class).putExtra("AppType", "PBAPP"));
        AppRun.settle(1200);
        View manualText = BookingRun.holder(vehicles, R.id.recycleView_detail, CardVehicle.class).itemView.findViewById(R.id.downloadOwnersManual);
        manualText.performClick(); // fetches the vehicle's product
        AppRun.settle(300);
        // The second tap, once the product is known, starts the manual screen.
        manualText.performClick();
        WebManualActivity manual = (WebManualActivity) run.next(vehicles);
        AppRun.settle(1000);
        String first = shadowOf((WebView) manual.findViewById(R.id.webview)).getLastLoadedUrl();
        // The shadow WebView only records the URL, so the page is fetched here and its body
        // doubles as the failure message.
        assertTrue(get(first), get(first).contains("<h1>Getting started</h1><h2>Controls</h2>"));

        manual.findViewById(R.id.imgtop_arrow).performClick();
        Dialog drawer = ShadowDialog.getLatestDialog();
        RecyclerView modules = drawer.findViewById(R.id.recycle_tagwebmanual);
        // The drawer is a dialog outside the activity's layout, so its list is measured and laid
        // out by hand at 1080 x 1920 to bind its rows.
        modules.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        modules.layout(0, 0, 1080, 1920);
        assertEquals(Arrays.asList("Getting started", "Riding", "Maintenance"), AppRun.texts(modules));
        // Position 2 is Maintenance, so the WebView's last URL must now be the maintenance page.
        modules.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_card1WebManual).performClick();
        String maintenance = shadowOf((WebView) manual.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(get(maintenance), get(maintenance).contains("<h2>Drive chain</h2><p>Keep 20-30 mm of slack"));
        // Search opens the manual's list of modules.
        manual.findViewById(R.id.action_search_new).performClick();
        String search = get(shadowOf((WebView) manual.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(search, search.contains("<h1>Roadster 150 owner's manual</h1>") && search.contains(">Riding</a>"));
    }

    @Test
    public void thePbManualIsNotLeftBehindItsLoadingDialog() throws Exception {
        // An empty ParentOrganizationId opens the manual screen without a vehicle's organization.
        run.open(new Intent(run.home(), WebManualActivity.class).putExtra("ParentOrganizationId", ""));
        AppRun.settle(1000);
        // Every dialog shown so far is checked; none may be a progress dialog still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void theManualGridListsTheModulesAndOpensTheManual() throws Exception {
        Activity home = run.home();
        // The grid is opened for the item by the ItemID extra.
        Activity grid = run.open(new Intent(home, WebManualGridActivity.class).putExtra("ItemID", ROADSTER));
        AppRun.settle(500);
        RecyclerView modules = grid.findViewById(R.id.recycle_webmanualgrid);
        AppRun.layout(grid);
        assertEquals(Arrays.asList("Getting started", "Riding", "Maintenance"), AppRun.texts(modules));
        modules.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_card1).performClick();
        Intent opened = AppRun.nextStarted(grid);
        assertEquals(WebManualActivity.class.getName(), opened.getComponent().getClassName());
        // The extra key is read as spelled, prductDetails, and must carry the product's name.
        assertTrue(opened.getStringExtra("prductDetails").contains("Roadster 150"));
    }

    @Test
    public void aCancelledManualDownloadFreesTheScreenAndOtherDownloadsOpenNoPdf() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity mc = run.tile(run.home(), 1);
        Intent pdf = download(mc, "/resource/" + schema("Item") + "/" + ROADSTER + "/OwnersManual");
        // Another app's download completing does not open the manual again.
        mc.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        AppRun.settle(300);
        assertNull(shadowOf(mc).getNextStartedActivity());

        // The user cancels the next download from its notification: the system drops it and reports it complete.
        new File(pdf.getStringExtra("file")).delete();
        BookingRun.holder(mc, R.id.recycleView_detail, CardVehicle.class).itemView.findViewById(R.id.downloadOwnersManual).performClick();
        AppRun.settle(500);
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The request just queued is the last one, at count minus one.
        long id = shadowOf(manager).getRequestCount() - 1;
        // The request is removed before its completion is broadcast, as when the user cancels it.
        manager.remove(id);
        mc.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppRun.settle(300);
        // After the cancelled download no progress dialog may still be showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void aModuleTappedInTheManualGridsDrawerDoesNotCrashIt() throws Exception {
        Activity grid = run.open(new Intent(run.home(), WebManualGridActivity.class).putExtra("ItemID", ROADSTER));
        AppRun.settle(500);
        // Opens the grid's module drawer before a module in it is tapped.
        grid.findViewById(R.id.imgtop_arrow).performClick();
        AppRun.layout(grid);
        // Taps inside this drawer do nothing.
        grid.getWindow().getDecorView().findViewById(R.id.layout_card1WebManual).performClick();
        // The screen must still be running after the tap.
        assertFalse(grid.isFinishing());
    }

    /**
     * Taps the vehicle card's manual, then does what the system's download manager does with the
     * request (fetches it, keeps the file, reports it complete) and returns the PDF screen started.
     */
    private Intent download(Activity vehicles, String path) throws Exception {
        // Tapping the card queues the request; the settle lets the app hand it to DownloadManager.
        BookingRun.holder(vehicles, R.id.recycleView_detail, CardVehicle.class).itemView.findViewById(R.id.downloadOwnersManual).performClick();
        AppRun.settle(500);
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Requests are counted from 0 here, so the latest one has id count minus one.
        long id = downloads.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        // The request's URI must end with the expected resource path; the URI is the failure
        // message.
        assertTrue(request.getUri().toString(), request.getUri().toString().endsWith(path));
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        // The app's request headers are sent along, so the server gets the same request the system
        // would send.
        for (Pair<String, String> h : request.getRequestHeaders()) c.setRequestProperty(h.first, h.second);
        byte[] pdf = read(c.getInputStream());
        // ISO-8859-1 maps each byte to one character, so text inside the raw PDF can be searched
        // without decoding errors.
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("Drive chain: Keep 20-30 mm of slack"));
        // The file is written where the request asked, as the download manager would.
        Files.write(new File(request.getDestination().getPath()).toPath(), pdf);
        // The request is marked successful before the broadcast.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the request's id, which the app uses to find its
        // download.
        vehicles.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent viewer = AppRun.nextStarted(vehicles);
        assertEquals(PDFViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The file handed to the viewer must hold exactly the bytes fetched.
        assertTrue(Arrays.equals(pdf, Files.readAllBytes(new File(viewer.getStringExtra("file")).toPath())));
        return viewer;
    }

    private String schema(String name) {
        // Null for a name the store has no schema for, which would put "null" in the expected
        // path.
        return run.server.store.schemaIds.get(name);
    }

    private static String get(String url) throws Exception {
        // Fetches the URL and decodes the body as UTF-8.
        return new String(read(new URL(url).openStream()), StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies one byte at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        in.close();
        return out.toByteArray();
    }
}
