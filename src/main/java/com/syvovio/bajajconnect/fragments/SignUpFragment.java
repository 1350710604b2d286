/*
 * Runs a sign-up form that checks its inputs, registers the account and then moves on to OTP
 * verification. Initviews binds the widgets and adds live password-rule feedback. The button
 * handler in onCreateView checks the fields in a fixed order and, if they pass, calls SignUp,
 * which posts the form to the register endpoint. On success SignUp chains to RequestVerifiaction,
 * which asks the server for a verification and opens OtpVerificationActivity. The isSignUpDone
 * flag blocks repeat submits until a callback or exception clears it, and both requests share one
 * ProgressDialog field and a Bearer token read from stored provision data.
 */
package com.syvovio.bajajconnect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.OtpVerificationActivity;
import com.syvovio.bajajconnect.util.Constants;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The widget fields are set by Initviews, so any code that reads them must run after onCreateView
 * has inflated the layout.
 */
public class SignUpFragment extends Fragment {


    Button btnSignUp;
    public EditText firstNameSignup, edit_last_name, mobileNoSignup, email, passwordSignup;
    /**
     * Flips on each tap of the eye icon: false means the password is masked, true means it is
     * shown as plain text.
     */
    private boolean isShowPasswordClicked = false;
    private ImageView show_password_mc, uppercase_rule_image_mc, lowercase_rule_image_mc, digit_specialchar_rule_image_mc, length_rule_image_mc, password_indicator_mc;
    private TextView length_rule_text_mc, uppercase_rule_text_mc, lowercase_rule_text_mc, digit_specialchar_rule_text_mc;
    private View password_underline_mc;
    private CardView password_rules_mc;
    /**
     * isSignUpDone is set just before SignUp runs and cleared on every callback or exception path.
     * areAllPasswordRulesSatisfied starts false and is written only by the password TextWatcher,
     * so submission is refused until the watcher has seen a password that passes all four rules.
     */
    private boolean isSignUpDone = false, areAllPasswordRulesSatisfied;

    /**
     * Must run once on the inflated layout before any listener fires, because every listener here
     * reads the fields assigned at the top of this method.
     */
    private void Initviews(View view) {
        email = view.findViewById(R.id.emailIdSignUp);
        mobileNoSignup = view.findViewById(R.id.mobileNoSignup);
        passwordSignup = view.findViewById(R.id.passwordSignup);
        firstNameSignup = view.findViewById(R.id.firstNameSignup);
        edit_last_name = view.findViewById(R.id.edit_last_name);
        btnSignUp = view.findViewById(R.id.btnSignUp);
        password_rules_mc = view.findViewById(R.id.password_rules_mc);
        password_underline_mc=view.findViewById(R.id.password_underline_mc);
        length_rule_text_mc = view.findViewById(R.id.length_rule_text_mc);
        uppercase_rule_text_mc = view.findViewById(R.id.uppercase_rule_text_mc);
        lowercase_rule_text_mc = view.findViewById(R.id.lowercase_rule_text_mc);
        digit_specialchar_rule_text_mc = view.findViewById(R.id.digit_specialchar_rule_text_mc);
        length_rule_image_mc = view.findViewById(R.id.length_rule_image_mc);
        uppercase_rule_image_mc = view.findViewById(R.id.uppercase_rule_image_mc);
        lowercase_rule_image_mc = view.findViewById(R.id.lowercase_rule_image_mc);
        digit_specialchar_rule_image_mc = view.findViewById(R.id.digit_specialchar_rule_image_mc);
        password_indicator_mc = view.findViewById(R.id.password_indicator_mc);
        show_password_mc = view.findViewById(R.id.show_password_mc);
        show_password_mc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the flip, true swaps in HideReturnsTransformationMethod to reveal the
                // text, and false restores PasswordTransformationMethod to mask it again.
                isShowPasswordClicked = !isShowPasswordClicked;
                if (isShowPasswordClicked) {
                    show_password_mc.setImageResource(R.drawable.ic_show_password_enable_mc);
                    passwordSignup.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else if (isShowPasswordClicked) {
                    return;
                }
                else {
                    show_password_mc.setImageResource(R.drawable.ic_show_password_disable_mc);
                    passwordSignup.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back after the last character so that typing continues at the
                // end after the transformation is swapped.
                passwordSignup.setSelection(passwordSignup.getText().length());

            }
        });
        // Re-checks all four password rules on every edit and recolours each rule's text and icon.
        // It then sets the overall indicator, the underline colour and
        // areAllPasswordRulesSatisfied, which the submit handler reads.
        passwordSignup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Leading and trailing spaces are dropped before any rule is checked, so "
                    // Ab1!" counts as 4 characters and fails the length rule.
                    String password = s.toString().trim();
                    // whitespace-only input leaves the rule indicators unchanged
                    if (s.length() > 0 && s.toString().trim().equals(""))
                        return;

