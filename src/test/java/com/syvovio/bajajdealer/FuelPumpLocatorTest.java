/*
 * Robolectric tests that reach the fuel pump locator by clicking its button on a dealer locator
 * opened from a signed-in home screen. They then check the listed stations, the map of all
 * stations, the map of one station and search narrowing. fuelPumps builds the screen each test
 * starts from, and rows reads the name text of every adapter position. Helpers imported from
 * DealerLocatorTest supply the home screen, its coordinates, the map of an activity and the marker
 * titles, and settle waits let the list fill before it is read.
 */
package com.syvovio.bajajdealer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajdealer.activity.DealerLocatorActivity;
import com.syvovio.bajajdealer.activity.DealerMapsActivity;
import com.syvovio.bajajdealer.activity.FuelPumpLocatorActivity;
import com.syvovio.bajajdealer.activity.FuelPumpMapsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.syvovio.bajajdealer.DealerLocatorTest.homeAt;
import static com.syvovio.bajajdealer.DealerLocatorTest.locatorFromHome;
import static com.syvovio.bajajdealer.DealerLocatorTest.map;
import static com.syvovio.bajajdealer.DealerLocatorTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The fuel pump locator, from the dealer locator's fuel pump button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FuelPumpLocatorTest {

    /**
     * Places the home screen at the coordinates shared with DealerLocatorTest and clicks the fuel
     * pump button. It checks that the started intent targets FuelPumpLocatorActivity, then opens
     * it and settles for 500 so the station list can load.
     */
    private FuelPumpLocatorActivity fuelPumps() throws Exception {
        DealerLocatorActivity locator = locatorFromHome(homeAt("asha.rao@example.com", DealerLocatorTest.LAT, DealerLocatorTest.LNG));
        locator.findViewById(R.id.fuel_pump_locator).performClick();
        Intent next = shadowOf(locator).getNextStartedActivity();
        assertEquals(FuelPumpLocatorActivity.class.getName(), next.getComponent().getClassName());
        FuelPumpLocatorActivity pumps = (FuelPumpLocatorActivity) AppRun.open(next);
        AppRun.settle(500);
        return pumps;
    }

    /**
     * Reads each item's name through its view holder, so every position must have a laid-out
     * holder; the tall screen qualifier on the class gives the rows room to be laid out.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_dealerName)).getText().toString());
        }
        return names;
    }

    @Test
    public void stationsNearTheDeviceAreListedAndOpenOnTheMaps() throws Exception {
        FuelPumpLocatorActivity pumps = fuelPumps();
        assertEquals("Fuel pump locator", ((TextView) pumps.findViewById(R.id.btn_back_text)).getText().toString());
        RecyclerView list = pumps.findViewById(R.id.recycler_view_fuelpump);
        // Within the 1500 m asked, nearest first.
        assertEquals(Arrays.asList("Shivaji Road Filling Station", "Jangli Maharaj Road Fuels", "Tilak Road Petrol Pump"), rows(list));

        // The map button starts FuelPumpMapsDetailsActivity with one marker per listed station in
        // list order, so marker index 2 is the third station and carries its address as snippet.
        pumps.findViewById(R.id.img_google).performClick();
        Intent all = shadowOf(pumps).getNextStartedActivity();
        assertEquals(FuelPumpMapsDetailsActivity.class.getName(), all.getComponent().getClassName());
        GoogleMap map = map((FuelPumpMapsDetailsActivity) AppRun.open(all), R.id.map_dealer);
        assertEquals(Arrays.asList("Shivaji Road Filling Station", "Jangli Maharaj Road Fuels", "Tilak Road Petrol Pump"), titles(map));
        assertEquals("Tilak Road, Sadashiv Peth", map.getMarkers().get(2).getSnippet());

        // The direction icon of row 0 starts DealerMapsActivity showing only that station, whose
        // marker position is checked to within 1e-6 degrees.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_direction).performClick();
        Intent one = shadowOf(pumps).getNextStartedActivity();
        assertEquals(DealerMapsActivity.class.getName(), one.getComponent().getClassName());
        GoogleMap station = map((DealerMapsActivity) AppRun.open(one), R.id.map_dealer);
        assertEquals(Collections.singletonList("Shivaji Road Filling Station"), titles(station));
        assertEquals(18.5175, station.getMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(73.8573, station.getMarkers().get(0).getPosition().longitude, 1e-6);
    }

    @Test
    public void typingANameNarrowsTheStations() throws Exception {
        FuelPumpLocatorActivity pumps = fuelPumps();
        ((SearchView) pumps.findViewById(R.id.action_search)).setQuery("tilak", false);
        // The query is set without submitting (false), so narrowing follows the typed text; the
        // lowercase "tilak" still matches "Tilak Road Petrol Pump".
        AppRun.settle(300);
        assertEquals(Collections.singletonList("Tilak Road Petrol Pump"), rows(pumps.findViewById(R.id.recycler_view_fuelpump)));
    }
}
