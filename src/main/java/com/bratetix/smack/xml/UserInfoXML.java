/*
 * Sender profile part with plain accessors, mapped by Gson and written by toXML as a Smack
 * extension.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

/**
 * The sender's profile carried with each chat message: avatar (the avatar update time), name, user id and send time.
 * Sent as the JSON object "userinfo" (Gson, field names are the keys) or as a Smack extension.
 */
public class UserInfoXML implements ExtensionElement, Serializable {

    private String avatar;
    private String name;
    private String userid;
    /**
     * time is a string here, unlike FileXML's long, so it is sent exactly as set, with no format
     * check.
     */
    private String time;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String getNamespace() {
        // Smack matches the extension by this namespace together with getElementName.
        return "userinfoxml";
    }

    @Override
    public String getElementName() {
        return "userinfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        // All four values are strings passed as they are, in field order; unset ones are null.
        return XmlText.of(getElementName(), "avatar", avatar, "name", name, "userid", userid, "time", time);
    }
}
