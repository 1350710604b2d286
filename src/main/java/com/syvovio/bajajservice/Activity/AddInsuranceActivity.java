/*
 * Runs the screen where a user records insurance for one install-base item: the date the last
 * policy was issued, the renewal due date, a tenure of one to five years, and whether to get
 * reminders. onCreate binds the views through Init, which also starts an async request for
 * localized labels. It then applies the PB theme when appType is "PBAPP" and pre-fills the fields
 * from intent extras. The two static date-picker fragments write straight into the static date
 * views and check picks against static messages that the localization response may replace. Saving
 * parses the shown dates back into the server format and posts them with the tenure text and the
 * reminder flag as JSON. Viewing providers first fetches the dealer details, then lists their
 * insurers in a dialog.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.Field;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Installbase;
import com.syvovio.b2c.api.model.InsurerProvider;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.Adapter.CustomisedSpinnerAdapter;
import com.syvovio.bajajservice.Adapter.InsuranceProviderAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddInsuranceActivity extends BaseActivity  {

    /**
     * Static so the static picker fragments can read it without an activity. localizedLanguage may
     * overwrite it with server text, and because it is static that text stays for every later
     * screen in the same process.
     */
    static String futureDateError = "Please select future date.";
    /**
     * Shown by the last-insurance-date picker when the picked day lies after the current moment.
     * Like futureDateError, it can be replaced by a localized caption.
     */
    static String lastInsuranceDateError = "Last Insurance Date Cannot be greater then current date.";
    /**
     * Read and written only through getmServicesSectionOrRow and setmServicesSectionOrRow; nothing
     * else in this class uses it.
     */
    ServicesSectionOrRow servicesSectionOrRow;
    private ImageView btn_back;
    /**
     * Bound in Init and used only to tint its background in setThemePB. The tenure value itself is
     * shown and read from tenureValueText.
     */
    private Spinner ed_tenure;
    /**
     * Static so the static date-picker fragments can write to these views without an activity
     * reference; Init reassigns both on every creation, so they point at the most recently
     * created screen, and onDestroy clears them when that screen is destroyed.
     */
    private static TextView txt_lastinsurancedate;
    private static TextView txt_insuranceDueDate;
    private SwitchCompat switchSetRemainder;
    /**
     * Kept as the text "true" or "false" because it goes straight into the JSON body as a string.
     * The onCreate pre-fill and the switch listener keep it in step with the switch.
     */
    private String switchValue = "false";
    /**
     * appType comes from the "appType" extra. "PBAPP" selects the dark theme, the PB error popup
     * and the PB tenure-dialog styling; "IBAPP" and "MCAPP" get a white status bar. selectedTenure
     * is set by the tenure dialog, but the save reads tenureValueText instead.
     */
    String appType,selectedTenure= null;
    TextView headerBackText,tenureValueText;
    LinearLayout tenureLayout;
    /**
     * These three defaults are used until the localization response replaces them. If that request
     * fails or has not returned yet, the English texts here are what the dialogs show.
     */
    String noProviderMessage = "No Insurance Provider Available.";
    String providersTitle    = "Insurance Providers";
    String selectYearHint    = "Select Year";
    HashMap<String, String> keyValueMap = new HashMap<>();
    /**
     * Opens a picker on today's date and accepts only a day that is not after the current moment.
     * It writes the accepted day as dd-MMM-yyyy into the static txt_lastinsurancedate.
     */
    public static class DatePickerFragmentLastInsuranceDate extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * Static, so it holds the most recent pick from any instance. It is written as
         * day/month/year without zero padding; for example, day 5 of the third month gives "5/3/"
         * followed by the year.
         */
        public static String date;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker reports the month zero-based, so 1 is added. "dd/MM/yyyy" still parses
            // single-digit day and month values such as "5/3".
            date = day + "/" + (month + 1) + "/" + year;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try{
                Date selectedDate = sdf.parse(date);
                Calendar cal= Calendar.getInstance();
                // currentDate carries the current time of day, while the parsed selection is
                // midnight. Today is therefore never "after" now and is accepted.
                Date currentDate = cal.getTime();
                SimpleDateFormat diff = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
                if(selectedDate.after(currentDate)){
                    Toast.makeText(getActivity(), lastInsuranceDateError, Toast.LENGTH_SHORT).show();
                }else{
                    // The display format matches the one AddInsuranceApi parses when saving, so
                    // the text must stay dd-MMM-yyyy in the default locale.
                    txt_lastinsurancedate.setText(diff.format(selectedDate));

                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        }

    /**
     * Same picker flow as the last-date fragment, but it rejects days before the current moment
     * and writes the accepted day into the static txt_insuranceDueDate.
     */
    public static  class DatePickerFragmentInsuranceDueDate extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        public static String date;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            date = day + "/" + (month + 1) + "/" + year;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            try{
                Date selectedDate = sdf.parse(date);
                Calendar cal= Calendar.getInstance();
                Date currentDate = cal.getTime();
                SimpleDateFormat diff = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
                // The selected date is midnight and currentDate is now, so today counts as before
                // now. Picking today at 10:00 is rejected with the toast, which makes tomorrow the
                // earliest day accepted.
                if(selectedDate.before(currentDate)){
                    Toast.makeText(getActivity(), futureDateError, Toast.LENGTH_SHORT).show();
                }else{
                    // Written through the static view, so it lands on whichever screen last ran
                    // Init.
                    txt_insuranceDueDate.setText(diff.format(selectedDate));
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    // Shows the dealer's insurance providers, or an error popup when none are available
    private void ShowInsuranceDialog(final DealerDetails details) {


        // A null details object, a null provider list and an empty list all fall through to the
        // error popup below.
        if (details!=null && details.getInsurerProvider()!=null && details.getInsurerProvider().size()>0) {
            View dialogview = View.inflate(AddInsuranceActivity.this, R.layout.insurance_providers, null);
            final Dialog dialog = new Dialog(AddInsuranceActivity.this);
            dialog.setContentView(dialogview);
            // The dialog is shown before its list is wired. The adapter and title are set in the
            // same UI pass, so they appear with the first drawn frame.
            dialog.show();

            RecyclerView recyclerView = dialogview.findViewById(R.id.recycle_insuranceproviders);
            // getDataSource turns the providers into rows: one heading row, then one entry per
            // named provider.
            InsuranceProviderAdapter adapter = new InsuranceProviderAdapter(getDataSource(details.getInsurerProvider()),AddInsuranceActivity.this);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            TextView providersTitleText = dialogview.findViewById(R.id.txt_insuranceprovider);
            // providersTitle holds the localized caption if the localization response has already
            // arrived, otherwise the English default.
            providersTitleText.setText(providersTitle);

        }else {
            // appType may be null here, so it is checked before the comparison; any value other
            // than "PBAPP" uses the default popup.
            if (appType!=null && appType.equalsIgnoreCase("PBAPP")){
                ErrorpopupPB(noProviderMessage);
            }else {
                Errorpopup(noProviderMessage);
            }

        }


    }

    //Function to display the list of the insurance Provider
    private List<ServicesSectionOrRow> getDataSource(List<InsurerProvider> Responsedata) {
        // The first entry is a "Name" heading built with createRow. Each provider with a non-null
        // name then becomes a createSection entry with its contact number and 0, and nameless
        // providers are skipped. For example, three providers, one nameless, give three items in
        // all. The caller guarantees that the list is non-null.
        List<ServicesSectionOrRow> data = new ArrayList<>();
        data.add(ServicesSectionOrRow.createRow("Name"));

        for(InsurerProvider obj : Responsedata) {
            if(obj.getName()!= null){
                data.add(ServicesSectionOrRow.createSection(obj.getName(),obj.getContactNo(),0));
            }

        }
        return data;
    }
    /**
     * Converts a server timestamp such as "yyyy-MM-ddTHH:mm:ss" into the dd-MMM-yyyy text the date
     * views show. SimpleDateFormat.parse ignores text after the seconds, so a value with a
     * trailing fraction still converts.
     */
    private String getDate(String dateString) {
        try{
            String correctDate = null;
            SimpleDateFormat ParseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.getDefault());

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());

            Date date1 = ParseFormat.parse(dateString);
            correctDate =  sdf.format( date1);

            return correctDate;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached only when parsing fails, so the caller sets a blank date text.
        return "";
    }

    //Localized labels are read here and applied to the UI elements
    private void localizedLanguage(){

        // Looked up once as locals so the async callback below can capture them; they must all
        // exist in activity_add_insurance.
        TextView txt_save_details   = findViewById(R.id.txt_save_details);
        TextView txt_receive_reminders   = findViewById(R.id.txt_receive_reminders);

        TextView txt_last_insurance_date = findViewById(R.id.txt_last_insurance_date);
        TextView txtlastinsurancedate  = findViewById(R.id.txt_lastinsurancedate);
        TextView txttenure              = findViewById(R.id.txt_number);
        TextView txt_insurance_due_date = findViewById(R.id.txt_insurance_due_date);
        TextView txtinsuranceduedate    = findViewById(R.id.txt_insuranceDueDate);
        TextView lbl_setRemainder       = findViewById(R.id.txt_setReminder);
        TextView txt_view_insurance_providers = findViewById(R.id.view_insurance_provider);
        Button txt_save                 = findViewById(R.id.save_insurance);
        // The down arrow is set here, before setThemePB runs, because onCreate calls Init first.
        tenureValueText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_downarrow_pb), null);

        Storage storage          = Storage.getInstance();
        Gson gson                = new Gson();
        // ProvisionData and Identity must already be in Storage as JSON. There is no null
        // handling, so a missing entry throws out of Init and onCreate.
        Provision provision      = gson.fromJson(storage.getString("ProvisionData"),
                Provision.class);
        String schemaID          = provision.getSchemaId("Installbase");
        Identity identity        = gson.fromJson(storage.getString("Identity"),
                Identity.class);
        // Every request in this class sends the stored authorization value with a "Bearer "
        // prefix.
        String BearerToken      ="Bearer "+ identity.getAuthorization();
        String languageCode       = storage.getString("LanguageCode");

        // The request is asynchronous, so labels keep their layout texts until the reply arrives.
        // Retrofit on Android runs the callback on the main thread after onCreate has finished,
        // which is why headerBackText, assigned later in onCreate, is already set when it is used
        // here.
        BajajApplication.getmAPIService().localizedlanguageprofile(schemaID, languageCode, BearerToken).enqueue(new Callback<ContactSchemaLanguage>() {
            @Override
            public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                if (response.isSuccessful() && response.body() != null) {

                    ContactSchemaLanguage schemaresponse = response.body();

                    if (schemaresponse != null) {
                        List<Field> fieldlist = new ArrayList<>();
                        if (schemaresponse.getFields() != null) {
                            fieldlist = schemaresponse.getFields();
                            if (fieldlist != null) {
                                // Each field's system name is compared case-insensitively against
                                // fixed keys, and the matching display name goes into a label.
                                // Three of the keys replace the messages used by the pickers and
                                // the provider dialog.
                                for (Field projectdata : fieldlist) {
                                    // The name is checked for null before each comparison; a field
                                    // with no system name is skipped.
                                    if (projectdata.getSystemName() != null) {
                                        if (projectdata != null) {
                                            if (projectdata.getSystemName().equalsIgnoreCase("Insurance")) {
                                                headerBackText.setText(projectdata.getDisplayName());
                                            }
                                            if (projectdata.getSystemName().equalsIgnoreCase("Save your Insurance Details to set")) {
                                                txt_save_details.setText(projectdata.getDisplayName());
                                            }
                                            if (projectdata.getSystemName().equalsIgnoreCase("Date of issue")) {
                                                txt_last_insurance_date.setText(projectdata.getDisplayName());
                                            }

                                            if (projectdata.getSystemName().equalsIgnoreCase("Renwal Date")) {
                                                txt_insurance_due_date.setText(projectdata.getDisplayName());
                                            }

                                            if(projectdata.getSystemName().equalsIgnoreCase("Set reminder")) {
                                                lbl_setRemainder.setText(projectdata.getDisplayName());
                                            }
                                            if (projectdata.getSystemName().equalsIgnoreCase("View Insurance Providers")) {
                                                txt_view_insurance_providers.setText(projectdata.getDisplayName());
                                            }
                                            if(projectdata.getSystemName().equalsIgnoreCase("Save")) {
                                                txt_save.setText(projectdata.getDisplayName());
                                            }
                                            if(projectdata.getSystemName().equalsIgnoreCase("Tenure")){
                                                txttenure.setText(projectdata.getDisplayName());
                                            }
                                            if(projectdata.getSystemName().equalsIgnoreCase("Please select future date.")){
                                                futureDateError = projectdata.getDisplayName();
                                            }
                                            if(projectdata.getSystemName().equalsIgnoreCase("Last Insurance Date Cannot be greater then current date.")){
                                                lastInsuranceDateError = projectdata.getDisplayName();
                                            }
                                            if(projectdata.getSystemName().equalsIgnoreCase("No Insurance Provider Available.")){
                                                noProviderMessage = projectdata.getDisplayName();
                                            }


                                        }
                                    }
                                }
                            }
                        }
                        // Custom captions are applied after fields, so when both lists carry the
                        // same key the caption wins. For example, if both contain "Save", the
                        // button ends up with the caption's message. Some keys differ from the
                        // field loop, such as "Renewal Due Date" and "View Insurance Provider", so
                        // for those labels only the matching list has any effect.
                        List<CustomCaption> customCaptionsList = new ArrayList<CustomCaption>();
                        if (schemaresponse.getCustomCaptions() != null) {
                            customCaptionsList = schemaresponse.getCustomCaptions();
                            if (customCaptionsList != null) {
                                for (CustomCaption caption : customCaptionsList) {
                                    if (caption != null) {
                                        if (caption.getSystemName() != null) {
                                            if (caption.getSystemName().equalsIgnoreCase("Save your Insurance Details to set")) {
                                                txt_save_details.setText(caption.getMessage());
                                            }
                                            if (caption.getSystemName().equalsIgnoreCase("and Receive Reminders ")) {
                                                txt_receive_reminders.setText(caption.getMessage());
                                            }
                                            if (caption.getSystemName().equalsIgnoreCase("Date of issue")) {

                                                txt_last_insurance_date.setText(caption.getMessage());
                                            }
                                            if (caption.getSystemName().equalsIgnoreCase("Renewal Due Date")) {

                                                txt_insurance_due_date.setText(caption.getMessage());
                                            }
                                            if (caption.getSystemName().equalsIgnoreCase("Set reminder")) {

                                                lbl_setRemainder.setText(caption.getMessage());
                                            }
                                            if (caption.getSystemName().equalsIgnoreCase("View Insurance Provider")) {

                                                txt_view_insurance_providers.setText(caption.getMessage());
                                            }
                                            if (caption.getSystemName().equalsIgnoreCase("Save")) {

                                                txt_save.setText(caption.getMessage());
                                            }

                                            if(caption.getSystemName().equalsIgnoreCase("Tenure")){
                                                txttenure.setText(caption.getMessage());
                                            }
                                            if(caption.getSystemName().equalsIgnoreCase("Insurance")){
                                                headerBackText.setText(caption.getMessage());
                                            }
                                            if(caption.getSystemName().equalsIgnoreCase("Please select future date.")){
                                                futureDateError = caption.getMessage();
                                            }
                                            if(caption.getSystemName().equalsIgnoreCase("Last Insurance Date Cannot be greater then current date.")){
                                                lastInsuranceDateError = caption.getMessage();
                                            }
                                            if(caption.getSystemName().equalsIgnoreCase("No Insurance Provider Available.")){
                                                noProviderMessage = caption.getMessage();
                                            }

                                            if(caption.getSystemName().equalsIgnoreCase("Insurance Providers")){
                                                providersTitle = caption.getMessage();
                                            }
                                            // The hint is set right away, while selectYearHint is
                                            // kept for the header of the tenure dialog, which is
                                            // built only when it opens.
                                            if(caption.getSystemName().equalsIgnoreCase("Select Year")){
                                                selectYearHint = caption.getMessage();
                                                tenureValueText.setHint(caption.getMessage());
                                            }


                                        }
                                    }
                                }
                            }
                        }

                    }

                } else if (!response.isSuccessful()) {
                    try {
                        Log.e("error in response", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
            }
        });
    }

    //Style is applied from here on top of existing UI
    private void setThemePB(){
        // The Arial font is applied to the labels, values, header and save button below.
        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
        TextView txtsavedetails     = findViewById(R.id.txt_save_details);
        TextView txtlastdate        = findViewById(R.id.txt_last_insurance_date);
        TextView txt_receive_reminders   = findViewById(R.id.txt_receive_reminders);
        TextView txt_lastinsurencedate  = findViewById(R.id.txt_lastinsurancedate);
        TextView txt_tenure             = findViewById(R.id.txt_number);
        TextView txtduedate             = findViewById(R.id.txt_insurance_due_date);
        TextView txt_insuranceDueDate   = findViewById(R.id.txt_insuranceDueDate);
        ImageButton btn_last            = findViewById(R.id.imbbtn_insurance_date);
        TextView txt_setRemainder       = findViewById(R.id.txt_setReminder);
        TextView txt_viewinsurance      = findViewById(R.id.view_insurance_provider);
        Button btn_save                 = findViewById(R.id.save_insurance);
        ImageButton btn_duedate         = findViewById(R.id.imgbtn_insurance_due_date);
        LinearLayout linearLayout       = findViewById(R.id.lnr_add_insurance);
        LinearLayout linearLayout1      = findViewById(R.id.lnr_insurance_inner);
        LinearLayout linearLayout2      = findViewById(R.id.lnr_insurance_inner1);
        LinearLayout linearLayout3      = findViewById(R.id.lnr_insurance_inner2);
        LinearLayout linearLayout4      = findViewById(R.id.lnr_insurance_inner3);
        // The PB theme uses a black background, orange labels and white values.
        linearLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        linearLayout1.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        linearLayout2.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        txtsavedetails.setTextColor(getResources().getColor(R.color.colorWhite));
        txt_receive_reminders.setTextColor(getResources().getColor(R.color.colorWhite));
        txtlastdate.setTextColor(getResources().getColor(R.color.colorOrange));
        txt_tenure.setTextColor(getResources().getColor(R.color.colorOrange));
        txtduedate.setTextColor(getResources().getColor(R.color.colorOrange));
        txt_setRemainder.setTextColor(getResources().getColor(R.color.colorOrange));
        txt_lastinsurencedate.setTextColor(getResources().getColor(R.color.colorWhite));
        txt_insuranceDueDate.setTextColor(getResources().getColor(R.color.colorWhite));
        btn_last.setBackground(getResources().getDrawable(R.drawable.ic_calender_white_pb));
        btn_duedate.setBackground(getResources().getDrawable(R.drawable.ic_calender_white_pb));
        btn_save.setBackground(getResources().getDrawable(R.drawable.button_orange));
        txt_viewinsurance.setTextColor(getResources().getColor(R.color.colorOrange));
        tenureValueText.setTextColor(getResources().getColor(R.color.colorWhite));
        txtlastdate.setTypeface(typeface);
        txt_receive_reminders.setTypeface(typeface);
        txt_lastinsurencedate.setTypeface(typeface);
        txt_tenure.setTypeface(typeface);
        txtduedate.setTypeface(typeface);
        txt_insuranceDueDate.setTypeface(typeface);
        txt_setRemainder.setTypeface(typeface);
        txt_viewinsurance.setTypeface(typeface);
        txtsavedetails.setTypeface(typeface);
        tenureValueText.setTypeface(typeface);



        ImageView imgbutton             = findViewById(R.id.img_add_insurance_icon);
        imgbutton.setImageDrawable(getResources().getDrawable(R.drawable.ic_insurance_details));


        headerBackText.setTextColor(getResources().getColor(R.color.colorOrange));
        txtsavedetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        txt_receive_reminders.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        btn_back.setImageDrawable(getDrawable(R.drawable.back_button_pb));
        // The tenure spinner's background is tinted white so it shows on the black background.
        ed_tenure.getBackground().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        // The first spec matches the unchecked state through the negated attribute and the second
        // the checked state; the color arrays below line up with them by index.
        int[][] states = new int[][] {
                new int[]{-android.R.attr.state_checked},
                new int[]{ android.R.attr.state_checked}
        };
        int[] thumbColors = new int[] {
                Color.WHITE,
                Color.rgb(255,102,0)
        };

        int[] trackColors = new int[] {
                Color.GRAY,
                Color.rgb(239,148,95)
        };


        // Unchecked gives a white thumb on a gray track; checked gives an orange thumb on a
        // lighter orange track.
        DrawableCompat.setTintList(DrawableCompat.wrap(switchSetRemainder.getThumbDrawable()),
        new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(switchSetRemainder.getTrackDrawable()),
        new ColorStateList(states, trackColors));




        headerBackText.setTypeface(typeface);
        btn_save.setTypeface(typeface);
        ImageView img = findViewById(R.id.pattern_down_insurance);
        // INVISIBLE keeps the image's space in the layout while hiding it.
        img.setVisibility(View.INVISIBLE);
    }



    //Saves the insurance details and the reminder setting for the install base
    public void AddInsuranceApi(){
        // OnSaveButtonClick also checks connectivity, so the no-internet dialog can come from
        // either place.
        if (checkForInternet()) {
            try {

                Storage storage          = Storage.getInstance();
                Gson gson                = new Gson();
                Identity identity =      gson.fromJson(storage.getString("Identity"),
                        Identity.class);
                Provision provision              = gson.fromJson(storage.getString("ProvisionData"),
                        Provision.class);
                // Needs the "IBID" extra. Missing extras throw here, and the catch below swallows
                // the error, so nothing is sent and no message is shown.
                String ib_id                    = getIntent().getExtras().getString("IBID");
                String schemaID           =  provision.getSchemaId("Installbase");
                SimpleDateFormat dateFormat         = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
                SimpleDateFormat dateFormat1        = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.getDefault());
                // Each date goes from the shown dd-MMM-yyyy text to the server format, always at
                // midnight because the display holds no time; for example, "05-Mar-" plus a year
                // becomes that year followed by "-03-05T00:00:00". Unparseable text throws a
                // ParseException into the catch, and the request is skipped.
                String Lastinsurancedate            = dateFormat1.format(dateFormat.parse(txt_lastinsurancedate.getText().toString()));
                String dudate                       = dateFormat1.format(dateFormat.parse(txt_insuranceDueDate.getText().toString()));
                String token            ="Bearer "+  identity.getAuthorization();
                JSONObject jsonobject = new JSONObject();
                // The tenure goes out as shown, for example "2 Year", or whatever text the
                // "Insurance Tenure" extra filled in.
                jsonobject.put("InsuranceTenure",tenureValueText.getText().toString());
                jsonobject.put("InsuranceDate",Lastinsurancedate);
                jsonobject.put("InsuranceDueDate",dudate);
                // Sent as the string "true" or "false", not a JSON boolean.
                jsonobject.put("SendInsuranceReminder",switchValue);

                // The JSON body is passed as a string, together with the Installbase schema id and
                // the item id.
                BajajApplication.getmAPIService().addInsurance_ServiceReminder(schemaID,ib_id,jsonobject.toString(),token).enqueue(new Callback<Installbase>() {
                    @Override
                    public void onResponse(Call<Installbase> call, Response<Installbase> response) {
                        if(response.isSuccessful()){
                            // Boolean.TRUE.equals treats a null flag as false. Only an explicit
                            // success closes the screen.
                            if(response.body() != null && Boolean.TRUE.equals(response.body().getIsRequestSuccessfull())){
                                finish();
                            }
                            else if(response.body() != null && response.body().getIsRequestSuccessfull()!=null){
                                Toast.makeText(getApplicationContext(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            // Non-2xx replies pass their error body to showErrorDialog.
                            showErrorDialog(AddInsuranceActivity.this,response.errorBody());
                        }

                    }
                    @Override
                    public void onFailure(Call<Installbase> call, Throwable t) {
                        // Reached on network or conversion failures; the screen stays open with
                        // its values.
                        Toast.makeText(getApplicationContext(),"   Something Went Wrong    ",Toast.LENGTH_SHORT).show();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            showInternetDialog();
        }
    }
    /**
     * Parses and re-formats with the same pattern, which zero-pads the fields and drops text after
     * the seconds. On a parse failure the input is returned unchanged. This pattern uses the
     * default locale.
     */
    public String DateFormat(String Datestr) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Datestr = inputFormat.format(inputFormat.parse(Datestr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Datestr;
    }

    /**
     * Must run after setContentView, since every lookup here needs the inflated layout. It
     * reassigns the static date views, so the pickers write to this screen from now on.
     */
    public void Init() {


        LinearLayout lbl_viewInsuranceProviders = findViewById(R.id.lbl_viewInsuranceProviders);
        LinearLayout btn_lastInsuranceDate = findViewById(R.id.btn_lastInsuranceDate);
        LinearLayout btn_duedate = findViewById(R.id.btn_duedate);
        ed_tenure = findViewById(R.id.ed_tenure);
        Button save_insurance = findViewById(R.id.save_insurance);
        btn_back=findViewById(R.id.btn_back);
        txt_lastinsurancedate = findViewById(R.id.txt_lastinsurancedate);
        txt_insuranceDueDate = findViewById(R.id.txt_insuranceDueDate);
        switchSetRemainder = findViewById(R.id.switchSetRemainder);
        tenureValueText = findViewById(R.id.txt_tenure);
        tenureLayout    =   findViewById(R.id.lnr_tenure);

        // tenureValueText must be bound before this call, because localizedLanguage uses it
        // immediately to set the arrow drawable.
        localizedLanguage();
    }
    //Loads the dealer details and shows its insurance providers
    public void InsuranceProvidersDialog(View view){

        Storage storage              = Storage.getInstance();
        Gson gson                    = new Gson();
        Identity identity       = gson.fromJson(storage.getString("Identity"),
                Identity.class);
        Provision provision          = gson.fromJson(storage.getString("ProvisionData"),
                Provision.class);


        // Needs the "ParentOrganizationId" extra. Dealer details are fetched with the
        // BusinessEntity schema id, not the Installbase one.
        String parentOrganizationId  = getIntent().getExtras().getString("ParentOrganizationId");
        String schemaid              = provision.getSchemaId("BusinessEntity");
        String token                 = "Bearer "+ identity.getAuthorization();

        BajajApplication.getmAPIService().getdealerdetails(schemaid, parentOrganizationId, token).enqueue(new Callback<DealerDetails>() {
            @Override
            public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                // A successful reply with an empty body also goes to showErrorDialog, where
                // Retrofit's errorBody is null.
                if (response.body() != null && response.isSuccessful()) {
                    ShowInsuranceDialog(response.body());
                } else {
                    showErrorDialog(AddInsuranceActivity.this, response.errorBody());
                }

            }

            @Override
            public void onFailure(Call<DealerDetails> call, Throwable t) {
                // Same fallback toast as the save request.
                Toast.makeText(getApplicationContext(),"   Something Went Wrong    ",Toast.LENGTH_SHORT).show();
            }
        });


    }
    /**
     * Also called by the click listener on btn_back in onCreate.
     */
    public void OnBackClick(View view) {
        finish();
    }
    /**
     * Checks connectivity before AddInsuranceApi, which checks again itself.
     */
    public void OnSaveButtonClick(View view) {
        if(checkForInternet()){
            AddInsuranceApi();
        }else{
            showInternetDialog();
        }
    }

	 /**
	  * Returns whatever setmServicesSectionOrRow last stored, or null if it was never called.
	  */
	 public ServicesSectionOrRow getmServicesSectionOrRow() {
        return servicesSectionOrRow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_insurance);
        // Init has to come first, because btn_back is bound there.
        Init();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
        // The extras and the "appType" key must be present, because appType is compared below
        // without a null check.
        appType = getIntent().getExtras().getString("appType");

        // Only the status bar color differs: white for "IBAPP" and "MCAPP", black for all others.
        // Both branches need API 23 or higher.
        if(appType.equalsIgnoreCase("IBAPP") || appType.equalsIgnoreCase("MCAPP")){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }

        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }

        }
        headerBackText       = findViewById(R.id.btn_back_text);
        // The English default shows until a localized "Insurance" field or caption arrives.
        headerBackText.setText("Insurance");
        headerBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // appType is read again here; only "PBAPP" gets the dark theme.
        if (getIntent().getExtras() != null) {
            appType = getIntent().getExtras().getString("appType");
            if (getIntent().getExtras().getString("appType").equalsIgnoreCase("PBAPP")) {
                setThemePB();
            }

        }
        try{
            // The key is "Insurance Tenure", with a space, which is different from the
            // "InsuranceTenure" key used in the save body.
            String tenure = getIntent().getExtras().getString("Insurance Tenure");
            if(tenure!=null){
                tenureValueText.setText(tenure);
            }
            String lastinsurancedate = getIntent().getExtras().getString("InsuranceDate");
            // "0001-01-01T00:00:00" is treated as no date, and so is a missing extra; both cases
            // show today's date instead.
            if(lastinsurancedate!=null && !lastinsurancedate.equals("0001-01-01T00:00:00")){
                txt_lastinsurancedate.setText(getDate(lastinsurancedate));
            }else{
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat formatdate = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
                String strDate = formatdate.format(currentTime);
                txt_lastinsurancedate.setText(strDate);
            }

            String duedate = getIntent().getExtras().getString("InsuranceDueDate");
            if(duedate!=null && !duedate.equals("0001-01-01T00:00:00")){
                txt_insuranceDueDate.setText(getDate(duedate));
            }else{
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat formatdate = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
                String strDate = formatdate.format(currentTime);
                txt_insuranceDueDate.setText(strDate);
            }
            // getBoolean returns a primitive, false when the key is missing, so after autoboxing
            // the value is never null. The switch is therefore always set, and a missing extra
            // turns it off.
            Boolean setremainder = getIntent().getExtras().getBoolean("SendInsuranceReminder");
            if(setremainder!=null){
                switchSetRemainder.setChecked(setremainder);
                switchValue = String.valueOf(setremainder);
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        // Tapping the tenure text opens the five-option dialog, which writes its pick back into
        // this view.
        tenureValueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTenureDialog();
            }
        });
        switchSetRemainder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the string sent by AddInsuranceApi in step with the switch.
                switchValue = String.valueOf(isChecked);
            }
        });



    }

    @Override
    protected void onDestroy() {
        // The static views are cleared only if they still belong to this screen. A newer screen
        // that already reassigned them in Init keeps its own views.
        if (txt_lastinsurancedate == findViewById(R.id.txt_lastinsurancedate)) {
            txt_lastinsurancedate = null;
            txt_insuranceDueDate = null;
        }
        super.onDestroy();
    }

    public void setItem(ServicesSectionOrRow item, Activity activity, FragmentManager fragmentManager) {

    }
    /**
     * Stores the value returned by getmServicesSectionOrRow.
     */
    public void setmServicesSectionOrRow(ServicesSectionOrRow mServicesSectionOrRow) {
        this.servicesSectionOrRow = mServicesSectionOrRow;
    }
    //this method opens the Due date datePicker dialog box
    public void showDatePickerDialogInsuranceDueDate(View v) {
        DialogFragment newFragment = new DatePickerFragmentInsuranceDueDate();
        // Both pickers use the tag "datePicker". Each call adds a new fragment; it does not look
        // up an existing one.
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
    //this method opens the Last Insurance date datePicker dialog box
    public void showDatePickerDialogLastInsuranceDate(View v) {
        DialogFragment newFragment = new DatePickerFragmentLastInsuranceDate();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    //Tenure Dialog is shown from here
    public void showTenureDialog(){
        // Builds a fresh dialog on every tap; it goes away when the user picks an option or leaves
        // it.
        View dialogview  =  View.inflate(AddInsuranceActivity.this, R.layout.dialog_tenure,null);
        final Dialog dialog = new Dialog(AddInsuranceActivity.this);
        dialog.setContentView(dialogview);
        dialogview.setClickable(false);
        dialog.show();
        // A fixed set of five choices, "1 Year" to "5 Year", that is not localized. The chosen
        // text is what the save sends as InsuranceTenure.
        List<String> years = new ArrayList<>();
        years.add("1 Year");
        years.add("2 Year");
        years.add("3 Year");
        years.add("4 Year");
        years.add("5 Year");
        ListView genderlist = dialogview.findViewById(R.id.list_tenure);
        CustomisedSpinnerAdapter customisedSpinnerAdapter = new CustomisedSpinnerAdapter(this, R.layout.spinner_item, years,appType);
        genderlist.setAdapter(customisedSpinnerAdapter);
        TextView txt_header = dialogview.findViewById(R.id.txt_header);
        TextView spItem = dialogview.findViewById(R.id.spItem);
        // Applies the PB header colors and font only for "PBAPP"; other app types keep the
        // layout's own styling.
        if (appType != null && appType.equalsIgnoreCase("PBAPP")) {
            Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
            txt_header.setBackgroundColor(getResources().getColor(R.color.orange_pb));
            txt_header.setTextColor(getResources().getColor(R.color.white_pb));
            txt_header.setHintTextColor(getResources().getColor(R.color.hintColorPb));
            txt_header.setTypeface(typeface);
        }
        if (appType != null && appType.equalsIgnoreCase("PBAPP")) {
            genderlist.setDivider(new ColorDrawable(getResources().getColor(R.color.colorLine)));
            genderlist.setDividerHeight(1);
        }
        // Looks up the same header view as txt_header and sets the localized or default "Select
        // Year" text on it.
        TextView txt_selectYear = dialogview.findViewById(R.id.txt_header);
        txt_selectYear.setText(selectYearHint);
        genderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // On a pick, the dialog closes, and the chosen text is stored in selectedTenure
                // and shown in tenureValueText. The index i lines up with the years list, because
                // the adapter was built from that list.
                dialog.dismiss();
                selectedTenure =  years.get(i);
                tenureValueText.setText(years.get(i));

            }
        });
    }
}
