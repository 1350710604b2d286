// Stand-in for Firebase Instance ID (com.google.firebase.iid.InstanceIdResult): the app instance's
// registration token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
