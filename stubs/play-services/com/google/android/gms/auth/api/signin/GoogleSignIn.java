// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn). The sign-in
// activity of Play services is not here: GoogleSignInClient.getSignInIntent() gives an Intent with
// action GoogleSignInClient.ACTION_SIGN_IN, and the result Intent that comes back (made by a run or
// test with GoogleSignInAccount.toIntent, as the sign-in service would) carries the account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** Status code of a sign-in that returned no account (cancelled by the user). */
    public static final int SIGN_IN_CANCELLED = 12501;

    /** The account of the last sign-in result read, until revokeAccess. */
    static GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * Reads the account from the sign-in result; with no result or no account in it the task fails
     * with ApiException SIGN_IN_CANCELLED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = GoogleSignInAccount.fromIntent(data);
        if (account == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in returned no account"));
        }
        signedInAccount = account;
        return Tasks.forResult(account);
    }
}
