/*
 * Checks the maintenance-tip screens of two app types: the tip list reached from My Vehicle's tip
 * card with its detail screen, and MaintenanceTipIBActivity opened with AppType IBAPP. Each test
 * gets a fresh BookingRun, closed afterwards, and reaches screens through run.tile or run.open and
 * run.next. The helpers lay a screen out before reading its rows, so list holders are bound.
 */
package com.syvovio.bajajservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajservice.Activity.MaintenanceTipIBActivity;
import com.syvovio.bajajservice.Cards.CardMaintainanceTip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Maintenance tips: the organization's tips from My Vehicle (MC) and the tips of the vehicle's model (IB). */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTipTest {
    private BookingRun run;

    @Before
    public void setUp() throws Exception {
        run = new BookingRun();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    @Test
    public void myVehicleListsTheTipsAndOneOpensWithItsTextAndImage() throws Exception {
        // Tile 1 of the home screen is My Vehicle, whose list holds the maintenance-tip card.
        Activity vehicles = run.tile(run.home(), 1);
        BookingRun.holder(vehicles, R.id.recycleView_detail, CardMaintainanceTip.class).itemView.findViewById(R.id.lnr_lay_maintaincecard).performClick();
        Activity tips = run.next(vehicles);
        AppRun.settle(300);
        assertEquals("DIY! Read up to self-help tips to keep your bike in the best condition", text(tips, R.id.maintainance_txt));
        // The list is expected to hold exactly these two tips, in this order.
        assertEquals(Arrays.asList("Check tyre pressure every week", "Keep the chain clean and oiled"), shortTexts(tips, R.id.tips_recycler_view));

        // Row 1 is the chain tip, so its detail screen must show the chain texts.
        BookingRun.row(tips, R.id.tips_recycler_view, 1).findViewById(R.id.frame_maitainence_tip).performClick();
        Activity tip = run.next(tips);
        assertEquals("Keep the chain clean and oiled", text(tip, R.id.txt_shortdesc));
        assertEquals("Clean the drive chain with kerosene and lubricate it every 500 km, and after every ride in the rain.", text(tip, R.id.txt_longdesc));
        ImageView image = tip.findViewById(R.id.img_maitainencetip);
        // Waits until the image view holds a 600-pixel-wide bitmap; the height of that bitmap is
        // then expected to be 500.
        BookingRun.settleUntil(() -> picture(image) != null);
        // The tip's picture has replaced the placeholder, resized to 600 x 500.
        assertEquals(500, picture(image).getHeight());
    }

    @Test
    public void theIbAppListsTheTipsForTheVehiclesModel() throws Exception {
        Activity home = run.home();
        // The AppType extra IBAPP selects the IB variant, which lists tips per vehicle model.
        Activity tips = run.open(new Intent(home, MaintenanceTipIBActivity.class).putExtra("AppType", "IBAPP"));
        AppRun.settle(1000);
        // The organization's tips for every model and the Roadster's own, not the Tourer's.
        assertEquals(Arrays.asList("Check tyre pressure every week", "Keep the chain clean and oiled", "Warm up the Roadster before riding"),
                shortTexts(tips, R.id.recycleView_detail));
        // The list screen also shows a View More label.
        assertEquals("View More", text(tips, R.id.txtViewMore));

        // Row 2 is the model's own tip, the third in the expected list.
        BookingRun.row(tips, R.id.recycleView_detail, 2).findViewById(R.id.frame_maitainence_tip).performClick();
        Activity tip = run.next(tips);
        assertEquals("Warm up the Roadster before riding", text(tip, R.id.txt_shortdesc));
        // In this screen the long description is loaded into a WebView, so its text is read from
        // the last data passed to loadDataWithBaseURL.
        assertEquals("Let the engine idle for a minute after a cold start so the oil reaches the cylinder head before you load the engine.",
                shadowOf((WebView) tip.findViewById(R.id.txt_longdesc_webview)).getLastLoadDataWithBaseURL().data);
    }

    /** The bitmap Picasso put in the view once the picture has arrived; null while the placeholder shows. */
    private static Bitmap picture(ImageView image) {
        // Width 600 tells the fetched picture from the placeholder; any non-bitmap drawable or
        // other width gives null.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 600
                ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    private static List<String> shortTexts(Activity screen, int listId) {
        // Laying the screen out first binds rows for the reads below.
        AppRun.layout(screen);
        RecyclerView list = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Reads the short_description of each adapter position, in order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) BookingRun.row(screen, listId, i).findViewById(R.id.short_description)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
