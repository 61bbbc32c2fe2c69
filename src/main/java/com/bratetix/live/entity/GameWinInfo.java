/*
 * Serializable holder of three gift strings, giftid, giftimg and giftprice, each filled through a
 * setter.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class GameWinInfo implements Serializable {
    private String giftid;
    private String giftimg;
    private String giftprice;

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setGiftimg(String giftimg) {
        this.giftimg = giftimg;
    }

    public void setGiftprice(String giftprice) {
        this.giftprice = giftprice;
    }
}
