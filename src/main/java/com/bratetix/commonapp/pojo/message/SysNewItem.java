/*
 * Describes one system notice of the notice list.
 */
package com.bratetix.commonapp.pojo.message;

import java.io.Serializable;

/**
 * One system notice of v5/system/notice: its id, title, text, date ("yyyy-MM-dd HH:mm:ss") and the
 * page it opens.
 */
public class SysNewItem implements Serializable {
    public String id;
    public String title;
    public String content;
    /**
     * The date stays a string and is never parsed here.
     */
    public String strdate;
    public String url;

    public String getStrdate() {
        return strdate;
    }

    public String getUrl() {
        return url;
    }
}