                    boolean isLengthRuleSatisfied = false;
                    boolean isUppercaseSatisfied = false;
                    boolean isLowercaseSatisfied = false;
                    boolean isDigitAndSpecialCharacterSatisfied = false;

                    // The length rule needs at least 5 characters after trimming: "Ab1!x" passes,
                    // while "Ab1!" has 4 and fails.
                    if (password.length() >= 5) {
                        //satisfied
                        length_rule_text_mc.setTextColor(getResources().getColor(R.color.text_color));
                        length_rule_image_mc.setImageResource(R.drawable.ic_verified_blue);
                        isLengthRuleSatisfied = true;
                    }
                    else {
                        //not satisfied
                        length_rule_text_mc.setTextColor(getResources().getColor(R.color.disable_text));
                        length_rule_image_mc.setImageResource(R.drawable.ic_verified_unselected_mc);
                    }

                    // find() succeeds on any single ASCII capital anywhere in the string. Letters
                    // outside A-Z, such as accented capitals, do not count.
                    Pattern patternCapsLetter = Pattern.compile("[A-Z]");
                    Matcher matcherCapsLetter = patternCapsLetter.matcher(password);
                    if (matcherCapsLetter.find()) {
                        //satisfied
                        uppercase_rule_text_mc.setTextColor(getResources().getColor(R.color.text_color));
                        uppercase_rule_image_mc.setImageResource(R.drawable.ic_verified_blue);
                        isUppercaseSatisfied = true;
                    }
                    else {
                        //not satisfied
                        uppercase_rule_text_mc.setTextColor(getResources().getColor(R.color.disable_text));
                        uppercase_rule_image_mc.setImageResource(R.drawable.ic_verified_unselected_mc);
                    }

                    Pattern patternSmallLetter = Pattern.compile("[a-z]");
                    Matcher matcherSmallLetter = patternSmallLetter.matcher(password);
                    if (matcherSmallLetter.find()) {
                        //satisfied
                        lowercase_rule_text_mc.setTextColor(getResources().getColor(R.color.text_color));
                        lowercase_rule_image_mc.setImageResource(R.drawable.ic_verified_blue);
                        isLowercaseSatisfied = true;
                    }
                    else {
                        //not satisfied
                        lowercase_rule_text_mc.setTextColor(getResources().getColor(R.color.disable_text));
                        lowercase_rule_image_mc.setImageResource(R.drawable.ic_verified_unselected_mc);
                    }

                    //rule 4
                    Pattern patternDigit = Pattern.compile("[0-9]");
                    Matcher matcherDigit = patternDigit.matcher(password);

