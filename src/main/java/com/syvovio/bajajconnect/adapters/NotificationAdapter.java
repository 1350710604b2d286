/*
 * Turns each ServicesSectionOrRow into either a heading holder or a notification card, and for
 * cards works out both the text shown and what a tap does from the description. getItemViewType
 * picks the holder kind and records the queried position in mPosition. onCreateViewHolder inflates
 * the layout for that kind. onBindViewHolder first resets the recycled card, then checks the
 * description against four patterns in a fixed order. The two marker patterns carry a JSON payload
 * after the marker, which Gson reads into GroupActivity at tap time; the two sentence patterns
 * carry '#'-separated fields read by index.
 */
package com.syvovio.bajajconnect.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.GroupActivity;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.WebActivity;
import com.syvovio.bajajconnect.firebase.MyFirebaseMessagingService;
import com.syvovio.bajajconnect.firebase.database.Notification;
import com.syvovio.bajajconnect.adapters.holder.NotificationViewHolder;
import com.syvovio.bajajconnect.models.ServicesSectionOrRow;
import com.syvovio.bajajservice.Activity.MyServiceListActivityMC;
import com.syvovio.bajajservice.Activity.ServicePaymentFromNotificationActivity;
import com.google.gson.Gson;

import java.util.List;

/**
 * Lists notification rows of two kinds: section headings (view type 100) and notification cards
 * (view type 0). Tapping a card opens a service or payment screen when its description carries
 * one of the four markers checked in onBindViewHolder, and otherwise its link, if it has one.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    /**
     * Held by reference and indexed again at tap time by three of the click handlers, so the
     * tapped position must still exist in it when the user taps.
     */
    private List<ServicesSectionOrRow> mData;
    /**
     * View type for headings; getItemViewType also falls back to it for any non-row item whose
     * type is not 0.
     */
    public final int CARDROW = 100;
    private Context context;
    private FragmentManager FragManager;
    /**
     * Last position passed to getItemViewType, exposed through getmPosition.
     */
    public int mPosition = 0;
    /**
     * Set from the constructor; inside the marker tap handlers a local GroupActivity variable
     * named activity shadows it.
     */
    Activity activity;

    public NotificationAdapter(List<ServicesSectionOrRow> data, Activity context) {
        this.mData = data;
        this.activity = context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        ServicesSectionOrRow item = mData.get(position);

        // Side effect of every type query: mPosition follows whichever position the RecyclerView
        // asked about last.
        setmPosition(position);

        // Trace: an item with isRow() true gets CARDROW; a non-row with type 0 gets 0 (a card); a
        // non-row with type 3 also gets CARDROW and is bound as a heading.
        if (item.isRow()) {
            return CARDROW;
        } else if (item.getType() == 0) {
            return 0;
        }
        return CARDROW;
    }

    public int getmPosition() {
        return mPosition;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationViewHolder holder, final int position) {
        ServicesSectionOrRow row = mData.get(position);
        // Switches on the holder's own view type, which onCreateViewHolder fixed when it built
        // CardView or RowView, so the casts in each case match.
        switch (holder.getItemViewType()) {
            case 0:
                CardView cardView = (CardView) holder;
                // Holders are recycled, so text, tag and listener are cleared first; otherwise a
                // card whose description is null would keep the previous item's message and tap
                // action.
                cardView.type.setText("");
                cardView.notificationtime.setText("");
                cardView.notification_item_linear_layout.setTag(null);
                cardView.notification_item_linear_layout.setOnClickListener(null);
                // Patterns are tried in order and the first match wins, so a description holding a
                // marker is never checked against the two plain sentences.
                if (row != null && row.getNotification() != null && row.getNotification().getDescription() != null) {
                    if (row.getNotification().getDescription().contains("#Revised_Estimate_Notification#")) {
                        // Example: for 'Estimate revised#Revised_Estimate_Notification#{...}',
                        // startIndexOf is 16 and the card shows 'Estimate revised'.
                        int startIndexOf = row.getNotification().getDescription().indexOf("#Revised_Estimate_Notification#");
                        try {
                            String msg = row.getNotification().getDescription().substring(0, startIndexOf);
                            cardView.type.setText(msg);
                            // The bound position is stored as the tag; the handler reads it back
                            // at tap time to fetch the item from mData.
                            cardView.notification_item_linear_layout.setTag(position);
                            cardView.notification_item_linear_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    // Logs the position captured at bind time; the local position
                                    // declared next shadows it with the tag value.
                                    Log.e("NotificationAdapter", "I'm Here..!! " + position);
                                    int position = (int) v.getTag();
                                    ServicesSectionOrRow notification = mData.get(position);
                                    // The index is found again because the handler works from the
                                    // item currently in mData, not from the bound row.
                                    int startIndexOf = notification.getNotification().getDescription().indexOf("#Revised_Estimate_Notification#");

                                    try {
                                        // The JSON payload follows the 31-character marker
                                        int lenthToCut = startIndexOf + 31;
                                        // With startIndexOf 16 the cut starts at 47, leaving only
                                        // the JSON text after the marker.
                                        String revisedEstimateNotificatinDescription = notification.getNotification().getDescription().substring(lenthToCut);
                                        String msg = notification.getNotification().getDescription().substring(0, startIndexOf);
                                        String message = msg;
                                        GroupActivity activity = null;
                                        try {
                                            // A parse failure is caught here and leaves activity
                                            // null, so the tap does nothing instead of throwing.
                                            activity = (new Gson()).fromJson(revisedEstimateNotificatinDescription, GroupActivity.class);
                                        } catch (Exception err) {
                                            err.printStackTrace();
                                        }
                                        // Navigates only when the parsed payload flags itself as a
                                        // revised-estimate notification.
                                        if (activity != null && activity.getIsRevisedEstimateNotification()) {

                                            Intent myServicesIntent = new Intent(v.getContext(), MyServiceListActivityMC.class);
                                            myServicesIntent.putExtra("FromNotificationToMyServiceForRevised", true);
                                            myServicesIntent.putExtra("RegistrationNumberForRevised", activity.getRegNoForRevisedEstmate());
                                            myServicesIntent.putExtra("MessageForRevised", message);
                                            myServicesIntent.putExtra("AppType", "MCAPP");
                                            v.getContext().startActivity(myServicesIntent);
                                        }
                                    } catch (Exception err) {
                                        // Covers the tag cast, lookup and substring steps; any
                                        // failure is printed and the tap is dropped.
                                        err.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception err) {
                            // If taking the prefix fails, the card keeps the blank text and null
                            // listener set by the reset above.
                            err.printStackTrace();
                        }
                    } else if (row.getNotification().getDescription().contains("#Payment_Notification#")) {
                        // Same layout as the revised-estimate case: text before the marker, JSON
                        // after it.
                        int startIndexOf = row.getNotification().getDescription().indexOf("#Payment_Notification#");
                        try {
                            String msg = row.getNotification().getDescription().substring(0, startIndexOf);
                            cardView.type.setText(msg);
                            cardView.notification_item_linear_layout.setTag(position);
                            cardView.notification_item_linear_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    Log.e("NotificationAdapter", "I'm Here..!! " + position);
                                    int position = (int) v.getTag();
                                    ServicesSectionOrRow notification = mData.get(position);
                                    int startIndexOf = notification.getNotification().getDescription().indexOf("#Payment_Notification#");

                                    try {
                                        // The JSON payload follows the 22-character marker
                                        int lenthToCut = startIndexOf + 22;
                                        // For 'Pay now#Payment_Notification#{...}', startIndexOf
                                        // is 7 and the JSON starts at 29.
                                        String paymentNotificationDescription = notification.getNotification().getDescription().substring(lenthToCut);
                                        String msg = notification.getNotification().getDescription().substring(0, startIndexOf);
                                        String message = msg;
                                        GroupActivity activity = null;
                                        try {
                                            activity = (new Gson()).fromJson(paymentNotificationDescription, GroupActivity.class);
                                        } catch (Exception err) {
                                            err.printStackTrace();
                                        }
                                        // Opens the payment screen only when the payload flags a
                                        // payment notification, passing the install-base document
                                        // id taken from that payload.
                                        if (activity != null && activity.getIsPaymentNotification()) {

                                            Intent myServicesIntent = new Intent(v.getContext(), ServicePaymentFromNotificationActivity.class);
                                            myServicesIntent.putExtra("FromNotificationToPayment", true);
                                            myServicesIntent.putExtra("IBIDForPayment", activity.getInstallBaseDocumentId());
                                            // The message travels under the same extra key the
                                            // revised-estimate case uses.
                                            myServicesIntent.putExtra("MessageForRevised", message);
                                            v.getContext().startActivity(myServicesIntent);
                                        }
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    else if (row.getNotification().getDescription().contains("Please approve or reject the new revised service estimate.#")) {
                        try {
                            // Shown text is everything before the first '#'; for 'Please approve
                            // or reject the new revised service estimate.#x#true#R1' that is the
                            // sentence alone.
                            String msg = row.getNotification().getDescription().split("#")[0];
                            cardView.type.setText(msg);
                            cardView.notification_item_linear_layout.setTag(position);
                            cardView.notification_item_linear_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    Log.e("NotificationAdapter", "I'm Here..!! " + position);
                                    int position = (int) v.getTag();
                                    ServicesSectionOrRow notification = mData.get(position);
                                    int startIndexOf = notification.getNotification().getDescription().indexOf("#Revised_Estimate_Notification#");

                                    try {
                                        Intent myServicesIntent = new Intent(v.getContext(), MyServiceListActivityMC.class);
                                        // Fields are read by index after splitting on '#': in the
                                        // example above, index 2 'true' becomes the flag and index
                                        // 3 'R1' the registration number. Boolean.valueOf gives
                                        // false for any text other than 'true' in any letter case.
                                        myServicesIntent.putExtra("FromNotificationToMyServiceForRevised", Boolean.valueOf(notification.getNotification().getDescription().split("#")[2]));
                                        myServicesIntent.putExtra("RegistrationNumberForRevised", notification.getNotification().getDescription().split("#")[3]);
                                        // msg is the bind-time text from the enclosing scope, not
                                        // recomputed from mData.
                                        myServicesIntent.putExtra("MessageForRevised", msg);
                                        myServicesIntent.putExtra("AppType", "MCAPP");
                                        v.getContext().startActivity(myServicesIntent);
                                    } catch (Exception err) {
                                        // A description with too few '#' fields throws
                                        // ArrayIndexOutOfBoundsException above; it is printed and
                                        // the tap is ignored.
                                        err.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    else if (row.getNotification().getDescription().contains("Kindly make the payment and collect your vehicle.#")) {
                        try {
                            // As in the estimate sentence case, only the text before the first '#'
                            // is shown.
                            String msg = row.getNotification().getDescription().split("#")[0];
                            cardView.type.setText(msg);
                            cardView.notification_item_linear_layout.setTag(position);
                            cardView.notification_item_linear_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    Log.e("NotificationAdapter", "I'm Here..!! " + position);
                                    int position = (int) v.getTag();

                                    try {
                                        Intent myServicesIntent = new Intent(v.getContext(), ServicePaymentFromNotificationActivity.class);
                                        myServicesIntent.putExtra("FromNotificationToPayment", true);
                                        // Index 1 of the '#' split is taken as the install-base
                                        // id; for 'Kindly make the payment and collect your
                                        // vehicle.#ID7' that is 'ID7'. It is read from the row
                                        // captured at bind time, not looked up in mData.
                                        myServicesIntent.putExtra("IBIDForPayment", row.getNotification().getDescription().split("#")[1]);
                                        myServicesIntent.putExtra("MessageForRevised", msg);
                                        v.getContext().startActivity(myServicesIntent);
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    else {
                        // Descriptions matching none of the four patterns are shown whole, and no
                        // tag is set.
                        cardView.type.setText(row.getNotification().getDescription());
                        // Opening a plain message logs it as seen; one with a link also opens
                        // that page.
                        cardView.notification_item_linear_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Works from the row captured at bind time.
                                Notification notification = row.getNotification();
                                // Every tap logs the notification as seen, whether or not it has a
                                // link.
                                MyFirebaseMessagingService.logNotification(notification, BajajApplication.NOTIFICATION_SEEN);
                                // A null or empty link means the tap only logs; otherwise it logs
                                // a second, link-clicked event and opens WebActivity with the URL
                                // and the notification itself as extras.
                                if (notification.getLink() != null && !notification.getLink().equals("")) {
                                    MyFirebaseMessagingService.logNotification(notification, BajajApplication.NOTIFICATION_LINK_CLICKED);
                                    Intent intent = new Intent(v.getContext(), WebActivity.class);
                                    intent.putExtra("URL", notification.getLink());
                                    intent.putExtra("Notification", notification);
                                    v.getContext().startActivity(intent);
                                }
                            }
                        });
                    }
                }
                // The date is shown as given; when it is null the time stays blank from the reset
                // above.
                if (row != null && row.getNotification() != null && row.getNotification().getDate() != null) {
                    cardView.notificationtime.setText(row.getNotification().getDate());
                }
                break;
            // Heading holders show the item's getRow() text.
            case CARDROW:
                RowView rowView = (RowView) holder;
                rowView.heading.setText(row.getRow());
                break;
        }
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only returns 0 or CARDROW, so these two cases cover every type it
        // produces: cards use notifications_item and headings use notification_adapter_item.
        switch (viewType) {
            case 0:
                // Inflated without attaching, because the RecyclerView adds the view itself.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_item, parent, false);
                return new CardView(view);

            case CARDROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_adapter_item, parent, false);
                return new RowView(view);
        }
        return null;
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    /**
     * Card holder that looks up the message, time and clickable container once per inflated view;
     * onBindViewHolder casts to it for view type 0.
     */
    public class CardView extends NotificationViewHolder {

        public TextView type, notificationtime;
        LinearLayout notification_item_linear_layout;

        public CardView(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.notifcationmsg);
            notificationtime = itemView.findViewById(R.id.notificationtime);
            notification_item_linear_layout = itemView.findViewById(R.id.notification_item_linear_layout);
        }
    }

    /**
     * Heading holder over the notificationtype text view, used for CARDROW.
     */
    public class RowView extends NotificationViewHolder {

        private TextView heading;

        public RowView(View itemView) {
            super(itemView);
            this.heading = itemView.findViewById(R.id.notificationtype);
        }
    }
}
