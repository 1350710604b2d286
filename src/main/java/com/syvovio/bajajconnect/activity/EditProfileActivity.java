/*
 * Lets a user view and edit their profile details. onCreate binds the views, then getUserProfile
 * fetches the contact record and fills the form. Tapping a selector opens a searchable list dialog
 * filled from a state or picklist request, and a pick stores the chosen value in a field and on
 * the selector. DoneForUserDetail checks any date accepted by the static DatePickerFragment, then
 * updateProfile sends the form as JSON and closes the screen on success. Every request reads
 * stored provision JSON for a schema id and stored identity JSON for a bearer token.
 */
package com.syvovio.bajajconnect.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PickList;
import com.syvovio.b2c.api.model.PickListValue;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.StateList;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.ProfessionAdapter;
import com.syvovio.bajajconnect.adapters.StateAdapter;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends BaseActivity {

    List<Datum> dataList = new ArrayList<>();
    /**
     * Holds the last state list returned by StateList. Each response replaces it outright, and it
     * becomes null if the response carries no data.
     */
    List<Datum> states = new ArrayList<>();
    /**
     * Backing lists for the picklist dialogs, each replaced by its matching response. They start
     * as empty lists, so an adapter built before any matching picklist arrives sees zero rows
     * rather than null.
     */
    List<PickListValue> professionList = new ArrayList<>();
    List<PickListValue> hobbiesList = new ArrayList<>();
    List<PickListValue> currentTwoWheelerList = new ArrayList<>();
    List<PickListValue> currentFourWheelerList = new ArrayList<>();
    List<PickListValue> maritalStatusList = new ArrayList<>();
    List<PickListValue> householdIncomeList = new ArrayList<>();
    List<PickListValue> typeOfBikeUsageList = new ArrayList<>();

    TextView state;

    RadioGroup radio_group_rider, radio_group_gender;
    RadioButton radio_male, radio_female, radio_not_specified;
    RadioButton radio_yes, radio_no;

    SearchView searchBar;
    /**
     * Selector views that open the list dialogs. After a pick each one shows the chosen display
     * name, and getUserProfile fills them with the stored text.
     */
    TextView  btn_hobbies, btn_profession, btn_current2wheeler, btn_current4wheeler, btn_maritalstatus, btn_householdincome, btn_typeofbikeusage;
    /**
     * Values chosen in the dialogs and radio groups that updateProfile reads. They stay null until
     * the user picks something during this visit, and a null value makes org.json drop the key, so
     * untouched choices are left out of the request body.
     */
    String ProfessionName, ProfessionNameSystemName, HobbiesName, HobbiesNameSystemName, Gender, HobbieId, CountryId, Stateid, currentTwoWheelerName, currentFourWheelerName, maritalStatusName, householdIncomeName, typeOfBikeUsageName;

    /**
     * Three states: null until a rider radio button is checked, either by the user or by
     * getUserProfile applying the stored value.
     */
    Boolean IsRider;

    EditText edit_address, edit_emergencycontact1, edit_emergencycontact2, edit_emergencycontact3, edit_bloodgrp, edit_relation, editpincode;

    /**
     * Static so the static DatePickerFragment can reach them without an activity reference. As
     * statics they outlive a single activity instance, so a SelectedDate accepted on an earlier
     * visit is still seen by DoneForUserDetail.
     */
    public static EditText edit_date;
    public static String DOB;
    public static Date CurrentDate, SelectedDate;


    RadioGroup radio_group_owned_motorcycle_prev;
    RadioButton radio_owned_motorcycle_prev_yes, radio_owned_motorcycle_prev_no;
    /**
     * Follows the same three-state pattern as IsRider. getUserProfile checks the No button when
     * the stored value is missing, so after a successful load this is non-null.
     */
    Boolean ownedMotorcyclePreviously;

    TextView txt_name, txt_label_helpus, txtlabel_dob, txtlabel_identify, txtlabel_profession, txtlabel_address, txtlabel_hobbies,
            txtlabel_country, txtlabel_state, txtlabel_pincode;

    /**
     * Read from the EditProfileFromSignUp intent extra in onCreate. When true the skip button is
     * shown, and every exit path in this class opens HomeActivity instead of only closing.
     */
    public boolean isEditProfileFromSignUp;

    /**
     * Binds the views from edit_user_profile and wires their listeners. It must run before
     * getUserProfile fills the form, because checking radio buttons there fires the group
     * listeners set here, and that is how Gender, IsRider and ownedMotorcyclePreviously pick up
     * the loaded values.
     */
    private void InitViews() {
        Button btn_back = findViewById(R.id.btn_back);
        // The back button also serves as the screen title, so its text is set here and its click
        // goes through OnBackClick.
        btn_back.setText("User Details");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
        state = findViewById(R.id.state);
        radio_group_gender = findViewById(R.id.radio_group_gender);
        radio_male = findViewById(R.id.radio_male);
        radio_female = findViewById(R.id.radio_female);
        radio_not_specified = findViewById(R.id.radio_not_specified);
        edit_date = findViewById(R.id.edit_date);
        edit_address = findViewById(R.id.edit_address);
        editpincode = findViewById(R.id.editpincode);
        txt_name = findViewById(R.id.txt_name);
        btn_hobbies = findViewById(R.id.btn_hobbies);
        btn_profession = findViewById(R.id.btn_profession);
        btn_current2wheeler = findViewById(R.id.btn_current2wheeler);
        btn_current4wheeler = findViewById(R.id.btn_current4wheeler);
        btn_maritalstatus = findViewById(R.id.btn_maritalstatus);
        btn_householdincome = findViewById(R.id.btn_householdincome);
        btn_typeofbikeusage = findViewById(R.id.btn_typeofbikeusage);
        txt_label_helpus = findViewById(R.id.txt_label_helpus);
        txtlabel_dob = findViewById(R.id.txtlabel_dob);
        txtlabel_identify = findViewById(R.id.txtlabel_identify);
        txtlabel_profession = findViewById(R.id.txtlabel_profession);
        txtlabel_address = findViewById(R.id.txtlabel_address);
        txtlabel_state = findViewById(R.id.txtlabel_state);
        txtlabel_pincode = findViewById(R.id.txtlabel_pincode);
        txtlabel_hobbies = findViewById(R.id.txtlabel_hobbies);
        edit_emergencycontact1 = findViewById(R.id.edit_emergencycontact1);
        edit_emergencycontact2 = findViewById(R.id.edit_emergencycontact2);
        edit_emergencycontact3 = findViewById(R.id.edit_emergencycontact3);
        edit_bloodgrp = findViewById(R.id.edit_bloodgrp);
        edit_relation = findViewById(R.id.edit_relation);
        radio_group_rider = findViewById(R.id.radio_group_rider);
        radio_yes = findViewById(R.id.radio_yes);
        radio_no = findViewById(R.id.radio_no);

        radio_group_owned_motorcycle_prev = findViewById(R.id.radio_group_owned_motorcycle_prev);
        radio_owned_motorcycle_prev_yes = findViewById(R.id.radio_owned_motorcycle_prev_yes);
        radio_owned_motorcycle_prev_no = findViewById(R.id.radio_owned_motorcycle_prev_no);

        // Opens the state dialog filtered by CountryId. Unlike the other selectors, this one does
        // not check connectivity first, so an offline tap ends in the request's failure callback
        // and its generic toast.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StateList(CountryId);
            }
        });

        // Each picklist selector checks connectivity first. When offline it shows the internet
        // dialog and builds no list dialog.
        btn_profession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkForInternet()) {
                    getProfessionValues();
                } else {
                    showInternetDialog();
                }
            }
        });

        btn_hobbies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkForInternet()) {
                    getHobbiesValues();
                } else {
                    showInternetDialog();
                }
            }
        });

        btn_current2wheeler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkForInternet()) {
                    getCurrentTwoWheelerValues();
                } else {
                    showInternetDialog();
                }
            }
        });

        btn_current4wheeler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkForInternet()) {
                    getCurrentFourWheelerValues();
                } else {
                    showInternetDialog();
                }
            }
        });

        btn_maritalstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkForInternet()) {
                    getMaritalStatusValues();
                } else {
                    showInternetDialog();
                }
            }
        });

        btn_householdincome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkForInternet()) {
                    getHouseholdIncomeValues();
                } else {
                    showInternetDialog();
                }
            }
        });

        btn_typeofbikeusage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkForInternet()) {
                    getTypeOfBikeUsageValues();
                } else {
                    showInternetDialog();
                }
            }
        });

        // The date field opens the picker fragment instead of taking typed text. The fragment
        // writes its result back through the static edit_date.
        edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(view);
            }
        });

        // Maps the checked gender button to a string. The unspecified button gives Other here, but
        // updateProfile derives Others from the same button before sending, so the request carries
        // the value set in updateProfile.
        radio_group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                switch (checkedId) {
                    case R.id.radio_male:

                        Gender = "Male";

                        break;
                    case R.id.radio_female:

                        Gender = "Female";

                        break;
                    case R.id.radio_not_specified:

                        Gender = "Other";

                        break;

                }
            }
        });

        // Mirrors the rider answer into IsRider as soon as a button is checked. updateProfile
        // reads the buttons again before sending, so both routes give the same value.
        radio_group_rider.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_yes:

                        IsRider = true;
                        break;
                    case R.id.radio_no:

                        IsRider = false;
                        break;

                }
            }
        });

        // Mirrors the previously-owned answer into ownedMotorcyclePreviously in the same way.
        radio_group_owned_motorcycle_prev.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_owned_motorcycle_prev_yes:

                        ownedMotorcyclePreviously = true;
                        break;
                    case R.id.radio_owned_motorcycle_prev_no:

                        ownedMotorcyclePreviously = false;
                        break;

                }
            }
        });
    }

    /**
     * Fetches the states for a country and shows them in a searchable dialog. Unlike the picklist
     * methods, it shows the progress dialog first and shows the list dialog only once a non-empty
     * list arrives, so an empty result never shows an empty dialog. A pick stores the state's
     * document id in Stateid, which updateProfile sends as StateId.
     */
    private void StateList(String countryId) {

        try {
            // Logs the tap with analytics before any view or network work, so it is recorded even
            // if the request later fails.
            BajajApplication.postAnalyticsActions("MC STATE LIST CLICK EVENT", "MC STATE LIST CLICK EVENT");
            View view = View.inflate(this, R.layout.dialog_list, null);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);

            final ListView list = view.findViewById(R.id.list_picklist);
            final TextView txt_header = view.findViewById(R.id.txt_header);

            txt_header.setText("Select State");

            // Pins the dialog to the top of the screen at full width and clears background dimming
            // by masking out FLAG_DIM_BEHIND. The picklist dialogs use the same setup but wrap
            // their width.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = android.view.Gravity.TOP;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);

            // searchBar is one activity field, so after any dialog has been built it refers to the
            // search view of the most recent one. searchViewOnClick relies on this.
            searchBar = view.findViewById(R.id.countrySearchbar);

            showProgressDialog();

            Gson gson = new Gson();

            String PreferenceKey = "ProvisionData";

            // Provision data is stored as JSON and deserialised on each call to find the schema id
            // for State. If nothing is stored, Gson yields null and the next call throws. The
            // catch at the end then hides the progress dialog, and no dialog appears.
            String provisiondata = Storage.getInstance().getString(PreferenceKey);
            Provision provision = gson.fromJson(provisiondata, Provision.class);

            String schemaId = provision.getSchemaId("State");

            Gson gson2 = new Gson();

            String PreferenceKey2 = "Identity";

            String identitydata = Storage.getInstance().getString(PreferenceKey2);
            Identity identity = gson2.fromJson(identitydata, Identity.class);

            // The stored identity supplies the authorization value, which is sent with a Bearer
            // prefix.
            String token = "Bearer " + identity.getAuthorization();

            // The call is asynchronous, and Retrofit delivers both callbacks on the main thread.
            // The dialog and list captured here as finals are therefore used after this method has
            // returned.
            BajajApplication.getmAPIService().stateList(schemaId, countryId, token).enqueue(new Callback<StateList>() {
                @Override
                public void onResponse(@NonNull Call<StateList> call, @NonNull Response<StateList> response) {
                    if (response.isSuccessful()) {

                        // Hides the progress dialog as soon as a successful HTTP status arrives,
                        // before the body is checked, so the early returns below need no hide of
                        // their own.
                        hideProgressDialog();

                        if (response.body() == null) {
                            return;
                        }

                        StateList statePList = response.body();
                        if (statePList == null) {
                            return;
                        }
                        // The body carries its own success flag. An HTTP success with this flag
                        // false shows the server's message, if it has one, and returns.
                        if (statePList.isRequestSuccessfull()) {

                            // Replaces states rather than appending to it, so reopening the dialog
                            // shows only the latest response.
                            states = statePList.getData();

                            // Only a non-empty list opens the dialog. For an empty or missing
                            // list, the dialog (never shown) is dismissed if showing, and the user
                            // gets no message.
                            if (states != null && states.size() > 0) {
                                dialog.show();
                                final StateAdapter stateAdapter = new StateAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist, states); // your custom ArrayAdapter
                                list.setAdapter(stateAdapter);
                                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        // Reads the item back through the adapter at the clicked
                                        // position, the same source the list view draws its rows
                                        // from.
                                        Stateid = stateAdapter.getItem(position).getDocumentId();

                                        state.setText(stateAdapter.getItem(position).getDisplayName());

                                        dialog.dismiss();
                                    }

                                });

                                // Registers this activity's searchable configuration with the
                                // search view and removes its width cap. The inner text field is
                                // then restyled through its appcompat id.
                                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                searchBar.setMaxWidth(Integer.MAX_VALUE);
                                EditText txtSearch = searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                                txtSearch.setTextColor(Color.parseColor("#333333"));
                                txtSearch.setHintTextColor(getResources().getColor(R.color.grey_pb));
                                // Each keystroke and each submit re-filters the adapter with the
                                // current text. Returning false leaves the SearchView's own
                                // default handling in place.
                                searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        stateAdapter.getFilter().filter(newText);
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        stateAdapter.getFilter().filter(query);
                                        return false;
                                    }
                                });

                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            // Hides the progress dialog before returning early, because this
                            // branch skips the shared hide at the end of onResponse.
                            hideProgressDialog();
                            if (statePList.getMessage() != null && !statePList.getMessage().equals("")) {
                                Toast.makeText(getApplicationContext(), statePList.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    }
                    // Reached after an HTTP error status and after both list branches. For an HTTP
                    // error, only the progress dialog is hidden and no toast is shown.
                    hideProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<StateList> call, @NonNull Throwable t) {
                    // Network or conversion failure: hides the progress dialog and shows the
                    // generic error text.
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            // Catches exceptions thrown while building the dialog or reading stored data, such as
            // a missing provision or identity entry.
            hideProgressDialog();
        }
    }

    /**
     * Builds the four-wheeler picklist dialog. The dialog is shown empty at once and filled when
     * the response arrives. It asks for the picklist named Model and uses only the first picklist
     * in the response. A pick stores the display name in currentFourWheelerName and on the
     * selector.
     */
    private void getCurrentFourWheelerValues() {

        try {

            View view = View.inflate(this, R.layout.dialog_list, null);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            // Shown before the request starts, so the user sees the header and an empty list while
            // loading. The error branches below dismiss it, except a failed request flag with no
            // message, which leaves it open and empty.
            dialog.show();

            final ListView list = view.findViewById(R.id.list_picklist);
            final TextView txt_header = view.findViewById(R.id.txt_header);

            txt_header.setText("Select Current 4-wheeler");

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = android.view.Gravity.TOP;
            // Unlike the state dialog, this one wraps its content width.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);

            searchBar = view.findViewById(R.id.countrySearchbar);

            Gson gson = new Gson();

            String PreferenceKey = "ProvisionData";

            String provisiondata = Storage.getInstance().getString(PreferenceKey);
            Provision provision = gson.fromJson(provisiondata, Provision.class);

            // Every picklist dialog reads its values from the PickListMaster schema rather than a
            // schema per list.
            String schemaId = provision.getSchemaId("PickListMaster");

            Gson gson2 = new Gson();

            String PreferenceKey2 = "Identity";

            String identitydata = Storage.getInstance().getString(PreferenceKey2);
            Identity identity = gson2.fromJson(identitydata, Identity.class);

            String token = "Bearer " + identity.getAuthorization();

            // Fetches the picklist named Model. getCurrentTwoWheelerValues requests the same name,
            // so both selectors offer the same entries.
            BajajApplication.getmAPIService().GetPicklistValuesByName(schemaId, token, "Model").enqueue(new Callback<PickList>() {
                @Override
                public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response) {
                    // Checks the HTTP status first; the body's own request flag is checked
                    // separately below.
                    if (response.isSuccessful()) {

                        if (response.body() == null) {
                            hideProgressDialog();
                            return;
                        }

                        PickList cpList = response.body();
                        if (cpList == null) {
                            hideProgressDialog();
                            return;
                        }
                        if (cpList.isIsRequestSuccessfull()) {

                            // Uses only the first picklist in the data array. A missing array, an
                            // empty one or a null first entry leads to the Data Not Available
                            // toast.
                            if (cpList.getData() != null && cpList.getData().size() > 0 && cpList.getData().get(0) != null) {

                                // If the first picklist has no values, this list is null, so no
                                // adapter is set and the dialog stays open and empty.
                                currentFourWheelerList = cpList.getData().get(0).getPickListValue();

                                if (currentFourWheelerList != null) {

                                    // ProfessionAdapter is reused as the adapter for PickListValue
                                    // rows in all six picklist dialogs.
                                    final ProfessionAdapter pickListAdapter = new ProfessionAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist, currentFourWheelerList); // your custom ArrayAdapter
                                    list.setAdapter(pickListAdapter);
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Keeps only the display name, which updateProfile
                                            // sends as FourWheelerName.
                                            currentFourWheelerName = pickListAdapter.getItem(position).getDisplayName();
                                            btn_current4wheeler.setText(pickListAdapter.getItem(position).getDisplayName());
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                    });

                                    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                    searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                    searchBar.setMaxWidth(Integer.MAX_VALUE);
                                    EditText txtSearch = searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                                    txtSearch.setTextColor(Color.parseColor("#333333"));
                                    txtSearch.setHintTextColor(getResources().getColor(R.color.grey_pb));
                                    searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextChange(String newText) {
                                            pickListAdapter.getFilter().filter(newText);
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextSubmit(String query) {
                                            pickListAdapter.getFilter().filter(query);
                                            return false;
                                        }
                                    });
                                }
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(EditProfileActivity.this, "Data Not Available", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            // A failed request flag closes the dialog and shows a toast only when
                            // the server gave a non-empty message. With no message, the dialog
                            // stays open with no rows.
                            if (cpList.getMessage() != null && !cpList.getMessage().equals("")) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(getApplicationContext(), cpList.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                        // Shared hide for every path after a successful HTTP status that did not
                        // return early.
                        hideProgressDialog();
                    } else {
                        // HTTP error status: closes the dialog and shows the generic error text.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                    // Network failure: hides the progress dialog, closes the already visible list
                    // dialog and shows the generic error text.
                    hideProgressDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            // Exceptions while reading stored data end here. The dialog may already be on screen,
            // because it is shown before the stored data is read, and this block does not dismiss
            // it.
            hideProgressDialog();
        }
    }


    /**
     * Builds the two-wheeler picklist dialog with the same flow as getCurrentFourWheelerValues.
     * The pick is stored in currentTwoWheelerName, which updateProfile sends as TwoWheelerName.
     */
    private void getCurrentTwoWheelerValues() {

        try {

            View view = View.inflate(this, R.layout.dialog_list, null);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.show();

            final ListView list = view.findViewById(R.id.list_picklist);
            final TextView txt_header = view.findViewById(R.id.txt_header);

            txt_header.setText("Select Current 2-wheeler");

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = android.view.Gravity.TOP;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);

            searchBar = view.findViewById(R.id.countrySearchbar);

            Gson gson = new Gson();

            String PreferenceKey = "ProvisionData";

            String provisiondata = Storage.getInstance().getString(PreferenceKey);
            Provision provision = gson.fromJson(provisiondata, Provision.class);

            String schemaId = provision.getSchemaId("PickListMaster");

            Gson gson2 = new Gson();

            String PreferenceKey2 = "Identity";

            String identitydata = Storage.getInstance().getString(PreferenceKey2);
            Identity identity = gson2.fromJson(identitydata, Identity.class);

            String token = "Bearer " + identity.getAuthorization();

            // Requests the Model picklist, the same name the four-wheeler dialog uses.
            BajajApplication.getmAPIService().GetPicklistValuesByName(schemaId, token, "Model").enqueue(new Callback<PickList>() {
                @Override
                public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response) {
                    if (response.isSuccessful()) {

                        if (response.body() == null) {
                            hideProgressDialog();
                            return;
                        }

                        PickList cpList = response.body();
                        if (cpList == null) {
                            hideProgressDialog();
                            return;
                        }
                        if (cpList.isIsRequestSuccessfull()) {

                            if (cpList.getData() != null && cpList.getData().size() > 0 && cpList.getData().get(0) != null) {

                                // Takes the values of the first picklist only. A null value list
                                // leaves the dialog open with no adapter.
                                currentTwoWheelerList = cpList.getData().get(0).getPickListValue();

                                if (currentTwoWheelerList != null) {

                                    final ProfessionAdapter pickListAdapter = new ProfessionAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist, currentTwoWheelerList); // your custom ArrayAdapter
                                    list.setAdapter(pickListAdapter);
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Sends the display name both to the field read by
                                            // updateProfile and to the selector text.
                                            currentTwoWheelerName = pickListAdapter.getItem(position).getDisplayName();
                                            btn_current2wheeler.setText(pickListAdapter.getItem(position).getDisplayName());
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                    });

                                    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                    searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                    searchBar.setMaxWidth(Integer.MAX_VALUE);
                                    EditText txtSearch = searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                                    txtSearch.setTextColor(Color.parseColor("#333333"));
                                    txtSearch.setHintTextColor(getResources().getColor(R.color.grey_pb));
                                    searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextChange(String newText) {
                                            pickListAdapter.getFilter().filter(newText);
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextSubmit(String query) {
                                            pickListAdapter.getFilter().filter(query);
                                            return false;
                                        }
                                    });
                                }
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(EditProfileActivity.this, "Data Not Available", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            if (cpList.getMessage() != null && !cpList.getMessage().equals("")) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(getApplicationContext(), cpList.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        }
                        hideProgressDialog();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            hideProgressDialog();
        }
    }


    /**
     * Builds the hobbies dialog. It fetches all picklists with pickList and keeps the one whose
     * system name matches Hobies, ignoring case. A pick stores the document id, display name and
     * system name, and updateProfile sends the system name as Hobbies.
     */
    private void getHobbiesValues() {

        try {

            // Logs the tap with analytics before the dialog is built.
            BajajApplication.postAnalyticsActions("MC GET HOBBIES VALUES CLICK EVENT", "MC GET HOBBIES VALUES CLICK EVENT");
            View view = View.inflate(this, R.layout.dialog_list, null);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.show();

            final ListView list = view.findViewById(R.id.list_picklist);
            final TextView txt_header = view.findViewById(R.id.txt_header);

            txt_header.setText("Select Hobbies");

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = android.view.Gravity.TOP;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);

            searchBar = view.findViewById(R.id.countrySearchbar);

            Gson gson = new Gson();

            String PreferenceKey = "ProvisionData";

            String provisiondata = Storage.getInstance().getString(PreferenceKey);
            Provision provision = gson.fromJson(provisiondata, Provision.class);

            String schemaId = provision.getSchemaId("PickListMaster");

            Gson gson2 = new Gson();

            String PreferenceKey2 = "Identity";

            String identitydata = Storage.getInstance().getString(PreferenceKey2);
            Identity identity = gson2.fromJson(identitydata, Identity.class);

            String token = "Bearer " + identity.getAuthorization();

            // pickList returns all picklists of the schema rather than one named list, so the
            // matching is done on the client below.
            BajajApplication.getmAPIService().pickList(schemaId, token).enqueue(new Callback<PickList>() {
                @Override
                public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response) {
                    if (response.isSuccessful()) {

                        if (response.body() == null) {
                            hideProgressDialog();
                            return;
                        }

                        PickList cpList = response.body();
                        if (cpList == null) {
                            hideProgressDialog();
                            return;
                        }
                        // When the body's request flag is false, this method has no branch of its
                        // own. No server message is shown, the dialog stays open and only the
                        // progress dialog is hidden.
                        if (cpList.isIsRequestSuccessfull()) {

                            if (cpList.getData() != null && cpList.getData().size() > 0) {
                                // Scans every picklist. If several match, the last one wins. If
                                // none match, hobbiesList keeps its previous contents, which start
                                // as an empty list, so the dialog shows zero rows rather than the
                                // Data Not Available toast.
                                for (int k = 0; k < cpList.getData().size(); k++) {

                                    if (cpList.getData().get(k).getSystemName() != null && cpList.getData().get(k).getSystemName().equalsIgnoreCase("Hobies")) {
                                        hobbiesList = cpList.getData().get(k).getPickListValue();
                                    }

                                }

                                if (hobbiesList != null) {
                                    final ProfessionAdapter pickListAdapter = new ProfessionAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist, hobbiesList); // your custom ArrayAdapter
                                    list.setAdapter(pickListAdapter);
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // HobbieId and HobbiesName are kept as well, but only
                                            // HobbiesNameSystemName goes into the update request.
                                            HobbieId = pickListAdapter.getItem(position).getDocumentId();
                                            HobbiesName = pickListAdapter.getItem(position).getDisplayName();
                                            HobbiesNameSystemName = pickListAdapter.getItem(position).getSystemName();
                                            btn_hobbies.setText(HobbiesName);
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                    });

                                    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                    searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                    searchBar.setMaxWidth(Integer.MAX_VALUE);
                                    EditText txtSearch = searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                                    txtSearch.setTextColor(Color.parseColor("#333333"));
                                    txtSearch.setHintTextColor(getResources().getColor(R.color.grey_pb));
                                    searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextChange(String newText) {
                                            pickListAdapter.getFilter().filter(newText);
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextSubmit(String query) {
                                            pickListAdapter.getFilter().filter(query);
                                            return false;
                                        }
                                    });
                                }
                            } else {
                                // Reached only when the response has no picklists at all.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(EditProfileActivity.this, "Data Not Available", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                        hideProgressDialog();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            hideProgressDialog();
        }
    }



    /**
     * Builds the household income dialog with the same flow as getCurrentFourWheelerValues. The
     * pick lands in householdIncomeName, which updateProfile sends as HouseholdIncome.
     */
    private void getHouseholdIncomeValues() {

        try {
            View view = View.inflate(this, R.layout.dialog_list, null);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.show();

            final ListView list = view.findViewById(R.id.list_picklist);
            final TextView txt_header = view.findViewById(R.id.txt_header);

            txt_header.setText("Select Household Income");

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = android.view.Gravity.TOP;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);

            searchBar = view.findViewById(R.id.countrySearchbar);

            Gson gson = new Gson();

            String PreferenceKey = "ProvisionData";

            String provisiondata = Storage.getInstance().getString(PreferenceKey);
            Provision provision = gson.fromJson(provisiondata, Provision.class);

            String schemaId = provision.getSchemaId("PickListMaster");

            Gson gson2 = new Gson();

            String PreferenceKey2 = "Identity";

            String identitydata = Storage.getInstance().getString(PreferenceKey2);
            Identity identity = gson2.fromJson(identitydata, Identity.class);

            String token = "Bearer " + identity.getAuthorization();

            // Requests the picklist named AnnualIncome and uses the first picklist returned.
            BajajApplication.getmAPIService().GetPicklistValuesByName(schemaId, token, "AnnualIncome").enqueue(new Callback<PickList>() {
                @Override
                public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response) {
                    if (response.isSuccessful()) {

                        if (response.body() == null) {
                            hideProgressDialog();
                            return;
                        }

                        PickList cpList = response.body();
                        if (cpList == null) {
                            hideProgressDialog();
                            return;
                        }
                        if (cpList.isIsRequestSuccessfull()) {

                            if (cpList.getData() != null && cpList.getData().size() > 0 && cpList.getData().get(0) != null) {
                                householdIncomeList = cpList.getData().get(0).getPickListValue();

                                if (householdIncomeList != null) {

                                    final ProfessionAdapter pickListAdapter = new ProfessionAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist, householdIncomeList); // your custom ArrayAdapter
                                    list.setAdapter(pickListAdapter);
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // updateProfile sends the display name, not a system
                                            // name or id.
                                            householdIncomeName = pickListAdapter.getItem(position).getDisplayName();
                                            btn_householdincome.setText(pickListAdapter.getItem(position).getDisplayName());
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                    });

                                    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                    searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                    searchBar.setMaxWidth(Integer.MAX_VALUE);
                                    EditText txtSearch = searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                                    txtSearch.setTextColor(Color.parseColor("#333333"));
                                    txtSearch.setHintTextColor(getResources().getColor(R.color.grey_pb));
                                    searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextChange(String newText) {
                                            pickListAdapter.getFilter().filter(newText);
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextSubmit(String query) {
                                            pickListAdapter.getFilter().filter(query);
                                            return false;
                                        }
                                    });
                                }
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(EditProfileActivity.this, "Data Not Available", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            if (cpList.getMessage() != null && !cpList.getMessage().equals("")) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(getApplicationContext(), cpList.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        }
                        hideProgressDialog();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            hideProgressDialog();
        }
    }



    /**
     * Builds the marital status dialog with the same flow as the other named-picklist dialogs. The
     * pick is stored in maritalStatusName and sent as MaritalStatus.
     */
    private void getMaritalStatusValues() {

        try {
            View view = View.inflate(this, R.layout.dialog_list, null);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.show();

            final ListView list = view.findViewById(R.id.list_picklist);
            final TextView txt_header = view.findViewById(R.id.txt_header);

            txt_header.setText("Select Marital Status");

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = android.view.Gravity.TOP;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);

            searchBar = view.findViewById(R.id.countrySearchbar);

            Gson gson = new Gson();

            String PreferenceKey = "ProvisionData";

            String provisiondata = Storage.getInstance().getString(PreferenceKey);
            Provision provision = gson.fromJson(provisiondata, Provision.class);

            String schemaId = provision.getSchemaId("PickListMaster");

            Gson gson2 = new Gson();

            String PreferenceKey2 = "Identity";

            String identitydata = Storage.getInstance().getString(PreferenceKey2);
            Identity identity = gson2.fromJson(identitydata, Identity.class);

            String token = "Bearer " + identity.getAuthorization();

            // Requests the picklist named MaritalStatus and uses the first picklist returned.
            BajajApplication.getmAPIService().GetPicklistValuesByName(schemaId, token, "MaritalStatus").enqueue(new Callback<PickList>() {
                @Override
                public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response) {
                    if (response.isSuccessful()) {

                        if (response.body() == null) {
                            hideProgressDialog();
                            return;
                        }

                        PickList cpList = response.body();
                        if (cpList == null) {
                            hideProgressDialog();
                            return;
                        }
                        if (cpList.isIsRequestSuccessfull()) {

                            if (cpList.getData() != null && cpList.getData().size() > 0 && cpList.getData().get(0) != null) {
                                maritalStatusList = cpList.getData().get(0).getPickListValue();

                                if (maritalStatusList != null) {

                                    final ProfessionAdapter pickListAdapter = new ProfessionAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist, maritalStatusList); // your custom ArrayAdapter
                                    list.setAdapter(pickListAdapter);
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Stores the display name for updateProfile and shows
                                            // it on the selector.
                                            maritalStatusName = pickListAdapter.getItem(position).getDisplayName();
                                            btn_maritalstatus.setText(pickListAdapter.getItem(position).getDisplayName());
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                    });

                                    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                    searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                    searchBar.setMaxWidth(Integer.MAX_VALUE);
                                    EditText txtSearch = searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                                    txtSearch.setTextColor(Color.parseColor("#333333"));
                                    txtSearch.setHintTextColor(getResources().getColor(R.color.grey_pb));
                                    searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextChange(String newText) {
                                            pickListAdapter.getFilter().filter(newText);
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextSubmit(String query) {
                                            pickListAdapter.getFilter().filter(query);
                                            return false;
                                        }
                                    });
                                }
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(EditProfileActivity.this, "Data Not Available", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            if (cpList.getMessage() != null && !cpList.getMessage().equals("")) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(getApplicationContext(), cpList.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        }
                        hideProgressDialog();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            hideProgressDialog();
        }
    }


    /**
     * Builds the profession dialog. Like getHobbiesValues, it fetches all picklists and matches
     * the system name Profession, ignoring case. The last match wins, and no match leaves
     * professionList as it was, an empty list on first use.
     */
    private void getProfessionValues() {

        try {
            // Logs the tap with analytics before the dialog is built.
            BajajApplication.postAnalyticsActions("MC GET PROFESSION VALUES CLICK EVENT", "MC GET PROFESSION VALUES CLICK EVENT");
            View view = View.inflate(this, R.layout.dialog_list, null);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.show();

            final ListView list = view.findViewById(R.id.list_picklist);
            final TextView txt_header = view.findViewById(R.id.txt_header);

            txt_header.setText("Select Profession");

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = android.view.Gravity.TOP;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);

            searchBar = view.findViewById(R.id.countrySearchbar);

            Gson gson = new Gson();

            String PreferenceKey = "ProvisionData";

            String provisiondata = Storage.getInstance().getString(PreferenceKey);
            Provision provision = gson.fromJson(provisiondata, Provision.class);

            String schemaId = provision.getSchemaId("PickListMaster");

            Gson gson2 = new Gson();

            String PreferenceKey2 = "Identity";

            String identitydata = Storage.getInstance().getString(PreferenceKey2);
            Identity identity = gson2.fromJson(identitydata, Identity.class);

            String token = "Bearer " + identity.getAuthorization();

            // Fetches all picklists of the PickListMaster schema in one call.
            BajajApplication.getmAPIService().pickList(schemaId, token).enqueue(new Callback<PickList>() {
                @Override
                public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response) {
                    if (response.isSuccessful()) {

                        if (response.body() == null) {
                            hideProgressDialog();
                            return;
                        }

                        PickList cpList = response.body();
                        if (cpList == null) {
                            hideProgressDialog();
                            return;
                        }
                        if (cpList.isIsRequestSuccessfull()) {

                            if (cpList.getData() != null && cpList.getData().size() > 0) {
                                for (int k = 0; k < cpList.getData().size(); k++) {

                                    // Uses equalsIgnoreCase for the match, so Profession in any
                                    // casing is accepted.
                                    if (cpList.getData().get(k).getSystemName() != null && cpList.getData().get(k).getSystemName().equalsIgnoreCase("Profession")) {
                                        professionList = cpList.getData().get(k).getPickListValue();
                                    }

                                }

                                if (professionList != null) {
                                    final ProfessionAdapter professionAdapter = new ProfessionAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist, professionList); // your custom ArrayAdapter
                                    list.setAdapter(professionAdapter);
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // ProfessionName and ProfessionNameSystemName both
                                            // receive the display name. updateProfile sends
                                            // ProfessionNameSystemName as Profession, so the
                                            // request carries the displayed text.
                                            ProfessionName = professionAdapter.getItem(position).getDisplayName();
                                            ProfessionNameSystemName = professionAdapter.getItem(position).getDisplayName();
                                            btn_profession.setText(professionAdapter.getItem(position).getDisplayName());
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                    });

                                    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                    searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                    searchBar.setMaxWidth(Integer.MAX_VALUE);
                                    EditText txtSearch = searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                                    txtSearch.setTextColor(Color.parseColor("#333333"));
                                    txtSearch.setHintTextColor(getResources().getColor(R.color.grey_pb));
                                    searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextChange(String newText) {
                                            professionAdapter.getFilter().filter(newText);
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextSubmit(String query) {
                                            professionAdapter.getFilter().filter(query);
                                            return false;
                                        }
                                    });
                                }
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(EditProfileActivity.this, "Data Not Available", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            if (cpList.getMessage() != null && !cpList.getMessage().equals("")) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(getApplicationContext(), cpList.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        }
                        hideProgressDialog();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            hideProgressDialog();
        }
    }


    /**
     * Builds the type-of-usage dialog with the same flow as the other named-picklist dialogs. The
     * pick is stored in typeOfBikeUsageName and sent as TypeOfUsage.
     */
    private void getTypeOfBikeUsageValues() {

        try {

            View view = View.inflate(this, R.layout.dialog_list, null);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.show();

            final ListView list = view.findViewById(R.id.list_picklist);
            final TextView txt_header = view.findViewById(R.id.txt_header);

            txt_header.setText("Select Type of Usage");

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = android.view.Gravity.TOP;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);

            searchBar = view.findViewById(R.id.countrySearchbar);

            Gson gson = new Gson();

            String PreferenceKey = "ProvisionData";

            String provisiondata = Storage.getInstance().getString(PreferenceKey);
            Provision provision = gson.fromJson(provisiondata, Provision.class);

            String schemaId = provision.getSchemaId("PickListMaster");

            Gson gson2 = new Gson();

            String PreferenceKey2 = "Identity";

            String identitydata = Storage.getInstance().getString(PreferenceKey2);
            Identity identity = gson2.fromJson(identitydata, Identity.class);

            String token = "Bearer " + identity.getAuthorization();

            // Requests the picklist named TypeofUsage and keeps the values of its first entry.
            BajajApplication.getmAPIService().GetPicklistValuesByName(schemaId, token, "TypeofUsage").enqueue(new Callback<PickList>() {
                @Override
                public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response) {
                    if (response.isSuccessful()) {

                        if (response.body() == null) {
                            hideProgressDialog();
                            return;
                        }

                        PickList cpList = response.body();
                        if (cpList == null) {
                            hideProgressDialog();
                            return;
                        }
                        if (cpList.isIsRequestSuccessfull()) {

                            if (cpList.getData() != null && cpList.getData().size() > 0 && cpList.getData().get(0) != null) {
                                typeOfBikeUsageList = cpList.getData().get(0).getPickListValue();

                                if (typeOfBikeUsageList != null) {

                                    final ProfessionAdapter pickListAdapter = new ProfessionAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist, typeOfBikeUsageList); // your custom ArrayAdapter
                                    list.setAdapter(pickListAdapter);
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Stores the display name for updateProfile and shows
                                            // it on the selector.
                                            typeOfBikeUsageName = pickListAdapter.getItem(position).getDisplayName();
                                            btn_typeofbikeusage.setText(pickListAdapter.getItem(position).getDisplayName());
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                    });

                                    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                    searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                    searchBar.setMaxWidth(Integer.MAX_VALUE);
                                    EditText txtSearch = searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                                    txtSearch.setTextColor(Color.parseColor("#333333"));
                                    txtSearch.setHintTextColor(getResources().getColor(R.color.grey_pb));
                                    searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextChange(String newText) {
                                            pickListAdapter.getFilter().filter(newText);
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextSubmit(String query) {
                                            pickListAdapter.getFilter().filter(query);
                                            return false;
                                        }
                                    });
                                }
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(EditProfileActivity.this, "Data Not Available", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            if (cpList.getMessage() != null && !cpList.getMessage().equals("")) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast toast = Toast.makeText(getApplicationContext(), cpList.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        }
                        hideProgressDialog();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            hideProgressDialog();
        }
    }



    /**
     * Public click handler that expands the search view of the most recently built list dialog. It
     * does nothing before any dialog exists, while searchBar is still null.
     */
    public void searchViewOnClick(View v) {

        if (searchBar != null) {
            searchBar.setIconified(false);
        }
    }

    /**
     * get user profile
     */
    private void getUserProfile() {
        // Loads the contact's profile and fills the form. Only view text and radio buttons are
        // set. The selection fields that updateProfile sends, such as Stateid or
        // HobbiesNameSystemName, stay null until the user picks again. The radio group listeners,
        // however, do update Gender, IsRider and ownedMotorcyclePreviously.
        try {
            showProgressDialog();
            Gson gson = new Gson();

            String PreferenceKey = "ProvisionData";
            String provisiondata = Storage.getInstance().getString(PreferenceKey);
            Provision provision = gson.fromJson(provisiondata, Provision.class);
            // The Contact schema id and the identity's contact id together address the profile
            // record; updateProfile uses the same pair.
            String schemaId = provision.getSchemaId("Contact");

            Gson gsonToken = new Gson();
            String PreferenceToken = "Identity";
            String identitydata = Storage.getInstance().getString(PreferenceToken);
            Identity identity = gsonToken.fromJson(identitydata, Identity.class);
            String token = "Bearer "+identity.getAuthorization();
            // The contact id from the stored identity selects whose profile is loaded.
            String userId = identity.getContactId();

            // The call is asynchronous, so the form is filled in the main-thread callback once the
            // response arrives.
            BajajApplication.getmAPIService().userprofile(schemaId, userId, token).enqueue(new Callback<UserProfile>() {
                @Override
                public void onResponse(@NonNull Call<UserProfile> call, @NonNull Response<UserProfile> response) {
                    if(response.isSuccessful()) {
                        // Hides the progress dialog as soon as a successful status arrives, before
                        // the body checks, so the early returns need no hide.
                        hideProgressDialog();
                        if (response.body() == null) {
                            return;
                        }
                        UserProfile user = response.body();
                        if (user == null) {
                            return;
                        }
                        // Each field is set only when the server sent a value, so absent fields
                        // keep the layout's default content.
                        if(user.getFirstName()!=null)
                        {
                            txt_name.setText("Hi "+user.getFirstName());
                        }
                        if(user.getBirthDate() !=null)
                        {
                            // getdate reformats the birth date into dd-MMM-yyyy, the same form the
                            // picker writes, and updateProfile later sends this text unchanged. A
                            // value getdate cannot parse leaves the field empty.
                            edit_date.setText(getdate(user.getBirthDate()));
                        }
                       if (user.getAddressLine1() != null)
                       {
                           if(user.getAddressLine1() != null)
                           {
                               edit_address.setText(user.getAddressLine1());
                           }
                       }
                        if(user.getZipCode() !=null)
                        {
                            editpincode.setText(user.getZipCode());
                        }

                        if(user.getStateName() !=null)
                        {
                              // Only the state's display name is shown; Stateid is not filled from
                              // the profile.
                              state.setText(user.getStateName());
                        }
                        if(user.getHobies() !=null)
                        {
                             btn_hobbies.setText(user.getHobies());
                        }
                        if(user.getProfession() !=null)
                        {
                             btn_profession.setText(user.getProfession());
                        }
                        if(user.getEmergencyContact1() !=null)
                        {
                            edit_emergencycontact1.setText(user.getEmergencyContact1());
                        }
                        if(user.getEmergencyContact2() !=null)
                        {
                            edit_emergencycontact2.setText(user.getEmergencyContact2());
                        }
                        if(user.getEmergencyContact3() !=null)
                        {
                            edit_emergencycontact3.setText(user.getEmergencyContact3());
                        }
                        if(user.getBloodGroup() !=null)
                        {
                            edit_bloodgrp.setText(user.getBloodGroup());
                        }
                        if(user.getRelation() !=null)
                        {
                            edit_relation.setText(user.getRelation());
                        }
                        // The vehicle, marital, income and usage selectors show the stored display
                        // names, the same form the dialogs store on a pick.
                        if(user.getTwoWheelerName() !=null)
                        {
                            btn_current2wheeler.setText(user.getTwoWheelerName());
                        }
                        if(user.getFourWheelerName() !=null)
                        {
                            btn_current4wheeler.setText(user.getFourWheelerName());
                        }
                        if(user.getMaritalStatus() !=null)
                        {
                            btn_maritalstatus.setText(user.getMaritalStatus());
                        }
                        if(user.getHouseholdIncome() !=null)
                        {
                            btn_householdincome.setText(user.getHouseholdIncome());
                        }
                        if(user.getTypeOfUsage() !=null)
                        {
                            btn_typeofbikeusage.setText(user.getTypeOfUsage());
                        }

                        // OwnsBajajVehicle is a Boolean: true checks Yes, and false or a missing
                        // value checks No. Checking fires the group listener set in InitViews,
                        // which sets ownedMotorcyclePreviously to match.
                        if(user.getOwnsBajajVehicle() !=null)
                        {
                            if(user.getOwnsBajajVehicle())
                            {
                                radio_owned_motorcycle_prev_yes.setChecked(true);
                            }
                            else if (user.getOwnsBajajVehicle().equals(false))
                            {
                                radio_owned_motorcycle_prev_no.setChecked(true);
                            }
                        }
                        else if(user.getOwnsBajajVehicle()==null)
                        {
                            radio_owned_motorcycle_prev_no.setChecked(true);
                        }


                        // Matches the stored gender, ignoring case, against Male, Female and
                        // Others. Any other value leaves all three buttons unchecked, and Gender
                        // stays unset.
                        if (user.getGender() != null) {
                            if (user.getGender().equalsIgnoreCase("Male")) {
                                radio_male.setChecked(true);
                            } else if (user.getGender().equalsIgnoreCase("Female")) {
                                radio_female.setChecked(true);
                            } else if (user.getGender().equalsIgnoreCase("Others")) {
                                radio_not_specified.setChecked(true);
                            }
                        }

                         // Uses the same pattern for the rider flag: a missing value is shown as
                         // No, which the group listener turns into IsRider false.
                         if(user.getRider() !=null)
                        {
                            if(user.getRider())
                            {
                                radio_yes.setChecked(true);
                            }
                            else if (user.getRider().equals(false))
                            {
                                radio_no.setChecked(true);
                            }
                        }
                        else if (user.getRider() ==null)
                         {
                             radio_no.setChecked(true);
                         }


                } else {
                        // HTTP error status: hides the progress dialog and shows the generic error
                        // text. The form keeps its layout defaults.
                        hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserProfile> call, @NonNull Throwable t) {
                // Network failure: hides the progress dialog and shows the generic error text.
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        // Catches failures while reading stored data before the request is sent, such as a missing
        // provision or identity entry.
        hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Converts a backend date-time string to the display form. The part before the first T is
     * parsed as yyyy-MM-dd and written out as dd-MMM-yyyy, so a month number 05 becomes the
     * default locale's short month name. Any failure, including a null input, returns an empty
     * string.
     */
    private String getdate(String date) {
        try {
            // Splitting on T drops the time part; a string with no T is parsed whole.
            String dateParts[] = date.split("T");
            SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfOutput = new SimpleDateFormat("dd-MMM-yyyy");
            Date result = sdfInput.parse(dateParts[0]);
            return sdfOutput.format(result);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Public click handler that shows the date picker fragment under the tag datePicker in the
     * support fragment manager.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * A static nested class, so the framework can recreate it without an enclosing activity
     * instance. It therefore reaches the activity only through the static fields edit_date, DOB,
     * CurrentDate and SelectedDate.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens the picker on today's date, not on any birth date already shown in the form.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, hence month + 1. Day 7 with month index 2 builds
            // 7/3/ followed by the year, which dd/MM/yyyy parses back to a Date at midnight.
            String d = day + "/" + (month + 1) + "/" + year;
            SimpleDateFormat sdfInput = new SimpleDateFormat("dd/MM/yyyy");

            try {
                Date date = sdfInput.parse(d);
                // A date after the current moment is rejected with a toast, leaving DOB,
                // SelectedDate and the field unchanged.
                if (date.after(Calendar.getInstance().getTime())) {
                    Toast.makeText(getActivity(), "Please check date.", Toast.LENGTH_SHORT).show(); // future date is rejected
                } else {
                    SimpleDateFormat sdfOutput = new SimpleDateFormat("dd-MMM-yyyy");
                    // DOB uses dd-MMM-yyyy, matching getdate, so the field text has one format
                    // whichever way it was filled.
                    DOB = sdfOutput.format(date);
                    Date myDate = Calendar.getInstance().getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        // Formatting today as dd/MM/yyyy and parsing it back truncates the time to
                        // midnight. CurrentDate therefore equals SelectedDate exactly when today
                        // is picked, and DoneForUserDetail relies on that equality.
                        CurrentDate = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // SelectedDate is set only for an accepted pick, so DoneForUserDetail skips
                    // its date check when the picker was never used.
                    SelectedDate = date;
                    edit_date.setText(DOB);

                }
            } catch (Exception e) {
                // A parse failure is only logged, and the form is left unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * update user profile
     */
    private void updateProfile() {
        // Collects the form into a JSON object and sends it as the contact's update. The radio
        // buttons are read again here rather than trusting the listener fields, text fields are
        // trimmed, and list choices come from the fields set by the dialogs. Only JSONException is
        // caught, so a runtime failure while reading stored data propagates to the caller.
        try {
            showProgressDialog();
            Gson gson = new Gson();
            String PreferenceKey = "ProvisionData";
            String provisiondata = Storage.getInstance().getString(PreferenceKey);
            Provision provision = gson.fromJson(provisiondata, Provision.class);
            String schemaId = provision.getSchemaId("Contact");

            Gson gsonToken = new Gson();
            String PreferenceToken = "Identity";
            String identitydata = Storage.getInstance().getString(PreferenceToken);
            Identity identity = gsonToken.fromJson(identitydata, Identity.class);
            String token = "Bearer "+identity.getAuthorization();
            String contactId = identity.getContactId();


            // The unspecified button is sent as Others, the value getUserProfile matches when
            // loading. If no gender button is checked, Gender keeps its earlier value, which may
            // be null.
            if ( radio_male.isChecked()) {
                Gender = "Male";
            } else if (radio_female.isChecked()) {
                Gender = "Female";
            } else if(radio_not_specified.isChecked()){
                Gender = "Others";
            }

            radio_group_gender.getCheckedRadioButtonId();


            // If neither rider button is checked, IsRider stays null and its key is dropped from
            // the JSON.
            if( radio_yes.isChecked()) {
                IsRider =  true;
            } else if(radio_no.isChecked()) {
                IsRider =  false;
            }

            if (radio_owned_motorcycle_prev_yes.isChecked()) {
                ownedMotorcyclePreviously = true;
            } else if (radio_owned_motorcycle_prev_no.isChecked()) {
                ownedMotorcyclePreviously = false;
            }


            // org.json's put removes the key when given a null value, so unset selections and null
            // Booleans are left out rather than sent as null.
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            // BirthDate is the displayed dd-MMM-yyyy text, whether it came from getdate or from
            // the picker. An empty field sends an empty string.
            jsonObject.put("BirthDate", edit_date.getText().toString().trim());
            jsonObject.put("Gender", Gender);
            // Profession, StateId and Hobbies are present only if picked from their dialogs during
            // this visit, because getUserProfile does not fill these fields.
            jsonObject.put("Profession", ProfessionNameSystemName);
            jsonObject.put("CountryId", CountryId);
            jsonObject.put("StateId", Stateid);
            jsonObject.put("ZipCode", editpincode.getText().toString().trim());
            jsonObject.put("Hobbies",HobbiesNameSystemName);
            jsonObject.put("EmergencyContact1", edit_emergencycontact1.getText().toString().trim());
            jsonObject.put("EmergencyContact2", edit_emergencycontact2.getText().toString().trim());
            jsonObject.put("EmergencyContact3", edit_emergencycontact3.getText().toString().trim());
            // IsRider and OwnsBajajVehicle are Boolean objects, so a null one is dropped from the
            // body rather than sent as false.
            jsonObject.put("IsRider", IsRider);
            jsonObject.put("BloodGroup", edit_bloodgrp.getText().toString().trim());
            jsonObject.put("Relation", edit_relation.getText().toString().trim());
            jsonObject.put("OwnsBajajVehicle",ownedMotorcyclePreviously);
            jsonObject.put("TwoWheelerName", currentTwoWheelerName);
            jsonObject.put("FourWheelerName", currentFourWheelerName);
            jsonObject.put("MaritalStatus", maritalStatusName);
            jsonObject.put("HouseholdIncome", householdIncomeName);
            jsonObject.put("TypeOfUsage", typeOfBikeUsageName);
            jsonObject.put("AddressLine1", edit_address.getText().toString().trim());

            // Passes the JSON as a string together with the schema id, contact id and bearer
            // token.
            BajajApplication.getmAPIService().updateuserprofile(schemaId, contactId, jsonObject.toString(), token).enqueue(new Callback<UserProfile>() {
                @Override
                public void onResponse(@NonNull Call<UserProfile> call, @NonNull Response<UserProfile> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        UserProfile updateUser = response.body();
                        if (updateUser != null) {
                            // Success requires an HTTP success, a non-null body and the body's own
                            // flag. From sign-up it continues to HomeActivity; otherwise it only
                            // closes. Any other outcome stays on the screen with no message.
                            if (updateUser.isRequestSuccessfull()) {
                                if(isEditProfileFromSignUp) {
                                    Intent i1 = new Intent(getApplicationContext(), HomeActivity.class);
                                    startActivity(i1);
                                    finish();
                                } else {
                                    finish();
                                }
                            }
                        }
                    }
                    // Hides the progress dialog on every response path, including after finish has
                    // been called.
                    hideProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<UserProfile> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // Reached only if building the JSON throws.
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Public click handler for the done action: it logs the tap, checks a picked birth date, then
     * sends the update when online. For example, picking today sets SelectedDate and CurrentDate
     * to the same midnight Date, so equals is true and the error popup appears. A date later than
     * now is caught by after.
     */
    public void DoneForUserDetail(View v) {
        BajajApplication.postAnalyticsActions("MC USERPROFILE SUBMIT CLICK EVENT", "MC USERPROFILE SUBMIT CLICK EVENT");
        Date myDate = Calendar.getInstance().getTime();
        // A null SelectedDate means no date was accepted from the picker in this process, so the
        // loaded date is sent without a check.
        if (SelectedDate != null) {
            if (SelectedDate.equals(CurrentDate) || SelectedDate.after(new Date())) {
                StaticErrorpopup("Date of birth  should be smaller than current date");
            }
            else if (checkForInternet()) {
                updateProfile();

            } else {
                showInternetDialog();
            }
        } else if (checkForInternet()) {
            updateProfile();
        } else {
            showInternetDialog();
        }

    }

    /**
     * Public back-button handler: from sign-up it opens HomeActivity first, and in both cases it
     * closes this screen.
     */
    public void OnBackClick(View v) {
        if(isEditProfileFromSignUp) {
            Intent i1 = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(i1);
        }
        finish();
    }

    /**
     * System back: from sign-up it opens HomeActivity; otherwise it runs the default back handling
     * and then opens IBProfileActivity. Both paths then start the chosen intent and finish.
     */
    @Override
    public void onBackPressed() {

        Intent i1 ;
        if (isEditProfileFromSignUp) {
            i1 = new Intent(getApplicationContext(), HomeActivity.class);
        } else {
            // The default handling runs first and begins finishing this activity, so
            // IBProfileActivity is started from an activity that is already closing.
            super.onBackPressed();
            i1 = new Intent(getApplicationContext(), IBProfileActivity.class);
        }
            startActivity(i1);
            finish();
    }

    /**
     * Sets the layout and binds the views before reading the sign-up flag, then loads the profile
     * when online. Offline, the form stays at its layout defaults and only the internet dialog is
     * shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_profile);

        InitViews();

        BajajApplication.postAnalyticsScreen(this, "MC EDIT USER PROFILE SCREEN", "MC EDIT USER PROFILE SCREEN");
        // Defaults to false when the extra is absent.
        isEditProfileFromSignUp = getIntent().getBooleanExtra("EditProfileFromSignUp", false);
        TextView txt_skip = findViewById(R.id.skipeditprofilebutton);

        // The skip button is visible only in the sign-up flow.
        if (isEditProfileFromSignUp) {
            txt_skip.setVisibility(View.VISIBLE);
        } else {
            txt_skip.setVisibility(View.GONE);
        }

        if (checkForInternet()) {
            getUserProfile();
        } else {
            showInternetDialog();
        }
    }

    /**
     * Public skip handler that behaves like OnBackClick: from sign-up it opens HomeActivity, and
     * in both cases it closes the screen without sending anything.
     */
    public void skipeditprofile(View view) {
        if (isEditProfileFromSignUp) {
            Intent i1 = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(i1);
        }
        finish();
    }
}
