/*
 * Public avatar_frame, guard, guizhu, top3 and userid strings; PKEndInfo and PKValueInfo hold
 * lists of these.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class RoomTopUser implements Serializable {
    public String avatar_frame;
    public String guard;
    public String guizhu;
    public String top3;
    public String userid;
}
