/*
 * Lists stored notifications in a RecyclerView; onCreate builds the rows once through
 * getDataSource and hands them to NotificationAdapter. getDataSource reads every notification from
 * DatabaseHelper and sorts them newest first. It then flattens them into a "Today" header followed
 * by today's items and an "Old" header followed by earlier ones. When nothing is stored, it
 * returns a single "NO NOTIFICATIONS" row instead.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.NotificationAdapter;
import com.syvovio.bajajconnect.firebase.database.DatabaseHelper;
import com.syvovio.bajajconnect.firebase.database.Notification;
import com.syvovio.bajajconnect.models.ServicesSectionOrRow;
import com.syvovio.bajajconnect.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationActivity extends BaseActivity {
    Button back_btn;
    /**
     * Passed unchanged to every notification item, and never changed from 0.
     */
    int notificationType = 0;
    String NoNotifications = "NO NOTIFICATIONS";

    /**
     * Both headers are added even when no notification falls under them. A notification whose date
     * fails to parse in a loop is left out of that loop's group.
     */
    private List<ServicesSectionOrRow> getDataSource() {
        DatabaseHelper databaseHelper = new DatabaseHelper(NotificationActivity.this);
        List<Notification> notifications = databaseHelper.getAllNotifications();
        List<ServicesSectionOrRow> servicesSectionOrRows = new ArrayList<>();

        if (notifications != null && notifications.size() > 0) {
            try {
                // Newest first
                Collections.sort(notifications, new Comparator<Notification>() {
                    @Override
                    public int compare(Notification lhs, Notification rhs) {
                        try {
                            // The sort parses with Locale.ENGLISH, while the grouping loops below
                            // use the device default locale for the same "a" AM/PM field.
                            Date o1 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH).parse(lhs.getDate());
                            Date o2 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH).parse(rhs.getDate());
                            // Comparing o2 to o1 gives descending order. If either parse yields
                            // null, the pair counts as equal.
                            return (o1 != null && o2 != null) ? o2.compareTo(o1): 0;
                        } catch (Exception e) {
                            // A parse failure aborts the whole sort. The outer catch prints it,
                            // and grouping still runs on the list.
                            throw new IllegalArgumentException(e);
                        }
                    }
                });
            }catch (Exception e)
            {e.printStackTrace();}

            servicesSectionOrRows.add(ServicesSectionOrRow.createRow("Today"));
            for (Notification notificationItem : notifications) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault());

                try {
                    Date date = simpleDateFormat.parse(notificationItem.getDate());
                    Date todate = Calendar.getInstance().getTime();
                    // The full timestamp pattern must match. The item joins the Today group when
                    // StringUtil.isToday accepts its parsed date.
                    if (StringUtil.isToday(date)) {
                        servicesSectionOrRows.add(ServicesSectionOrRow.createSection(notificationItem.getDescription(), notificationType, notificationItem));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            servicesSectionOrRows.add(ServicesSectionOrRow.createRow("Old"));
            for (Notification notificationItem : notifications) {
                // Only the day part is parsed: DateFormat.parse reads from the start and ignores
                // the trailing time. Each date therefore becomes midnight of its day before
                // StringUtil.isAfterDay compares it with the current time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    Date date = simpleDateFormat.parse(notificationItem.getDate());
                    System.out.println(date);

                    Date todate = Calendar.getInstance().getTime();
                    if (StringUtil.isAfterDay(todate, date)) {
                        servicesSectionOrRows.add(ServicesSectionOrRow.createSection(notificationItem.getDescription(), notificationType, notificationItem));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }

        } else {
            // A null or empty result becomes one row holding the NoNotifications text, with no
            // headers.
            servicesSectionOrRows.add(ServicesSectionOrRow.createRow(NoNotifications));
        }

        return servicesSectionOrRows;
    }

    public void OnBackClick(View paramView) {
        finish();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.notifications);

        BajajApplication.postAnalyticsScreen(NotificationActivity.this,"MC NOTIFICATION SCREEN","MC NOTIFICATION SCREEN");

        back_btn = (Button) findViewById(R.id.btn_back);
        back_btn.setText(getResources().getString(R.string.notification));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

        // A vertical list with divider lines between rows. The adapter receives the rows built
        // here when the screen is created.
        RecyclerView recyclerView = findViewById(R.id.recycle_notification);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),linearLayoutManager.getOrientation()));
        NotificationAdapter notificationAdapter = new NotificationAdapter(getDataSource(),NotificationActivity.this);
        recyclerView.setAdapter(notificationAdapter);
    }
}
