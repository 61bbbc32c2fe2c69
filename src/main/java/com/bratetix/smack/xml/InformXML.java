/*
 * Notice part: two string fields with plain accessors, mapped by Gson and written by toXML as a
 * Smack extension.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

/**
 * A notice about another message: informtype "0" = a view-once picture was screenshotted (picscreenshotid names it), "1" = refresh the order.
 * Sent as the JSON object "informinfo" (Gson, field names are the keys) or as a Smack extension.
 */
public class InformXML implements ExtensionElement, Serializable {

    private String picscreenshotid;
    /**
     * Compared as a string; the codes "0" and "1" are text, not numbers.
     */
    private String informtype;

    public String getPicscreenshotid() {
        return picscreenshotid;
    }

    public void setPicscreenshotid(String picscreenshotid) {
        this.picscreenshotid = picscreenshotid;
    }

    public String getInformtype() {
        return informtype;
    }

    public void setInformtype(String informtype) {
        this.informtype = informtype;
    }

    @Override
    public String getNamespace() {
        // Smack tells extensions apart by this namespace together with the element name, and both
        // must match on the reading side.
        return "informinfoxml";
    }

    @Override
    public String getElementName() {
        return "informinfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        // Writes picscreenshotid before informtype; either may be null if never set.
        return XmlText.of(getElementName(), "picscreenshotid", picscreenshotid, "informtype", informtype);
    }
}
