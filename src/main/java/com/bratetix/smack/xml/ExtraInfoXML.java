/*
 * Holds an extra-info card (image, name, price, intro, validity date, button name and target ids)
 * that travels as a Smack extension element. The action field decides what the card points to, and
 * each is-method tests it against one fixed string. toXML writes a wrapping element named by
 * getElementName, then one child element per field in a fixed order. addField escapes each value
 * as it is written.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;

public class ExtraInfoXML implements ExtensionElement, Serializable {

    /**
     * TYPE_PRODUCT is the action value that isYXTProduct tests for.
     */
    public static final String TYPE_PRODUCT = "toproduct";
    public static final String TYPE_JOB_INFO = "job_info";

    private String img;
    private String name;
    private String price;
    private String intro;
    private String vailddate;
    private String action;
    private String btnname;
    private String roomnumber;
    private String userid;
    private String dynamicid;
    private String productid;
    private String post_id;
    private String url;
    private String flutter_url;

    public String is_video;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getVailddate() {
        return vailddate;
    }

    public void setVailddate(String vailddate) {
        this.vailddate = vailddate;
    }

    @Override
    public String getNamespace() {
        return "jobinfoxml";
    }

    @Override
    public String getElementName() {
        return "jobinfo";
    }


    /**
     * True when action is TYPE_PRODUCT. The predicates below each compare action to a different
     * literal, so at most one of them is true for a given card.
     */
    public boolean isYXTProduct() {
        return TYPE_PRODUCT.equals(action);
    }

    public boolean isXuanJue() {
        return "active".equals(action);
    }

    public boolean isRoomNumber() {
        return "toroom".equals(action);
    }

    public boolean isLiangHao() {
        return "mylianghao".equals(action);
    }

    public boolean isZuoJia() {
        return "myzuojia".equals(action);
    }

    public boolean isDianPing() {
        return "mingjia".equals(action);
    }

    public boolean isGuiZu() {
        return "myguizu".equals(action);
    }

    public String getBtnname() {
        return btnname;
    }

    public void setBtnname(String btnname) {
        this.btnname = btnname;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    public boolean isUserPage() {
        return "touserpage".equals(action);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isDynamic() {
        return "todynamic".equals(action);
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFlutter_url() {
        return flutter_url;
    }

    public void setFlutter_url(String flutter_url) {
        this.flutter_url = flutter_url;
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        return toXML();
    }

    @Override
    public CharSequence toXML() {
        StringBuilder builder = new StringBuilder();
        // The opening and closing tags both come from getElementName, so changing the element name
        // changes both together.
        builder.append('<');
        builder.append(getElementName());
        builder.append('>');
        // Children are written in this order whether or not each value is set; an unset field
        // still produces its pair of tags.
        addField(builder, "img", getImg());
        addField(builder, "intro", getIntro());
        addField(builder, "price", getPrice());
        addField(builder, "name", getName());
        addField(builder, "vailddate", getVailddate());
        addField(builder, "action", getAction());
        addField(builder, "btnname", getBtnname());
        addField(builder, "roomnumber", getRoomnumber());
        addField(builder, "userid", getUserid());
        addField(builder, "dynamicid", getDynamicid());
        addField(builder, "productid", getProductid());
        addField(builder, "url", getUrl());
        builder.append('<').append('/');
        builder.append(getElementName());
        builder.append('>');

        return builder.toString();
    }

    /**
     * Appends field as an opening tag, then the value, then the closing tag, and returns the same
     * builder. A null value has static type String here, so StringBuilder appends the four
     * characters null instead of leaving the element empty.
     */
    private StringBuilder addField(StringBuilder builder, String field, String value) {
        builder.append('<');
        builder.append(field);
        builder.append('>');
        // escape markup characters so values cannot break or inject elements
        builder.append(value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        // "&" is replaced first, so the entities added for "<" and ">" are not escaped again:
        // "a<b&c" gives "a&lt;b&amp;c".
        builder.append('<');
        builder.append('/');
        builder.append(field);
        builder.append('>');
        return builder;
    }
}
