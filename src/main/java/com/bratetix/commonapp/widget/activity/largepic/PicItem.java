/*
 * Serializable for intent extras. getLargeUrl returns large as it is, whether a path or a URL;
 * thum holds the thumbnail.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import java.io.Serializable;

/**
 * One picture of the large-picture screen: its full-size path or URL and its thumbnail.
 */
public class PicItem implements Serializable {
    public String large;
    public String thum;

    public String getLargeUrl() {
        return large;
    }
}
