/*
 * Location part with plain accessors, mapped by Gson and written by toXML as a Smack extension.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

/**
 * A shared location: address, latitude, longitude and the snapshot picture URL.
 * Sent as the JSON object "locationinfo" (Gson, field names are the keys) or as a Smack extension.
 */
public class LocationInfoXML implements ExtensionElement, Serializable {

    private String address;
    /**
     * lat and lng stay strings, so coordinates pass through unparsed and keep whatever number
     * format the sender used.
     */
    private String lat;
    private String lng;
    private String picpath;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    @Override
    public String getNamespace() {
        // Paired with getElementName; Smack recognizes the extension only by both together.
        return "locationinfoxml";
    }

    @Override
    public String getElementName() {
        return "locationinfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        // The order is address, lat, lng, picpath; unset fields are passed as null.
        return XmlText.of(getElementName(), "address", address, "lat", lat, "lng", lng, "picpath", picpath);
    }
}
