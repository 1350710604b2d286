/*
 * Collects a login email and requests a password reset. SendOTPDetails validates the input and
 * checks connectivity, then ResetPasswordRequest sends an identity call named
 * ResetPasswordRequest, authorized with the provisioning bearer token. A successful reply is saved
 * to Storage, and NewPasswordActivity is opened with the login name while this screen finishes.
 * Errors appear in a popup or a toast.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity
{
    Button btn_back;
    EditText editEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BajajApplication.postAnalyticsScreen(ForgotPasswordActivity.this,"MC FORGOT SCREEN","MC FORGOT SCREEN");
        setContentView(R.layout.forgot_password_main);
        btn_back = (Button) findViewById(R.id.btn_back);
        // The back button also serves as the screen title, and a click on it only finishes the
        // activity.
        btn_back.setText("Forgot Password");
        editEmail = (EditText) findViewById(R.id.editEmail);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBackClick(view);
            }
        });
    }

    public void OnBackClick(View view)
    {
        finish();
    }

    /**
     * The JSON body has a single key, LoginName, and is sent as a string argument. The token is
     * taken from the provisioning data, not from a stored identity.
     */
    private void ResetPasswordRequest()
    {
        try
        {
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LoginName", editEmail.getText().toString());
            Call<Identity> resetService = BajajApplication.getmAPIService().identity("ResetPasswordRequest", jsonObject.toString(), "Bearer " + provision.getAuthorization());

            resetService.enqueue(new retrofit2.Callback<Identity>() {
                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response)
                {

                    if (response.isSuccessful()) {

                        if (response.body() == null) {
                            return;
                        }
                        Identity resetPasswordRequest = response.body();
                        if (resetPasswordRequest == null) {

                        } else {
                            // On success the whole response is persisted as JSON under the key
                            // ResetPasswordRequest before the next screen starts; finish() removes
                            // this screen from the back stack.
                            if (resetPasswordRequest.getIsRequestSuccessfull())
                            {
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body());
                                Storage.getInstance().setString("ResetPasswordRequest", json);

                                Intent intent = new Intent(ForgotPasswordActivity.this, NewPasswordActivity.class);
                                intent.putExtra("LoginName", editEmail.getText().toString());
                                startActivity(intent);
                                finish();
                            } else
                            {
                                // A failure with a null or empty message produces no feedback at
                                // all.
                                if (resetPasswordRequest.getMessage() == null || resetPasswordRequest.getMessage().equals("")) {

                                } else {
                                    StaticErrorpopup(resetPasswordRequest.getMessage());
                                }
                            }
                        }

                    } else {
                        // A non-2xx HTTP status and a network failure (onFailure) both show the
                        // generic something-went-wrong toast.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t)
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Error cases are checked in order: empty input gives "Please enter email", and an address the
     * email pattern rejects, such as "abc", gives "Please enter valid email". Otherwise the
     * request is sent if the second connectivity check passes. The outer check shows the internet
     * dialog instead of any message.
     */
    public void SendOTPDetails(View view)
    {
        try {
            BajajApplication.postAnalyticsActions("MC FORGOTPASSWORD OTP CLICK EVENT","MC FORGOTPASSWORD OTP CLICK EVENT");
            if (checkForInternet())
            {

                String str_login_errormessage = null;

                if(editEmail.getText().toString().trim().equals(""))
                {
                    str_login_errormessage = "Please enter email";
                }
                else if(editEmail.getText().toString().trim().length() !=0 && !Patterns.EMAIL_ADDRESS.matcher(editEmail.getText().toString().trim()).matches())
                {
                    str_login_errormessage = "Please enter valid email";
                }
                else if (checkForInternet())
                {
                    ResetPasswordRequest();
                }
                else
                {
                    str_login_errormessage = "Please check your internet connectivity and try again";
                }

                // The request path leaves the message null, so the popup appears only for a
                // validation or connectivity error.
                if(str_login_errormessage!=null)
                {
                    StaticErrorpopup(str_login_errormessage);
                }
            }
            else {
                showInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }
}
