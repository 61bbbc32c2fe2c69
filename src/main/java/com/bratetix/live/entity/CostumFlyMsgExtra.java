/*
 * Serializable holder for a list of Content entries, each with img_url, text and text_color. It
 * also holds skiproomnumber, a textscroll flag, and four strings nl, nt, nb and nr that are set
 * through setters.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CostumFlyMsgExtra implements Serializable {
    public ArrayList<Content> content;
    private String skiproomnumber;
    private String textscroll;// "1" 滚动
    private String nl;
    private String nt;
    private String nb;
    private String nr;

    /**
     * Content is also the element type of RichTxtInfo.content, so both classes share the same
     * entry shape.
     */
    public static class Content implements Serializable {
        public String img_url;
        public String text;
        public String text_color;
    }

    public String getSkiproomnumber() {
        return skiproomnumber;
    }

    public void setSkiproomnumber(String skiproomnumber) {
        this.skiproomnumber = skiproomnumber;
    }

    public String getTextscroll() {
        return textscroll;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public void setNb(String nb) {
        this.nb = nb;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }
}
