// Stand-in for Google Play services tasks (com.google.android.gms.tasks.OnSuccessListener):
// called with the result once a Task has completed successfully.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
