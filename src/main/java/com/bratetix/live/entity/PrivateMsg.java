/*
 * Serializable holder of a content string and a fromid, both filled only through setters.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class PrivateMsg implements Serializable {
    private String content;
    private String fromid;

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }
}
