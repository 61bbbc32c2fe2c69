/*
 * Package-private token source. getLoginToken answers synchronously on the caller's thread, always
 * through onTokenFailed with a fixed message and never through onTokenSuccess.
 */
package com.bratetix.phone_auth_login;

/**
 * Stand-in for the carrier's one-click sign-in service, which cannot be had here: every token
 * request fails the way it fails on a phone without a usable carrier connection.
 */
class PhoneNumberAuthService {

    interface TokenListener {
        void onTokenSuccess(String token, String result);

        void onTokenFailed(String result);
    }

    private String authSecret;

    void setAuthSecret(String authSecret) {
        this.authSecret = authSecret;
    }

    void getLoginToken(TokenListener listener) {
        // Called before getLoginToken returns, so a listener must cope with the callback arriving
        // inside its own call.
        listener.onTokenFailed("carrier sign-in service unavailable");
    }
}
