/*
 * Public gender and userid strings for two users, A and B.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class MarryEndInfo implements Serializable {
    public String genderA;
    public String genderB;
    public String useridA;
    public String useridB;
}
