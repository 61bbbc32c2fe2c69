/*
 * Serializable holder of two public strings, timeS and tipTimeS.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class OTOTimeTipInfo implements Serializable {
    public String timeS;
    public String tipTimeS;
}
