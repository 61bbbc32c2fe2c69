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
        return "locationinfoxml";
    }

    @Override
    public String getElementName() {
        return "locationinfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        StringBuilder builder = new StringBuilder();
        builder.append('<').append(getElementName()).append('>');
        addField(builder, "address", address);
        addField(builder, "lat", lat);
        addField(builder, "lng", lng);
        addField(builder, "picpath", picpath);
        builder.append('<').append('/').append(getElementName()).append('>');
        return builder.toString();
    }

    private void addField(StringBuilder builder, String field, String value) {
        if (value == null) {
            return;
        }
        builder.append('<').append(field).append('>');
        builder.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        builder.append('<').append('/').append(field).append('>');
    }
}
