/*
 * Subscribers tell a badge refresh from a full page by isOnlyLast, not by the size of list.
 */
package com.bratetix.commonapp.module.message;

import com.bratetix.commonapp.pojo.message.SysNewItem;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * One page of system notices; isOnlyLast marks the single newest one loaded for the badge.
 */
public class SysMsgListData implements Serializable {

    public ArrayList<SysNewItem> list;
    public boolean isOnlyLast;
}
