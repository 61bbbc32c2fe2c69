/*
 * Holds a user number, an int index and a video URL, written through setters. Only usernumber can
 * be read back through a getter, and index is 0 until set.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class ShangMaiInfo implements Serializable {
    private String usernumber;
    private int index;
    private String videourl;

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
