/*
 * Shows a screen where the user enters a one-time code for a sign-up identity, then signs in with
 * the credentials passed in and opens profile editing. onCreate reads the identity id, mobile
 * number, email and password from the intent extras. The verify button sends the code to the
 * verification endpoint, and success chains into login(), which stores the returned Identity and
 * starts EditProfileActivity. A 30-second countdown keeps the resend link disabled, and each
 * resend request restarts it. While the screen is resumed, a local "otp" broadcast can fill the
 * code field. Every API call reads the stored "ProvisionData" JSON and sends its authorization as
 * a bearer token.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Constants;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationActivity extends BaseActivity {

    TextView email;
    TextView mobileNo;
    Button btn_otpverification;
    EditText edit_otp;
    TextView resendOTP;
    TextView resendOTPTimer;
    /**
     * Holds the most recently started countdown so that onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;

    /**
     * Filled from intent extras in initIntent; Email and Password are reused by login() after the
     * code is accepted.
     */
    String Email;
    String IdentityId;
    String MobileNo;
    String Password;
    Button btn_back;

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_verfication_main);

        // Records this screen in analytics under a fixed name.
        BajajApplication.postAnalyticsScreen(OtpVerificationActivity.this, "MC SIGNUP OTP SCREEN", "MC SIGNUP OTP SCREEN");

        // InitViews must run first because initIntent writes into the mobile and email views and
        // initActions attaches listeners to views looked up there; InitViews also starts the
        // resend countdown.
        InitViews();
        initIntent();
        initActions();
    }

    private void initActions() {
        btn_otpverification.setOnClickListener(view -> {
            // A null IdentityId makes the tap do nothing at all. The empty check uses the
            // untrimmed text, so input of only spaces passes and is sent trimmed to an empty code.
            if (checkForInternet()) {
                if (IdentityId != null) {
                    try {
                        if (edit_otp.getText().toString().equals("")) {
                            StaticErrorpopup("Please enter otp");
                        } else {
                            PerformVerification(IdentityId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showInternetDialog();
            }
        });
        // When the countdown finishes, this listener is replaced by a one-shot listener that also
        // checks IdentityId.
        resendOTP.setOnClickListener(view -> {
            if (checkForInternet()) {
                if (IdentityId != null) {
                    Retryrequestverification();
                } else {
                    StaticErrorpopup("Email not available.");
                }
            } else {
                showInternetDialog();
            }
        });

        // The back button shows the label "Authenticating" and closes the screen without any
        // request.
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setText("Authenticating");
        btn_back.setOnClickListener(view -> finish());
    }

    private void initIntent() {
        // With no extras every field stays null, so the verify button silently ignores taps.
        if (getIntent().getExtras() == null) {
            return;
        }
        IdentityId = getIntent().getExtras().getString("IdentityId");
        MobileNo = getIntent().getExtras().getString("MobileNo");
        Email = getIntent().getExtras().getString("Email");
        Password = getIntent().getExtras().getString("Password");
        // TextView shows null as empty text, so a missing number leaves the field blank.
        mobileNo.setText(MobileNo);
        if (Email != null) {
            // matches("") is true only for the empty string, so the email view keeps its layout
            // text when Email is null or empty.
            if (!Email.matches("")) {
                email.setText(Email);
            }
        }
    }

    /**
     * Sends the identity id and the trimmed code as a JSON body to the verification endpoint; the
     * response callbacks run on the main thread and drive navigation.
     */
    private void PerformVerification(String IdentityId) {
        showProgressDialog();
        try {
            BajajApplication.postAnalyticsActions("MC SIGNUP OTP CLICK EVENT", "MC SIGNUP OTP CLICK EVENT");
            // Gson returns null for missing stored data, so provision.getAuthorization() would
            // throw here; the outer catch only prints it.
            final Provision provision = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            JSONObject obj = new JSONObject();
            obj.put("IdentityId", IdentityId);
            obj.put("VerificationCode", edit_otp.getText().toString().trim());

            BajajApplication.getmAPIService().identity(Constants.PerformVerification, obj.toString(), "Bearer " + provision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    if (response.isSuccessful()) {
                        if (response.body() == null) {
                            return;
                        }
                        Identity identity = response.body();
                        if (identity == null) {
                            return;
                        }
                        // On success, login() opens its own progress dialog before this one is
                        // hidden.
                        if (identity.getIsRequestSuccessfull()) {
                            login();
                            hideProgressDialog();
                        } else {
                            hideProgressDialog();
                            if (identity.getMessage() != null) {
                                // This exact server message is treated as an already-finished
                                // sign-up, so login and profile editing are skipped and
                                // HomeActivity opens instead. Any other non-null message is shown
                                // as a toast.
                                if (identity.getMessage().equals("User already provisioned")) {
                                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                            }
                            if (identity.getMessage() == null) {
                                return;
                            }
                            Toast.makeText(getApplicationContext(), identity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Asks the server to send the code again for the given identity; the outcome appears only as a
     * popup, and network failure is ignored.
     */
    private void RequestVerifiaction(String IdentityId) {
        try {
            final Provision provision = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            JSONObject obj = new JSONObject();
            obj.put("IdentityId", IdentityId);

            BajajApplication.getmAPIService().identity(Constants.RequestVerification, obj.toString(), "Bearer " + provision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                }

                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    if (response.isSuccessful() && response.body().getIsRequestSuccessfull() == true) {
                        StaticErrorpopup("OTP Resent");
                    } else {
                        StaticErrorpopup("OTP Resend Failed");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the sign-in body from the intent's email and password, the stored DeviceId, and fixed
     * device-type and notification-version values.
     */
    private void login() {
        try {
            showProgressDialog();
            final Provision provision = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LoginName", Email);
            jsonObject.put("Password", Password);
            jsonObject.put("DeviceId", Storage.getInstance().getString("DeviceId"));
            jsonObject.put("DeviceType", "Android");
            jsonObject.put("NotificationVersion", "V2.0");
            BajajApplication.getmAPIService().identity(Constants.signin, jsonObject.toString(), "Bearer " + provision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body() == null) {
                            return;
                        }
                        Identity identity = response.body();
                        if (identity == null) {
                            return;
                        }
                        // The whole response is stored as JSON under "Identity". Profile editing
                        // is then opened with a flag marking it as part of sign-up, and this
                        // screen finishes so Back does not return to it.
                        if (identity.getIsRequestSuccessfull()) {
                            String user = new Gson().toJson(response.body());
                            Storage.getInstance().setString("Identity", user);
                            Intent intent = new Intent(getApplicationContext(), EditProfileActivity.class);
                            intent.putExtra("EditProfileFromSignUp", true);
                            startActivity(intent);
                            finish();
                        } else {
                            hideProgressDialog();
                            // A null or empty message ends the attempt without a toast.
                            if (identity.getMessage() == null) {
                                return;
                            }
                            if (identity.getMessage().equals("")) {
                                return;
                            }
                            Toast.makeText(getApplicationContext(), identity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception ex) {
            hideProgressDialog();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    private void ResendOTP() {

    }

    private void InitViews() {
        mobileNo = (TextView) findViewById(R.id.otpMobileNo);
        email = (TextView) findViewById(R.id.otpEmail);
        btn_otpverification = (Button) findViewById(R.id.btn_otpverification);
        edit_otp = (EditText) findViewById(R.id.edit_otp);

        // The resend link starts greyed and disabled and stays that way until the countdown
        // finishes.
        resendOTP = findViewById(R.id.resendOTP);
        resendOTP.setClickable(false);
        resendOTP.setEnabled(false);
        resendOTP.setTextColor(getResources().getColor(R.color.lightgrey_hint));
        resendOTPTimer = findViewById(R.id.resendOTPTimer);
        startTimer();
    }

    private void startTimer() {
        try {
            // Runs for 30000 ms and ticks every 1000 ms. Integer division shows whole seconds
            // left, so 12999 ms remaining displays "12".
            countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    String v = String.valueOf(millisUntilFinished / 1000);
                    resendOTPTimer.setText(v);
                }

                // Re-enables the link and installs a one-shot listener. After a tap the link is
                // disabled again until Retryrequestverification restarts the countdown. If
                // IdentityId is null, a tap does nothing and the link stays enabled.
                public void onFinish() {
                    resendOTP.setTextColor(getResources().getColor(R.color.verify_text_color));
                    resendOTPTimer.setText("");
                    resendOTP.setClickable(true);
                    resendOTP.setEnabled(true);
                    resendOTP.setOnClickListener(view -> {
                        if (IdentityId != null) {
                            Retryrequestverification();
                            resendOTP.setTextColor(getResources().getColor(R.color.lightgrey_hint));
                            resendOTP.setOnClickListener(null);
                            resendOTP.setClickable(false);
                            resendOTP.setEnabled(false);
                        }
                    });
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests a new code by text for IdentityId at the "retryrequestverification" endpoint. Every
     * HTTP response and every network failure restarts the countdown, which later re-enables the
     * link through onFinish.
     */
    private void Retryrequestverification() {
        try {
            BajajApplication.postAnalyticsActions("MC RETRY_REQUEST_VERIFICATION_CLICK_EVENT", "MC RETRY_REQUEST_VERIFICATION_CLICK_EVENT");
            showProgressDialog();
            final Provision provision = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            JSONObject obj = new JSONObject();
            obj.put("IdentityId", IdentityId);
            obj.put("Mode", "Text");

            BajajApplication.getmAPIService().identity("retryrequestverification", obj.toString(), "Bearer " + provision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onFailure(Call<Identity> call, Throwable t) {
                    hideProgressDialog();
                    startTimer();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity identity = response.body();
                            if (identity != null) {
                                if (identity.getIsRequestSuccessfull()) {
                                    hideProgressDialog();
                                } else {
                                    hideProgressDialog();
                                    // A failure with a non-empty server message still shows the
                                    // generic error text, not the message.
                                    if (identity.getMessage() != null && !identity.getMessage().equals("")) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        // Runs after any successful HTTP status, even when the body reports
                        // failure or is missing.
                        startTimer();
                    } else {
                        hideProgressDialog();
                        startTimer();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (JSONException e) {
            hideProgressDialog();
            e.printStackTrace();
        }

    }

    // Fills the OTP field with the digits of a message relayed as an "otp" local broadcast.
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                // Every digit in the message is kept, so "Code 4821, valid 10 min" becomes
                // "482110".
                final String message = intent.getStringExtra("message").replaceAll("[^0-9]", "");
                edit_otp.setText(message);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause, paired with registering on resume, limits auto-fill to while the
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(OtpVerificationActivity.this).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(OtpVerificationActivity.this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and onFinish from touching this activity's views after it
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
