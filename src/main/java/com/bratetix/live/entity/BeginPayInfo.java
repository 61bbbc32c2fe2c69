/*
 * Serializable holder of a public mode string and a price set through setPrice.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class BeginPayInfo implements Serializable {
    public String mode;
    private String price;

    public void setPrice(String price) {
        this.price = price;
    }
}
