// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), which Maven
// Central does not serve. Own code written from the app's calls: only what the app uses.
package com.android.dingtalk.share.ddsharemodule.message;

/**
 * The shared message: its object (a web page here), title, text and thumbnail URL.
 */
public class DDMediaMessage {
    public DDWebpageMessage mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
}
