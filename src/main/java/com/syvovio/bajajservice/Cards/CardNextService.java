/*
 * Binds one vehicle's next-service card in a list. The card shows the last and next service dates,
 * a read-only progress bar and a days-left label for how much of the service interval remains, and
 * it launches the booking, reminder, cost-calculator and free-coupon screens. The constructors
 * look up the views once and adapt the layout and theme to an app type string, which is matched
 * case-insensitively against MCAPP, PBAPP and IBAPP. setItem must then be called on every bind: it
 * stores the data in fields, applies captions, computes the dates, attaches click listeners that
 * read those fields, and applies dealer-driven hiding last. Data reaches the next screens as
 * intent extras, with vehicle lists and captions serialized to JSON by Gson.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.VehicleAppointmentDeatils;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.BookAServiceActivity;
import com.syvovio.bajajservice.Activity.FreeServiceCouponsActivity;
import com.syvovio.bajajservice.Activity.SetReminderActivity;
import com.syvovio.bajajservice.Activity.SpareCostCalculatorActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Holds references to the card's views plus the data from the most recent setItem call. Every
 * click listener reads these fields at click time, not at bind time, so a recycled holder acts on
 * whatever vehicle was bound to it last.
 */
public class CardNextService extends ServiceViewHolder {

    LinearLayout lnr_freeService;
    LinearLayout lnr_SetReminder;
    LinearLayout lnr_Booking;
    LinearLayout spareCostLayout;
    LinearLayout freeServiceCouponsLayout;
    LinearLayout linear_daysLeftitems;
    LinearLayout linear_ServiceCostandFreeService;
    TextView txt_ServiceCostCaption;
    TextView txtDaysLeft2;
    TextView txtDaysLeft4;
    TextView txtLastServiceDate;
    TextView txtNextServiceDueDate;
    TextView txtDaysLeft;
    TextView txtDaysLeft3;
    TextView imgButtonSetReminder;
    TextView txtBookAService;
    TextView txt_nextservice_fcsName;
    TextView txt_setServiceRemainder;
    LinearLayout linear_bar_emptyhistory;
    LinearLayout linear_bar_withhistory;
    LinearLayout linear_barhistorybaritems;
    TextView popupMessageText;
    LinearLayout LinearEditReminder;
    ImageView img_nextservice_fcs;
    VehicleDetail vehicleDetail;
    CustomerVehicle customerVehicle;
    Activity activity;
    SeekBar seekbar_serviceRemainder;
    /**
     * Kept in a field rather than a local, so it is overwritten only when the due date parses. The
     * label code in setItem reads it only in that case, because it also requires a parsed due
     * date.
     */
    long daysLeft = 0;
    /**
     * Empty unless the two-argument constructor sets it. A holder built with the one-argument
     * constructor therefore matches none of the MCAPP, PBAPP or IBAPP branches anywhere in the
     * class.
     */
    String appType = "";
    /**
     * Latest appointment for the vehicle, or null. The booking click reads its status to decide
     * whether a new booking may start.
     */
    VehicleAppointmentDeatils appointmentDetails;
    List<VehicleDetail> vehicleDetails;
    List<CustomerVehicle> customerVehicles;
    List<CustomCaption> captions;
    /**
     * Both maps start empty, but setItem replaces them with the caller's maps, which may be null.
     * The caption lookups check for null before calling containsKey, so a null map just leaves the
     * default English texts.
     */
    HashMap<String, String> hasmapCaptionsInstallBase = new HashMap<String, String>();
    HashMap<String, String> hasmapCaptionsService = new HashMap<String, String>();
    /**
     * Stays null until a "days left" caption is found. The countdown labels then fall back to the
     * fixed English wording "Day Left" and "Days Left".
     */
    String daysLeftCaption;
    /**
     * May be null. SetDefaultViews then hides nothing, and the IBAPP cost-calculator launch sends
     * an empty OrganizationData string.
     */
    DealerDetails dealerDetails;
    TextView popupStatusText;
    /**
     * Looks up the card's views only. It sets no app type and does not call setDefaults. It leaves
     * linear_ServiceCostandFreeService and txt_ServiceCostCaption unbound; only the two-argument
     * constructor uses them.
     */
    public CardNextService(View itemView) {
        super(itemView);
        lnr_freeService =(LinearLayout)itemView.findViewById(R.id.lnr_freeservice);
        lnr_Booking = (LinearLayout)itemView.findViewById(R.id.lnr_Booking);
        lnr_SetReminder = (LinearLayout)itemView.findViewById(R.id.lnr_SetReminder);
        LinearEditReminder = (LinearLayout)itemView.findViewById(R.id.LinearEditReminder);
        txtLastServiceDate =(TextView)itemView.findViewById(R.id.txtLastServiceDate);
        txtDaysLeft =(TextView)itemView.findViewById(R.id.txtDaysLeft);
        txtNextServiceDueDate =(TextView)itemView.findViewById(R.id.txtNextServiceDueDate);
        imgButtonSetReminder =(TextView)itemView.findViewById(R.id.imgButtonSetReminder);
        linear_bar_emptyhistory =(LinearLayout) itemView.findViewById(R.id.linear_bar_emptyhistory);
        linear_bar_withhistory = (LinearLayout) itemView.findViewById(R.id.linear_bar_withhistory);
        linear_barhistorybaritems = (LinearLayout) itemView.findViewById(R.id.linear_barhistorybaritems);
        img_nextservice_fcs =(ImageView)itemView.findViewById(R.id.img_nextservice_fsc);
        txt_nextservice_fcsName =(TextView)itemView.findViewById(R.id.txt_nextservice_fcsName);
        seekbar_serviceRemainder =(SeekBar)itemView.findViewById(R.id.seekbar_serviceremainder);
        txtDaysLeft2 =(TextView)itemView.findViewById(R.id.txtDaysLeft2);
        txtDaysLeft3 =(TextView)itemView.findViewById(R.id.txtDaysLeft3);
        txtDaysLeft4 =(TextView)itemView.findViewById(R.id.txtDaysLeft4);
        txtBookAService =(TextView)itemView.findViewById(R.id.txt_bookaservice);
        spareCostLayout =(LinearLayout)itemView.findViewById(R.id.lnr_SpareCost_new);
        freeServiceCouponsLayout =(LinearLayout)itemView.findViewById(R.id.lnr_freeServiceCoupons_new);
        txt_setServiceRemainder = (TextView)itemView.findViewById(R.id.txt_setServiceRemainder);
        linear_daysLeftitems =(LinearLayout)itemView.findViewById(R.id.linear_daysLeftitems);
     }

