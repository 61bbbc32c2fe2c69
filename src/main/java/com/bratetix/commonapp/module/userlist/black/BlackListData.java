/*
 * One public list field with no logic; an empty list means the load worked but had no entries.
 */
package com.bratetix.commonapp.module.userlist.black;

import com.bratetix.commonapp.pojo.user.black.BlackUserItem;

import java.util.ArrayList;

/**
 * A page of blocked users; null when it could not be loaded.
 */
public class BlackListData {
    public ArrayList<BlackUserItem> list;
}
