/*
 * Holds the bound WeChat name and whether it can be changed.
 */
package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * The bound WeChat account kept in the user cache.
 */
public class WXOAuth implements Serializable {
    public boolean canChange;
    public String nick;
}
