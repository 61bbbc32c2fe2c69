/*
 * Red packet record with getters only, so Gson reflection or Java deserialization is what fills
 * it; toXML writes the fields back out as a Smack extension.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

/**
 * A red packet as the server reports it: id, amount, status (-1 waiting, 0 valid, 1 taken, 2 expired, 3 none left) and the sender's words.
 * Sent as the JSON object "hongbaoinfo" (Gson, field names are the keys) or as a Smack extension.
 */
public class HongBaoXML implements ExtensionElement, Serializable {

    private String sid;
    private String balance;
    /**
     * A new instance reads status 0 until filled, so an unfilled object cannot be told apart from
     * one the server reported as 0.
     */
    private int status;
    private String words;

    public String getSid() {
        return sid;
    }

    public String getBalance() {
        return balance;
    }

    public int getStatus() {
        return status;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String getNamespace() {
        // Must stay paired with getElementName for Smack to match the extension.
        return "hongbaoinfoxml";
    }

    @Override
    public String getElementName() {
        return "hongbaoinfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        return XmlText.of(getElementName(), "sid", sid, "balance", balance, "status", String.valueOf(status), "words", words);
    }
}
