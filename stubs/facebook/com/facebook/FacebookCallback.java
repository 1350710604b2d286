package com.facebook;

/**
 * Stand-in for com.facebook.FacebookCallback: what a sign-in result is delivered to.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
