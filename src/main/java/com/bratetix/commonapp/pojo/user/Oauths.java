/*
 * Describes one third-party account bound to the user.
 */
package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * One third-party account bound to a user: type "1" mobile, "4" WeChat; force "1" means it may be changed.
 */
public class Oauths implements Serializable {
    public String type;
    public String external_name;
    public String force;
}
