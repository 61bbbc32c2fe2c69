/*
 * Initializes the Umeng common SDK for the application with the supplied key and secret.
 */
package com.bratetix.lsp.login;

import android.app.Application;

public class LoginSdk {

    public static void init(Application application,String key,String secret){
        com.umeng.commonsdk.UMConfigure.init(application, key,secret, 1, null);
    }
}
