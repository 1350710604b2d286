// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInClient): makes
// the Intent that starts the sign-in activity (action ACTION_SIGN_IN, carrying what the options
// ask for) and revokes the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "stub.google.SIGN_IN";
    /** Extra of the sign-in Intent: the server client id an ID token is asked for, or absent. */
    public static final String EXTRA_SERVER_CLIENT_ID = "stub.google.serverClientId";
    /** Extra of the sign-in Intent: whether the email address is asked for. */
    public static final String EXTRA_REQUEST_EMAIL = "stub.google.requestEmail";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        if (options.serverClientId != null) {
            intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        }
        intent.putExtra(EXTRA_REQUEST_EMAIL, options.emailRequested);
        return intent;
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.signedInAccount = null;
        return Tasks.forResult(null);
    }
}
