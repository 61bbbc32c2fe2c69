package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * One device the user is logged in on (User field devices).
 */
public class Device implements Serializable {
}
