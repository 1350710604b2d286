/*
 * Links a mobile number to a social sign-in account by checking it with a one-time code, then
 * signs the user in. A tap on the register button sends the number and the stored social profile
 * ("ssoregister"). On success it requests a code ("requestverification") and the ViewSwitcher
 * moves to the code-entry page. A tap on verify sends the code ("PerformVerification"), and on
 * success it signs in ("ssosignin") and opens profile editing. The calls share state only through
 * the Storage singleton: IdentityId and ContactId are written by one step and read by the next,
 * and each request builds its bearer header from the stored ProvisionData. A 30-second
 * CountDownTimer keeps the resend-code link disabled after each code is sent.
 */
package com.syvovio.bajajconnect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileAuthenticationActivity extends BaseActivity {
    EditText edit_mobile, edit_otp;
    ViewSwitcher viewSwitcher;
    /**
     * otpMobileNo and otpEmail are labels on the code-entry page that echo the number and login
     * name once a code has been sent; resendOTPTimer shows the seconds left before resendOTP
     * becomes tappable.
     */
    TextView otpMobileNo, otpEmail, resendOTP, resendOTPTimer;
    public final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Only one countdown exists at a time: startTimer cancels the old instance before replacing
     * it, and onDestroy cancels it so no tick touches the views of a destroyed activity.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout first so initViews can find the views. initViews also starts the first
        // resend countdown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_authentication);
        initViews();
        BajajApplication.postAnalyticsScreen(this, "MC SOCIAL SIGNIN MOBILE VERIFICATION SCREEN", "MC SOCIAL SIGNIN MOBILE VERIFICATION SCREEN");
    }

    /**
     * Binds the views and puts the resend link in its locked state. Because startTimer runs here,
     * a countdown is already running while the mobile-number page is showing; GetVerificationCode
     * restarts it when a code is really sent.
     */
    private void initViews() {
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_otp = (EditText) findViewById(R.id.edit_otp);
        otpMobileNo = (TextView) findViewById(R.id.otpMobileNo);
        otpEmail    = (TextView) findViewById(R.id.otpEmail);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        resendOTP    = (TextView) findViewById(R.id.resendOTP);
        // The link stays greyed out and ignores taps until the countdown's onFinish enables it and
        // attaches its click listener.
        resendOTP.setClickable(false);
        resendOTP.setEnabled(false);
        resendOTP.setTextColor(getResources().getColor(R.color.lightgrey_hint));
        resendOTPTimer = (TextView) findViewById(R.id.resendOTPTimer);
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause(); // Always call the superclass method first
        // The receiver is registered only between onResume and onPause, so a broadcast sent while
        // the screen is in the background never fills the field.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        // Listens only on the app-local broadcast bus for the action "otp". Whatever component
        // posts that broadcast must put the message text in the "message" extra.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    // Fills the OTP field with the digits of a received "otp" broadcast message
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                // Keeps every digit in the message and drops everything else. For example, "Your
                // code is 4821." gives "4821", and "Code 1234 valid 10 min" gives "123410".
                String str = message.replaceAll("[^0-9]", "");
                edit_otp.setText(str);
            }
        }
    };

    /**
     * Starts the flow from the mobile-number page. It checks the network and the number, sends the
     * registration request asynchronously, and continues into GetVerificationCode from the
     * response callback.
     */
    public void SSORegister(View view) {
        if (checkForInternet()) {
            try {
                BajajApplication.postAnalyticsScreen(MobileAuthenticationActivity.this, "MC SOCIAL SIGNIN MOBILE CLICK EVENT", "MC SOCIAL SIGNIN MOBILE CLICK EVENT");
                String MobileNo = edit_mobile.getText().toString().trim();
                if (MobileNo != null) {
                    // The only check is that the trimmed text has at least 10 characters. A longer
                    // value or one with spaces or symbols, such as "98765 43210", passes
                    // unchanged.
                    if (MobileNo.length() < 10) {
                        StaticErrorpopup("Please check Mobile number.");
                        return;
                    }
                }
                // The dialog is shown only after validation, so the early return above leaves no
                // dialog to dismiss.
                showProgressDialog();
                // These profile values are read from Storage and are not produced by this class;
                // any key that was never written goes into the request as whatever Storage returns
                // for it.
                String Email_id = Storage.getInstance().getString("Email_id");
                String FirstName = Storage.getInstance().getString("DisplayName");
                String AuthenticationMode = Storage.getInstance().getString("SocialLogin");
                String SSOIdentityId = Storage.getInstance().getString("SSOIdentityId");
                String SSOProviderId = Storage.getInstance().getString("ProviderId");
                String PhotoURL = Storage.getInstance().getString("PhotoUrl");
                JSONObject requestBody = new JSONObject();
                requestBody.put("Email", Email_id);
                requestBody.put("MobileNo", MobileNo);
                requestBody.put("FirstName", FirstName);
                requestBody.put("AuthenticationMode", AuthenticationMode);
                requestBody.put("SSOIdentityId", SSOIdentityId);
                requestBody.put("SSOProviderId", SSOProviderId);
                requestBody.put("PhotoURL", PhotoURL);
                Storage mStorage = Storage.getInstance();
                // ProvisionData is parsed again for every request to get the bearer token. If the
                // stored string is missing, Gson returns null and the getAuthorization call
                // throws, which lands in the catch block below.
                Provision mProvision = new Gson().fromJson(mStorage.getString("ProvisionData"), Provision.class);
                String AUTHORIZATION = "Bearer " + mProvision.getAuthorization();
                // Retrofit runs the call in the background and delivers the callback on the main
                // thread, so the views can be updated directly in it.
                BajajApplication.getmAPIService().identity("ssoregister", requestBody.toString(), AUTHORIZATION).enqueue(new Callback<Identity>() {
                    @Override
                    public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                        hideProgressDialog();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                Identity mIdentity = response.body();
                                if (mIdentity != null) {
                                    if (mIdentity.getIsRequestSuccessfull()) {
                                        // These ids are the state the next steps depend on:
                                        // GetVerificationCode and PerformVerification both read
                                        // IdentityId from Storage.
                                        Storage.getInstance().setString("IdentityId", mIdentity.getIdentityId());
                                        Storage.getInstance().setString("ContactId", mIdentity.getContactId());
                                        if (checkForInternet()) {
                                            // The return skips the hideProgressDialog below, so
                                            // the dialog that GetVerificationCode has just shown
                                            // stays up until that request completes.
                                            GetVerificationCode();
                                            return;
                                        } else {
                                            showInternetDialog();
                                        }
                                    } else {
                                        hideProgressDialog();
                                        // A rejected registration shows the server's message only
                                        // when it is non-empty; otherwise the user gets no
                                        // feedback beyond the dialog closing.
                                        if (mIdentity.getMessage() != null && !mIdentity.getMessage().equals("")) {
                                            Toast.makeText(getApplicationContext(), mIdentity.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                            hideProgressDialog();
                        } else {
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            showInternetDialog();
        }
    }

    /**
     * Asks the server to send a code for the stored IdentityId. The page switches only when the
     * reply is successful and carries a reference number; a successful reply without one leaves
     * the user on the mobile-number page.
     */
    private void GetVerificationCode() {
        showProgressDialog();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("IdentityId", Storage.getInstance().getString("IdentityId"));
            Storage mStorage = Storage.getInstance();
            Provision mProvision = new Gson().fromJson(mStorage.getString("ProvisionData"), Provision.class);
            String AUTHORIZATION = "Bearer " + mProvision.getAuthorization();
            BajajApplication.getmAPIService().identity("requestverification", requestBody.toString(), AUTHORIZATION).enqueue(new Callback<Identity>() {
                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity mIdentity = response.body();
                            if (mIdentity != null) {
                                if (mIdentity.getIsRequestSuccessfull()) {
                                    if (mIdentity.getReferenceNo() != null) {
                                        // The reference number is stored for later use and is not
                                        // read anywhere in this class.
                                        Storage.getInstance().setString("ReferenceNo", mIdentity.getReferenceNo());
                                        viewSwitcher.showNext();
                                        // The login name comes from the LoginName extra of the
                                        // intent that launched this activity. The number is taken
                                        // from the field again rather than from the request.
                                        String mail = getIntent().getExtras().getString("LoginName");
                                        otpMobileNo.setText(edit_mobile.getText().toString().trim());
                                        otpEmail.setText(mail);
                                        // Restarts the 30-second lock so resend becomes available
                                        // 30 seconds after this code was sent.
                                        startTimer();
                                    }
                                } else {
                                    // When the server reports the number as already validated, the
                                    // code step is skipped and IdentityActivity opens in place of
                                    // this screen. Any other failure code is dropped without a
                                    // message.
                                    if (mIdentity.getMessageCode() != null && mIdentity.getMessageCode().equalsIgnoreCase("Registry_MSG_MobileAlreadyValidated")) {
                                        Toast.makeText(getApplicationContext(), mIdentity.getMessage(), Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(getApplicationContext(), IdentityActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            }
                        }
                    } else {
                        hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Handler for the verify button. An empty or whitespace-only code marks the field with an
     * error and sends nothing; any other text goes to the server as typed after trimming.
     */
    public void verification(View view) {
        if (edit_otp.getText().toString().trim().equals("")) {
            edit_otp.setError("Please enter otp");
            edit_otp.requestFocus();
        } else {
            if (checkForInternet()) {
                PerformVerification();
            } else {
                showInternetDialog();
            }
        }
    }

    /**
     * Sends the stored IdentityId with the entered code. A successful reply chains straight into
     * sSOLogin, and the early return keeps that call's progress dialog from being hidden.
     */
    private void PerformVerification() {
        try {
            BajajApplication.postAnalyticsActions("MC SOCIAL SIGNIN OTP CLICK EVENT", "MC SOCIAL SIGNIN OTP CLICK EVENT");
            showProgressDialog();
            JSONObject requestBody = new JSONObject();
            requestBody.put("IdentityId", Storage.getInstance().getString("IdentityId"));
            requestBody.put("VerificationCode", edit_otp.getText().toString().trim());
            Storage mStorage = Storage.getInstance();
            Provision mProvision = new Gson().fromJson(mStorage.getString("ProvisionData"), Provision.class);
            String AUTHORIZATION = "Bearer " + mProvision.getAuthorization();
            BajajApplication.getmAPIService().identity("PerformVerification", requestBody.toString(), AUTHORIZATION).enqueue(new Callback<Identity>() {
                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity mIdentity = response.body();
                            if (mIdentity != null) {
                                if (mIdentity.getIsRequestSuccessfull()) {
                                    if (checkForInternet()) {
                                        sSOLogin();
                                        return;
                                    } else {
                                        showInternetDialog();
                                    }
                                }else{
                                    hideProgressDialog();
                                    if (mIdentity.getMessage() != null && !mIdentity.getMessage().equals("")) {
                                        Toast.makeText(getApplicationContext(), mIdentity.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            hideProgressDialog();
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Signs in with the stored email, authentication mode, access token and device id. DeviceType
     * and NotificationVersion are fixed strings rather than stored values.
     */
    private void sSOLogin() {
        try {
            showProgressDialog();
            String Email_id = Storage.getInstance().getString("Email_id");
            String AuthenticationMode = Storage.getInstance().getString("SocialLogin");
            JSONObject requestBody = new JSONObject();
            requestBody.put("LoginName", Email_id);
            requestBody.put("AuthenticationMode", AuthenticationMode);
            requestBody.put("Token", Storage.getInstance().getString("AccessToken"));
            requestBody.put("DeviceId", Storage.getInstance().getString("DeviceId"));
            requestBody.put("DeviceType", "Android");
            requestBody.put("NotificationVersion", "V2.0");
            Storage mStorage = Storage.getInstance();
            Provision mProvision = new Gson().fromJson(mStorage.getString("ProvisionData"), Provision.class);
            String AUTHORIZATION = "Bearer " + mProvision.getAuthorization();
            BajajApplication.getmAPIService().identity("ssosignin", requestBody.toString(), AUTHORIZATION).enqueue(new Callback<Identity>() {
                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity mIdentity = response.body();
                            if (mIdentity != null) {
                                if (mIdentity.getIsRequestSuccessfull()) {
                                    // Overwrites the ids saved during registration with those from
                                    // the sign-in reply, and stores the session Authorization
                                    // separately from the provisioning token used for these
                                    // requests.
                                    Storage.getInstance().setString("IdentityId", mIdentity.getIdentityId());
                                    Storage.getInstance().setString("ContactId", mIdentity.getContactId());
                                    Storage.getInstance().setString("Authorization", mIdentity.getAuthorization());
                                    Gson gson = new Gson();
                                    // The whole reply is saved as JSON under "Identity" so other
                                    // screens can read it back with Gson.
                                    String json = gson.toJson(response.body());
                                    Storage.getInstance().setString("Identity", json);
                                    Intent intent = new Intent(getApplicationContext(), EditProfileActivity.class);
                                    // The EditProfileFromSignUp flag is passed to
                                    // EditProfileActivity. finish removes this screen, so pressing
                                    // back does not return to the code page.
                                    intent.putExtra("EditProfileFromSignUp", true);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    hideProgressDialog();
                                    if (mIdentity.getMessage() != null && !mIdentity.getMessage().equals("")) {
                                        Toast.makeText(getApplicationContext(), mIdentity.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } else {
                        hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Runs for 30000 ms and ticks every 1000 ms. Each tick shows whole seconds by integer
     * division; for example, 29998 ms left shows "29". onFinish clears the label and unlocks the
     * link.
     */
    private void startTimer() {
        try {
            // Without this cancel, a second start would leave two timers updating the same label
            // and unlocking the link at different times.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String Seconds = Long.toString(millisUntilFinished / 1000);
                    resendOTPTimer.setText(Seconds);
                }

                @Override
                public void onFinish() {
                    // The click listener is attached only here, so a tap during the countdown does
                    // nothing even if the enabled flags were changed elsewhere.
                    resendOTP.setTextColor(getResources().getColor(R.color.verify_text_color));
                    resendOTPTimer.setText("");
                    resendOTP.setClickable(true);
                    resendOTP.setEnabled(true);
                    resendOTP.setOnClickListener(v -> {
                        String mail = getIntent().getExtras().getString("LoginName");
                        // The resend is sent only when the launching intent carried a LoginName.
                        // If it did not, the link stays enabled and each tap does nothing.
                        if (mail != null) {
                            Retryrequestverification();
                            // The link is locked and its listener removed at once, so repeated
                            // taps cannot send duplicate requests. Retryrequestverification
                            // restarts the timer, which unlocks it again 30 seconds later.
                            resendOTP.setTextColor(getResources().getColor(R.color.lightgrey_hint));
                            resendOTP.setOnClickListener(null);
                            resendOTP.setClickable(false);
                            resendOTP.setEnabled(false);
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends the code by login name with Mode "Text" rather than by IdentityId. Every outcome,
     * including errors, restarts the countdown so the resend link always becomes usable again.
     */
    private void Retryrequestverification() {
        try {
            showProgressDialog();
            Provision mProvision = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String Email = getIntent().getExtras().getString("LoginName");
            JSONObject mObject = new JSONObject();
            mObject.put("LoginName", Email);
            mObject.put("Mode", "Text");

            BajajApplication.getmAPIService().identity("RetryResetPasswordRequest", mObject.toString(), "Bearer " + mProvision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity mIdentity = response.body();
                            if (mIdentity != null) {
                                if (mIdentity.getIsRequestSuccessfull()) {
                                    // A successful resend only closes the dialog. The page, the
                                    // code field and the stored reference number stay as they
                                    // were.
                                    hideProgressDialog();
                                } else {
                                    hideProgressDialog();
                                    if (mIdentity.getMessage() != null && !mIdentity.getMessage().equals("")) {
                                        // The server message only decides whether a toast appears;
                                        // the toast always shows the generic error text.
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        // Restarted for any successful HTTP status, including a reply with no
                        // body, in which case the dialog stays open.
                        startTimer();
                    } else {
                        hideProgressDialog();
                        startTimer();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Identity> call, Throwable t) {
                    hideProgressDialog();
                    startTimer();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // A JSON error is raised before any request is sent, so restarting here is what
            // unlocks the link again.
            startTimer();
            hideProgressDialog();
            e.printStackTrace();
        }
    }
}
