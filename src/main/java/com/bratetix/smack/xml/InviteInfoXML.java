/*
 * Invitation part with plain accessors and a static validity test.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

/**
 * A room or call invitation: ticket, invite type ("0" 1v1, "1" paidan, "2" voice call), validity ("1" valid, "0" invalid, other = connected) and room number.
 * Sent as the JSON object "inviteinfo" (Gson, field names are the keys) or as a Smack extension.
 */
public class InviteInfoXML implements ExtensionElement, Serializable {

    private String ticketid;
    /**
     * Kept as text; the type codes are the strings "0", "1" and "2", not ints.
     */
    private String invite_type;
    /**
     * Renaming this field changes the Gson key, while toXML keeps its literal "valied" child name.
     */
    private String valied;
    private String roomnumber;

    /**
     * "1" marks a new, still valid invitation; "0" (invalid) and any other state are not valid.
     */
    public static boolean isValied(String valied) {
        // Static so it works on a raw value, e.g. InviteInfoXML.isValied(info.getValied()). A null
        // value gives false because "1".equals(null) is false.
        return "1".equals(valied);
    }

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getInvite_type() {
        return invite_type;
    }

    public void setInvite_type(String invite_type) {
        this.invite_type = invite_type;
    }

    public String getValied() {
        return valied;
    }

    public void setValied(String valied) {
        this.valied = valied;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    @Override
    public String getNamespace() {
        return "inviteinfoxml";
    }

    @Override
    public String getElementName() {
        return "inviteinfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        // Writes the four children in field order; unset fields are passed as null.
        return XmlText.of(getElementName(), "ticketid", ticketid, "invite_type", invite_type, "valied", valied, "roomnumber", roomnumber);
    }
}
