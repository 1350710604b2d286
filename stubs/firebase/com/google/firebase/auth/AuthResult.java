// Stand-in for Firebase Authentication (com.google.firebase.auth.AuthResult): the result of a
// successful sign-in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