    /**
     * The app type must be non-null, since equalsIgnoreCase is called on it directly. The view
     * lookups match the one-argument constructor plus the service-cost row and its caption; after
     * them the layout is adapted to the type.
     */
    public CardNextService(View itemView,String apptype) {
        super(itemView);
        lnr_freeService =(LinearLayout)itemView.findViewById(R.id.lnr_freeservice);
        lnr_Booking = (LinearLayout)itemView.findViewById(R.id.lnr_Booking);
        lnr_SetReminder = (LinearLayout)itemView.findViewById(R.id.lnr_SetReminder);
        LinearEditReminder = (LinearLayout)itemView.findViewById(R.id.LinearEditReminder);
        txtLastServiceDate =(TextView)itemView.findViewById(R.id.txtLastServiceDate);
        txtDaysLeft =(TextView)itemView.findViewById(R.id.txtDaysLeft);
        txtNextServiceDueDate =(TextView)itemView.findViewById(R.id.txtNextServiceDueDate);
        imgButtonSetReminder =(TextView)itemView.findViewById(R.id.imgButtonSetReminder);
        linear_bar_emptyhistory =(LinearLayout) itemView.findViewById(R.id.linear_bar_emptyhistory);
        linear_bar_withhistory = (LinearLayout) itemView.findViewById(R.id.linear_bar_withhistory);
        linear_barhistorybaritems = (LinearLayout) itemView.findViewById(R.id.linear_barhistorybaritems);
        img_nextservice_fcs =(ImageView)itemView.findViewById(R.id.img_nextservice_fsc);
        txt_nextservice_fcsName =(TextView)itemView.findViewById(R.id.txt_nextservice_fcsName);
        seekbar_serviceRemainder =(SeekBar)itemView.findViewById(R.id.seekbar_serviceremainder);
        txtDaysLeft2 =(TextView)itemView.findViewById(R.id.txtDaysLeft2);
        txtDaysLeft3 =(TextView)itemView.findViewById(R.id.txtDaysLeft3);
        txtDaysLeft4 =(TextView)itemView.findViewById(R.id.txtDaysLeft4);
        txtBookAService =(TextView)itemView.findViewById(R.id.txt_bookaservice);
        linear_ServiceCostandFreeService =(LinearLayout)itemView.findViewById(R.id.linear_ServiceCostandFreeService);
        spareCostLayout =(LinearLayout)itemView.findViewById(R.id.lnr_SpareCost_new);
        freeServiceCouponsLayout =(LinearLayout)itemView.findViewById(R.id.lnr_freeServiceCoupons_new);
        txt_setServiceRemainder = (TextView)itemView.findViewById(R.id.txt_setServiceRemainder);
        linear_daysLeftitems =(LinearLayout)itemView.findViewById(R.id.linear_daysLeftitems);
        txt_ServiceCostCaption =(TextView)itemView.findViewById(R.id.txt_ServiceCostCaption_new);
        appType = apptype;

        // MCAPP swaps the single free-service tile for the combined cost-estimate and coupons row,
        // and relabels both with fixed English text. Every other type hides that row.
        if (appType.equalsIgnoreCase("MCAPP"))
        {
            lnr_freeService.setVisibility(View.GONE);
            linear_ServiceCostandFreeService.setVisibility(View.VISIBLE);
            txt_ServiceCostCaption.setText("Service Estimate");
            txtBookAService.setText("BOOK YOUR SERVICE");
        }
        else
        {
            linear_ServiceCostandFreeService.setVisibility(View.GONE);
        }

        // The theme runs before setDefaults. setDefaults touches only MCAPP and IBAPP, so nothing
        // it does undoes the PBAPP styling.
        if(appType.equalsIgnoreCase("PBAPP"))
            setThemePB(itemView);

        seekbar_serviceRemainder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Offset SeekBar thumb center X axis / 2
                int offset = seekBar.getThumbOffset() / 2;
                // Seekbar progress percentage (out of 100%)
                float fltPercent = seekBar.getProgress() / (float) seekBar.getMax();
                // Offset px by percent
                offset -= (int) (offset * fltPercent);
                // Round the value
                offset = (int) Math.floor(offset);

                offset += (seekBar.getThumbOffset() / 2);
                offset += (int) Math.floor((seekBar.getWidth() - (2 * seekBar.getThumbOffset())) * fltPercent);

                offset = (int)Math.floor(txtDaysLeft.getWidth() / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Runs after the app-type layout choices, so its icon and text defaults are in place
        // before setItem lays any localized captions over them.
        setDefaults();
    }
    private boolean CheckDate(String dates) {
        boolean b = false;
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            Date registrationdate = simpleDateFormat.parse(dates);
            Date currentdate = c.getTime();
            if (currentdate.after(registrationdate))
            {
                b = true;
            }
            else
            {
                b = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            b = false;
        }
        return b;
    }
    /**
     * Counts whole days from toDate to fromDate by dividing the millisecond gap by 86,400,000.
     * Integer division truncates toward zero: 3 days 12 hours gives 3, and minus 36 hours gives
     * -1. The result is positive only when fromDate is at least a full day later.
     */
    private long DateDiff(Date fromDate,Date toDate){
        Date dateBefore = fromDate;
        Date dateAfter = toDate;
        long difference = dateBefore.getTime() - dateAfter.getTime() ;
        long daysBetween = difference / (24 * 60 * 60 * 1000);
        return daysBetween;
    }

    /**
     * Applies dealer settings only for IBAPP, and only when a dealer is bound and requires the
     * Next Service card; otherwise nothing is hidden. It runs at the end of setItem, so its GONE
     * settings win over the visibility chosen there. Any exception from the dealer lookups is
     * swallowed, and the card keeps its current visibility.
     */
    private void SetDefaultViews()
    {
        try
        {
            // Next Service Card
            if (dealerDetails != null && appType != null && appType.equalsIgnoreCase("IBAPP")
                    && dealerDetails.IsCardRequired("Next Service"))
            {
                if (appType != null && appType.equalsIgnoreCase("IBAPP"))
                {
                    // Without the SetServiceRemainder action the whole reminder area goes: the
                    // set-reminder tile, all three bar containers, the days-left labels and the
                    // edit button.
                    if (!dealerDetails.IsActionRequired("SetServiceRemainder"))
                    {
                       lnr_SetReminder.setVisibility(View.GONE);
                       linear_bar_withhistory.setVisibility(View.GONE);
                       linear_bar_emptyhistory.setVisibility(View.GONE);
                       linear_barhistorybaritems.setVisibility(View.GONE);
                       linear_daysLeftitems.setVisibility(View.GONE);
                       imgButtonSetReminder.setVisibility(View.GONE);
                    }
                }

                // BookAService and ServiceCostCalculator each control one tile, independently of
                // the reminder setting above.
                if (!dealerDetails.IsActionRequired("BookAService"))
                {
                    lnr_Booking.setVisibility(View.GONE);
                }
                if (!dealerDetails.IsActionRequired("ServiceCostCalculator"))
                {
                    lnr_freeService.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex)
        {

        }
    }
    private String difference(VehicleDetail vehicleDetail)
    {
        String difftext = "";
        try
        {
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            Date date1 = myFormat.parse(vehicleDetail.getNextServiceDueDate());
            Calendar c = Calendar.getInstance();
            Date date2 = c.getTime();
            long diff = date1.getTime() - date2.getTime();

            difftext = ""+ TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) == 1)
            {
                difftext = difftext +" Day Left";
            }
            else
            {
                difftext = difftext +" Days Left";
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return difftext;
    }
    /**
     * Reformats a server timestamp in the yyyy-MM-dd'T'HH:mm:ss pattern into day, short month name
     * and year, with month names in the device's default locale. Returns an empty string when the
     * input cannot be parsed, so the label is blanked rather than showing raw text.
     */
    private String getdate(String date)
    {
        String readableDate = "";
        SimpleDateFormat inputFormat;
        try
        {
            inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
            Date originDateTime = inputFormat.parse(date);
            readableDate = outputFormat.format(originDateTime);
        }
        catch (Exception e)
        {
            readableDate = "";
            e.printStackTrace();
        }
        return readableDate;
    }
    /**
     * MCAPP hides the edit-reminder button. IBAPP shows the cost-calculator icon and a default
     * English name, which setLocalizedLabels may replace during setItem.
     */
    private void setDefaults()
    {
        if(appType.equalsIgnoreCase("MCAPP")){
            imgButtonSetReminder.setVisibility(View.GONE);
        }

        if(appType.equalsIgnoreCase("IBAPP")){
            img_nextservice_fcs.setImageResource(R.drawable.ic_servicecost_calculator);
            txt_nextservice_fcsName.setText("Service cost calculator");
        }

    }

    /**
     * For IBAPP, scans the caption list for the system name "Service Cost calculator", ignoring
     * case. If several entries match, the last one's message wins. Each of the two caption maps
     * then overrides a label only when its key is present, so missing keys leave the constructor
     * and setDefaults text in place. The method also records the days-left caption that the
     * countdown labels use, which is why setItem calls it before computing them.
     */
    private void setLocalizedLabels(List<CustomCaption> captions)
    {
        if(appType.equalsIgnoreCase("IBAPP"))
        {
            if(captions != null && captions.size() > 0){
                for (CustomCaption cnts : captions){
                    if ((cnts.getSystemName()).equalsIgnoreCase("Service Cost calculator")){
                        txt_nextservice_fcsName.setText(cnts.getMessage());
                    }
                }
            }
        }
        if (hasmapCaptionsInstallBase != null)
        {
            if (hasmapCaptionsInstallBase.containsKey("Book a service"))
            {
                txtBookAService.setText(hasmapCaptionsInstallBase.get("Book a service"));
            }
        }
        if (hasmapCaptionsService != null)
        {
            if (hasmapCaptionsService.containsKey("Edit Service Reminder"))
            {
                imgButtonSetReminder.setText(hasmapCaptionsService.get("Edit Service Reminder"));
            }
            // Only stored here, not applied. For a count of 1, setItem replaces "days" with "day"
            // inside this caption.
            if (hasmapCaptionsService.containsKey("days left"))
            {
                daysLeftCaption = hasmapCaptionsService.get("days left");
            }
            if (hasmapCaptionsService.containsKey("Set Service Remainder"))
            {
                txt_setServiceRemainder.setText(hasmapCaptionsService.get("Set Service Remainder"));
            }
        }
    }
    /**
     * Restyles the card for PBAPP: a dark card with a translucent inner panel, white text, orange
     * buttons, the bundled Arial font, a themed bar and thumb, and tighter spacing. It works on
     * the passed view, finding several views again by id instead of using the fields, and it hides
     * the set-reminder tile.
     */
    private void setThemePB(View view){

        LinearLayout LLLcard2 = (LinearLayout) view.findViewById(R.id.Linear_layout_card_2);
        CardView layout_card2 = (CardView) view.findViewById(R.id.layout_card2);
        TextView txtLastServiceDate = (TextView) view.findViewById(R.id.txtLastServiceDate);
        TextView txtDaysLeft = (TextView) view.findViewById(R.id.txtDaysLeft);
        TextView txtNextServiceDueDate = (TextView) view.findViewById(R.id.txtNextServiceDueDate);
        TextView txtFCSBlack = (TextView) view.findViewById(R.id.txt_nextservice_fcsName);
        TextView txtFCSOrange = (TextView) view.findViewById(R.id.txt_nextservice_fcsName);
        lnr_freeService = (LinearLayout) view.findViewById(R.id.lnr_freeservice);

        Typeface arial_reguler = ResourcesCompat.getFont(view.getContext(), R.font.arial);

        LLLcard2.setBackgroundColor(view.getResources().getColor(R.color.colorBlacklight));
        // An alpha of 80 out of 255 makes the panel's background colour about 31 percent opaque.
        LLLcard2.getBackground().setAlpha(80);
        txtLastServiceDate.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtDaysLeft.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtNextServiceDueDate.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtFCSBlack.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtFCSOrange.setTextColor(view.getResources().getColor(R.color.colorOrange));
        // The drawable applied further down with setBackgroundResource replaces this colour, so
        // that drawable controls the tile's final look.
        lnr_freeService.setBackgroundColor(view.getResources().getColor(R.color.colorBlacklight));
        layout_card2.setCardBackgroundColor(view.getResources().getColor(R.color.colorBlacklight));
        // Replaced later by the orange box drawable set with setBackground, so edit that drawable
        // to change the booking tile.
        lnr_Booking.setBackgroundColor(view.getResources().getColor(R.color.colorOrange));
        lnr_SetReminder.setBackgroundColor(view.getResources().getColor(R.color.colorOrange));
        lnr_SetReminder.setVisibility(View.GONE);

        txtLastServiceDate.setTypeface(arial_reguler);
        txtDaysLeft.setTypeface(arial_reguler);
        txtNextServiceDueDate.setTypeface(arial_reguler);
        txtFCSBlack.setTypeface(arial_reguler);
        txtFCSOrange.setTypeface(arial_reguler);

        img_nextservice_fcs.setImageResource(R.drawable.ic_service_card2);
        TextView imgButtonSetReminder = (TextView) view.findViewById(R.id.imgButtonSetReminder);
        imgButtonSetReminder.setTextColor(view.getResources().getColor(R.color.colorOrange));
        lnr_freeService.setBackgroundResource(R.drawable.bg_button_box_pb);

        txtDaysLeft.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtDaysLeft2.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtDaysLeft3.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtDaysLeft4.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtDaysLeft2.setTypeface(arial_reguler);
        txtDaysLeft3.setTypeface(arial_reguler);
        txtDaysLeft4.setTypeface(arial_reguler);
        seekbar_serviceRemainder.setProgressDrawable(view.getResources().getDrawable(R.drawable.seekbar_color_pb));
        seekbar_serviceRemainder.setThumb(view.getResources().getDrawable(R.drawable.seekbar_thumb_pb));

        lnr_Booking.setBackground(view.getResources().getDrawable(R.drawable.bg_button_box_orange));

        TextView txt_bookaservice = (TextView) view.findViewById(R.id.txt_bookaservice);
        TextView txt_FCSBlack = (TextView) view.findViewById(R.id.txt_nextservice_fcsName);
        // Scaled-pixel units keep both texts following the user's font size setting at 9sp.
        txt_bookaservice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        txt_bookaservice.setTypeface(arial_reguler);
        txt_FCSBlack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

        // A ColorStateList uses the colour of the first state set the view's state matches. All
        // three colours here are white, so the bar's track is tinted white in any state.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] { -android.R.attr.state_checked}, // unchecked
                new int[] {   android.R.attr.seekBarStyle}
        };

        int[] colors = new int[] {
                Color.WHITE,
                Color.WHITE,
                Color.WHITE
        };

        ColorStateList myList = new ColorStateList(states, colors);

        seekbar_serviceRemainder.setProgressBackgroundTintList(myList);

        ImageView icon_bookservice = (ImageView) view.findViewById(R.id.img_book_service);
        // setMargins takes raw pixels, not density-independent units, so the gaps look different
        // across screen densities. This runs from the constructor before the first layout pass, so
        // editing the existing params in place is enough.
        ViewGroup.MarginLayoutParams par = (ViewGroup.MarginLayoutParams) icon_bookservice.getLayoutParams();
        par.setMargins(8, 0, 4, 0);

        // New wrap-content params replace the ones from the layout file. Any weight or layout
        // gravity set there for this text is dropped, and only the 8-pixel end margin remains.
        LinearLayout.LayoutParams layoutParamsbook = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsbook.setMarginEnd(8);
        txt_bookaservice.setLayoutParams(layoutParamsbook);

        LinearLayout.LayoutParams layoutParamsFCSNAME = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsFCSNAME.setMargins(8,0,0,0);
        txt_FCSBlack.setLayoutParams(layoutParamsFCSNAME);

        ViewGroup.MarginLayoutParams par2 = (ViewGroup.MarginLayoutParams) img_nextservice_fcs.getLayoutParams();
        par2.setMargins(15, 0, 4, 0);

    }
    private void showAlertDialog(Context context, String title, String message)
    {
        try
        {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(context);
            }

            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(activity,""+message,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the booking-exists dialog for every type except PBAPP, using a custom layout. The
     * message, OK label and title come from the install-base caption map when it has the keys;
     * otherwise a fixed English message is used. It needs activity, so it can run only after
     * setItem has stored one. The dialog closes from the layout's done button.
     */
    public void Errorpopup()
    {
        final android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.error_popup_newservice, null);

        alert.setView(dialogLayout);

        TextView testrideBookedpopup = (TextView) dialogLayout.findViewById(R.id.PopupText_service);
        TextView popupstatus = (TextView) dialogLayout.findViewById(R.id.txtStatus_serviceerror);
        TextView errorOk = (TextView) dialogLayout.findViewById(R.id.txt_errorpopupserviceok);
        if (hasmapCaptionsInstallBase != null && hasmapCaptionsInstallBase.containsKey("ErrorMessage"))
            testrideBookedpopup.setText(hasmapCaptionsInstallBase.get("ErrorMessage"));
        else
            testrideBookedpopup.setText("Service Booking has already been created. If you want to book a new service, please cancel the existing booking under 'My Service'");
        if (hasmapCaptionsInstallBase != null) {
            if (hasmapCaptionsInstallBase.containsKey("OK"))
                errorOk.setText(hasmapCaptionsInstallBase.get("OK"));
        }
        if (hasmapCaptionsInstallBase != null) {
            if (hasmapCaptionsInstallBase.containsKey("Bajaj Care"))
                popupstatus.setText(hasmapCaptionsInstallBase.get("Bajaj Care"));
        }
        Button submit = (Button) dialogLayout.findViewById(R.id.popupDone_service);

        alert.setView(dialogLayout);
        // show() builds and displays the dialog and returns it, so the button listener below can
        // dismiss that same instance.
        final DialogInterface dialog = alert.show();

        ImageView popupPattern = (ImageView) dialogLayout.findViewById(R.id.popupPattern);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }
    /**
     * PBAPP variant of the booking-exists dialog, with fixed English texts and no caption lookups.
     * The two text views are kept in fields, so they refer to the most recently shown dialog.
     */
    public void ErrorpopupPB(){
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.service_booked_popup_dealer_pb, null);

        alert.setView(dialogLayout);

        popupMessageText = (TextView) dialogLayout.findViewById(R.id.testrideBookedpopup);
        popupStatusText = (TextView) dialogLayout.findViewById(R.id.txtStatus);

        popupStatusText.setText("Acme Support");
        popupMessageText.setText("Service Booking has already been created. If you want to book a new service, please cancel the existing booking under 'My Service'");

        // Creating the dialog before showing it gives the done button a handle it can dismiss.
        android.support.v7.app.AlertDialog dialog = alert.create();
        dialog.show();

        Button ic_done = (Button) dialogLayout.findViewById(R.id.ic_done_pb);
        ic_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Binds one vehicle to the card. The parameters are stored first because the listeners read
     * the fields when clicked. Captions are applied before the date work so daysLeftCaption is
     * ready for the labels. The dates feed the two formatted date labels, the bar's progress, and
     * one of four days-left labels chosen by how much of the service interval remains. Listeners
     * are attached after that, and dealer-driven hiding runs last.
     */
    public void setItem(final Activity activity,
                        VehicleDetail vehicleDetail,
                        CustomerVehicle customerVehicle,
                        VehicleAppointmentDeatils appointmentDetails,
                        List<CustomCaption> captions,
                        HashMap<String, String> hasmapCaptionsInstallBase,
                        HashMap<String, String> hasmapCaptionsService,
                        DealerDetails dealerDetails) {

        this.activity = activity;
        this.vehicleDetail = vehicleDetail;
        this.customerVehicle = customerVehicle;
        this.appointmentDetails = appointmentDetails;
        this.captions = captions;
        this.hasmapCaptionsInstallBase = hasmapCaptionsInstallBase;
        this.hasmapCaptionsService = hasmapCaptionsService;
        this.dealerDetails = dealerDetails;
        setLocalizedLabels(captions);
        // Length of the service interval in whole days. It stays 0 when either date is missing or
        // fails to parse, and the percentage step then treats the remaining share as 0.
        long total_Days = 0;
        try
        {
            // IBAPP vehicles whose make is exactly "3W" get a different bar thumb. The check is
            // case-sensitive, and every other make keeps the thumb from the layout or the theme.
            if (appType.equalsIgnoreCase("IBAPP"))
            {
                if (vehicleDetail != null)
                    if (vehicleDetail.getMake() != null)
                        if (vehicleDetail.getMake().equals("3W"))
                            seekbar_serviceRemainder.setThumb(itemView.getResources().getDrawable(R.drawable.ic_seekbar_auto_ib));

            }
            // A null vehicleDetail throws here. The surrounding catch then skips all the date
            // work, but the listeners below are still attached.
            if (vehicleDetail.getLastAvailedServiceDate() != null && vehicleDetail.getLastAvailedServiceDate() != null)
                txtLastServiceDate.setText(getdate(vehicleDetail.getLastAvailedServiceDate()));
            // The due date is shown only when the last service date is also present.
            if (vehicleDetail.getLastAvailedServiceDate() != null && vehicleDetail.getNextServiceDueDate() != null && vehicleDetail.getNextServiceDueDate() != null )
                txtNextServiceDueDate.setText(getdate(vehicleDetail.getNextServiceDueDate()));


            // For IBAPP with both dates known, the card shows the edit-reminder control and the
            // bar items. With either date missing it falls back to the set-reminder tile and hides
            // both bars.
            if (appType.equalsIgnoreCase("IBAPP") && vehicleDetail.getLastAvailedServiceDate() != null && vehicleDetail.getNextServiceDueDate() != null){

                lnr_SetReminder.setVisibility(View.GONE);
                LinearEditReminder.setVisibility(View.VISIBLE);
                linear_barhistorybaritems.setVisibility(View.VISIBLE);
                linear_bar_withhistory.setVisibility(View.GONE);

            }
            if (appType.equalsIgnoreCase("IBAPP") && (vehicleDetail.getLastAvailedServiceDate() == null || vehicleDetail.getNextServiceDueDate() == null)){
                lnr_SetReminder.setVisibility(View.VISIBLE);
                linear_barhistorybaritems.setVisibility(View.GONE);
                linear_bar_withhistory.setVisibility(View.GONE);
            }

            // MCAPP never shows the set-reminder tile, whatever dates are present.
            if (appType.equalsIgnoreCase("MCAPP")) {
                lnr_SetReminder.setVisibility(View.GONE);
            }

            // Both dates are parsed in the device's default time zone and compared against local
            // midnight, so the day counts follow the local calendar.
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date registrationdate = null;
            try
            {
                // DATE DIFFERENCE
                registrationdate = myFormat.parse(vehicleDetail.getNextServiceDueDate());
                // Today is truncated to local midnight before subtracting, so a due date at
                // midnight N days ahead gives exactly N. For example, at 15:00 a due date at 00:00
                // ten days later is ten days after midnight and gives 10. Measured from 15:00 it
                // would be 9 days 9 hours and truncate to 9.
                long curtimemilisec = System.currentTimeMillis();
                Timestamp currentTimeStampvalue = new Timestamp(curtimemilisec);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(currentTimeStampvalue.getTime());
                c.set(Calendar.SECOND,0);
                c.set(Calendar.MILLISECOND,0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
                Date date = c.getTime();
                Timestamp dateDateTime = new Timestamp(date.getTime());
                if (registrationdate != null )
                {
                    daysLeft = DateDiff(registrationdate,dateDateTime);
                }

                // The due date is parsed again for the interval. A missing or unparsable last
                // service date throws here after daysLeft is already set, so the card still shows
                // a countdown, with total_Days left at 0.
                Date NextServicedue = myFormat.parse(vehicleDetail.getNextServiceDueDate());
                Date LastService = myFormat.parse(vehicleDetail.getLastAvailedServiceDate());

                if (NextServicedue != null && LastService != null )
                {
                    // A last service 120 days before the due date gives 120. If the last service
                    // date falls after the due date, the result is negative, and so is the
                    // percentage for any positive daysLeft, which puts it in the lowest bucket.
                    total_Days = DateDiff(NextServicedue, LastService);
                }
            }
            catch (Exception ex)
            {
                total_Days = 0;
            }

            // The holder can be rebound for another vehicle. Clearing all four labels here keeps
            // old text out of any label this bind leaves unwritten, including when the due date is
            // missing.
            txtDaysLeft.setText("");
            txtDaysLeft2.setText("");
            txtDaysLeft3.setText("");
            txtDaysLeft4.setText("");
            // Without a parsable due date there is nothing to count down to, so no label is
            // written.
            if (registrationdate != null && daysLeft >= 0)
            {
                float percentage = 0;
                // Both operands are long, so the division truncates before the float is assigned,
                // and the floor below changes nothing for non-negative results. For example, 30
                // days left of a 120-day span gives 3000 / 120 = 25. When total_Days is 0, which
                // happens after a parse failure or when the two dates are less than a day apart,
                // percentage is taken as 0.
                percentage = total_Days != 0 ? ((daysLeft*100)/total_Days) : 0;
                percentage = (float) Math.floor(percentage);
                // Progress is the used share of the interval, 100 minus the remaining percentage.
                // For example, 25 percent remaining gives 75, and 0 percent gives 100.
                seekbar_serviceRemainder.setProgress(100-((int)percentage));
                // Buckets by remaining share: up to 25 writes txtDaysLeft4, up to 50 writes
                // txtDaysLeft3, up to 75 writes txtDaysLeft2, and above 100 shows Overdue.
                // Anything over 75 up to 100 writes txtDaysLeft. All four labels are cleared
                // above, so only the one written here shows text for this bind.
                if (percentage <= 25){
                    // A count of exactly 1 uses the singular form. With a caption, the singular
                    // comes from replacing "days" with "day", so it shows only if the caption
                    // contains that lowercase word. The same wording rules repeat in each bucket
                    // below.
                    if (daysLeft == 1)
                    {
                        if (daysLeftCaption == null)
                        {
                            txtDaysLeft4.setText(Long.toString(daysLeft) + " Day Left");
                        }
                        else
                        {
                            txtDaysLeft4.setText(Long.toString(daysLeft) + " "+daysLeftCaption.replace("days", "day"));
                        }
                    }
                    else
                    {
                        if (daysLeftCaption == null)
                        {
                            txtDaysLeft4.setText(Long.toString(daysLeft) + " Days Left");

                        }
                        else
                        {
                            txtDaysLeft4.setText(Long.toString(daysLeft) + " "+daysLeftCaption);
                        }
                    }
                }
                else if (percentage <= 50){

                    if (daysLeft == 1)
                    {
                        if (daysLeftCaption == null)
                        {
                            txtDaysLeft3.setText(Long.toString(daysLeft) + " Day Left");
                        }
                        else
                        {
                            txtDaysLeft3.setText(Long.toString(daysLeft) + " "+daysLeftCaption.replace("days", "day"));
                        }
                    }
                    else
                    {
                        if (daysLeftCaption == null)
                        {
                            txtDaysLeft3.setText(Long.toString(daysLeft) + " Days Left");
                        }
                        else
                        {
                            txtDaysLeft3.setText(Long.toString(daysLeft) + " "+daysLeftCaption);
                        }
                    }
                }
                else if (percentage <= 75){

                    if (daysLeft == 1)
                    {
                        if (daysLeftCaption == null)
                        {
                            txtDaysLeft2.setText(Long.toString(daysLeft) + " Day Left");
                        }
                        else
                        {
                            txtDaysLeft2.setText(Long.toString(daysLeft) + " "+daysLeftCaption.replace("days", "day"));
                        }
                    }
                    else
                    {
                        if (daysLeftCaption == null)
                        {
                            txtDaysLeft2.setText(Long.toString(daysLeft) + " Days Left");
                        }
                        else
                        {
                            txtDaysLeft2.setText(Long.toString(daysLeft) + " "+daysLeftCaption);
                        }
                    }
                }
                else if (percentage > 100){
                    // Reached only when daysLeft exceeds total_Days, meaning today is before the
                    // last service date counted in whole days. The bar is forced full instead of
                    // being set to a negative progress, and the fixed English word is not
                    // localized.
                    txtDaysLeft4.setText("Overdue");
                    seekbar_serviceRemainder.setProgress(100);
                }
                else
                {

                    if (daysLeft == 1)
                    {
                        if (daysLeftCaption == null)
                        {
                            txtDaysLeft.setText(Long.toString(daysLeft) + " Day Left");
                        }
                        else
                        {
                            txtDaysLeft.setText(Long.toString(daysLeft) + " "+daysLeftCaption.replace("days", "day"));
                        }
                    }
                    else
                    {
                        if (daysLeftCaption == null)
                        {
                            txtDaysLeft.setText(Long.toString(daysLeft) + " Days Left");
                        }
                        else
                        {
                            txtDaysLeft.setText(Long.toString(daysLeft) + " "+daysLeftCaption);
                        }
                    }
                }
            }
            else if (registrationdate != null)
            {
                // A due date that parsed but lies before today's midnight gives a negative
                // daysLeft, which shows Overdue and a full bar. A due date earlier today still
                // counts as 0 days left and takes the branch above.
                txtDaysLeft4.setText("Overdue");
                seekbar_serviceRemainder.setProgress(100);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Consuming every touch makes the bar display-only. The user cannot drag it, and its
        // progress changes only through the setProgress calls above.
        seekbar_serviceRemainder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });


        // Opens a different screen by type. MCAPP and PBAPP open the free-service coupons screen,
        // IBAPP opens the service cost calculator, and any other type does nothing. Fields are
        // read at click time, so the vehicle from the most recent bind is used.
        lnr_freeService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appType.equalsIgnoreCase("MCAPP") || appType.equalsIgnoreCase("PBAPP")) {
                    BajajApplication.postAnalyticsActions("MC FREE SERVICE COUPONE CLICK EVENT", "MC MY SERVICE SCREEN");
                    Intent freeservice = new Intent(itemView.getContext(), FreeServiceCouponsActivity.class);
                    freeservice.putExtra("ItemId", vehicleDetail.getItemId());
                    freeservice.putExtra("AppType", appType);
                    // The coupons screen receives the vehicle and the customer vehicle as
                    // one-element JSON arrays under LIST and CustomerVehicleLIST. The lists are
                    // also kept in fields.
                    vehicleDetails = new ArrayList<VehicleDetail>();
                    vehicleDetails.add(vehicleDetail);
                    Gson gsonVehicleDetail = new Gson();
                    String jsonVehicle = gsonVehicleDetail.toJson(vehicleDetails);

                    customerVehicles = new ArrayList<CustomerVehicle>();
                    customerVehicles.add(customerVehicle);
                    Gson gsonCustomerVehicle = new Gson();
                    String customervehicle = gsonCustomerVehicle.toJson(customerVehicles);

                    freeservice.putExtra("LIST", jsonVehicle);
                    freeservice.putExtra("CustomerVehicleLIST", customervehicle);
                    itemView.getContext().startActivity(freeservice);
                }
                if (appType.equalsIgnoreCase("IBAPP")) {

                    BajajApplication.postAnalyticsActions("MC SERVICE COST CALCULATOR CLICK EVENT", "MC MY SERVICE SCREEN");
                    Gson gson = new Gson();
                    String gsonString = gson.toJson(captions);
                    // Sent as an empty string when no dealer is bound, so the extra is always
                    // present.
                    String dealerDetailsString  ="";
                    if (dealerDetails != null)
                        dealerDetailsString = gson.toJson(dealerDetails);
                    Intent spareCost = new Intent(itemView.getContext(), SpareCostCalculatorActivity.class);
                    spareCost.putExtra("ItemId", vehicleDetail.getItemId());
                    spareCost.putExtra("CaptionList", gsonString);
                    // The caption maps travel as Serializable extras, which HashMap is. A null map
                    // is passed as a null extra.
                    spareCost.putExtra("hasmapCaptionsInstallBase", hasmapCaptionsInstallBase);
                    spareCost.putExtra("hasmapCaptionsService", hasmapCaptionsService);
                    spareCost.putExtra("ParentOrganizationId",customerVehicle.getParentOrganizationId());
                    spareCost.putExtra("AppType", appType);
                    spareCost.putExtra("OrganizationData",dealerDetailsString);
                    itemView.getContext().startActivity(spareCost);
                }
            }
        });
        // An existing appointment whose status is Requested or Confirmed, ignoring case, blocks a
        // new booking: the matching dialog is shown and nothing is launched. Any other status, a
        // null status, or no appointment at all leads to the booking screen.
        lnr_Booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted before the appointment check, so every tap is recorded, including taps
                // that end in the booking-exists dialog.
                BajajApplication.postAnalyticsActions("MC BOOK SERVICE CLICK EVENT", "MC MY SERVICE SCREEN");
                try
                {
                    Intent appointmetns;
                    if (appointmentDetails != null)
                    {
                        if (appointmentDetails.getAppointmentStatus() != null)
                            if (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("Requested") || appointmentDetails.getAppointmentStatus().equalsIgnoreCase("Confirmed"))
                            {
                                // PBAPP gets its own dialog layout. Every other type uses
                                // Errorpopup, whose texts can come from the caption map.
                                if (appType.equalsIgnoreCase("PBAPP"))
                                    ErrorpopupPB();
                                else
                                    Errorpopup();
                                return;
                            }
                        // Both branches build the same intent and start it for a result with
                        // request code 1111, which the hosting activity sees when booking returns.
                        // The cast requires the view's context to be an Activity; if it is not,
                        // the cast throws and the catch only logs it.
                        appointmetns = new Intent(itemView.getContext(), BookAServiceActivity.class);
                        appointmetns.putExtra("IBID",customerVehicle.getIBID());
                        appointmetns.putExtra("RegistrationNo",customerVehicle.getRegistrationNo());
                        appointmetns.putExtra("ModelID", vehicleDetail.getItemId());
                        appointmetns.putExtra("ParentOrganizationId",customerVehicle.getParentOrganizationId());
                        appointmetns.putExtra("AppType",appType);
                        appointmetns.putExtra("ComponentNo", vehicleDetail.getComponentNo());
                        appointmetns.putExtra("hasmapCaptionsInstallBase",hasmapCaptionsInstallBase);
                        appointmetns.putExtra("hasmapCaptionsService",hasmapCaptionsService);
                        appointmetns.putExtra("CustomerMobile",vehicleDetail.getCustomerMobile());
                        appointmetns.putExtra("CustomerEmail",vehicleDetail.getCustomerEmail());
                        appointmetns.putExtra("LastKmReading",vehicleDetail.getLastKMReading());
                        appointmetns.putExtra("SellingOrganizationId", vehicleDetail.getSellingOrganizationId());
                        appointmetns.putExtra("SellingOrganizationCode", vehicleDetail.getSellingOrganizationCode());
                        appointmetns.putExtra("SellingOrganizationName", vehicleDetail.getSellingOrganizationName());
                        appointmetns.putExtra("LastServiceOrganizationID", vehicleDetail.getLastServiceOrganizationID());
                        appointmetns.putExtra("LastServiceOrganizationCode", vehicleDetail.getLastServiceOrganizationCode());
                        appointmetns.putExtra("LastServiceOrganizationName", vehicleDetail.getLastServiceOrganizationName());
                        appointmetns.putExtra("ModelCode", vehicleDetail.getItemCode());
                        appointmetns.putExtra("RegistrationNumber",vehicleDetail.getRegNo());
                        appointmetns.putExtra("VehicleIBID",vehicleDetail.getDocumentId());
                        appointmetns.putExtra("SerialNumber",vehicleDetail.getSerialNumber());
                        ((Activity) itemView.getContext()).startActivityForResult(appointmetns, 1111);
                    }
                    else
                    {
                        appointmetns = new Intent(itemView.getContext(), BookAServiceActivity.class);
                        appointmetns.putExtra("IBID",customerVehicle.getIBID());
                        appointmetns.putExtra("RegistrationNo",customerVehicle.getRegistrationNo());
                        appointmetns.putExtra("ModelID", vehicleDetail.getItemId());
                        appointmetns.putExtra("ParentOrganizationId",customerVehicle.getParentOrganizationId());
                        appointmetns.putExtra("AppType",appType);
                        appointmetns.putExtra("ComponentNo", vehicleDetail.getComponentNo());
                        appointmetns.putExtra("hasmapCaptionsInstallBase",hasmapCaptionsInstallBase);
                        appointmetns.putExtra("hasmapCaptionsService",hasmapCaptionsService);
                        appointmetns.putExtra("CustomerMobile",vehicleDetail.getCustomerMobile());
                        appointmetns.putExtra("CustomerEmail",vehicleDetail.getCustomerEmail());
                        appointmetns.putExtra("LastKmReading",vehicleDetail.getLastKMReading());
                        appointmetns.putExtra("SellingOrganizationId", vehicleDetail.getSellingOrganizationId());
                        appointmetns.putExtra("SellingOrganizationCode", vehicleDetail.getSellingOrganizationCode());
                        appointmetns.putExtra("SellingOrganizationName", vehicleDetail.getSellingOrganizationName());
                        appointmetns.putExtra("LastServiceOrganizationID", vehicleDetail.getLastServiceOrganizationID());
                        appointmetns.putExtra("LastServiceOrganizationCode", vehicleDetail.getLastServiceOrganizationCode());
                        appointmetns.putExtra("LastServiceOrganizationName", vehicleDetail.getLastServiceOrganizationName());
                        appointmetns.putExtra("ModelCode", vehicleDetail.getItemCode());
                        appointmetns.putExtra("RegistrationNumber",vehicleDetail.getRegNo());
                        appointmetns.putExtra("VehicleIBID",vehicleDetail.getDocumentId());
                        appointmetns.putExtra("SerialNumber",vehicleDetail.getSerialNumber());
                        ((Activity) itemView.getContext()).startActivityForResult(appointmetns, 1111);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        // Opens the reminder screen with the vehicle's identifiers, the caption maps and whatever
        // service data is known. The dates and the last reading are added only when non-null, and
        // the monthly average only when non-zero, so the receiver finds those extras absent rather
        // than empty. The result returns under request code 1111, the same code booking uses.
        lnr_SetReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setReminder;
                setReminder = new Intent(itemView.getContext(), SetReminderActivity.class);
                setReminder.putExtra("IBID",customerVehicle.getIBID());
                setReminder.putExtra("ParentOrganizationId",customerVehicle.getParentOrganizationId());
                if (vehicleDetail.getLastAvailedServiceDate() != null) {
                    setReminder.putExtra("LastAvailedServiceDate", vehicleDetail.getLastAvailedServiceDate());
                }
                if (vehicleDetail.getNextServiceDueDate() != null) {
                    setReminder.putExtra("NextServiceDueDate", vehicleDetail.getNextServiceDueDate());
                }
                setReminder.putExtra("hashMapCollectionInstallbase",hasmapCaptionsInstallBase);
                setReminder.putExtra("hashMapCaptionsService",hasmapCaptionsService);

                if (vehicleDetail.getLastKMReading() != null) {
                    setReminder.putExtra("LastKMReading", vehicleDetail.getLastKMReading());
                }
                if (vehicleDetail.getAvgKMReading() != 0)
                {
                    setReminder.putExtra("KMrunningPerMonth", vehicleDetail.getAvgKMReading());
                }
                ((Activity) itemView.getContext()).startActivityForResult(setReminder, 1111);
            }
        });

