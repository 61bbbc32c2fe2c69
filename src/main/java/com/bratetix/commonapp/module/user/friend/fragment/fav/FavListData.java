/*
 * The userid travels with the page, letting a screen skip pages loaded for other users.
 */
package com.bratetix.commonapp.module.user.friend.fragment.fav;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import java.util.ArrayList;

/**
 * A page of the followed users of userid; list null on failure.
 */
public class FavListData {
    public ArrayList<FanFavItem> list;
    public String userid;
}
