/*
 * Plain carrier of the token and the raw answer, posted by PhoneAuthHelper.onTokenSuccess.
 */
package com.bratetix.phone_auth_login;

/**
 * Posted when the one-click phone sign-in has given a token; the app exchanges it for the number
 * at its backend. result is the service's raw answer.
 */
public class PhoneAuthResultEvent {
    public String token;
    public String result;
}
