/*
 * Serializable, so it can be put in an intent extra; latitude and longitude stay strings.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import java.io.Serializable;

/**
 * A map location sent in a chat message.
 */
public class LocationItem implements Serializable {
    public String lat;
    public String lng;
}
