/*
 * Drives a two-step sign-up screen: the first page of a ViewSwitcher asks for engine number and
 * purchase date, and the second collects email, mobile, password and display name. Pressing sign
 * up checks the email, then SignUp posts the details to the identity API under the Register
 * operation. When that reply reports success with an IdentityId, RequestVerifiaction makes a
 * second identity call to start verification. If that call also succeeds, it opens
 * OtpVerificationActivity with the id, mobile and email and finishes the host activity. Both calls
 * take their bearer token from the provision JSON kept in Storage under Constants.ProvisionData.
 */
package com.syvovio.bajajconnect.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.OtpVerificationActivity;
import com.syvovio.bajajconnect.util.Constants;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Created through newInstance, so the "msg" value sits in the fragment's arguments Bundle.
 */
public class SignUpFragment_ib extends Fragment
{
    /**
     * Asks the server to start verification for an identity. Only a successful response whose body
     * reports success opens the OTP screen. An unsuccessful response or a failed request leaves
     * the user here with a "Something went wrong" message.
     */
    private void RequestVerifiaction(String IdentityID,String MobilNo,String Email)
    {
        try
        {
            // The provision record is kept as JSON text, and its Authorization value becomes the
            // Bearer header of the call.
            Provision provision = new Gson().fromJson(Storage.getInstance().getString(Constants.ProvisionData),Provision.class);

            JSONObject object = new JSONObject();
            object.put("IdentityId",IdentityID);
            // The first argument names the operation on the shared identity endpoint; the body is
            // the JSON object as a string, here holding only IdentityId.
            Call<Identity> call = BajajApplication.getmAPIService().identity(Constants.RequestVerification,object.toString(),"Bearer "+provision.getAuthorization());
            call.enqueue(new Callback<Identity>() {
                @Override
                public void onResponse(Call<Identity> call, Response<Identity> response) {
                    // The reply can arrive after the fragment is detached, when getContext,
                    // getResources and getActivity can no longer be used, so the result is dropped
                    // instead.
                    if (!isAdded()) return;
                    if (response.isSuccessful())
                    {
                        if (response.body().getIsRequestSuccessfull())
                        {
                            Intent i = new Intent(getContext(), OtpVerificationActivity.class);
                            i.putExtra("IdentityId",IdentityID);
                            i.putExtra("MobileNo",MobilNo);
                            i.putExtra("Email",Email);
                            startActivity(i);
                            // Finishing the host activity takes the sign-up screen off the back
                            // stack, so pressing back on the OTP screen does not return here.
                            getActivity().finish();
                            return;
                        }
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<Identity> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception ex)
        {
            // Any exception while building or queuing the request ends here, so nothing is sent
            // and no message is shown.
            ex.printStackTrace();
        }
    }
    /**
     * Registers a new identity from the four fields, then hands the returned IdentityId to
     * RequestVerifiaction.
     */
    private void SignUp(EditText emailSignUp, EditText mobileSignup,EditText passwordSignup,EditText firstNameSignup)
    {
        try
        {
            Provision provision = new Gson().fromJson(Storage.getInstance().getString(Constants.ProvisionData),Provision.class);
            JSONObject object = new JSONObject();
            object.put("Email",emailSignUp.getText().toString());
            object.put("MobileNo",mobileSignup.getText().toString());
            object.put("Password",passwordSignup.getText().toString());
            object.put("DisplayName",firstNameSignup.getText().toString());
            Call<Identity> call = BajajApplication.getmAPIService().identity(Constants.Register,object.toString(),"Bearer "+provision.getAuthorization());
            call.enqueue(new Callback<Identity>() {
                @Override
                public void onResponse(Call<Identity> call, Response<Identity> response) {
                    if (response.isSuccessful())
                    {
                        // Both conditions are needed, because a success flag without an IdentityId
                        // leaves nothing to verify; that case goes to the else branch.
                        if (response.body().getIsRequestSuccessfull() && response.body().getIdentityId()!=null)
                        {
                            // Mobile and email are read from the fields again when the reply
                            // arrives, so they reflect the fields at that moment, not at send
                            // time.
                            RequestVerifiaction(response.body().getIdentityId(),mobileSignup.getText().toString(),emailSignUp.getText().toString());
                        }
                        else {
                            System.out.println(response.body().toString());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Identity> call, Throwable t) {

                }
            });
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Wraps msg in a Bundle under the key "msg" and sets it as the fragment's arguments, which
     * Android keeps when it recreates the fragment.
     */
    public static SignUpFragment_ib newInstance(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);

        SignUpFragment_ib fragment = new  SignUpFragment_ib();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        final View view = inflater.inflate(R.layout.signup_ib,container,false);
        final ViewSwitcher viewSwitcher = (ViewSwitcher)view.findViewById(R.id.viewswitch);

        if (viewSwitcher.getCurrentView() == view.findViewById(R.id.viewswitch2))
        {
            viewSwitcher.isShown();
        }

        final Button viewswicthBT = (Button)view.findViewById(R.id.viewswitchbt);
        final EditText EngineNo =(EditText)view.findViewById(R.id.EngineNo);
        final EditText DateOfPurchase = (EditText)view.findViewById(R.id.DateOfPurchase);

        if (viewswicthBT !=null)
        {
            viewswicthBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // matches("") is true only for the empty string, so a field holding just a
                    // space passes; for example, EngineNo " " with any non-empty date moves on.
                    if (viewSwitcher!=null && !EngineNo.getText().toString().matches("") && !DateOfPurchase.getText().toString().matches(""))
                    {
                        // showNext moves the ViewSwitcher to its other child view.
                        viewSwitcher.showNext();
                    }
                    else
                        Toast.makeText(getContext(),"EnginNo and DateOfPurchase can not be null",Toast.LENGTH_SHORT).show();
                }
            });
        }
        final EditText emailSignUp =(EditText)view.findViewById(R.id.emailIdSignUp);
        final EditText mobileSignup = (EditText) view.findViewById(R.id.mobileNoSignup);
        final EditText passwordSignup = (EditText)view.findViewById(R.id.passwordSignup);
        final EditText firstNameSignup = (EditText)view.findViewById(R.id.firstNameSignup);

        Button button = view.findViewById(R.id.btnSignUp);
        button.setOnClickListener((v)->{
            // Only the email text is checked for content; the other three tests confirm that the
            // views were found, not that they hold text.
            if(validateEmail(emailSignUp) && mobileSignup!=null && passwordSignup !=null && firstNameSignup!=null )
            {
                try {
                    SignUp(emailSignUp,mobileSignup,passwordSignup,firstNameSignup);
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }


            }
            else
                Toast.makeText(getContext(),"Please check username password",Toast.LENGTH_SHORT).show();
        });
        return view;
    }
    /**
     * Returns true only for non-empty text that matches Android's EMAIL_ADDRESS pattern; otherwise
     * it sets an error on the field and returns false.
     */
    public boolean validateEmail(EditText emailSignUp) {
        String email =emailSignUp.getText().toString();
        if(!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(emailSignUp.getText().toString()).matches())
            return  true;
        else
            emailSignUp.setError("Please check Email");
        return  false;
    }

}
