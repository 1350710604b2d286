/*
 * Runs the login screen, where the user signs in with email and password or through Facebook,
 * Google or LinkedIn; every path ends, on success, with a backend Identity saved as JSON under
 * "Identity" in Storage and HomeActivity replacing the host activity. The social flows first write
 * the provider token, email and mode into Storage under "AccessToken", "Email_id" and
 * "SocialLogin". Google and LinkedIn then ask isssoregistered before calling ssosignin, while
 * Facebook calls ssosignin directly. Every backend call sends a Bearer value taken from the
 * Provision JSON stored under "ProvisionData". Sign-in screens are started on the static host
 * activity, so that activity must forward its results to onReceived, and newInstance must run
 * before the view is built.
 */
package com.syvovio.bajajconnect.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthenticationMode;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.ForgotPasswordActivity;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajconnect.activity.IdentityActivity;
import com.syvovio.bajajconnect.activity.MobileAuthenticationActivity;
import com.syvovio.bajajconnect.activity.SSOEmailActivity;
import com.syvovio.bajajconnect.util.Constants;
import com.syvovio.bajajconnect.util.Storage;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.DeepLinkHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment holding the login form and the three social buttons; the real Facebook LoginButton is
 * driven from the custom btn_facebook, and results from external sign-in screens come back through
 * onReceived rather than the fragment's own onActivityResult.
 */
public class LoginFragment extends BaseFragment {
    Button btn_linkedin, btn_facebook, btn_gmail;
    LoginButton loginButton;
    /**
     * Request code for the Google sign-in intent; onReceived tests the LinkedIn code first, then
     * this one, and sends every other code to the Facebook callback manager, so this value must
     * not equal the LinkedIn code.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String TAG = "GoogleActivity";

    /**
     * Token last placed in an ssosignin request, copied from Storage "AccessToken", or "" when
     * nothing is stored there.
     */
    String AuthToken;
    /**
     * Static, so it is shared by every LoginFragment and set only by newInstance; the Google
     * client, LinkedIn session, Firebase listeners and navigation all use it.
     */
    static Activity mActivity;
    private GoogleSignInClient mGoogleSignInClient;
    private String email, firstName, lastName, gender, birthday;
    /**
     * Copies IdentityActivity.mAuth once, when the fragment is constructed; if that static is
     * still null then, the Google Firebase step is skipped and the Facebook Firebase step has no
     * instance to use.
     */
    private FirebaseAuth mAuth = IdentityActivity.mAuth;

