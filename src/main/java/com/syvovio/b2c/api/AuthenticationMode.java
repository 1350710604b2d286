package com.syvovio.b2c.api;

/**
 * Social sign-in providers. Callers store and send String.valueOf(mode), which is the constant's
 * name ("Facebook", "Google", "LinkedIn", "Twitter"), as the "SocialLogin" setting and as the
 * "AuthenticationMode" value of the sign-in requests, so the names must not be changed.
 */
public enum AuthenticationMode {
    Facebook,
    Google,
    LinkedIn,
    Twitter
}
