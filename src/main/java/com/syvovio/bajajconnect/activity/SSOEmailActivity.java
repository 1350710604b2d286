/*
 * Collects an email address after a Facebook login, then asks the backend whether that address is
 * already registered for single sign-on. onCreate restores the Facebook profile JSON and the
 * LoginResult from intent extras. The submit button validates the email, saves profile and token
 * values to Storage, and starts two independent tasks: the isssoregistered call and a Firebase
 * sign-in with the same Facebook token. A registered user goes on to the ssosignin call and then
 * HomeActivity, and an unregistered one goes to MobileAuthenticationActivity. Both backend calls
 * authorize with the bearer value from the stored ProvisionData.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthenticationMode;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class SSOEmailActivity extends BaseActivity {

	EditText email_edittext_mc;
	Button btn_submitemail_mc;
	/**
	 * Both payload fields stay null if the extras are missing or fail to parse, and
	 * handleSubmitEmail then shows the server-error popup instead of submitting.
	 */
	LoginResult loginResult;
	JSONObject object;
	String email;
	private static final String TAG = "SSOEmailActivity";
	/**
	 * Takes whatever FirebaseAuth instance IdentityActivity's static field holds when this
	 * activity is constructed, so the sign-in here acts on that shared instance and its current
	 * user.
	 */
	private FirebaseAuth mAuth = IdentityActivity.mAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sso_email_layout);

		// Any failure here, including an absent extras bundle, is only logged, and the payload
		// fields keep their null values.
		try {
			Gson gson = new Gson();
			String ssojson =  getIntent().getExtras().getString("SSOJson");
			String loginresult =  getIntent().getExtras().getString("LoginResult");

			object = gson.fromJson(ssojson,JSONObject.class);
			loginResult = gson.fromJson(loginresult,LoginResult.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		email_edittext_mc = (EditText)findViewById(R.id.email_edittext_mc);
		btn_submitemail_mc = (Button)findViewById(R.id.btn_submitemail_mc);
		btn_submitemail_mc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSubmitEmail(v);
			}
		});
	}
	/**
	 * Signs into Firebase with the Facebook token and, on success, copies the Firebase user's
	 * provider id, uid, phone number and photo URL into Storage. It runs alongside the backend
	 * calls, and nothing in this class waits for its result.
	 */
	private void handleFacebookAccessToken(AccessToken accessToken) {
		showProgressDialog();
		AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
		mAuth.signInWithCredential(credential)
				.addOnCompleteListener(new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							FirebaseUser user = mAuth.getCurrentUser();
							if(user != null) {
								Storage.getInstance().setString("ProviderId",user.getProviderId());
								Storage.getInstance().setString("SSOIdentityId",user.getUid());
								Storage.getInstance().setString("Mobile",user.getPhoneNumber());
								// String.valueOf turns a missing photo URL into the text "null"
								// rather than skipping the key.
								Storage.getInstance().setString("PhotoUrl",String.valueOf(user.getPhotoUrl()));
							}
						}
						// Hidden on both success and failure, so a failed sign-in leaves no dialog
						// behind and stores nothing.
						hideProgressDialog();
					}
				});
	}
	/**
	 * Checks run in this order: missing payloads give the server-error popup, blank input asks for
	 * an email, and input failing Patterns.EMAIL_ADDRESS asks for a valid one. The checks use the
	 * trimmed text, and the value kept in email is the trimmed text as well.
	 */
	private  void handleSubmitEmail(View v){
		String dialog_message = "";
		if (object != null && loginResult != null){
			if (email_edittext_mc.getText() == null || email_edittext_mc.getText().toString().trim().equals("")){
				dialog_message = "Please enter your Email Address";
				StaticErrorpopup(dialog_message);
				return;
			}
			else {
				if (email_edittext_mc.getText().toString().trim().length() != 0 &&  !Patterns.EMAIL_ADDRESS.matcher(email_edittext_mc.getText().toString().trim()).matches()) {
					dialog_message = "Please enter valid email";
					StaticErrorpopup(dialog_message);
					return;
				}
				else {
					// The keys written here are read later: sSOLogin reads AccessToken, and
					// SettingActivity reads SocialLogin to hide the password change option.
					try {
						email = email_edittext_mc.getText().toString().trim();
						// DisplayName is stored only when the Facebook JSON has first_name, and
						// getString on it is what can raise the JSONException caught below.
						if(object != null && object.has("first_name")){
							Storage.getInstance().setString("DisplayName",object.getString("first_name"));
						}
						Storage.getInstance().setString("Email_id",email);
						if (AccessToken.getCurrentAccessToken() != null) {
							String token = AccessToken.getCurrentAccessToken().getToken();
							Storage.getInstance().setString("AccessToken",token);
						}
						Storage.getInstance().setString("SocialLogin", String.valueOf(AuthenticationMode.Facebook));

						// Without a connection only the backend check is skipped, and the Firebase
						// sign-in below still starts.
						if (checkForInternet()) {
							isSSoRegister(email,String.valueOf(AuthenticationMode.Facebook));
						} else {
							showInternetDialog();
						}
						handleFacebookAccessToken(loginResult.getAccessToken());
						return;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			dialog_message = "There was some problem with the server, please try again later";
			StaticErrorpopup(dialog_message);
		}

	}
	/**
	 * Asks the backend whether LoginName is registered for the given mode. If the server reports
	 * the request successful and the user registered, the method goes on to sSOLogin with the same
	 * arguments. If the user is not registered, it opens MobileAuthenticationActivity with
	 * LoginName and finishes this screen. A request the server marks unsuccessful shows its
	 * message when there is one, and transport or HTTP failures show the generic toast.
	 */
	private void isSSoRegister(String LoginName,String AuthenticationMode) {

		try {
			showProgressDialog();

			JSONObject params = new JSONObject();
			params.put("LoginName", LoginName);
			params.put("AuthenticationMode", AuthenticationMode);

			final String jsonString = params.toString();

			// If Storage gives null for ProvisionData, Gson returns null and the getAuthorization
			// call throws into the outer catch, which shows the toast and hides the progress
			// dialog.
			String prov = Storage.getInstance().getString("ProvisionData");
			Gson gson = new Gson();
			Provision provision = gson.fromJson(prov, Provision.class);

			String Authorization = "Bearer " + provision.getAuthorization();

			Call<Identity> call = BajajApplication.getmAPIService().identity("isssoregistered",
					jsonString,Authorization);
			call.enqueue(new Callback<Identity>() {

				@Override
				public void onFailure(@NonNull Call<Identity> call,
									  @NonNull Throwable t) {
					hideProgressDialog();
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.something_went_wrong)
							,Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onResponse(@NonNull Call<Identity> call,
									   @NonNull Response<Identity> response) {
					hideProgressDialog();
					// A non-2xx status takes the else branch, and a 2xx response with an empty
					// body does nothing beyond hiding the dialog.
					if (response.isSuccessful()) {
						if (response.body() != null) {
							Identity ssoregister = response.body();
							if (ssoregister != null) {
								if (ssoregister.getIsRequestSuccessfull()) {
									if(ssoregister.isSSORegistered()){
										sSOLogin(LoginName,AuthenticationMode);
									}else {
										Intent mcintent = new Intent(BajajApplication.getContextInstance(), MobileAuthenticationActivity.class);
										mcintent.putExtra("LoginName",LoginName);
										mActivity.startActivity(mcintent);
										mActivity.finish();
									}
								} else {
									if(ssoregister.getMessage() != null){
										StaticErrorpopup(ssoregister.getMessage());
									}
								}
							}
						}
					} else {
						hideProgressDialog();
						Toast.makeText(mActivity, getResources().getString(R.string.something_went_wrong),
								Toast.LENGTH_SHORT).show();
					}
				}
			});

		} catch (Exception e) {
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.something_went_wrong),
					Toast.LENGTH_SHORT).show();
			hideProgressDialog();
			e.printStackTrace();
		}
	}

	/**
	 * Signs in against the backend with the stored Facebook token and device details. On success
	 * it stores IdentityId, ContactId, Authorization and the whole response, then opens
	 * HomeActivity and finishes. The self-help checklist screen later reads that Identity back
	 * from Storage.
	 */
	private void sSOLogin(String LoginName,String AuthenticationMode) {
		try {
			showProgressDialog();

			// An absent token is sent as an empty string, so the Token key is always present in
			// the request.
			String token = Storage.getInstance().getString("AccessToken");
			String Token = "";
			if (token != null) {
				Token = token;
			}

			JSONObject params = new JSONObject();
			params.put("LoginName", LoginName);
			params.put("AuthenticationMode", AuthenticationMode);
			params.put("Token", Token);
			params.put("DeviceId", Storage.getInstance().getString("DeviceId"));
			params.put("DeviceType", "Android");
			params.put("NotificationVersion", "V2.0");

			final String jsonString = params.toString();

			String prov = Storage.getInstance().getString("ProvisionData");
			Gson gson = new Gson();
			Provision provision = gson.fromJson(prov, Provision.class);

			String Authorization = "Bearer " + provision.getAuthorization();

			Call<Identity> call = BajajApplication.getmAPIService().identity("ssosignin",
					jsonString,Authorization);
			call.enqueue(new Callback<Identity>() {

				@Override
				public void onFailure(@NonNull Call<Identity> call,
									  @NonNull Throwable t) {
					hideProgressDialog();
					Toast.makeText(mActivity, getResources().getString(R.string.something_went_wrong),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onResponse(@NonNull Call<Identity> call,
									   @NonNull Response<Identity> response) {
					hideProgressDialog();
					if (response.isSuccessful()) {
						if (response.body() != null) {
							Identity ssoregister = response.body();
							if (ssoregister != null) {
								if (ssoregister.getIsRequestSuccessfull()) {
									Storage.getInstance().setString("IdentityId", ssoregister.getIdentityId());
									Storage.getInstance().setString("ContactId", ssoregister.getContactId());
									Storage.getInstance().setString("Authorization", ssoregister.getAuthorization());
									// The Identity value is the full response body serialized by
									// Gson, not only the three fields stored above.
									String registerJson = new Gson().toJson(response.body());
									Storage.getInstance().setString("Identity", registerJson);
									Intent io = new Intent(mActivity, HomeActivity.class);
									mActivity.startActivity(io);
									mActivity.finish();
								} else {
									hideProgressDialog();
									if (ssoregister.getMessage() != null) {
										// A null or empty message shows no popup, so the user sees
										// only the progress dialog closing.
										if (ssoregister.getMessage().equals("") == false) {
											StaticErrorpopup(ssoregister.getMessage());
										}
									}
								}
							}
							hideProgressDialog();

						}
					} else {
						hideProgressDialog();
						Toast.makeText(mActivity,
								getResources().getString(R.string.something_went_wrong),
								Toast.LENGTH_SHORT).show();
					}
				}
			});

		} catch (Exception e) {
			Toast.makeText(mActivity, getResources().getString(R.string.something_went_wrong),
					Toast.LENGTH_SHORT).show();
			hideProgressDialog();
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the base popup with the error_popup layout: the message goes into PopupText, and
	 * popupDone dismisses the dialog. An analytics action is posted before each popup, and any
	 * failure while inflating or showing it is only logged.
	 */
	@Override
	public void StaticErrorpopup(String msg) {
		try {
			BajajApplication.postAnalyticsActions("MC ERROR POPUP","MC ERROR POPUP");
			final AlertDialog.Builder ErrorBuilder = new AlertDialog.Builder(this);
			final LayoutInflater inflater = getLayoutInflater();
			View customAlertView = inflater.inflate(R.layout.error_popup, null);
			TextView PopupMsg = (TextView) customAlertView.findViewById(R.id.PopupText);
			PopupMsg.setText(msg);
			Button PopupCancel = (Button) customAlertView.findViewById(R.id.popupDone);
			ErrorBuilder.setView(customAlertView);
			final AlertDialog errorDialog = ErrorBuilder.show();
			PopupCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					errorDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
