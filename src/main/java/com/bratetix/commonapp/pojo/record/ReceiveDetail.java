/*
 * Describes the gift of a received-gift record.
 */
package com.bratetix.commonapp.pojo.record;

import java.io.Serializable;

/**
 * The gift of a received-gift record; exp is what it earned.
 */
public class ReceiveDetail implements Serializable {
    public String icon;
    public String name;
    public String exp;
}
