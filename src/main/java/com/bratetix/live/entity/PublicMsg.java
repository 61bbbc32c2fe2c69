/*
 * Serializable holder with public style fields and private sender, content and image strings
 * behind getters and setters. The public style fields are the chat background, border and title
 * colours, the SVGA asset path and png, and isadmin. Two derived checks read these fields:
 * isHideUser uses state, and isShaiziSvga uses svga_assets_path.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class PublicMsg implements Serializable {
    public String chat_bg_color;
    public String chat_border_color;
    public String chat_title_color;
    /**
     * A primitive boolean, so isadmin reads false unless it is set.
     */
    public boolean isadmin;
    /**
     * The only input to isShaiziSvga; null makes that check false.
     */
    public String svga_assets_path;
    public String svga_assets_png;
    private String toname;
    private String content;
    private String fromid;
    private String fromname;
    private String fromlevel;
    private String fromlevelanchor;
    private String img;
    private String imgh;
    private String usercate;
    /**
     * The only input to isHideUser; only the exact value "hide" is treated specially.
     */
    private String state;
    private String guizhu;

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getFromlevel() {
        return fromlevel;
    }

    public void setFromlevel(String fromlevel) {
        this.fromlevel = fromlevel;
    }

    public String getFromlevelanchor() {
        return fromlevelanchor;
    }

    public void setFromlevelanchor(String fromlevelanchor) {
        this.fromlevelanchor = fromlevelanchor;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgh() {
        return imgh;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public String getUsercate() {
        return usercate;
    }

    public void setUsercate(String usercate) {
        this.usercate = usercate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getGuizhu() {
        return guizhu;
    }

    public void setGuizhu(String guizhu) {
        this.guizhu = guizhu;
    }

    /**
     * Exact, case-sensitive match: "hide" gives true, while "Hide", "" or null give false.
     */
    public boolean isHideUser() {// 神秘人
        return "hide".equals(state);
    }

    /**
     * A substring test, so any path that contains "shaizi" anywhere counts, for example
     * "svga/shaizi_3.svga"; a null path gives false.
     */
    public boolean isShaiziSvga() {// 骰子动画只播放一次
        return svga_assets_path != null && svga_assets_path.contains("shaizi");
    }
}
