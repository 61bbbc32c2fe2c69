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
        return "userinfoxml";
    }

    @Override
    public String getElementName() {
        return "userinfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        StringBuilder builder = new StringBuilder();
        builder.append('<').append(getElementName()).append('>');
        addField(builder, "avatar", avatar);
        addField(builder, "name", name);
        addField(builder, "userid", userid);
        addField(builder, "time", time);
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
