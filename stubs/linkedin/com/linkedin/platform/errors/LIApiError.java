package com.linkedin.platform.errors;

/**
 * Stand-in for com.linkedin.platform.errors.LIApiError: why an API request failed.
 */
public class LIApiError extends Exception {
    public LIApiError(String message, Throwable cause) {
        super(message, cause);
    }
}
