/*
 * Lets a signed-in user change the account password through three fields: the old password, a new
 * password and its confirmation. A watcher on the new-password field grades the trimmed text
 * against four rules on every keystroke and stores the overall result in
 * areAllPasswordRulesSatisfied. The confirmation watcher and ChangePassword both read that flag,
 * so neither accepts input until the new password passes every rule. When the checks pass,
 * ChangePasswordApi reads the stored identity for its id and token, posts the change
 * asynchronously and reports the outcome in a dialog or a toast. A successful change closes the
 * screen, and the back paths open IBProfileActivity.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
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
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeAccountPasswordActivity extends BaseActivity
{
    EditText edit_oldpassword, edit_enternewpassword, edit_reenternewpassword;
    private TextView chg_length_rule_text,
            chg_uppercase_rule_text,
            chg_lowercase_rule_text,
            chg_digit_specialchar_rule_text,
            reenter_password_invalid;
    private ImageView chg_length_rule_image,
            chg_uppercase_rule_image,
            chg_lowercase_rule_image,
            chg_digit_specialchar_rule_image,
            show_password_chg,
            chg_password_indicator,
            reenter_password_indicator;
    private View chg_password_underline;
    private View reenter_password_underline;
    /**
     * Toggled by the eye icon. It starts false, which matches the masked state that the
     * new-password watcher restores the icon to.
     */
    private boolean isShowPasswordClicked;
    /**
     * Written only by the new-password watcher. It starts false, so submitting is rejected until
     * the new password has been typed and passes all four rules.
     */
    private boolean areAllPasswordRulesSatisfied;
    /**
     * Shown only while the new-password field has focus (see the focus listener below).
     */
    private CardView chg_password_rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account_password);
        // Must run after setContentView, because every findViewById in InitViews needs the
        // inflated layout.
        InitViews();

        BajajApplication.postAnalyticsScreen(this, "MC CHANGE PASSWORD SCREEN",
                "MC CHANGE PASSWORD SCREEN");

        // Resizes the window when the soft keyboard opens, so the fields and the rules card stay
        // on screen instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void InitViews()
    {
        edit_oldpassword = findViewById(R.id.oldpassword);
        edit_enternewpassword = findViewById(R.id.enternewpassword);
        edit_reenternewpassword = findViewById(R.id.reenternewpassword);

        // Disable copy/paste on the old password field
        edit_oldpassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            // Returning false cancels the selection action mode, so no cut/copy/paste menu is
            // created for this field.
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });

        // Together with the callback above, these stop the user from starting a text selection on
        // the field.
        edit_oldpassword.setLongClickable(false);
        edit_oldpassword.setTextIsSelectable(false);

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
                // Flips the visibility state and then updates the icon and the masking. Only the
                // new-password field is affected; the old and confirmation fields keep their own
                // transformation.
                isShowPasswordClicked = !isShowPasswordClicked;
                if (isShowPasswordClicked) {
                    show_password_chg.setImageResource(R.drawable.ic_show_password_enable_mc);
                    // HideReturnsTransformationMethod shows the characters as plain text, and
                    // PasswordTransformationMethod masks them again.
                    edit_enternewpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else if (!isShowPasswordClicked) {
                    show_password_chg.setImageResource(R.drawable.ic_show_password_disable_mc);
                    edit_enternewpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    return;
                }

                // Puts the cursor back at the end of the text after switching the transformation.
                edit_enternewpassword.setSelection(edit_enternewpassword.getText().length());
            }
        });

        Button btn = findViewById(R.id.btn_back);
        // The back button also carries the screen title, and a click on it goes through
        // OnBackClick, the same as the hardware back key.
        btn.setText("Change Password");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBackClick(view);
            }
        });

        edit_enternewpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
                try
                {
                    // The rules are graded on trimmed text, so leading or trailing spaces do not
                    // count. For example, "  Ab1!" trims to "Ab1!", whose length 4 fails the
                    // length rule.
                    String tmpPassword = s.toString().trim();
                    // Input made only of whitespace returns early and leaves the indicators as
                    // they were. An empty field (length 0) does not return here, so it falls
                    // through and every rule is marked unsatisfied.
                    if (s.length() > 0 && s.toString().trim().equals("")) {
                        return;
                    }

                    boolean isLengthRuleSatisified = false;
                    boolean isUpperRule = false;
                    boolean isLowerRule = false;
                    boolean isDigitSplRule = false;

                    // Length rule: at least 5 characters after trimming.
                    if (tmpPassword.length() < 5) {
                        chg_length_rule_text.setTextColor(getResources().getColor(R.color.disable_text));
                        chg_length_rule_image.setImageResource(R.drawable.ic_verified_unselected_mc);
                    } else {
                        chg_length_rule_text.setTextColor(getResources().getColor(R.color.text_color));
                        chg_length_rule_image.setImageResource(R.drawable.ic_verified_blue);
                        isLengthRuleSatisified = true;
                    }

                    // Needs at least one ASCII capital A–Z. Accented capitals do not count.
                    if (Pattern.compile("[A-Z]").matcher(tmpPassword).find()) {
                        chg_uppercase_rule_text.setTextColor(getResources().getColor(R.color.text_color));
                        chg_uppercase_rule_image.setImageResource(R.drawable.ic_verified_blue);
                        isUpperRule = true;
                    } else {
                        chg_uppercase_rule_text.setTextColor(getResources().getColor(R.color.disable_text));
                        chg_uppercase_rule_image.setImageResource(R.drawable.ic_verified_unselected_mc);
                    }

                    // Needs at least one ASCII lowercase a–z.
                    if (Pattern.compile("[a-z]").matcher(tmpPassword).find()) {
                        chg_lowercase_rule_text.setTextColor(getResources().getColor(R.color.text_color));
                        chg_lowercase_rule_image.setImageResource(R.drawable.ic_verified_blue);
                        isLowerRule = true;
                    } else {
                        chg_lowercase_rule_text.setTextColor(getResources().getColor(R.color.disable_text));
                        chg_lowercase_rule_image.setImageResource(R.drawable.ic_verified_unselected_mc);
                    }

                    // A single rule that needs both a digit and one of the five symbols !@#$%.
                    // "Abcd1" fails it because it has no symbol. "Abc1!" passes all four rules:
                    // length 5, 'A', 'b', and both '1' and '!'.
                    if (Pattern.compile("[0-9]").matcher(tmpPassword).find()  && Pattern.compile("[!@#$%]").matcher(tmpPassword).find()) {
                        chg_digit_specialchar_rule_text.setTextColor(getResources().getColor(R.color.text_color));
                        chg_digit_specialchar_rule_image.setImageResource(R.drawable.ic_verified_blue);
                        isDigitSplRule = true;
                    } else {
                        chg_digit_specialchar_rule_text.setTextColor(getResources().getColor(R.color.disable_text));
                        chg_digit_specialchar_rule_image.setImageResource(R.drawable.ic_verified_unselected_mc);
                    }

                    // While the text is masked, the eye icon is reset to its disabled image on
                    // each edit.
                    if (!isShowPasswordClicked) {
                        show_password_chg.setImageResource(R.drawable.ic_show_password_disable_mc);
                    }
                    // The confirmation is re-checked here as well, so editing the new password
                    // after the confirmation was typed updates the match state. The match test
                    // compares the untrimmed texts exactly.
                    if (isLengthRuleSatisified && isUpperRule && isLowerRule && isDigitSplRule) {
                        areAllPasswordRulesSatisfied = true;
                        chg_password_indicator.setImageResource(R.drawable.ic_done_mc);
                        chg_password_underline.setBackgroundColor(getResources().getColor(R.color.lgt_grey));

                        // An empty confirmation leaves its indicator untouched. It is graded only
                        // once something has been typed there.
                        if (edit_reenternewpassword.getText() == null
                                || edit_reenternewpassword.getText().toString().equals(""))
                        {
                            return;
                        }
                        else if (edit_reenternewpassword.getText() != null
                                && edit_reenternewpassword.getText().toString().equals(edit_enternewpassword.getText().toString()))
                        {
                            reenter_password_indicator.setVisibility(View.VISIBLE);
                            reenter_password_indicator.setImageResource(R.drawable.ic_done_mc);
                            reenter_password_underline.setBackgroundColor(getResources().getColor(R.color.lgt_grey));
                            reenter_password_invalid.setVisibility(View.GONE);
                        }
                        else
                        {
                            reenter_password_indicator.setVisibility(View.VISIBLE);
                            reenter_password_indicator.setImageResource(R.drawable.ic_cancel_mc);
                            reenter_password_underline.setBackgroundColor(getResources().getColor(R.color.wrong_underline_color));
                            reenter_password_invalid.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // If any rule fails, the confirmation indicator and its error are hidden.
                        // The confirmation watcher does nothing while the flag is false, so they
                        // stay hidden until the new password passes again.
                        areAllPasswordRulesSatisfied = false;
                        chg_password_indicator.setImageResource(R.drawable.ic_cancel_mc);
                        chg_password_underline.setBackgroundColor(getResources().getColor(R.color.wrong_underline_color));
                        reenter_password_indicator.setVisibility(View.GONE);
                        reenter_password_underline.setBackgroundColor(getResources().getColor(R.color.lgt_grey));
                        reenter_password_invalid.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A failure while updating the UI is only logged, and the indicators keep
                    // whatever state they had reached.
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Disable copy/paste on the new password field
        edit_enternewpassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });

        edit_enternewpassword.setLongClickable(false);
        edit_enternewpassword.setTextIsSelectable(false);

        edit_enternewpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        // The rules card appears only while this field is focused and disappears
                        // when focus moves to another field.
                        chg_password_rules.setVisibility(View.VISIBLE);
                    } else {
                        chg_password_rules.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        edit_reenternewpassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                try
                {
                    // The confirmation is graded only when the new password passes every rule.
                    // Otherwise the indicators stay as the new-password watcher left them. The
                    // comparison is exact and case-sensitive, with no trimming.
                    if (areAllPasswordRulesSatisfied) {
                        if (edit_reenternewpassword.getText().toString().equals(edit_enternewpassword.getText().toString())) {
                            reenter_password_indicator.setVisibility(View.VISIBLE);
                            reenter_password_indicator.setImageResource(R.drawable.ic_done_mc);
                            reenter_password_underline.setBackgroundColor(getResources().getColor(R.color.lgt_grey));
                            reenter_password_invalid.setVisibility(View.GONE);
                        } else {
                            reenter_password_indicator.setVisibility(View.VISIBLE);
                            reenter_password_indicator.setImageResource(R.drawable.ic_cancel_mc);
                            reenter_password_underline.setBackgroundColor(getResources().getColor(R.color.wrong_underline_color));
                            reenter_password_invalid.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Validates the form in a fixed order and reports only the first failure through
     * StaticErrorpopup. For example, an empty old password gives "Please enter old password" even
     * if the other fields are also wrong. The View parameter is not read.
     */
    public void ChangePassword(View v) {
        BajajApplication.postAnalyticsActions("MC CHANGE PASSWORD SUBMIT CLICK EVENT", "MC CHANGE PASSWORD SUBMIT CLICK EVENT");
        String error = "";
        if (edit_oldpassword.getText().toString().trim().equals(""))
        {
            error = "Please enter old password";
        } else if (edit_enternewpassword.getText().toString().trim().equals("")) {
            error = "Please enter new password";
        } else if (!areAllPasswordRulesSatisfied) {
            error = "Please enter valid password";
        } else if (edit_reenternewpassword.getText().toString().trim().equals("")) {
            error = "Please enter confirm  password";
        } else if (!edit_reenternewpassword.getText().toString().equals(edit_enternewpassword.getText().toString())) {
            error = "New Password and Re-enter Password should be same";
        } else if (edit_oldpassword.getText().toString().equals(edit_enternewpassword.getText().toString())) {
            error = "Old Password and New Password cannot be same";
        } else {
            // Connectivity is checked before any request is made. Without a connection, only the
            // internet dialog is shown.
            if(checkForInternet())
                ChangePasswordApi();
            else
                showInternetDialog();

            // The return skips the error popup below once every check has passed.
            return;
        }
        StaticErrorpopup(error);
    }

    /**
     * Shows the progress dialog before building the request. Every response path below hides it
     * again.
     */
    public void ChangePasswordApi()
    {
        showProgressDialog();

        try {
            /* Read the stored identity object */
            Gson gson = new Gson();
            // The identity is stored as JSON under the key "Identity". It supplies both the id
            // sent in the body and the token used in the bearer header.
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String identityId = identity.getIdentityId();

            // The request body has three keys: OldPassword, IdentityId and NewPassword. The raw
            // field texts are sent untrimmed.
            JSONObject changePasswordApiObject = new JSONObject();
            changePasswordApiObject.put("OldPassword", edit_oldpassword.getText().toString());
            changePasswordApiObject.put("IdentityId", identityId);
            changePasswordApiObject.put("NewPassword", edit_enternewpassword.getText().toString());

            // Retrofit's enqueue runs the call in the background. On Android it delivers the
            // callbacks on the main thread by default, which is why they can update the UI
            // directly.
            BajajApplication.getmAPIService().identity("changepassword",changePasswordApiObject.toString(),"Bearer " + identity.getAuthorization()).
                enqueue(new Callback<Identity>() {

                @Override
                public void onFailure(Call<Identity> call, Throwable t) {
                    // Covers failures where no usable HTTP response arrived, such as a network or
                    // conversion error. Only a generic toast is shown.
                    hideProgressDialog();
                    Toast.makeText(ChangeAccountPasswordActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    hideProgressDialog();

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity responseObj = response.body();

                            if (responseObj != null) {
                                // An HTTP success is not enough on its own: the body's own success
                                // flag decides the outcome. On success, the confirmation dialog
                                // finishes the activity when it is dismissed.
                                if (responseObj.getIsRequestSuccessfull()) {
                                    StaticErrorpopupnew("Password changed Successfully");
                                } else {
                                    hideProgressDialog();
                                    // The server message is shown only when it is non-empty.
                                    // Otherwise the progress dialog just closes and the screen
                                    // stays as it was.
                                    if (responseObj.getMessage() != null && !responseObj.getMessage().equals("")) {
                                        StaticErrorpopup(responseObj.getMessage());
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-2xx status gets the same generic toast as a network failure.
                        hideProgressDialog();
                        Toast.makeText(ChangeAccountPasswordActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void OnBackClick(View v)
    {
        // Opens the profile screen and finishes this one, so it is not left on the back stack.
        Intent intent = new Intent(getApplicationContext(), IBProfileActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a message in the error_popup layout, but with a padlock image. Its Done button both
     * dismisses the dialog and finishes the activity, which is why it is used for the success
     * message.
     */
    public void StaticErrorpopupnew(String msgnew) {
        try {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            View v = getLayoutInflater().inflate(R.layout.error_popup, null);
            TextView PopupText = v.findViewById(R.id.PopupText);
            PopupText.setText(msgnew);
            Button popupDone = v.findViewById(R.id.popupDone);
            ImageView popupImage = v.findViewById(R.id.PopupImage);
            popupImage.setImageResource(R.drawable.ic_locked_padlock);
            ab.setView(v);
            // The click listener is attached after show(), because it needs the AlertDialog that
            // show() returns in order to dismiss it.
            final AlertDialog adb = ab.show();
            popupDone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    adb.dismiss();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes the activity by default. The code then also opens the
        // profile screen and calls finish again, so the back key ends up in the same place as
        // OnBackClick.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), IBProfileActivity.class);
        startActivity(intent);
        finish();
    }
}