        // Sends the same extras and request code as the set-reminder tile. This is the control
        // shown for IBAPP once both service dates are known.
        LinearEditReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setReminder;
                setReminder = new Intent(itemView.getContext(), SetReminderActivity.class);
                setReminder.putExtra("IBID",customerVehicle.getIBID());
                setReminder.putExtra("ParentOrganizationId",customerVehicle.getParentOrganizationId());
                if (vehicleDetail.getLastAvailedServiceDate() != null) {
                    setReminder.putExtra("LastAvailedServiceDate", vehicleDetail.getLastAvailedServiceDate());
                }
                if (vehicleDetail.getNextServiceDueDate() != null) {
                    setReminder.putExtra("NextServiceDueDate", vehicleDetail.getNextServiceDueDate());
                }
                setReminder.putExtra("hashMapCollectionInstallbase",hasmapCaptionsInstallBase);
                setReminder.putExtra("hashMapCaptionsService",hasmapCaptionsService);

                if (vehicleDetail.getLastKMReading() != null) {
                    setReminder.putExtra("LastKMReading", vehicleDetail.getLastKMReading());
                }
                if (vehicleDetail.getAvgKMReading() != 0)
                {
                    setReminder.putExtra("KMrunningPerMonth", vehicleDetail.getAvgKMReading());
                }
                ((Activity) itemView.getContext()).startActivityForResult(setReminder, 1111);
            }
        });

        // Matches the other reminder launchers except that the monthly average is sent as a
        // String. The type of the KMrunningPerMonth extra therefore depends on which control
        // opened the screen.
        imgButtonSetReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setReminder;
                setReminder = new Intent(itemView.getContext(), SetReminderActivity.class);
                setReminder.putExtra("IBID",customerVehicle.getIBID());
                setReminder.putExtra("ParentOrganizationId",customerVehicle.getParentOrganizationId());
                if (vehicleDetail.getLastAvailedServiceDate() != null) {
                    setReminder.putExtra("LastAvailedServiceDate", vehicleDetail.getLastAvailedServiceDate());
                }
                if (vehicleDetail.getNextServiceDueDate() != null) {
                    setReminder.putExtra("NextServiceDueDate", vehicleDetail.getNextServiceDueDate());
                }
                setReminder.putExtra("hashMapCollectionInstallbase",hasmapCaptionsInstallBase);
                setReminder.putExtra("hashMapCaptionsService",hasmapCaptionsService);
                if (vehicleDetail.getLastKMReading() != null) {
                    setReminder.putExtra("LastKMReading", vehicleDetail.getLastKMReading());
                }
                if (vehicleDetail.getAvgKMReading() != 0)
                {
                    setReminder.putExtra("KMrunningPerMonth", String.valueOf(vehicleDetail.getAvgKMReading()));
                }
                ((Activity) itemView.getContext()).startActivityForResult(setReminder, 1111);
            }
        });


        spareCostLayout = (LinearLayout) itemView.findViewById(R.id.lnr_SpareCost_new);
        freeServiceCouponsLayout = (LinearLayout) itemView.findViewById(R.id.lnr_freeServiceCoupons_new);

        // Opens the cost calculator directly. Unlike the IBAPP path through lnr_freeService, it
        // sends no OrganizationData extra.
        spareCostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BajajApplication.postAnalyticsActions("MC SERVICE COST CALCULATOR CLICK EVENT", "MC MY SERVICE SCREEN");
                Gson gson = new Gson();
                String gsonString = gson.toJson(captions);
                Intent spareCost = new Intent(itemView.getContext(), SpareCostCalculatorActivity.class);
                spareCost.putExtra("ItemId", vehicleDetail.getItemId());
                spareCost.putExtra("CaptionList", gsonString);
                spareCost.putExtra("hasmapCaptionsInstallBase", hasmapCaptionsInstallBase);
                spareCost.putExtra("hasmapCaptionsService", hasmapCaptionsService);
                spareCost.putExtra("ParentOrganizationId",customerVehicle.getParentOrganizationId());
                spareCost.putExtra("AppType", appType);
                itemView.getContext().startActivity(spareCost);
            }
        });
        // Sends the same one-element JSON lists as the MCAPP and PBAPP path through
        // lnr_freeService, but posts no analytics action.
        freeServiceCouponsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent freeservice = new Intent(itemView.getContext(), FreeServiceCouponsActivity.class);
                freeservice.putExtra("ItemId", vehicleDetail.getItemId());
                freeservice.putExtra("AppType", appType);
                vehicleDetails = new ArrayList<VehicleDetail>();
                vehicleDetails.add(vehicleDetail);
                Gson gsonVehicleDetail = new Gson();
                String jsonVehicle = gsonVehicleDetail.toJson(vehicleDetails);

                customerVehicles = new ArrayList<CustomerVehicle>();
                customerVehicles.add(customerVehicle);
                Gson gsonCustomerVehicle = new Gson();
                String customervehicle = gsonCustomerVehicle.toJson(customerVehicles);

                freeservice.putExtra("LIST", jsonVehicle);
                freeservice.putExtra("CustomerVehicleLIST", customervehicle);
                itemView.getContext().startActivity(freeservice);

            }
        });

        // Runs last so the dealer settings can hide tiles and bars that the date logic above made
        // visible.
        SetDefaultViews();
    }
}
