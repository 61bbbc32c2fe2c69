// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve.
// Own code written from the app's calls: only what the app uses.
package com.umeng.socialize.media;

/**
 * A web link share.
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
