package com.linkedin.platform;

/**
 * Stand-in for com.linkedin.platform.AccessToken: the token value of a signed-in session.
 */
public class AccessToken {
    private final String value;

    public AccessToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
