/*
 * Drives the breakdown-assistance SOS screen under Robolectric: each test reaches Self Help
 * through SelfHelpTest.openSelfHelp, stores a device latitude and longitude, and opens the SOS
 * screen. It then checks the dealer, police, hospital and fuel lists, the markers on the shared
 * map, the dial intents and the single-place map screen. setUp writes known numbers into a backend
 * Contact document and a BusinessEntity document, and tearDown puts back what was there, so the
 * "tel:" assertions hold and later tests see the seed as before. Both edits run while holding the
 * server object's lock.
 */
package com.syvovio.bajajconnect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.activity.SOSActivityBDA;
import com.syvovio.bajajconnect.activity.SOSMapsActivityBDA;
import com.syvovio.bajajutil.util.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Breakdown assistance: the SOS screen around the device location (dealers from the backend,
 * police, hospitals and fuel stations from the Places stand-in), its map, the map screen of one
 * place and the dial shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class SosTest {
    /**
     * Document id of the Contact whose EmergencyContact1 setUp overwrites; the number it writes is
     * the one the emergency button is expected to dial.
     */
    private static final String CONTACT = "14604435-b93d-5095-8e87-fa634751eaf8";
    /**
     * Document id of the parent BusinessEntity whose Phone1 setUp overwrites, giving the SOS
     * button a known number.
     */
    private static final String PARENT = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";
    /**
     * The backend's own document objects, kept so tearDown edits the same instances setUp changed.
     */
    private JsonObject contact, parent;
    /**
     * Values found before the test; either is null when the property was absent, and then tearDown
     * only removes the test's value.
     */
    private JsonElement savedContact, savedPhone;

    @Before
    public void setUp() throws Exception {
        BackendServer server = AppRun.backend();
        // The emergency contact the user saved in the profile, and the SOS number (Phone1) of the
        // parent organization; location permission granted.
        contact = server.store.document("Contact", CONTACT);
        parent = server.store.document("BusinessEntity", PARENT);
        // Saving the old values and writing the new ones happen under one lock, the lock tearDown
        // takes again, so no other code synchronizing on the server sees one document changed and
        // the other not.
        synchronized (server) {
            savedContact = contact.get("EmergencyContact1");
            savedPhone = parent.get("Phone1");
            contact.addProperty("EmergencyContact1", "9800000077");
            parent.addProperty("Phone1", "5550100999");
        }
        // Granted on the shadow application, so checks for fine location pass inside the test
        // without any prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        // Removing before adding restores the exact saved element; a property that had no value
        // before ends up absent again instead of keeping the test's number.
        synchronized (AppRun.backend()) {
            contact.remove("EmergencyContact1");
            parent.remove("Phone1");
            if (savedContact != null) contact.add("EmergencyContact1", savedContact);
            if (savedPhone != null) parent.add("Phone1", savedPhone);
        }
    }

    /** The SOS screen reached from home, Self Help, Breakdown assistance and its SOS button. */
    private static Activity openSos(String latitude, String longitude) throws Exception {
        Activity selfHelp = SelfHelpTest.openSelfHelp();
        // The device location, as the location part stores it.
        Storage.getInstance().setString("Latitude", latitude);
        Storage.getInstance().setString("Longitude", longitude);
        selfHelp.findViewById(R.id.btn_breakdown_assistance).performClick();
        // nextStarted yields the intent the click started and open launches it, so each hop
        // follows the app's real navigation rather than a hand-built intent.
        Activity breakdown = AppRun.open(AppRun.nextStarted(selfHelp));
        breakdown.findViewById(R.id.bda_circle_mc).performClick();
        Activity sos = AppRun.open(AppRun.nextStarted(breakdown));
        assertTrue(sos instanceof SOSActivityBDA);
        // Gives the screen's pending loads time to finish before callers read any list.
        AppRun.settle(800);
        return sos;
    }

    /**
     * A one-element array lets the callback hand the map out of the lambda; settle runs before the
     * read because the callback may be posted, and null comes back if it never ran.
     */
    private static GoogleMap map(Activity activity, int fragmentId) throws InterruptedException {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(fragmentId))
                .getMapAsync(m -> map[0] = m);
        AppRun.settle(50);
        return map[0];
    }

    /**
     * All texts under the list in order, so each row adds two entries: the name, then its distance
     * or address.
     */
    private static List<String> rows(Activity activity, int listId) {
        return AppRun.texts(activity.findViewById(listId));
    }

    @Test
    public void sosListsHelpAroundTheDeviceMapsItAndDials() throws Exception {
        // From these coordinates the first dealer is 1.71 km away; the police, hospital and fuel
        // rows pair a name with an address instead of a distance.
        Activity sos = openSos("39.4699", "-0.3763");
        assertEquals(Arrays.asList("Riverside Motors", "1.71 Km away", "Hill Road Motors", "6.28 Km away"),
                rows(sos, R.id.recycle_dealer_or_fuel));
        assertEquals(Arrays.asList("Central Police Station", "1 Market Square", "Harbour Police Station", "7 Quay Street"),
                rows(sos, R.id.recycle_police));
        assertEquals(Arrays.asList("Sunrise Clinic", "3 Garden Lane", "General Hospital", "20 Hospital Road"),
                rows(sos, R.id.recycle_hospital));
        assertEquals(Arrays.asList("Market Fuel Station", "44 Market Road"), rows(sos, R.id.recycle_fuel));
        // The four section headings are searched on the whole window, since they sit outside the
        // lists.
        assertTrue(AppRun.texts(sos.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Nearby dealers", "Nearby police stations", "Nearby hospitals", "Nearby fuel pumps")));

        // A LinkedHashSet drops duplicate titles, and containsAll lets markers beyond these seven
        // appear without failing the check.
        Set<String> onMap = new LinkedHashSet<>();
        for (Marker m : map(sos, R.id.map_dealers_police_hospital_mc).getMarkers()) onMap.add(m.getTitle());
        assertTrue(onMap.containsAll(Arrays.asList("Riverside Motors", "Hill Road Motors", "Central Police Station",
                "Harbour Police Station", "Sunrise Clinic", "General Hospital", "Market Fuel Station")));

        // getNextStartedActivity removes the intent it returns, so each assertion reads the intent
        // from the click just before it.
        sos.findViewById(R.id.call_sos_number).performClick();
        Intent dial = shadowOf(sos).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dials the Phone1 value setUp wrote on the parent organization.
        assertEquals("tel:5550100999", dial.getDataString());
        sos.findViewById(R.id.call_emergency_number).performClick();
        // Dials the EmergencyContact1 value setUp wrote on the contact.
        assertEquals("tel:9800000077", shadowOf(sos).getNextStartedActivity().getDataString());
        RecyclerView dealers = sos.findViewById(R.id.recycle_dealer_or_fuel);
        // The dealer's number is not set by setUp; it comes from the first dealer in the backend's
        // seed.
        dealers.getChildAt(0).findViewById(R.id.call_dealer_bda).performClick();
        assertEquals("tel:5550100201", shadowOf(sos).getNextStartedActivity().getDataString());
    }

    @Test
    public void placeOpensOnTheMapScreen() throws Exception {
        Activity sos = openSos("39.4699", "-0.3763");
        RecyclerView hospitals = sos.findViewById(R.id.recycle_hospital);
        // Row 1 of the hospital list is General Hospital, the order the first test asserts from
        // the same coordinates.
        hospitals.getChildAt(1).findViewById(R.id.institution_direction_bda).performClick();
        Intent next = shadowOf(sos).getNextStartedActivity();
        assertEquals(SOSMapsActivityBDA.class.getName(), next.getComponent().getClassName());
        Activity mapScreen = AppRun.open(next);
        AppRun.settle(100);
        // The first text on the map screen ends with the chosen place's name.
        assertTrue(AppRun.texts(mapScreen.getWindow().getDecorView()).get(0).endsWith("General Hospital"));
        List<Marker> markers = map(mapScreen, R.id.map_sos_bda).getMarkers();
        assertEquals(1, markers.size());
        // Title, snippet and coordinates are compared as one list; the Double values must match
        // exactly, with no tolerance.
        assertEquals(Arrays.asList("General Hospital", "Hospital", 39.4640, -0.3800), Arrays.asList(markers.get(0).getTitle(),
                markers.get(0).getSnippet(), markers.get(0).getPosition().latitude, markers.get(0).getPosition().longitude));
    }

    /** Only places within the 1500 m asked are listed; a kind with none keeps its section hidden. */
    @Test
    public void placesOutsideTheRadiusAreLeftOut() throws Exception {
        // From this point further north, only one police station lies inside the radius; both
        // other lists come back empty.
        Activity sos = openSos("39.5100", "-0.3900");
        assertEquals(Arrays.asList("North Police Station", "90 North Avenue"), rows(sos, R.id.recycle_police));
        assertEquals(new ArrayList<String>(), rows(sos, R.id.recycle_hospital));
        // An empty hospital list also hides its heading.
        assertEquals(View.GONE, sos.findViewById(R.id.nearby_hospital_textview).getVisibility());
        assertEquals(new ArrayList<String>(), rows(sos, R.id.recycle_fuel));
    }
}
