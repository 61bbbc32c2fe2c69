/*
 * Message and top value as strings; WelcomInfo embeds one as its topinfo.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class TopInfo implements Serializable {
    public String msg;
    public String top;
}
