/*
 * One message attachment usable two ways: Gson reads and writes the private fields, and Smack
 * calls getNamespace, getElementName and toXML to carry it on a stanza.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

/**
 * A picture, voice, video or sticker message: type, length in ms (voice/video), file URL, view-once count and picture id.
 * Sent as the JSON object "fileinfo" (Gson, field names are the keys) or as a Smack extension.
 */
public class FileXML implements ExtensionElement, Serializable {

    /**
     * type, time and reviewcount are primitives, so an unset value is written as "0" in toXML
     * rather than left out.
     */
    private int type;
    private long time;
    private String filename;
    private int reviewcount;
    private String picid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getReviewcount() {
        return reviewcount;
    }

    public void setReviewcount(int reviewcount) {
        this.reviewcount = reviewcount;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    @Override
    public String getNamespace() {
        // Smack tells extensions apart by element name plus namespace, so changing either string
        // breaks matching with whatever reads these stanzas.
        return "fileinfoxml";
    }

    @Override
    public String getElementName() {
        return "fileinfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        // Children are passed as name, value pairs in this fixed order; filename and picid may be
        // null here.
        return XmlText.of(getElementName(), "type", String.valueOf(type), "time", String.valueOf(time), "filename", filename, "reviewcount", String.valueOf(reviewcount), "picid", picid);
    }
}
