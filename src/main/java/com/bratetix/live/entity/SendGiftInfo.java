/*
 * Public-field record of one gift send: sender, receiver, gift, count, words, room and an optional
 * path.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SendGiftInfo implements Serializable {
    public int attach;
    public int count;
    public String fromId;
    public String fromname;
    public String giftId;
    public String giftWord;
    public String position;
    /**
     * Nested list of Float values; it stays null unless filled.
     */
    public ArrayList<ArrayList<Float>> roadpath;
    public String roomnumber;
    public String showid;
    public String toId;
    public String toName;
}
