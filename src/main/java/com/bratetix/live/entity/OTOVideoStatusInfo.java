/*
 * Serializable holder of a userid and a videoOn flag, which is false until set.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class OTOVideoStatusInfo implements Serializable {
    public String userid;
    public boolean videoOn;
}
