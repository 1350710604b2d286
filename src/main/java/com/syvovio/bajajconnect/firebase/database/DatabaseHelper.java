/*
 * Keeps received notifications in one SQLite table of four text columns. addNotification inserts a
 * row, getAllNotifications reads every row back by column position, and deleteContact removes rows
 * by their description text. Each method opens the database itself; the insert and delete methods
 * close it afterwards.
 */
package com.syvovio.bajajconnect.firebase.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLite store for received notifications: one table of title, description, date and link as
 * text, with no key column.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "notificationManager";
    /**
     * The column-name constants below are shared by onCreate and the insert and delete calls, so a
     * rename stays consistent across them.
     */
    private static final String TABLE_Notification = "notification";
    private static final String notification_title = "notification_title";
    private static final String notification_desc = "notification_desc";
    private static final String notification_date = "notification_date";
    private static final String notification_link = "notification_link";


    /**
     * The database file is opened or created lazily on the first getWritableDatabase call, which
     * runs onCreate for a new file.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    String date = sdf.format(new Date());

    /**
     * There is no key column, so storing the same notification twice gives two identical rows.
     */
    public void addNotification(Notification notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(notification_title, notification.getTitle());
        values.put(notification_desc, notification.getDescription());
        values.put(notification_date, notification.getDate());
        values.put(notification_link, notification.getLink());
        db.insert(TABLE_Notification, null, values);
        db.close();
    }

    public void deleteContact(Notification notification) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes every row whose description matches exactly, so duplicates are removed together;
        // String.valueOf turns a null description into the text "null".
        db.delete(TABLE_Notification, notification_desc + " = ?", new String[]{String.valueOf(notification.getDescription())});
        db.close();
    }

    public List<Notification> getAllNotifications() {
        List<Notification> notificationList = new ArrayList<>();

        // With no ORDER BY, rows come back in whatever order SQLite scans them.
        String selectQuery = "SELECT  * FROM " + TABLE_Notification;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table makes moveToFirst false, and the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                Notification notification = new Notification();
                // Reads by column index, which relies on the CREATE TABLE order in onCreate:
                // title, description, date, link.
                notification.setTitle(cursor.getString(0));
                notification.setDescription(cursor.getString(1));
                notification.setDate(cursor.getString(2));
                notification.setLink(cursor.getString(3));
                notificationList.add(notification);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notificationList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order is what the indexes 0 to 3 in getAllNotifications rely on.
        String CREATE_Notification_TABLE = "CREATE TABLE " + TABLE_Notification + "(" + notification_title + " TEXT," + notification_desc + " TEXT," + notification_date + " TEXT," + notification_link + " TEXT)";
        db.execSQL(CREATE_Notification_TABLE);
    }

    /**
     * Any version change drops the table, which discards every stored notification, and recreates
     * it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Notification);
        // Create tables again
        onCreate(db);
    }
}
