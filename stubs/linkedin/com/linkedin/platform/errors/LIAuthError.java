package com.linkedin.platform.errors;

/**
 * Stand-in for com.linkedin.platform.errors.LIAuthError: why a sign-in failed.
 */
public class LIAuthError {
    private final String errorInfo;
    private final String errorMessage;

    public LIAuthError(String errorInfo, String errorMessage) {
        this.errorInfo = errorInfo;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorInfo + ": " + errorMessage;
    }
}
