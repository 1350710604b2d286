/*
 * Lets the user save a service reminder for a vehicle: the last and next service dates, the last
 * km reading and the average km run per month. onCreate binds the views through Init and applies
 * localized captions from two label maps passed in the intent. It then prefills the fields from
 * intent extras, with both dates defaulting to today. Two nested date-picker fragments check the
 * chosen date against today and write it straight into the static date TextViews. On the set
 * button, both km fields must be non-empty; AddReminderApi then turns the shown dates back into
 * server form and posts a JSON body with the stored bearer token, closing the screen on success.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Installbase;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajservice.filters.NumberInputFilter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static so the static nested date-picker fragments can write the chosen date back; Init reassigns
 * them on each creation, so they point at the most recently created screen until it is destroyed.
 */
public class SetReminderActivity extends BaseActivity {
    private static TextView txt_lastserviceddate;
    private static TextView txt_nextserviceddate;
    private ImageView btn_back;
    private EditText edt_lastkm_reading, edt_lastkm_month_reading;
    private LinearLayout btn_duedate, btn_lastInsuranceDate, lbl_viewInsuranceProviders;
    private static Activity activity;
    /**
     * Captions keyed by their English default text. onCreate replaces both maps with the intent's
     * serializable extras, which are null when an extra is absent; SetLocalizedLabels null-checks
     * them for that reason.
     */
    HashMap<String, String> installbaseLabels = new HashMap<>();
    HashMap<String, String> captionsServiceLabels = new HashMap<>();

    /**
     * Default messages shown when a km field is empty; SetLocalizedLabels may replace them with
     * localized text.
     */
    String lastKmReadingError = "Please Enter Last KM Reading";
    String kmRunningPerMonthError= "Please Enter KM Running Per Month";
    TextView saveVehicleCaption, saveVehicleSubCaption, lastServiceDateCaption, nextServiceDateCaption, lastKmReadingCaption, kmRunningPerMonthCaption, serviceReminderTitle;
    Button setReminderButton;
    /**
     * Static because the nested fragments' onDateSet reads them. A localized value set by one
     * screen stays in place for later screens in the same process.
     */
    static String nextDateErrorMessage = "Next Service Date cannot be less then current date.";
    static String lastDateErrorMessage = "Last Availed Service Date cannot be greater then current date.";

    /**
     * Each caption or message is overwritten only when its English key is in the map, so a missing
     * translation keeps the layout or default text. Must run after Init and after
     * serviceReminderTitle is bound, because it writes to those views.
     */
    private void SetLocalizedLabels(){
        if(installbaseLabels != null) {
            if(installbaseLabels.containsKey("Save your vehicle details to make sure your bike is serviced on time.")) {
                saveVehicleCaption.setText(installbaseLabels.get("Save your vehicle details to make sure your bike is serviced on time."));
                // When the localized caption is present, the second caption line is blanked so
                // that only the translated text shows.
                saveVehicleSubCaption.setText("");
            }
            if(installbaseLabels.containsKey("Last Service Date"))
                lastServiceDateCaption.setText(installbaseLabels.get("Last Service Date"));

            if(installbaseLabels.containsKey("Next Service Date"))
                nextServiceDateCaption.setText(installbaseLabels.get("Next Service Date"));
            if(installbaseLabels.containsKey("Last KM Reading"))
                lastKmReadingCaption.setText(installbaseLabels.get("Last KM Reading"));
            if(installbaseLabels.containsKey("KM Running Per Month"))
                kmRunningPerMonthCaption.setText(installbaseLabels.get("KM Running Per Month"));
            if(installbaseLabels.containsKey("Set"))
                setReminderButton.setText(installbaseLabels.get("Set"));
            if(installbaseLabels.containsKey("Service Remainder"))
                serviceReminderTitle.setText(installbaseLabels.get("Service Remainder"));
            if(installbaseLabels.containsKey("Please Enter KM Reading Per Month"))
                kmRunningPerMonthError = installbaseLabels.get("Please Enter KM Reading Per Month");
            if(installbaseLabels.containsKey("Please Enter Last KM Reading"))
                lastKmReadingError = installbaseLabels.get("Please Enter Last KM Reading") ;
            try {
                if (installbaseLabels.containsKey("Next Service Date cannot be less then current date."))
                    nextDateErrorMessage = installbaseLabels.get("Next Service Date cannot be less then current date.");
                if (installbaseLabels.containsKey("Last Availed Service Date cannot be greater then current date."))
                    lastDateErrorMessage = installbaseLabels.get("Last Availed Service Date cannot be greater then current date.");
            }catch (Exception e){

            }

        }
        // Applied after the installbase map, so this map's Service Remainder title wins when both
        // maps have the key.
        if(captionsServiceLabels != null){
            if(captionsServiceLabels.containsKey("Service Remainder"))
                serviceReminderTitle.setText(captionsServiceLabels.get("Service Remainder"));
        }
    }