                    // Rule 4 needs both a digit and one of the five symbols in the class. "Abcd1"
                    // fails for lack of a symbol, and "Abc1!" passes.
                    Pattern patternSpecialCharacter = Pattern.compile("[!@#$%]");
                    Matcher matcherSpecialCharacter = patternSpecialCharacter.matcher(password);
                    // With && the symbol matcher is only run when a digit was found, and the
                    // outcome is the same either way.
                    if (matcherDigit.find() && matcherSpecialCharacter.find()) {
                        //satisfied
                        digit_specialchar_rule_text_mc.setTextColor(getResources().getColor(R.color.text_color));
                        digit_specialchar_rule_image_mc.setImageResource(R.drawable.ic_verified_blue);
                        isDigitAndSpecialCharacterSatisfied = true;
                    }
                    else {
                        //not satisfied
                        digit_specialchar_rule_text_mc.setTextColor(getResources().getColor(R.color.disable_text));
                        digit_specialchar_rule_image_mc.setImageResource(R.drawable.ic_verified_unselected_mc);
                    }

                    // Keeps the eye icon in its off state while the password is masked, so the
                    // icon and the masking stay in step after each edit.
                    if (!isShowPasswordClicked) {
                        show_password_mc.setImageResource(R.drawable.ic_show_password_disable_mc);
                    }
                    // Worked example: "Abc1!" has length 5, capital A, lowercase bc, digit 1 and
                    // the symbol !, so the flag becomes true and the done icon shows. "abc1!"
                    // lacks a capital, so the flag becomes false and the underline turns to the
                    // error colour.
                    if (isLengthRuleSatisfied && isUppercaseSatisfied && isLowercaseSatisfied && isDigitAndSpecialCharacterSatisfied) {
                        //all satisfied
                        areAllPasswordRulesSatisfied = true;
                        password_indicator_mc.setImageResource(R.drawable.ic_done_mc);
                        password_underline_mc.setBackgroundColor(getResources().getColor(R.color.lgt_grey));
                    }
                    else {
                        //one rule not satisfied
                        areAllPasswordRulesSatisfied = false;
                        password_indicator_mc.setImageResource(R.drawable.ic_cancel_mc);
                        password_underline_mc.setBackgroundColor(getResources().getColor(R.color.wrong_underline_color));
                    }

                }
                catch (Exception ex) {
                    // A thrown exception leaves areAllPasswordRulesSatisfied at whatever value the
                    // previous edit set.
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting. Together with the two setters below, this keeps the copy, cut and paste menu
        // from opening on the password field.
        passwordSignup.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        passwordSignup.setLongClickable(false);
        passwordSignup.setTextIsSelectable(false);

        // The rules card is visible only while the password field has focus, and it collapses with
        // GONE so it frees its layout space when focus leaves.
        passwordSignup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        password_rules_mc.setVisibility(View.VISIBLE);
                    }
                    else {
                        password_rules_mc.setVisibility(View.GONE);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Holds the single loading dialog for both requests. showProgressDialog builds one only when
     * this is null, and hideProgressDialog resets it to null after dismissing it.
     */
    private ProgressDialog progressDialog;

    /**
     * Sends the new IdentityId to the verification endpoint with a Bearer header built from the
     * stored provision. On a successful reply it hands the id, mobile number, email and password
     * to OtpVerificationActivity, and on any failure it clears isSignUpDone.
     */
    private void RequestVerifiaction(String IdentityID, final String MobilNo, final String Email, final String Password) {
        try {
            this.showProgressDialog();
            Gson gson = new Gson();
            // If nothing is stored under "ProvisionData", Gson returns null and the
            // getAuthorization call throws. The catch at the end then clears the guard and hides
            // the dialog.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            JSONObject parma = new JSONObject();
            parma.put("IdentityId", IdentityID);

            BajajApplication.getmAPIService().identity(Constants.RequestVerification, parma.toString(), "Bearer " + provision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    // Ignores the reply once the fragment is detached, because getResources,
                    // getActivity and startActivity need an attached host.
                    if (!isAdded()) return;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity identity = response.body();
                            if (identity != null) {
                                if (identity.getIsRequestSuccessfull()) {
                                    hideProgressDialog();
                                    isSignUpDone = false;
                                    Intent intent = new Intent(getContext(), OtpVerificationActivity.class);
                                    intent.putExtra("IdentityId", IdentityID);
                                    intent.putExtra("MobileNo", MobilNo);
                                    intent.putExtra("Email", Email);
                                    intent.putExtra("Password", Password);
                                    startActivity(intent);
                                    // The host activity is finished, so Back does not return to
                                    // this form.
                                    Objects.requireNonNull(getActivity()).finish();


                                } else {
                                    hideProgressDialog();
                                    // A failed request with a null or empty message hides the
                                    // dialog without showing any popup.
                                    if (identity.getMessage() != null && !identity.getMessage().equals("")) {
                                        StaticErrorpopup(identity.getMessage());
                                    }
                                }
                            }
                        }

                        // Clears the guard on every path where the server replied successfully
                        // to the attached form, including a null body.
                        if (isSignUpDone) {
                            isSignUpDone = false;
                        }
                    } else {
                        // Runs for any non-2xx HTTP status: it clears the guard so the user can
                        // submit again, and shows a generic toast.
                        isSignUpDone = false;
                        hideProgressDialog();
                        Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    if (!isAdded()) return;
                    // Network or conversion failures end up here and are handled like an HTTP
                    // error: the guard is cleared, the dialog hidden and a generic toast shown.
                    isSignUpDone = false;
                    hideProgressDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception E) {
            // Catches synchronous errors such as JSON building or a missing provision, so the form
            // is not left locked with the dialog up.
            isSignUpDone = false;
            hideProgressDialog();
            E.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog and logs an analytics event. It then posts the form fields as a
     * JSON string to the register endpoint with a Bearer token taken from the stored provision.
     */
    private void SignUp() {
        this.showProgressDialog();
        try {

            BajajApplication.postAnalyticsActions("MC SIGNUP CLICK EVENT","MC SIGNUP CLICK EVENT");
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            final JSONObject parma = new JSONObject();
            parma.put("Email", email.getText().toString());
            // The digits are sent with "91" prepended, so an entry of 9876543210 goes out as
            // 919876543210.
            parma.put("MobileNo", "91" + mobileNoSignup.getText().toString());
            parma.put("Password", passwordSignup.getText().toString());
            parma.put("FirstName", firstNameSignup.getText().toString());
            // Only the last name is trimmed in this payload. The other fields are sent exactly as
            // typed.
            parma.put("LastName", edit_last_name.getText().toString().trim());

            BajajApplication.getmAPIService().identity(Constants.Register, parma.toString(), "Bearer " + provision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    if (!isAdded()) return;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity identity = response.body();
                            // Moves on only when the server reports success and also returns an
                            // IdentityId. A success flag with a null id takes the error branch
                            // below.
                            if (identity.getIsRequestSuccessfull() && identity.getIdentityId()!=null) {
                                //send request otp api call
                                RequestVerifiaction(identity.getIdentityId(), mobileNoSignup.getText().toString().trim(), email.getText().toString().trim(), passwordSignup.getText().toString().trim());
                                hideProgressDialog();
                            } else {
                                isSignUpDone = false;
                                hideProgressDialog();
                                if (identity.getMessage() != null && !identity.getMessage().equals("")) {
                                    StaticErrorpopup(identity.getMessage());
                                }

                            }
                        }
                        // Runs after either branch above, so the guard is always cleared once a
                        // response reaches the attached form.
                        isSignUpDone = false;
                        hideProgressDialog();
                    } else {
                        isSignUpDone = false;
                        hideProgressDialog();
                        Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    if (!isAdded()) return;
                    isSignUpDone = false;
                    hideProgressDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            isSignUpDone = false;
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Stores the message in the arguments bundle under the key "msg". Arguments are kept when the
     * system re-creates the fragment.
     */
    public static SignUpFragment newInstance(String Msg) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString("msg", Msg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Logs an analytics event, then shows msg in a dialog inflated from the error_popup layout.
     * Any exception is printed and swallowed, so a failed popup never interrupts the caller.
     */
    public void StaticErrorpopup(String msg) {

        try {
            BajajApplication.postAnalyticsActions("MC ERROR POPUP","MC ERROR POPUP");
            AlertDialog.Builder alertadd = new AlertDialog.Builder(getActivity());
            LayoutInflater factory = getLayoutInflater();
            final View popupView = factory.inflate(R.layout.error_popup, null);
            TextView PopupText = popupView.findViewById(R.id.PopupText);
            PopupText.setText(msg);
            final Button close = (Button) popupView.findViewById(R.id.popupDone);
            alertadd.setView(popupView);
            // show() both displays the dialog and returns it, and the close button needs that
            // reference to dismiss it.
            final AlertDialog dialog = alertadd.show();
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception E) {
            E.printStackTrace();
        }


    }

    /**
     * Dismisses and forgets the dialog only when it is showing and has a window. Otherwise the
     * reference is kept, and showProgressDialog will then not create a new dialog.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                if (progressDialog.getWindow() != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup, container, false);
        Initviews(view);
        BajajApplication.postAnalyticsScreen(getActivity(),"MC SIGNUP SCREEN","MC SIGNUP SCREEN");
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower fields and the
        // button can still be reached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // These locals read the same view ids as Initviews, so they point to the same widgets as
        // the fields with the same names.
        final EditText email = view.findViewById(R.id.emailIdSignUp);
        final EditText mobileNoSignup = view.findViewById(R.id.mobileNoSignup);
        final EditText passwordSignup = view.findViewById(R.id.passwordSignup);
        final EditText firstNameSignup = view.findViewById(R.id.firstNameSignup);
        Button btnSignUp = view.findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(view1 -> {

                // Taps are ignored while a submission is in flight.
                if (!isSignUpDone) {
                    try {
                        String alertMessage = "";
                        // The checks run in order, and only the first failing one shows its popup.
                        // For example, a mobile entry of "98765" passes the empty check, fails the
                        // length check and shows the valid-mobile message; only a lower bound of
                        // 10 characters is checked.
                        if (firstNameSignup.getText().toString().trim().equals("")) {
                            alertMessage = "Please enter first name";
                            StaticErrorpopup(alertMessage);
                        } else if (mobileNoSignup.getText().toString().trim().equals("")) {
                            alertMessage = "Please enter mobile no.";
                            StaticErrorpopup(alertMessage);
                        } else if (mobileNoSignup.getText().toString().trim().length() < 10) {
                            alertMessage = "Please enter valid mobile no.";
                            StaticErrorpopup(alertMessage);
                        } else if (email.getText().toString().trim().equals("")) {
                            alertMessage = "Please enter email";
                            StaticErrorpopup(alertMessage);
                        } else if (email.getText().toString().trim().length() != 0 && !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                            alertMessage = "Please enter valid email";
                            StaticErrorpopup(alertMessage);
                        } else if (passwordSignup.getText().toString().trim().equals("")) {
                            alertMessage = "Please enter password";
                            StaticErrorpopup(alertMessage);
                        } else if (!areAllPasswordRulesSatisfied) {
                            alertMessage = "Please enter valid password";
                            StaticErrorpopup(alertMessage);
                        } else {
                            // The flag is set before the request starts, so a second tap that
                            // arrives before any callback is ignored.
                            isSignUpDone = true;
                            SignUp();
                        }
                    } catch (Exception e) {
                        // If validation itself throws, the guard is reset so the button stays
                        // usable.
                        isSignUpDone = false;
                        e.printStackTrace();
                    }
                }
        });


        return view;
    }

    /**
     * Creates and shows a dialog with the message "loading" only when none is held and the
     * fragment has an activity. A later call while one is held does nothing.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {

            if (getActivity() != null) {

                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("loading");

                if (progressDialog != null) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }

        }
    }

    /**
     * Returns true only for non-empty text matching the platform email pattern. Otherwise it puts
     * an error message on the field itself and returns false, without trimming the text first.
     */
    public boolean validateEmail(EditText email) {
        String emailToText = email.getText().toString();
        if (!TextUtils.isEmpty(email.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(emailToText).matches()) {
            return true;
        } else {
            email.setError("Please check Email");
            return false;
        }
    }

}
