/*
 * Checks the push path for a signed-in customer. A message handed straight to the messaging
 * service is shown through the NotificationManager, and the home bell then leads to a list grouped
 * under Today and Old headers. Tapping an item opens its link in a web screen, and the backend
 * store gets one log event at each step. The second test writes rows straight into the local
 * notification database, using dates in the pattern the test formats, and opens the list directly.
 */
package com.syvovio.bajajconnect;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajconnect.activity.NotificationActivity;
import com.syvovio.bajajconnect.firebase.MyFirebaseMessagingService;
import com.syvovio.bajajconnect.firebase.database.DatabaseHelper;
import com.syvovio.bajajconnect.firebase.database.Notification;
import com.syvovio.bajajutil.util.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A push is stored, notified and listed; opening it logs it and opens its link. */
@RunWith(RobolectricTestRunner.class)
public class HomeNotificationTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Lays the RecyclerView out by hand into a 480 by 4000 box so its children exist, then returns
     * the first text of each row, which is either a header label or a notification body.
     */
    private static List<String> rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.recycle_notification);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(AppRun.texts(recycler.getChildAt(i)).get(0));
        }
        return rows;
    }

    @Test
    public void aPushWithALinkIsListedUnderTodayAndOpeningItLogsItAndOpensTheLink() throws Exception {
        AppRun.signIn("asha.rao@example.com", "Rider@123");
        Bundle push = new Bundle();
        push.putString(RemoteMessage.KEY_TITLE, "Service camp");
        push.putString(RemoteMessage.KEY_BODY, "Free check-up this weekend");
        push.putString("Link", "https://app.example/camp");
        // onMessageReceived is called directly on a service that Robolectric builds, so no
        // messaging server takes part.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Service camp", shadowOf(shown).getContentTitle().toString());
        assertEquals("Free check-up this weekend", shadowOf(shown).getContentText().toString());

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // After the push, the bell shows its drawable for new notifications.
        assertEquals(R.drawable.ic_bell_notification,
                shadowOf(home.findViewById(R.id.imgNotification).getBackground()).getCreatedFromResId());
        home.findViewById(R.id.imgNotification).performClick();
        // Tapping the bell clears the hasNotification flag in Storage before the list opens.
        assertFalse(Storage.getInstance().getBoolean("hasNotification"));
        Activity list = AppRun.open(AppRun.nextStarted(home));
        assertEquals(Arrays.asList("Today", "Free check-up this weekend", "Old"), rows(list));

        RecyclerView recycler = list.findViewById(R.id.recycle_notification);
        // Child 1 is the pushed item, because the Today header sits at index 0.
        recycler.getChildAt(1).findViewById(R.id.notification_item_linear_layout).performClick();
        Intent page = AppRun.nextStarted(list);
        // The push's Link value reaches the web screen as the URL extra.
        assertEquals("https://app.example/camp", page.getStringExtra("URL"));
        Activity web = AppRun.open(page);
        assertEquals("https://app.example/camp", shadowOf((WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl());
        AppRun.settle(300);
        // Only log documents with this title are counted, and they are sorted before the
        // comparison, so the order in which the events reached the store does not matter.
        List<String> events = new ArrayList<>();
        for (JsonObject log : server.store.docs("NotificationLog").values()) {
            if ("Service camp".equals(log.get("Title").getAsString())) events.add(log.get("Event").getAsString());
        }
        Collections.sort(events);
        assertEquals(Arrays.asList("NOTIFICATION_LINK_CLICKED", "NOTIFICATION_LINK_OPENED", "NOTIFICATION_RECEIVED",
                "NOTIFICATION_SEEN"), events);
    }

    @Test
    public void notificationsOfEarlierDaysAreListedUnderOld() throws Exception {
        // Dates are written in this pattern with the default locale; the list groups each row by
        // the day its string names.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault());
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addNotification(new Notification("Acme Assist", "Your bike is ready",
                format.format(new Date(System.currentTimeMillis() - 2L * 24 * 3600 * 1000))));
        db.addNotification(new Notification("Acme Assist", "Service booked", format.format(new Date())));
        Activity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Today's group comes first and Old second, even though the older row was inserted first.
        assertEquals(Arrays.asList("Today", "Service booked", "Old", "Your bike is ready"), rows(list));
    }
}
