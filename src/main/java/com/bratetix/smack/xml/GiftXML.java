/*
 * Gift message part: Gson maps the private fields, and Smack uses the namespace, element name and
 * toXML to put it on a stanza.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

/**
 * A gift sent in chat.
 * Sent as the JSON object "giftinfo" (Gson, field names are the keys) or as a Smack extension.
 */
public class GiftXML implements ExtensionElement, Serializable {

    private String giftid;
    private String giftname;
    /**
     * giftcount is a string, so it is sent as given, without numeric checks.
     */
    private String giftcount;
    private String giftpic;
    /**
     * Has a setter but no getter; it defaults to 0, which toXML writes as "0".
     */
    private int type;

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(String giftcount) {
        this.giftcount = giftcount;
    }

    public String getGiftpic() {
        return giftpic;
    }

    public void setGiftpic(String giftpic) {
        this.giftpic = giftpic;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getNamespace() {
        // The element name and namespace together identify this extension to Smack, and both
        // strings must match on the reading side.
        return "giftinfoxml";
    }

    @Override
    public String getElementName() {
        return "giftinfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        // Same name, value pair order as the fields; null strings are passed through as they are.
        return XmlText.of(getElementName(), "giftid", giftid, "giftname", giftname, "giftcount", giftcount, "giftpic", giftpic, "type", String.valueOf(type));
    }
}
