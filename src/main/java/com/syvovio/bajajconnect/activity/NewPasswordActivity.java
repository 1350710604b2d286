/*
 * Lets the user set a new password using a verification code. InitViews wires the fields so that
 * every keystroke in the new-password box re-checks four rules and recolours the rule list, while
 * the confirm box is compared only once those rules pass. The watcher stores the combined result
 * in areAllPasswordRulesSatisfied, which SubmitPassword reads as its last check before calling
 * ResetPassword. ResetPassword sends the code, the login name from the launching intent and the
 * new password to the identity API with the bearer token from stored provision data. A successful
 * reply shows a popup whose Done button closes the screen. onCreate must set the layout before
 * calling InitViews, because InitViews looks up every view.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPasswordActivity extends BaseActivity {

    /**
     * Set only by the new-password watcher. It stays false until the typed text meets all four
     * rules, and it is read by the confirm watcher and by SubmitPassword.
     */
    private boolean areAllPasswordRulesSatisfied;
    private TextView chg_length_rule_text, chg_uppercase_rule_text, chg_lowercase_rule_text, chg_digit_specialchar_rule_text;
    private ImageView chg_length_rule_image, chg_uppercase_rule_image, chg_lowercase_rule_image, chg_digit_specialchar_rule_image, chg_password_indicator;
    private View chg_password_underline;
    private ImageView reenter_password_indicator;
    private View reenter_password_underline;
    private ImageView show_password_chg;
    private CardView chg_password_rules;
    /**
     * Toggled by the eye icon; true means the new password is shown as plain text instead of dots.
     */
    private boolean isShowPasswordClicked;
    private TextView reenter_password_invalid;
    /**
     * Package-private fields for the code, new password and confirmation inputs, bound in
     * InitViews.
     */
    EditText edit_otp,edit_enternewpassword,edit_reenternewpassword;

    /**
     * Binds every view and attaches all listeners. It must run after setContentView, or each
     * findViewById returns null and the first listener setup throws.
     */
    private void InitViews(){

        Button back_btn = findViewById(R.id.btn_back);
        edit_otp = findViewById(R.id.edit_otp);
        edit_enternewpassword = findViewById(R.id.edtNewPassword);
        edit_reenternewpassword = findViewById(R.id.edtConfirmPassword);
        chg_length_rule_text = findViewById(R.id.chg_length_rule_text_mc);
        chg_uppercase_rule_text = findViewById(R.id.chg_uppercase_rule_text_mc);
        chg_lowercase_rule_text = findViewById(R.id.chg_lowercase_rule_text_mc);
        chg_digit_specialchar_rule_text = findViewById(R.id.chg_digit_specialchar_rule_text_mc);
        chg_length_rule_image = findViewById(R.id.chg_length_rule_image_mc);
        chg_uppercase_rule_image = findViewById(R.id.chg_uppercase_rule_image_mc);
        chg_lowercase_rule_image = findViewById(R.id.chg_lowercase_rule_image_mc);
        chg_digit_specialchar_rule_image = findViewById(R.id.chg_digit_specialchar_rule_image_mc);
        chg_password_indicator = findViewById(R.id.chg_password_indicator_mc);
        chg_password_underline = findViewById(R.id.chg_password_underline_mc);
        reenter_password_indicator = findViewById(R.id.reenter_password_indicator_mc);
        reenter_password_underline = findViewById(R.id.reenter_password_underline_mc);
        show_password_chg = findViewById(R.id.show_password_chg_mc);
        chg_password_rules = findViewById(R.id.chg_password_rules_mc);
        reenter_password_invalid = findViewById(R.id.reenter_password_invalid_mc);

        show_password_chg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state first, so the branches below apply the new mode rather than the
                // old one.
                isShowPasswordClicked = !isShowPasswordClicked;

                if (isShowPasswordClicked) {
                    show_password_chg.setImageResource(R.drawable.ic_show_password_enable_mc);
                    edit_enternewpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation is
                    // swapped, so typing continues where the user left off.
                    edit_enternewpassword.setSelection(edit_enternewpassword.getText().length());
                } else if (!(isShowPasswordClicked)) {
                    show_password_chg.setImageResource(R.drawable.ic_show_password_disable_mc);
                    edit_enternewpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit_enternewpassword.setSelection(edit_enternewpassword.getText().length());
                }
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

        edit_enternewpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    boolean isLengthPass = false;
                    boolean isUppercasePass = false;
                    boolean isLowercasePass = false;
                    boolean isDigitSpecialCharPass = false;

                    // Trimmed, so surrounding spaces never count. For example, "  Ab1! " becomes
                    // "Ab1!", which has length 4 and fails the length rule.
                    String password = charSequence.toString().trim();

                    // Skip only whitespace-only input; an empty field resets all rules
                    if (charSequence.length() <= 0 || !charSequence.toString().trim().equals("")) {
                        // Length rule: at least 5 characters after trimming.
                        if (password.length() >= 5) {
                            isLengthPass = true;
                            chg_length_rule_text.setTextColor(getResources().getColor(R.color.text_color));
                            chg_length_rule_image.setImageResource(R.drawable.ic_verified_blue);
                        } else {
                            chg_length_rule_text.setTextColor(getResources().getColor(R.color.disable_text));
                            chg_length_rule_image.setImageResource(R.drawable.ic_verified_unselected_mc);
                        }

                        Pattern pattern;
                        Matcher matcher;
                        String UPPERCASE_PATTERN = "[A-Z]";
                        pattern = Pattern.compile(UPPERCASE_PATTERN);
                        matcher = pattern.matcher(password);
                        // find() needs just one matching character anywhere in the text; "abcD"
                        // passes on the D.
                        if (matcher.find()) {
                            isUppercasePass = true;
                            chg_uppercase_rule_text.setTextColor(getResources().getColor(R.color.text_color));
                            chg_uppercase_rule_image.setImageResource(R.drawable.ic_verified_blue);
                        } else {
                            chg_uppercase_rule_text.setTextColor(getResources().getColor(R.color.disable_text));
                            chg_uppercase_rule_image.setImageResource(R.drawable.ic_verified_unselected_mc);
                        }

                        String LOWERCASE_PATTERN = "[a-z]";
                        pattern = Pattern.compile(LOWERCASE_PATTERN);
                        matcher = pattern.matcher(password);
                        if (matcher.find()) {
                            isLowercasePass = true;
                            chg_lowercase_rule_text.setTextColor(getResources().getColor(R.color.text_color));
                            chg_lowercase_rule_image.setImageResource(R.drawable.ic_verified_blue);
                        } else {
                            chg_lowercase_rule_text.setTextColor(getResources().getColor(R.color.disable_text));
                            chg_lowercase_rule_image.setImageResource(R.drawable.ic_verified_unselected_mc);
                        }

                        String DIGIT_PATTERN = "[0-9]";
                        String SPECIALCHAR_PATTERN = "[!@#$%]";
                        pattern = Pattern.compile(DIGIT_PATTERN);
                        matcher = pattern.matcher(password);
                        Pattern specialCharPattern = Pattern.compile(SPECIALCHAR_PATTERN);
                        Matcher specialCharMatcher = specialCharPattern.matcher(password);
                        // This single rule needs both a digit and one of !@#$%. "Abcde1" fails it,
                        // while "Abcd1!" passes and, with the checks above, meets all four rules.
                        if (matcher.find() && specialCharMatcher.find()) {
                            isDigitSpecialCharPass = true;
                            chg_digit_specialchar_rule_text.setTextColor(getResources().getColor(R.color.text_color));
                            chg_digit_specialchar_rule_image.setImageResource(R.drawable.ic_verified_blue);
                        } else {
                            chg_digit_specialchar_rule_text.setTextColor(getResources().getColor(R.color.disable_text));
                            chg_digit_specialchar_rule_image.setImageResource(R.drawable.ic_verified_unselected_mc);
                        }

                        // Keeps the eye icon on its hidden-state image while plain-text display is
                        // off.
                        if (!isShowPasswordClicked) {
                            show_password_chg.setImageResource(R.drawable.ic_show_password_disable_mc);
                        }


                        // When any rule fails, the confirm-field indicator, error text and
                        // underline are hidden or reset. The confirm watcher also ignores input
                        // until the rules pass.
                        if (!(isLengthPass && isUppercasePass && isLowercasePass && isDigitSpecialCharPass)) {

                            areAllPasswordRulesSatisfied = false;
                            chg_password_indicator.setImageResource(R.drawable.ic_cancel_mc);
                            chg_password_underline.setBackgroundColor(getResources().getColor(R.color.wrong_underline_color));
                            reenter_password_indicator.setVisibility(View.GONE);
                            reenter_password_underline.setBackgroundColor(getResources().getColor(R.color.lgt_grey));
                            reenter_password_invalid.setVisibility(View.GONE);

                        } else {

                            areAllPasswordRulesSatisfied = true;
                            chg_password_indicator.setImageResource(R.drawable.ic_done_mc);
                            chg_password_underline.setBackgroundColor(getResources().getColor(R.color.lgt_grey));

                            // With the confirm box empty there is nothing to compare yet, so the
                            // match feedback is left as it is.
                            if (edit_reenternewpassword.getText() == null || edit_reenternewpassword.getText().toString().equals(""))
                                return;
                            // Compares the untrimmed texts. A trailing space in only one box is
                            // therefore a mismatch, even though the rule checks trimmed it away.
                            if (edit_reenternewpassword.getText() != null && !edit_reenternewpassword.getText().toString().equals(edit_enternewpassword.getText().toString())) {
                                reenter_password_indicator.setVisibility(View.VISIBLE);
                                reenter_password_indicator.setImageResource(R.drawable.ic_cancel_mc);
                                reenter_password_underline.setBackgroundColor(getResources().getColor(R.color.wrong_underline_color));
                                reenter_password_invalid.setVisibility(View.VISIBLE);
                            } else {
                                reenter_password_indicator.setVisibility(View.VISIBLE);
                                reenter_password_indicator.setImageResource(R.drawable.ic_done_mc);
                                reenter_password_underline.setBackgroundColor(getResources().getColor(R.color.lgt_grey));
                                reenter_password_invalid.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any error while updating the views is printed, and the keystroke otherwise
                    // has no effect.
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Returning false from onCreateActionMode stops the text-selection menu from opening.
        // Together with the two calls below, this keeps copy and paste away from this field.
        edit_enternewpassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

        edit_enternewpassword.setLongClickable(false);
        edit_enternewpassword.setTextIsSelectable(false);
        // The rules card is visible only while the new-password box has focus.
        edit_enternewpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                try {
                    if (isFocused) {
                        chg_password_rules.setVisibility(View.VISIBLE);
                    } else {
                        chg_password_rules.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        edit_reenternewpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // The confirm box gets no feedback until the new password meets every rule.
                    // The new-password watcher rechecks the match once the rules become satisfied,
                    // so either box may be filled first.
                    if (areAllPasswordRulesSatisfied) {
                        if (!edit_reenternewpassword.getText().toString().equals(edit_enternewpassword.getText().toString())) {
                            reenter_password_indicator.setVisibility(View.VISIBLE);
                            reenter_password_indicator.setImageResource(R.drawable.ic_cancel_mc);
                            reenter_password_underline.setBackgroundColor(getResources().getColor(R.color.wrong_underline_color));
                            reenter_password_invalid.setVisibility(View.VISIBLE);
                        } else {
                            reenter_password_indicator.setVisibility(View.VISIBLE);
                            reenter_password_indicator.setImageResource(R.drawable.ic_done_mc);
                            reenter_password_underline.setBackgroundColor(getResources().getColor(R.color.lgt_grey));
                            reenter_password_invalid.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Closes the screen; the back button is wired to it in InitViews.
     */
    public void OnBackClick(View paramView)
    {
        finish();
    }

    /**
     * Reads the provision data saved in Storage under "ProvisionData" as JSON, and the "LoginName"
     * extra of the launching intent. It then posts a ResetPassword identity request
     * asynchronously, and the callbacks below report the outcome.
     */
    public void ResetPassword() {
        try {

            // Without a connection no request is built, and the internet dialog is shown instead.
            if (checkForInternet()) {

                final Provision provision = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

                Bundle extras = getIntent().getExtras();
                String LoginName = extras.getString("LoginName");

                JSONObject jsonObject = new JSONObject();
                // The JSON body uses the keys VerificationCode, LoginName and NewPassword. The new
                // password is sent untrimmed, exactly as typed.
                jsonObject.put("VerificationCode", edit_otp.getText().toString());
                jsonObject.put("LoginName", LoginName);
                jsonObject.put("NewPassword", edit_enternewpassword.getText().toString());


                // The authorization value from the stored provision data is sent as a bearer
                // token.
                Call<Identity> identityCall = BajajApplication.getmAPIService().identity("ResetPassword", jsonObject.toString(), "Bearer " + provision.getAuthorization());
                identityCall.enqueue(new Callback<Identity>() {
                    @Override
                    public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                        // On a network-level failure only a short toast appears, and the screen
                        // stays open so the user can submit again.
                        Toast.makeText(NewPasswordActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                        // A 2xx reply with a body is checked for its request-success flag; a
                        // non-2xx reply gets the generic string-resource toast.
                        if (response.isSuccessful()) {

                            if (response.body() != null) {

                                Identity data = response.body();
                                if (data != null) {
                                    // Success shows the popup that finishes this activity. A
                                    // failure with a null or empty message shows nothing at all.
                                    if (data.getIsRequestSuccessfull()) {
                                        StaticErrorpopupnew("Password changed Successfully");

                                    } else if (data.getMessage() != null && !data.getMessage().equals("")) {
                                        StaticErrorpopup(data.getMessage());
                                    }
                                }
                            }


                        } else {
                            Toast.makeText(NewPasswordActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                        }

                    }
                });

            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            // Errors while building the request, for example absent intent extras or unreadable
            // provision data, are printed, and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Shows the error_popup layout with the padlock image and the given message. Tapping Done
     * dismisses the dialog and then finishes this activity, returning the user to the previous
     * screen.
     */
    public void StaticErrorpopupnew(String message) {
        try {
            AlertDialog.Builder td = new AlertDialog.Builder(NewPasswordActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.error_popup, null);
            TextView PopupText = (TextView) dialogView.findViewById(R.id.PopupText);
            PopupText.setText(message);
            Button popupDone = (Button) dialogView.findViewById(R.id.popupDone);
            ImageView dialog_logo = dialogView.findViewById(R.id.PopupImage);
            dialog_logo.setImageResource(R.drawable.ic_locked_padlock);
            td.setView(dialogView);
            // show() builds and displays the dialog at once. The returned reference is what lets
            // the Done listener dismiss it.
            final AlertDialog done = td.show();
            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    done.dismiss();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the click-handler signature taking a View. The checks run in a fixed order and only the
     * first failure is reported; for example, an empty OTP is reported only when both password
     * boxes are filled and match.
     */
    public void SubmitPassword(View paramView) {
        if (checkForInternet()) {
            String response = "";
            if (edit_enternewpassword.getText().toString().equals(""))
                response = "Please enter password";
            else if (edit_reenternewpassword.getText().toString().equals(""))
                response = "Please enter confirm password";
            else if(!edit_enternewpassword.getText().toString().equals(edit_reenternewpassword.getText().toString()))
                response = "Password and confirm password should match";
            else if(edit_otp.getText().toString().equals(""))
                response = "Please enter otp";
            else if (!areAllPasswordRulesSatisfied)
                response = "Please enter valid password";

            // A non-empty message means one check failed. Otherwise every field passed and the
            // reset request is sent.
            if (response.trim().length()>0)
                StaticErrorpopup(response);
            else
                ResetPassword();
        } else {

            showInternetDialog();
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_new_password);
        BajajApplication.postAnalyticsScreen(NewPasswordActivity.this, "MC NEW PASSWORD SCREEN", "MC NEW PASSWORD SCREEN");
        InitViews();
        // Resizes the window when the keyboard opens, so the input fields stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
