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
        return "hongbaoinfoxml";
    }

    @Override
    public String getElementName() {
        return "hongbaoinfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        StringBuilder builder = new StringBuilder();
        builder.append('<').append(getElementName()).append('>');
        addField(builder, "sid", sid);
        addField(builder, "balance", balance);
        addField(builder, "status", String.valueOf(status));
        addField(builder, "words", words);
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