    /**
     * Asks for Facebook permissions and registers the result callback on the hidden LoginButton;
     * btn_facebook calls it right after performClick, which works because the login result arrives
     * later, through the callback manager fed by onReceived.
     */
    private void FacebookLogin() {
        try {
            BajajApplication.postAnalyticsActions("MC FACEBOOK CLICK EVENT", "MC FACEBOOK CLICK EVENT");
            // The "email" permission is what lets the Graph response below carry an email; without
            // it the flow always falls through to handleOnNoMail.
            loginButton.setReadPermissions("public_profile", "email", "user_friends");
            loginButton.registerCallback(IdentityActivity.mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(@NonNull final LoginResult loginResult) {
                    hideProgressDialog();

                    // After Facebook login succeeds, a Graph "me" request fetches the profile; the
                    // fields it returns are set by the Bundle built below, before executeAsync
                    // runs it.
                    GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            try {
                                hideProgressDialog();
                                // A response with an email continues the login here; one without
                                // goes to SSOEmailActivity so the user can supply it.
                                if (object.has("email")) {
                                    email = object.getString("email");
                                    if (object.has("first_name")) {
                                        Storage.getInstance().setString("DisplayName", object.getString("first_name"));
                                    }
                                    if (object.has("id")) {
                                        Storage.getInstance().setString("UserId", object.getString("id"));
                                    }
                                    Storage.getInstance().setString("Email_id", email);

                                    if (AccessToken.getCurrentAccessToken() != null) {
                                        Storage.getInstance().setString("AccessToken", AccessToken.getCurrentAccessToken().getToken());
                                    }

                                    // Records the mode as the enum's string form, the same value
                                    // sent as AuthenticationMode to ssosignin.
                                    Storage.getInstance().setString("SocialLogin", String.valueOf(AuthenticationMode.Facebook));
                                    if (checkForInternet()) {
                                        // Facebook skips the isssoregistered check and calls
                                        // ssosignin at once, passing the Facebook user id, which
                                        // newSSOLogin sends as UserId.
                                        newSSOLogin(email, object.getString("id"), String.valueOf(AuthenticationMode.Facebook));
                                    } else {
                                        showInternetDialog();
                                    }

                                    // Starts a Firebase sign-in with the same Facebook token; it
                                    // runs alongside the ssosignin request above, and nothing in
                                    // this file waits for it before going to HomeActivity.
                                    handleFacebookAccessToken(loginResult.getAccessToken());
                                } else {
                                    handleOnNoMail(object, loginResult);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    Bundle parameters = new Bundle();
                    // Comma-separated Graph field list; only email, first_name and id are read in
                    // the callback.
                    parameters.putString("fields", "id, first_name, last_name, email, birthday, gender");
                    request.setParameters(parameters);
                    request.executeAsync();

                }

                @Override
                public void onCancel() {
                    hideProgressDialog();
                    // Passing null makes updateUI only hide the progress dialog, so a cancelled or
                    // failed Facebook login just returns to the form.
                    updateUI(null);
                }

                @Override
                public void onError(FacebookException exception) {
                    hideProgressDialog();
                    updateUI(null);
                }
            });

        } catch (Exception ex) {
            hideProgressDialog();
            ex.printStackTrace();
        }
    }

    /**
     * Builds the Google sign-in client that btn_gmail uses, asking for an ID token (needed later
     * for the Firebase credential) and the email address; any failure is logged and leaves
     * mGoogleSignInClient null.
     */
    private void InitGoogleClient() {
        try {
            // To connect with Google Play Services and Sign In
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_WEB_CLIENT_ID_1.apps.googleusercontent.com")
                    .requestEmail()
                    .build();
            // Needs mActivity, so newInstance must have run before onCreateView calls this.
            mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Looks up the four sign-in buttons in the inflated layout and wires their clicks; each social
     * button starts a different provider flow described above.
     */
    private void InitViews(View view) {
        btn_linkedin = view.findViewById(R.id.btn_linkedin);
        loginButton = view.findViewById(R.id.button_facebook_login);
        btn_facebook = view.findViewById(R.id.btn_facebook);
        btn_gmail = view.findViewById(R.id.btn_gmail);

        btn_linkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                signInWithLinkedIn();
            }
        });
        btn_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkForInternet()) {
                    // Fires the real Facebook LoginButton, which starts the Facebook login screen,
                    // then registers the callback that will receive its result.
                    loginButton.performClick();
                    FacebookLogin();
                } else {
                    showInternetDialog();
                }


            }
        });
        btn_gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BajajApplication.postAnalyticsActions("MC GOOGLE CLICK EVENT", "MC GOOGLE CLICK EVENT");
                // Started on the host activity, not the fragment, so the result lands in the
                // activity, which must pass it to onReceived with RC_SIGN_IN.
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);

            }
        });
    }

    /**
     * Same Google client setup as InitGoogleClient with a different client id, replacing
     * mGoogleSignInClient, and with no try/catch around it.
     */
    private void buildClients() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID_2.apps.googleusercontent.com")
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
    }

    /**
     * Permissions requested when a new LinkedIn session is opened: basic profile, email address
     * and share.
     */
    private static Scope buildScope() {

        return Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS, Scope.W_SHARE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        InitGoogleClient();

        View view = inflater.inflate(R.layout.login, container, false);

        InitViews(view);

        BajajApplication.postAnalyticsScreen(getActivity(), "MC LOGIN SCREEN", "MC LOGIN SCREEN");

        final EditText edt_email = view.findViewById(R.id.edt_email);
        final EditText edt_password = view.findViewById(R.id.edt_password);

        // Returning false from onCreateActionMode stops the text selection action mode from
        // opening, so no copy, cut or paste toolbar appears for the password.
        edt_password.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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
        // Together with the callback above, this keeps the password field from offering long-press
        // selection.
        edt_password.setLongClickable(false);
        edt_password.setTextIsSelectable(false);


        ((Button) view.findViewById(R.id.imgBtnLogin)).setOnClickListener(v -> {

            if (edt_email.getText().toString().trim().equals("")) {
                StaticErrorpopup("Please enter email");
                edt_email.requestFocus();
            } else if ((edt_email.getText().toString().trim().length() == 0) ||
                    (Patterns.EMAIL_ADDRESS.matcher(edt_email.getText().toString().trim()).matches())
            ) {
                // Reached only when the trimmed email matches Patterns.EMAIL_ADDRESS; anything
                // else, such as "abc", falls to "Please enter valid email".
                if (edt_password.getText().toString().trim().equals("")) {
                    StaticErrorpopup("Please enter password");
                    edt_password.requestFocus();
                } else if (checkForInternet())
                    login(edt_email, edt_password);
                else
                    showInternetDialog();
            } else {
                StaticErrorpopup("Please enter valid email");
                edt_email.requestFocus();
            }
        });

        // Logs an analytics event and opens ForgotPasswordActivity on top of this screen without
        // finishing it.
        view.findViewById(R.id.forgetpassword).setOnClickListener(view1 -> {
            BajajApplication.postAnalyticsActions("MC FORGOT CLICK EVENT", "MC FORGOT CLICK EVENT");
            startActivity(new Intent(getContext(), ForgotPasswordActivity.class));
        });

        return view;
    }

    /**
     * Creates the fragment, stores the host activity in the static mActivity, and puts text under
     * the "msg" argument.
     */
    public static LoginFragment newInstance(String text, Activity activity) {
        LoginFragment f = new LoginFragment();
        // This assignment is the only place mActivity is set, so every later use depends on it
        // having run.
        mActivity = activity;
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Entry point the host activity calls with its activity results; it routes each result by
     * request code to LinkedIn, Google or Facebook.
     */
    public void onReceived(int requestCode, int resultCode, Intent data) {
        // LinkedIn session / deep link request code
        if (requestCode == LISessionManager.LI_SDK_AUTH_REQUEST_CODE) {
            // Both LinkedIn helpers receive the result: the session manager completes a pending
            // init, whose AuthListener then runs.
            LISessionManager.getInstance(mActivity).onActivityResult(mActivity, requestCode, resultCode, data);
            DeepLinkHelper.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        } else if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when Google sign-in failed or was cancelled; that
                // case is logged and the flow ends with no message to the user.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    // Google Sign In was successful, authenticate with Firebase
                    firebaseAuthWithGoogle(account);
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } else {
            // Any code that is neither LinkedIn nor RC_SIGN_IN goes to the shared Facebook
            // callback manager, which calls the FacebookCallback registered in FacebookLogin.
            IdentityActivity.mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Exchanges the Google account's ID token for a Firebase sign-in, saves the Firebase user's
     * details and token, and starts the registration check with the user's email.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        if (mAuth != null) {
            // Firebase needs only the Google ID token here; the access token argument is null.
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success, update UI with the signed-in user's information
                                FirebaseUser user = mAuth.getCurrentUser();
                                if (user != null) {
                                    //getting The user details for gooogle
                                    if (user.getUid() != null && user.getDisplayName() != null && user.getPhotoUrl() != null) {
                                        Storage.getInstance().setString("SSOIdentityId", user.getUid());
                                        Storage.getInstance().setString("DisplayName", user.getDisplayName());
                                        Storage.getInstance().setString("PhotoUrl", String.valueOf(user.getPhotoUrl()));
                                    }
                                    if (acct.getIdToken() != null) {
                                        // The Google ID token becomes "AccessToken", which
                                        // sSOLogin later sends as Token.
                                        Storage.getInstance().setString("AccessToken", acct.getIdToken());
                                    }
                                    Storage.getInstance().setString("SocialLogin", String.valueOf(AuthenticationMode.Google));

                                    // Without an email the flow stops here, since both
                                    // isssoregistered and ssosignin are keyed by email.
                                    if (user.getEmail() != null) {
                                        Storage.getInstance().setString("Email_id", user.getEmail());
                                        System.out.println("MYEMAIL " + user.getEmail());

                                        isSSoRegister(user.getEmail(), String.valueOf(AuthenticationMode.Google));
                                    }
                                }
                            } else {
                                // A failed Firebase sign-in only hides the progress dialog.
                                updateUI(null);
                            }
                        }
                    });
        }
    }

    /**
     * Shows a modal error dialog from the error_popup layout with the given text; its button
     * dismisses it, and any exception while building it is logged so that no dialog appears.
     */
    public void StaticErrorpopup(String str) {
        try {
            BajajApplication.postAnalyticsActions("MC ERROR POPUP", "MC ERROR POPUP");
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.error_popup, null);
            TextView popuptext = dialogLayout.findViewById(R.id.PopupText);
            popuptext.setText(str);
            Button Yes_ok = dialogLayout.findViewById(R.id.popupDone);
            alertDialog.setView(dialogLayout);
            // show() returns the created dialog, which the button listener needs in order to
            // dismiss it.
            final DialogInterface dialog = alertDialog.show();
            Yes_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // calling login api to get the authenticationtoken.
    private void login(final EditText finalEdt_email, final EditText finalEdt_password) {
        // Sends email and password to the signin endpoint; it is called only after the form checks
        // pass and the network check succeeds.
        try {
            BajajApplication.postAnalyticsActions("MC LOGIN CLICK EVENT", "MC LOGIN CLICK EVENT");
            showProgressDialog();
            Gson gson = new Gson();
            // Gson returns null when "ProvisionData" is missing, and then
            // provision.getAuthorization() throws; the catch below only logs it, with the progress
            // dialog already shown.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String loginurl = Constants.signin;
            JSONObject param = new JSONObject();
            // Sends the fields as typed, without trimming, though the checks above test trimmed
            // text.
            param.put("LoginName", finalEdt_email.getText().toString());
            param.put("Password", finalEdt_password.getText().toString());
            param.put("DeviceId", Storage.getInstance().getString("DeviceId"));
            param.put("DeviceType", "Android");
            param.put("NotificationVersion", "V2.0");
            // identity(url, body, authorization) is the one backend call used for signin,
            // isssoregistered and ssosignin; the response is parsed into Identity.
            BajajApplication.getmAPIService().identity(loginurl, param.toString(), "Bearer "
                    + provision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<Identity> call, Response<Identity> response) {

                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            hideProgressDialog();

                            // A 2xx response can still carry a failed login, marked by
                            // IsRequestSuccessfull false and an optional message.
                            if (response.body().getIsRequestSuccessfull()) {
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body());
                                Storage.getInstance().setString("Identity", json);
                                // Navigates only while the fragment is attached, because
                                // Fragment.startActivity needs a host; the Identity JSON is saved
                                // either way.
                                if (isAdded()) {
                                    Intent in = new Intent(mActivity, HomeActivity.class);
                                    startActivity(in);
                                    mActivity.finish();
                                }

                            } else {
                                // An empty or missing server message shows no popup, leaving the
                                // user on the form with no feedback.
                                if (response.body().getMessage() != null && !response.body().getMessage().equals("")) {
                                    StaticErrorpopup(response.body().getMessage());
                                }
                            }
                        }
                    } else {
                        // Non-2xx HTTP status: generic error toast.
                        Toast.makeText(getContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        hideProgressDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs in to Firebase with the Facebook token and saves the Firebase provider id, uid, phone
     * number and photo URL; a failed task only hides the progress dialog.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        showProgressDialog();
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information

                            FirebaseUser user = mAuth.getCurrentUser();

                            if (user != null) {

                                Storage.getInstance().setString("ProviderId", user.getProviderId());
                                Storage.getInstance().setString("SSOIdentityId", user.getUid());
                                Storage.getInstance().setString("Mobile", user.getPhoneNumber());
                                // String.valueOf turns a null photo URI into the text "null",
                                // which is what gets stored.
                                Storage.getInstance().setString("PhotoUrl", String.valueOf(user.getPhotoUrl()));
                            }
                        }
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Opens a LinkedIn session if there is no valid one, saving its token, then loads the profile;
     * with a valid session it goes straight to the profile request.
     */
    public void signInWithLinkedIn() {

        if (!LISessionManager.getInstance(mActivity).getSession().isValid()) {
            // init opens LinkedIn authorisation with the scope from buildScope; onAuthSuccess runs
            // after onReceived passes the result to LISessionManager, and errors end the flow
            // silently.
            LISessionManager.getInstance(mActivity).init(mActivity, buildScope(), new AuthListener() {
                @Override
                public void onAuthSuccess() {
                    if (LISessionManager.getInstance(mActivity).getSession().getAccessToken().getValue() != null) {
                        Storage.getInstance().setString("AccessToken", LISessionManager.getInstance(mActivity).getSession().getAccessToken().getValue());
                    }
                    fetchBasicProfileData();
                }

                @Override
                public void onAuthError(LIAuthError error) {

                }
            }, true);
        } else {
            // Same token save as onAuthSuccess, for a session that is already valid.
            if (LISessionManager.getInstance(mActivity).getSession().getAccessToken().getValue() != null) {
                Storage.getInstance().setString("AccessToken", LISessionManager.getInstance(mActivity).getSession().getAccessToken().getValue());
            }
            fetchBasicProfileData();
        }
    }

    /**
     * Requests the LinkedIn profile and passes the response to updateUI, which reads only
     * emailAddress from it; API errors are ignored.
     */
    private void fetchBasicProfileData() {
        // Field selectors for the v1 people endpoint; email-address is the field the login depends
        // on.
        String url = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,headline" +

                ",public-profile-url,picture-url,email-address,picture-urls::(original))";

        APIHelper apiHelper = APIHelper.getInstance(mActivity);

        apiHelper.getRequest(mActivity, url, new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse result) {
                updateUI(result);
            }

            @Override
            public void onApiError(LIApiError error) {
            }
        });
    }

    /**
     * Hands a Facebook login with no email to SSOEmailActivity, passing the Graph response and
     * LoginResult as Gson JSON extras, and finishes the host so that activity continues the login.
     */
    private void handleOnNoMail(JSONObject response, LoginResult loginResult) {
        // A null Graph response or login result leaves the user on this screen with no action.
        if (response == null || loginResult == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            // Gson serializes the objects' own fields by reflection, so SSOEmailActivity receives
            // that structure, not the Graph JSON text.
            String responseStr = gson.toJson(response);
            String resultStr = gson.toJson(loginResult);
            Intent intent = new Intent(BajajApplication.getContextInstance(), SSOEmailActivity.class);
            intent.putExtra("SSOJson", responseStr);
            intent.putExtra("LoginResult", resultStr);
            mActivity.startActivity(intent);
            mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the backend whether this email already has a social login for the given mode; if so
     * sSOLogin finishes the login, otherwise the user goes to mobile authentication.
     */
    private void isSSoRegister(final String email, final String mode) {
        try {
            showProgressDialog();
            JSONObject params = new JSONObject();
            params.put("LoginName",email);
            params.put("AuthenticationMode", mode);

            Gson gson = new Gson();
            // Same Provision lookup as login; if it is missing, the resulting exception lands in
            // the catch below, which shows a toast and hides the dialog.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            BajajApplication.getmAPIService().identity("isssoregistered", params.toString(), "Bearer "
                    + provision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity isSSoRegister = response.body();
                            if (isSSoRegister != null) {
                                if (isSSoRegister.getIsRequestSuccessfull()) {
                                    // IsRequestSuccessfull says the check ran; isSSORegistered is
                                    // the answer itself.
                                    if (isSSoRegister.isSSORegistered()) {
                                        sSOLogin(email, mode);
                                    } else {
                                        // Not yet registered: continue with mobile authentication
                                        Intent in = new Intent(BajajApplication.getContextInstance(), MobileAuthenticationActivity.class);
                                        // The email is passed on as LoginName, so
                                        // MobileAuthenticationActivity continues for the same user
                                        // after this activity finishes.
                                        in.putExtra("LoginName", email);
                                        mActivity.startActivity(in);
                                        mActivity.finish();
                                    }
                                } else {
                                    // A failed check with a message shows it in a popup; with no
                                    // message nothing is shown.
                                    if (isSSoRegister.getMessage() != null) {
                                        StaticErrorpopup(isSSoRegister.getMessage());
                                    }
                                }
                            }
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(mActivity, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            hideProgressDialog();
            e.printStackTrace();
        }

    }

    /**
     * Calls ssosignin for a user isssoregistered has already confirmed, sending the stored
     * provider token; on success it saves the identity fields and opens HomeActivity.
     */
    private void sSOLogin(final String email, final String type) {
        try {
            showProgressDialog();
            Gson gson = new Gson();
            String api = "ssosignin";
            // Reads the token saved by the Google or LinkedIn flow just before; if none was saved,
            // "" is sent as Token.
            String token = Storage.getInstance().getString("AccessToken");
            if (token != null) {
                AuthToken = token;
            } else {
                AuthToken = "";
            }

            JSONObject param = new JSONObject();
            param.put("LoginName", email);
            param.put("AuthenticationMode", type);
            param.put("Token", AuthToken);
            param.put("DeviceId", Storage.getInstance().getString("DeviceId"));
            param.put("DeviceType", "Android");
            param.put("NotificationVersion", "V2.0");
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            BajajApplication.getmAPIService().identity(api, param.toString(), "Bearer "
                    + provision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(mActivity, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity loginResponse = response.body();
                            if (loginResponse != null) {
                                // On success, IdentityId, ContactId and Authorization are saved
                                // one by one as well as the whole Identity JSON, then HomeActivity
                                // replaces the host.
                                if (loginResponse.getIsRequestSuccessfull()) {


                                    Storage.getInstance().setString("IdentityId", loginResponse.getIdentityId());
                                    Storage.getInstance().setString("ContactId", loginResponse.getContactId());
                                    Storage.getInstance().setString("Authorization", loginResponse.getAuthorization());
                                    Gson gson = new Gson();
                                    String json = gson.toJson(response.body());
                                    Storage.getInstance().setString("Identity", json);
                                    Intent in = new Intent(mActivity, HomeActivity.class);
                                    mActivity.startActivity(in);
                                    mActivity.finish();

                                } else {
                                    hideProgressDialog();
                                    // A failed login with a blank or null message leaves the
                                    // screen as it is, with the dialog hidden and no popup.
                                    if (loginResponse.getMessage() != null && !loginResponse.getMessage().equals("")) {
                                        StaticErrorpopup(loginResponse.getMessage());
                                    }
                                }
                            }
                            hideProgressDialog();
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(mActivity, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Facebook's ssosignin call: the same request as sSOLogin plus UserId, and made without a
     * prior isssoregistered check.
     */
    private void newSSOLogin(final String email, String id, final String type) {
        try {
            showProgressDialog();
            Gson gson = new Gson();
            String api = "ssosignin";
            String token = Storage.getInstance().getString("AccessToken");
            if (token != null) {
                AuthToken = token;
            } else {
                AuthToken = "";
            }
            // A null Facebook id becomes "", so UserId is always present in the body.
            if (id == null) {
                id = "";
            }

            JSONObject param = new JSONObject();
            param.put("LoginName", email);
            param.put("AuthenticationMode", type);
            param.put("Token", AuthToken);
            param.put("UserId", id);
            param.put("DeviceId", Storage.getInstance().getString("DeviceId"));
            param.put("DeviceType", "Android");
            param.put("NotificationVersion", "V2.0");
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            BajajApplication.getmAPIService().identity(api, param.toString(), "Bearer "
                    + provision.getAuthorization()).enqueue(new Callback<Identity>() {
                @Override
                public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(mActivity, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Identity loginResponse = response.body();
                            if (loginResponse != null) {
                                if (loginResponse.getIsRequestSuccessfull()) {

                                    // Same saves as sSOLogin: the three identity fields, then the
                                    // whole response as "Identity".
                                    Storage.getInstance().setString("IdentityId", loginResponse.getIdentityId());
                                    Storage.getInstance().setString("ContactId", loginResponse.getContactId());
                                    Storage.getInstance().setString("Authorization", loginResponse.getAuthorization());
                                    Gson gson = new Gson();
                                    String json = gson.toJson(response.body());
                                    Storage.getInstance().setString("Identity", json);
                                    Intent in = new Intent(mActivity, HomeActivity.class);
                                    mActivity.startActivity(in);
                                    mActivity.finish();
                                } else {
                                    hideProgressDialog();
                                    if (loginResponse.getMessage() != null && !loginResponse.getMessage().equals("")) {
                                        StaticErrorpopup(loginResponse.getMessage());
                                    }
                                }
                            }
                            hideProgressDialog();
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(mActivity, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    // Gmail sign-in result
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Unwraps a finished Google sign-in task and passes the account to updategmailUI; an
        // ApiException, from a failed or cancelled sign-in, is dropped silently.
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            updategmailUI(account);
        } catch (ApiException e) {
        }
    }

    /**
     * Google account handling without Firebase: saves the account id, name, photo and ID token
     * like firebaseAuthWithGoogle, then starts the registration check when an email is present;
     * null does nothing.
     */
    private void updategmailUI(@Nullable GoogleSignInAccount account) {
        if (account != null) {
            if (account.getId() != null && account.getDisplayName() != null && account.getPhotoUrl() != null) {
                Storage.getInstance().setString("SSOIdentityId", account.getId());
                Storage.getInstance().setString("DisplayName", account.getDisplayName());
                Storage.getInstance().setString("PhotoUrl", String.valueOf(account.getPhotoUrl()));
            }
            if (account.getIdToken() != null) {
                Storage.getInstance().setString("AccessToken", account.getIdToken());
            }
            Storage.getInstance().setString("SocialLogin", String.valueOf(AuthenticationMode.Google));
            if (account.getEmail() != null) {

                Storage.getInstance().setString("Email_id", account.getEmail());
                System.out.println("MYEMAIL " + account.getEmail());
                isSSoRegister(account.getEmail(), String.valueOf(AuthenticationMode.Google));
            }
        }
    }

    private void revokeAccess() {
        // Revokes the app's Google access, then calls updategmailUI with null, which writes
        // nothing to Storage.
        mGoogleSignInClient.revokeAccess()
                .addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        updategmailUI(null);
                    }
                });
    }

    /**
     * Completes LinkedIn login from a profile response: hides the dialog, saves the mode and
     * email, and starts the registration check; null, as sent by the Facebook cancel and error
     * paths, only hides the dialog.
     */
    private void updateUI(ApiResponse result) {
        try {
            hideProgressDialog();
            if (result != null) {
                JSONObject jsonObject = result.getResponseDataAsJson();
                Storage.getInstance().setString("SocialLogin", String.valueOf(AuthenticationMode.LinkedIn));
                // getString throws JSONException when emailAddress is absent; the catch logs it
                // and no registration check is made.
                if (jsonObject.getString("emailAddress") != null) {
                    Storage.getInstance().setString("Email_id", jsonObject.getString("emailAddress"));
                    isSSoRegister(jsonObject.getString("emailAddress"), String.valueOf(AuthenticationMode.LinkedIn));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for non-empty text matching Patterns.EMAIL_ADDRESS, checked without trimming;
     * otherwise it sets the field's error text and returns false.
     */
    public boolean validateEmail(EditText txt_email) {
        if (!TextUtils.isEmpty(txt_email.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(txt_email.getText().toString()).matches()) {
            return true;
        } else {
            txt_email.setError("Please check Email");
            return false;
        }
    }
}
