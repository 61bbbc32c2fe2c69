/*
 * Connects one activity to the number service: startAuth asks for a token, and the callbacks turn
 * the answer into an event or a toast. The shown service always fails at once, so startAuth ends
 * in the toast.
 */
package com.bratetix.phone_auth_login;

import android.app.Activity;
import android.widget.Toast;

import com.bratetix.commonapp.R;

import org.greenrobot.eventbus.EventBus;

/**
 * One-click sign-in with the phone's own number. A token from the carrier service is posted as
 * PhoneAuthResultEvent; a failure is shown on the screen that started it.
 */
public class PhoneAuthHelper implements PhoneNumberAuthService.TokenListener {

    private final Activity activity;
    private final PhoneNumberAuthService authService;

    public PhoneAuthHelper(Activity activity) {
        this.activity = activity;
        this.authService = new PhoneNumberAuthService();
    }

    /**
     * Returns this so calls chain, e.g. new
     * PhoneAuthHelper(activity).setAuthSecret(secret).startAuth().
     */
    public PhoneAuthHelper setAuthSecret(String secret) {
        authService.setAuthSecret(secret);
        return this;
    }

    public void startAuth() {
        authService.getLoginToken(this);
    }

    @Override
    public void onTokenSuccess(String token, String result) {
        PhoneAuthResultEvent event = new PhoneAuthResultEvent();
        event.token = token;
        event.result = result;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onTokenFailed(String result) {
        // A Toast must be shown on the UI thread, and the callback may not run there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(R.string.phone_auth_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