    /**
     * Turns a server timestamp of the form yyyy-MM-dd'T'HH:mm:ss into the display form
     * dd-MMM-yyyy, dropping the time. The month name follows the default locale. Any parse failure
     * is logged and an empty string is returned.
     */
    private String getDate(String DOB) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date date = sdf1.parse(DOB);

            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            return sdf2.format(date);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reverses getDate so the shown text can be sent back in the server pattern, with the time as
     * 00:00:00 because the display form has none. Both patterns use the default locale, so the
     * month name must parse in the locale it was written in. Text that does not parse becomes an
     * empty string.
     */
    private String getParseDate(String DOB) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            Date date = sdf1.parse(DOB);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            return sdf2.format(date);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the saved identity and provisioning JSON from Storage, resolves the Installbase schema
     * id and sends the four reminder fields for the IBID passed in the intent. An exception while
     * building the request, such as missing stored data or extras, is caught: the progress dialog
     * is hidden and the stack trace is logged, with no message to the user.
     */
    public void AddReminderApi() {

        if (checkForInternet()) {
            try {
                showProgressDialog();

                Gson gson1 = new Gson();
                Storage storage = Storage.getInstance();
                String identi = storage.getString("Identity");

                Identity identity = gson1.fromJson(identi, Identity.class);

                String provisionInfo = storage.getString("ProvisionData");
                Provision provisionFile = gson1.fromJson(provisionInfo, Provision.class);

                Bundle extras = getIntent().getExtras();
                // IBID selects the install-base record to update. getExtras returns null when the
                // intent has no extras; the resulting exception lands in the catch below.
                String Ibid = extras.getString("IBID");


                Call<Installbase> call = null;

                String InstallbaseURL = provisionFile.getSchemaId("Installbase");

                String LastAvailedServiceDate = txt_lastserviceddate.getText().toString();
                // Unparsable display text is sent as an empty string.
                LastAvailedServiceDate = getParseDate(LastAvailedServiceDate);
                String NextServiceDueDate = txt_nextserviceddate.getText().toString();
                NextServiceDueDate = getParseDate(NextServiceDueDate);
                // Both km values are sent as the raw text the input filters let through, not as
                // numbers.
                String lastKmReading = edt_lastkm_reading.getText().toString();
                String KMrunningPerMonth = edt_lastkm_month_reading.getText().toString();

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("LastAvailedServiceDate", LastAvailedServiceDate);
                jsonObject.put("NextServiceDueDate", NextServiceDueDate);
                jsonObject.put("LastKMReading", lastKmReading);
                jsonObject.put("AvgKMReading", KMrunningPerMonth);


                // The endpoint takes the JSON body as a string and the token with the Bearer
                // scheme prefix.
                call = BajajApplication.getmAPIService().addInsurance_ServiceReminder(InstallbaseURL, Ibid, jsonObject.toString(), "Bearer " + identity.getAuthorization());


                // Retrofit calls these back asynchronously, on the main thread on Android, so they
                // can touch the UI and finish the activity.
                call.enqueue(new Callback<Installbase>() {
                    @Override
                    public void onFailure(Call<Installbase> call, Throwable t) {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), "   Something Went Wrong    ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<Installbase> call, Response<Installbase> response) {
                        if (response.isSuccessful()) {
                            // Boolean.TRUE.equals treats a null flag as failure instead of
                            // throwing while unboxing.
                            if (Boolean.TRUE.equals(response.body().getIsRequestSuccessfull())) {
                                hideProgressDialog();

                                // Closing the screen returns the user to the caller once the
                                // server confirms the save.
                                finish();
                            } else {
                                if (response.body().getIsRequestSuccessfull() != null) {
                                    hideProgressDialog();
                                }
                                // Shows the server's own explanation for a request it rejected.
                                Toast.makeText(getApplicationContext(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hideProgressDialog();
                            // For an HTTP error status, the error body goes to the base class
                            // dialog through the static activity reference.
                            showErrorDialog(activity, response.errorBody());
                        }

                    }
                });
            } catch (Exception ex) {
                hideProgressDialog();
                ex.printStackTrace();
            }
        } else {
            // No connection: shows the base class's offline dialog instead of sending.
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Binds most views and must run right after setContentView, before any code that uses these
     * fields. It also points the static activity and date views at this instance, which the date
     * pickers and the error dialog rely on.
     */
    public void Init() {
        activity = this;
        txt_lastserviceddate = (TextView) findViewById(R.id.txt_lastserviceddate);
        txt_nextserviceddate = (TextView) findViewById(R.id.txt_nextserviceddate);
        edt_lastkm_reading = (EditText) findViewById(R.id.edt_lastkm_reading);
        edt_lastkm_month_reading = (EditText) findViewById(R.id.edt_lastkm_month_reading);
        btn_back=(ImageView)findViewById(R.id.btn_back);
        saveVehicleCaption = findViewById(R.id.txtCaptionsSaveYourvehicle);
        saveVehicleSubCaption = findViewById(R.id.txtCaptionsSaveYourvehicle2);
        lastServiceDateCaption = findViewById(R.id.txtCaptionsLastServiceDate);
        nextServiceDateCaption = findViewById(R.id.txtCaptionsNextServiceDate);
        lastKmReadingCaption = findViewById(R.id.txtCaptionsLastKmReading);
        kmRunningPerMonthCaption = findViewById(R.id.txtCaptionsKmRunningPerMonth);
        setReminderButton = findViewById(R.id.set_reminder);
    }

    public void OnBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static references only if no newer screen has taken them over, so destroying
        // an older instance does not blank a live one.
        if (activity == this) {
            activity = null;
            txt_lastserviceddate = null;
            txt_nextserviceddate = null;
        }
    }


    /**
     * Checks the last reading first, then the monthly figure, and reports and focuses only the
     * first empty field. matches("") is true only for an empty string, so input of only spaces
     * passes.
     */
    public void OnSetReminderButtonClick(View view) {
        if (checkForInternet()) {
            String lastkmreading = edt_lastkm_reading.getText().toString();
            String lastkmmonthreading = edt_lastkm_month_reading.getText().toString();

            if (lastkmreading.matches("")) {
                Errorpopup(lastKmReadingError);
                edt_lastkm_reading.requestFocus();
            } else if (lastkmmonthreading.matches("")) {
                Errorpopup(kmRunningPerMonthError);
                edt_lastkm_month_reading.requestFocus();
            } else {
                AddReminderApi();


            }
        } else {
            showInternetDialog();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: layout, then Init, then the label maps, because SetLocalizedLabels
        // reads both the maps and the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setreminder_layout);
        Init();
        installbaseLabels = (HashMap<String, String>)getIntent().getSerializableExtra("hashMapCollectionInstallbase");
        captionsServiceLabels = (HashMap<String, String>) getIntent().getSerializableExtra("hashMapCaptionsService");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

        // From API 23 the window leaves fullscreen and the status bar takes a colour from
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
        }

        serviceReminderTitle = findViewById(R.id.btn_back_text);
        // The English default is set first so that SetLocalizedLabels can replace it when a
        // translation exists.
        serviceReminderTitle.setText("Service Reminder");
        SetLocalizedLabels();
        serviceReminderTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Calendar cal = Calendar.getInstance();
        Date today = cal.getTime();
        // Today is formatted in the server pattern so that the same getDate path produces its
        // display text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());


        // These reads expect the intent to carry extras; with a null bundle this line throws.
        String lastServiceDate = getIntent().getExtras().getString("LastAvailedServiceDate");

        // A null or empty server date falls back to today's date; the next-date field below does
        // the same.
        if (lastServiceDate != null && !lastServiceDate.isEmpty()) {
            txt_lastserviceddate.setText(getDate(lastServiceDate));
        } else {
            txt_lastserviceddate.setText(getDate(format.format(today)));
        }

        String nextServicedueDate = getIntent().getExtras().getString("NextServiceDueDate");

        if (nextServicedueDate != null && !nextServicedueDate.isEmpty()) {
            txt_nextserviceddate.setText(getDate(nextServicedueDate));
        } else {
            txt_nextserviceddate.setText(getDate(format.format(today)));
        }


        // The km fields are prefilled only when the caller supplied them. Otherwise they stay
        // empty and block saving until the user types a value.
        if (getIntent().getExtras().containsKey("LastKMReading")) {
            edt_lastkm_reading.setText(getIntent().getStringExtra("LastKMReading"));
        }
        if (getIntent().getExtras().containsKey("KMrunningPerMonth")) {
            edt_lastkm_month_reading.setText(getIntent().getStringExtra("KMrunningPerMonth"));
        }
        // The filters are attached after the prefill above, so they constrain only later edits and
        // not the prefilled text.
        edt_lastkm_month_reading.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
        edt_lastkm_reading.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});

    }


    public void setItem(ServicesSectionOrRow item, Activity activity, FragmentManager fManager) {

    }


    /**
     * Picker for the next service date. The picker's minimum keeps past days out, and onDateSet
     * checks the chosen day again against midnight today.
     */
    public static class DatePickerFragment2 extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * Last chosen date as d/M/yyyy text, static and shared by every instance.
         */
        public static String date;


        /**
         * Same conversion as the activity's getDate, repeated because a static nested class cannot
         * call the outer instance method.
         */
        private String getDate(String DOB) {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                Date date = sdf1.parse(DOB);

                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                return sdf2.format(date);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        // Use the current date as the default date in the picker
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // The minimum is the current instant, which still lets today be picked.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis());


            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

            // The picker's month is zero-based, hence +1. For example, day 7 with month index 0
            // builds 7/1/ plus the year, which the dd/MM/yyyy pattern still parses.
            date = day + "/" + (month + 1) + "/" + year;
            final SimpleDateFormat SourceFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {
                Date StartDate = SourceFormat.parse(date);
                // The calendar is cut back to midnight today, so a chosen date equal to today is
                // not before it and is accepted.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.HOUR_OF_DAY, 0);

                Timestamp currentTime = new Timestamp(cal.getTime().getTime());
                // StartDate is midnight of the chosen day, so only days strictly before today are
                // rejected.
                if (StartDate.before(currentTime)) {
                    // StaticErrorpopup is used because this static class has no activity instance
                    // of its own.
                    StaticErrorpopup(nextDateErrorMessage);
                } else {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                    String newdate = df.format(StartDate);
                    // Writes through the static view of the latest screen. If that screen was
                    // destroyed, the view is null and the exception is caught below.
                    txt_nextserviceddate.setText(getDate(newdate));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Shows the next-date picker through the support fragment manager; both pickers use the tag
     * datePicker.
     */
    public void showDatePickerDialog2(View v) {
        DialogFragment newFragment = new DatePickerFragment2();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Picker for the last service date. Its maximum is now, so future days cannot be chosen.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        public static String date;

        private String getDate(String DOB) {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                Date date = sdf1.parse(DOB);

                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                return sdf2.format(date);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        // Use the current date as the default date in the picker
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            date = day + "/" + (month + 1) + "/" + year;
            final SimpleDateFormat SourceFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {
                Date StartDate = SourceFormat.parse(date);
                Calendar cal = Calendar.getInstance();

                // Compared against the current instant, not midnight. Today parses to its own
                // midnight, which is before now, so choosing today is accepted.
                if (StartDate.after(cal.getTime())) {
                    StaticErrorpopup(lastDateErrorMessage);
                } else {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                    String newdate = df.format(StartDate);
                    // Same static write-back as the next-date picker, here into the last-service
                    // field.
                    txt_lastserviceddate.setText(getDate(newdate));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Shows the last-service-date picker.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

}
