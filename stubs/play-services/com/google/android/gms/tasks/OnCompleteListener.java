// Stand-in for Google Play services tasks (com.google.android.gms.tasks.OnCompleteListener):
// called once a Task has completed, successfully or not.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
