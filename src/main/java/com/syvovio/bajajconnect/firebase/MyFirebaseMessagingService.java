/*
 * Receives Firebase Cloud Messaging pushes that carry a notification body, stores each one in the
 * local notification table, and shows it as a system notification whose tap opens a screen chosen
 * from the payload. onMessageReceived picks one of three paths from the data map: no data, a
 * "NameOfScreenToRedirect" value naming the payment or service screens, or any other data with an
 * optional link. Each path stores a Notification through DatabaseHelper, calls one of the two
 * sendNotification overloads, and then calls logNotification. Both overloads post with
 * notification id 0 and request code 0, so a new push replaces the one already on screen.
 * onNewToken saves the token under "DeviceId" in Storage, and logNotification later reads it from
 * there.
 */
package com.syvovio.bajajconnect.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.GroupActivity;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajconnect.firebase.database.DatabaseHelper;
import com.syvovio.bajajconnect.firebase.database.Notification;
import com.syvovio.bajajconnect.util.Storage;
import com.syvovio.bajajservice.Activity.MyServiceListActivityMC;
import com.syvovio.bajajservice.Activity.ServicePaymentFromNotificationActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Log tag shared by the instance methods and by the failure callback inside the static
     * logNotification.
     */
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Built when the service is constructed; SQLiteOpenHelper opens the file only when
     * addNotification first calls getWritableDatabase.
     */
    DatabaseHelper db = new DatabaseHelper(this);

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logs the data map only, not the notification title or body.
        Log.d(TAG, "FCM From: " + remoteMessage.getData());

        if (remoteMessage != null) {
            try {
                // Only messages with a notification block and a non-null body are stored or shown;
                // data-only messages fall through and nothing happens.
                if (remoteMessage.getNotification() != null) {
                    if (remoteMessage.getNotification().getBody() != null) {

                        // The flag is set before anything is stored, so it stays true even if a
                        // later step throws into the catch below.
                        Storage.getInstance().setBoolean("hasNotification", true);

                        // Timestamp as day-month-year with a 12-hour clock and an AM/PM marker,
                        // formatted in the default locale, so the marker text follows the device
                        // language.
                        String currentTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault()).format(new Date());

                        String title = remoteMessage.getNotification().getTitle();
                        // A null or empty title gets the fixed default; the sendNotification
                        // overloads repeat the default only for null.
                        if (title == null || (title != null && title.equals(""))) {
                            title = "Acme Assist";
                        }

                        Notification notification;
                        // With an empty data map the body is stored unchanged, and the shown
                        // notification's tap target comes from markers parsed out of the body.
                        if (remoteMessage.getData().isEmpty()) {
                            db.addNotification(notification = new Notification(title, remoteMessage.getNotification().getBody(), currentTime));
                            sendNotification(remoteMessage.getNotification().getBody(), title);
                        } else if (String.valueOf(remoteMessage.getData().get("NameOfScreenToRedirect")).contains("PaymentNotification") || String.valueOf(remoteMessage.getData().get("NameOfScreenToRedirect")).contains("ServicePage")) {
                            Map<String, String> data = remoteMessage.getData();

                            // Builds the suffix for the stored description, e.g. ServicePage with
                            // InstallBaseDocumentId "42", IsRevisedEstimateNotification "true" and
                            // RegNoForRevisedEstimate "AB12" gives "#42#true#AB12". Missing keys
                            // are appended as "null". A value naming both screens gets both
                            // segments, the service one first.
                            StringBuilder stringBuilder = new StringBuilder();
                            if (data.get("NameOfScreenToRedirect").contains("ServicePage")) {
                                stringBuilder.append("#");
                                stringBuilder.append(data.get("InstallBaseDocumentId"));
                                stringBuilder.append("#");
                                stringBuilder.append(data.get("IsRevisedEstimateNotification"));
                                stringBuilder.append("#");
                                stringBuilder.append(data.get("RegNoForRevisedEstimate"));
                            }
                            if (data.get("NameOfScreenToRedirect").contains("PaymentNotification")) {
                                stringBuilder.append("#");
                                stringBuilder.append(data.get("InstallBaseDocumentId"));
                                stringBuilder.append("#");
                                stringBuilder.append(data.get("IsPaymentNotification"));
                            }

                            // Only the stored copy carries the suffix; the shown notification uses
                            // the bare body.
                            String descData = remoteMessage.getNotification().getBody() + stringBuilder.toString();
                            db.addNotification(notification = new Notification(title, descData, currentTime));
                            // This overload routes by the data map instead of parsing markers out
                            // of the body.
                            sendNotification(remoteMessage.getNotification().getBody(), data, title);
                        } else {
                            // A "Link" in the data is kept with the message; the notification list
                            // opens it.
                            db.addNotification(notification = new Notification(title, remoteMessage.getNotification().getBody(), currentTime, remoteMessage.getData().get("Link")));
                            // The shown notification does not use the link; its tap target still
                            // depends only on markers in the body.
                            sendNotification(remoteMessage.getNotification().getBody(), title);
                        }
                        // Every one of the three branches assigns notification, so it is non-null
                        // here.
                        logNotification(notification, BajajApplication.NOTIFICATION_RECEIVED);

                    }
                }
            } catch (Exception ex) {
                // Any failure, including from Storage or the database, is printed and swallowed,
                // so a malformed payload does not crash the service; steps that already ran are
                // not undone.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called when a new FCM registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "FCM Refreshed token: +++++++++++++++++" + token);

        // Stores the token locally only; see sendRegistrationToServer.
        sendRegistrationToServer(token);
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String title) {

        try {
            if (title == null) {
                title = "Acme Assist";
            }
            Intent intent = null;
            PendingIntent pendingIntent = null;

            // With a null body no intent is built, and the notification gets a null content
            // intent, so tapping it only dismisses it.
            if (messageBody != null) {

                // The body holds display text, then the marker, then a JSON GroupActivity. The
                // text before the marker is shown, and the text after it is parsed.
                if (messageBody.contains("#Revised_Estimate_Notification#")) {

                    // The JSON payload follows the marker
                    int index = messageBody.indexOf("#Revised_Estimate_Notification#");
                    String message = messageBody.substring(0, index);
                    // 31 is the length of "#Revised_Estimate_Notification#", so the substring
                    // starts right after the marker; e.g. "Estimate
                    // ready#Revised_Estimate_Notification#{...}" gives message "Estimate ready"
                    // and obj "{...}".
                    String obj = messageBody.substring(index + 31);
                    GroupActivity groupActivity = null;
                    // A parse error leaves groupActivity null, which sends the tap to the home
                    // screen.
                    try {
                        groupActivity = new Gson().fromJson(obj, GroupActivity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // FLAG_UPDATE_CURRENT makes these extras replace those of any earlier pending
                    // intent with request code 0, so the newest notification's values win.
                    if (groupActivity != null && groupActivity.getIsRevisedEstimateNotification()) {
                        intent = new Intent(this, MyServiceListActivityMC.class);
                        intent.putExtra("FromNotificationToMyServiceForRevised", true);
                        intent.putExtra("RegistrationNumberForRevised", groupActivity.getRegNoForRevisedEstmate());
                        intent.putExtra("MessageForRevised", message);
                        intent.putExtra("AppType", "MCAPP");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        // Fallback tap target with no extras.
                        intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                                PendingIntent.FLAG_ONE_SHOT);
                    }
                    // The shown text drops the marker and the JSON.
                    messageBody = message;
                } else if (messageBody.contains("#Payment_Notification#")) {
                    // The JSON payload follows the marker
                    int index = messageBody.indexOf("#Payment_Notification#");
                    String message = messageBody.substring(0, index);
                    // 22 is the length of "#Payment_Notification#", skipping past the marker in
                    // the same way as the revised-estimate case.
                    String obj = messageBody.substring(index + 22);
                    GroupActivity groupActivity = null;
                    try {
                        groupActivity = new Gson().fromJson(obj, GroupActivity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Opens the payment screen only when the parsed flag is true, passing the
                    // install base id and the text before the marker.
                    if (groupActivity != null && groupActivity.getIsPaymentNotification()) {
                        intent = new Intent(this, ServicePaymentFromNotificationActivity.class);
                        intent.putExtra("FromNotificationToPayment", true);
                        intent.putExtra("IBIDForPayment", groupActivity.getInstallBaseDocumentId());
                        intent.putExtra("MessageForRevised", message);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                                PendingIntent.FLAG_ONE_SHOT);
                    }
                    messageBody = message;
                } else {
                    // A body without a marker always opens the home screen.
                    intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
            }

            // The same channel id goes to the builder and to the channel created below; on Android
            // O and later a notification is shown only if its channel exists.
            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.ic_stat_ic_notification)
                            .setContentTitle(title)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The fixed id 0 makes each post replace the previous one from either overload.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by the FCM data map. The caller reaches this only when "NameOfScreenToRedirect"
     * contains one of the two screen names; a missing value would throw on the first contains call
     * and be caught, so nothing would be shown.
     */
    private void sendNotification(String messageBody, Map<String, String> data, String title) {
        try {
            if (title == null) {
                title = "Acme Assist";
            }
            Intent intent = null;
            PendingIntent pendingIntent = null;

            if (messageBody != null) {

                // ServicePage is tested first, so a value naming both screens routes to the
                // service list.
                if (data.get("NameOfScreenToRedirect").contains("ServicePage")) {

                    GroupActivity groupActivity = new GroupActivity();
                    try {
                        groupActivity.setInstallBaseDocumentId(data.get("InstallBaseDocumentId"));
                        // Boolean.parseBoolean is true only for "true" in any letter case; a
                        // missing or other value gives false and the home screen.
                        groupActivity.setIsRevisedEstimateNotification(Boolean.parseBoolean(data.get("IsRevisedEstimateNotification")));
                        groupActivity.setRegNoForRevisedEstmate(data.get("RegNoForRevisedEstimate"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (groupActivity != null && groupActivity.getIsRevisedEstimateNotification()) {
                        Log.d("RedirectTo", "MyServiceListActivityMC");
                        intent = new Intent(this, MyServiceListActivityMC.class);
                        intent.putExtra("FromNotificationToMyServiceForRevised", true);
                        intent.putExtra("RegistrationNumberForRevised", groupActivity.getRegNoForRevisedEstmate());
                        // The body is not split here, so the message extra is empty.
                        intent.putExtra("MessageForRevised", "");
                        intent.putExtra("AppType", "MCAPP");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        Log.d("RedirectTo", "HomeActivity");
                        intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    // Both outcomes of this branch use FLAG_UPDATE_CURRENT, including the home
                    // fallback, unlike the home fallbacks in the other overload.
                    pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                } else if (data.get("NameOfScreenToRedirect").contains("PaymentNotification")) {

                    GroupActivity groupActivity = new GroupActivity();
                    try {
                        groupActivity.setInstallBaseDocumentId(data.get("InstallBaseDocumentId"));
                        groupActivity.setIsPaymentNotification(Boolean.parseBoolean(data.get("IsPaymentNotification")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (groupActivity != null && groupActivity.getIsPaymentNotification()) {
                        Log.d("RedirectTo", "ServicePaymentFromNotificationActivity");
                        intent = new Intent(this, ServicePaymentFromNotificationActivity.class);
                        intent.putExtra("FromNotificationToPayment", true);
                        intent.putExtra("IBIDForPayment", groupActivity.getInstallBaseDocumentId());
                        intent.putExtra("MessageForRevised", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        Log.d("RedirectTo", "HomeActivity");
                        intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    // Fallback when the value names neither screen.
                    Log.d("RedirectTo", "HomeActivityEND");
                    intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
            }

            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.ic_stat_ic_notification)
                            .setContentTitle(title)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // Shares id 0 with the other overload, so each replaces the other.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the FCM token locally as the device id.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // logNotification later reads this value back as "DeviceId".
        Storage.getInstance().setString("DeviceId", token);
    }

    /**
     * Records what happened to a stored notification (one of BajajApplication's NOTIFICATION_*
     * names): as an analytics action and, for a signed-in user, as a NotificationLog document.
     */
    public static void logNotification(Notification notification, String event) {
        // The analytics action is posted before the identity check, so it happens even for a
        // signed-out user; the event name is passed as both arguments.
        BajajApplication.postAnalyticsActions(event, event);
        Gson gson = new Gson();
        // Gson returns null for null input, so a missing "Identity" or "ProvisionData" entry ends
        // the method below without any server call.
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        if (identity == null || provision == null) {
            return;
        }
        // Null fields such as a missing link are written as JSON null.
        JsonObject log = new JsonObject();
        log.addProperty("Event", event);
        log.addProperty("ContactId", identity.getContactId());
        log.addProperty("DeviceId", Storage.getInstance().getString("DeviceId"));
        log.addProperty("Title", notification.getTitle());
        log.addProperty("Description", notification.getDescription());
        log.addProperty("Link", notification.getLink());
        log.addProperty("NotificationDate", notification.getDate());
        // The schema id is looked up by the name "NotificationLog", and the identity's
        // authorization goes in as a bearer token. enqueue returns at once; the callbacks run
        // later.
        BajajApplication.getmAPIService().setNotificationLog(provision.getSchemaId("NotificationLog"), log.toString(),
                "Bearer " + identity.getAuthorization()).enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                // A failed send is only logged and is not retried.
                Log.d(TAG, "Notification log not sent: " + t.getMessage());
            }
        });
    }
}
