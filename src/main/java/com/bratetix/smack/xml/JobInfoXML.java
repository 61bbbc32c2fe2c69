/*
 * Carries job posting details as public fields (title, salary range, experience, company size,
 * financing stage, location and poster id) and renders them as a Smack extension element.
 * isJobInfo reports whether a job title is present. toXML wraps one escaped child element per
 * field inside the element named by getElementName, writing id first and the remaining fields in
 * alphabetical order of name.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import lib.util.StringUtil;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

public class JobInfoXML implements ExtensionElement, Serializable {

    public static final String TYPE_PRODUCT = "toproduct";
    public static final String TYPE_JOB_INFO = "job_info";

    public String job;
    public String job_name;

    public String exp;
    public String minimum_wage;
    public String maximum_wage;
    public String abbreviation;
    public String scale;
    public String city;
    public String district;
    public String job_userid;
    public String financing_stage;
    public String major;
    public String id;

    public String nickname;

    public String isFirst;

    public boolean isJobInfo() {
        // A card counts as job info only when job_name is neither null nor empty; no other field
        // is checked.
        return !StringUtil.isEmptyOrNull(job_name);
    }


    @Override
    public String getNamespace() {
        return "extrainfoxml";
    }

    @Override
    public String getElementName() {
        return "extrainfo";
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        return toXML();
    }

    @Override
    public CharSequence toXML() {
        StringBuilder builder = new StringBuilder();
        builder.append('<');
        builder.append(getElementName());
        builder.append('>');

        // Each field yields an element even when it is null, in which case its text is the string
        // null.
        addField(builder, "id", id);
        addField(builder, "abbreviation", abbreviation);
        addField(builder, "city", city);
        addField(builder, "district", district);
        addField(builder, "exp", exp);
        addField(builder, "financing_stage", financing_stage);
        addField(builder, "isFirst", isFirst);
        addField(builder, "job", job);
        addField(builder, "job_name", job_name);
        addField(builder, "job_userid", job_userid);
        addField(builder, "major", major);
        addField(builder, "maximum_wage", maximum_wage);
        addField(builder, "minimum_wage", minimum_wage);
        addField(builder, "nickname", nickname);
        addField(builder, "scale", scale);


        builder.append('<').append('/');
        builder.append(getElementName());
        builder.append('>');

        return builder.toString();
    }

    /**
     * Escapes "&" before "<" and ">", so "a<b" becomes "a&lt;b" without double escaping.
     */
    private StringBuilder addField(StringBuilder builder, String field, String value) {
        builder.append('<');
        builder.append(field);
        builder.append('>');
        // escape markup characters so values cannot break or inject elements
        builder.append(value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        builder.append('<');
        builder.append('/');
        builder.append(field);
        builder.append('>');
        return builder;
    }
}
