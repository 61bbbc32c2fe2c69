/*
 * Serializable list of LoverInfo pairs. Each pair holds two UserInfo entries, userA and userB, and
 * each entry has a userid and a gender.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MarryLoveResultInfo implements Serializable {
    public ArrayList<LoverInfo> lovers;

    public static class LoverInfo implements Serializable {
        public UserInfo userA;
        public UserInfo userB;
    }

    public static class UserInfo implements Serializable {
        public String userid;
        public String gender;
    }
}
