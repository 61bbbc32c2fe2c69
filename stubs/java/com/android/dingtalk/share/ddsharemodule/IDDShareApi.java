// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), which Maven
// Central does not serve. Own code written from the app's calls: only what the app uses.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * Sends share requests to the DingTalk app.
 */
public interface IDDShareApi {
    boolean sendReq(SendMessageToDD.Req req);
}
