/*
 * userid comes with each page so screens drop pages meant for a different user.
 */
package com.bratetix.commonapp.module.user.friend.friend;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import java.util.ArrayList;

/**
 * A page of the friends of userid; list null on failure.
 */
public class FriendListData {
    public ArrayList<FanFavItem> list;
    public String userid;
}
