package com.facebook;

/**
 * Stand-in for com.facebook.FacebookException: the error a sign-in callback receives.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
