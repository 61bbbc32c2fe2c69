// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), which Maven
// Central does not serve. Own code written from the app's calls: only what the app uses.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * Builds the share API for an app key. The DingTalk app cannot be had here, so a request is never
 * delivered: sendReq answers false, as it does on a phone without DingTalk.
 */
public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, final String appKey, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean sendReq(SendMessageToDD.Req req) {
                return false;
            }
        };
    }
}
