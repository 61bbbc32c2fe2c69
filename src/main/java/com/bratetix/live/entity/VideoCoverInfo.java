/*
 * Pairs room numbers with cover picture paths as a list of entries; covers is null until filled.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoCoverInfo implements Serializable {
    public ArrayList<VideoCover> covers;

    public static class VideoCover implements Serializable {
        public String roomnumber;
        public String coverpath;
    }
}
