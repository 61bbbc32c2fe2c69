// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), which Maven
// Central does not serve. Own code written from the app's calls: only what the app uses.
package com.android.dingtalk.share.ddsharemodule.message;

/**
 * A web page to share.
 */
public class DDWebpageMessage {
    public String mUrl;
}
