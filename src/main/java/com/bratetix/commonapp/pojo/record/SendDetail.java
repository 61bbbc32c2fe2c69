/*
 * Describes the gift of a sent-gift record.
 */
package com.bratetix.commonapp.pojo.record;

import java.io.Serializable;

/**
 * The gift of a sent-gift record.
 */
public class SendDetail implements Serializable {
    public String icon;
    public String price;
    public String name;
}
