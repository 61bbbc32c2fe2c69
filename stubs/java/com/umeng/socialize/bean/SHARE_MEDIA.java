// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve.
// Own code written from the app's calls: only what the app uses.
package com.umeng.socialize.bean;

/**
 * The share and sign-in platforms the app names.
 */
public enum SHARE_MEDIA {
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
