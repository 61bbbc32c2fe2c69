/*
 * Carries userid with the page so a screen showing one user can ignore pages for others.
 */
package com.bratetix.commonapp.module.user.friend.fragment.fan;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import java.util.ArrayList;

/**
 * A page of the fans of userid; list null on failure.
 */
public class FanListData {
    public ArrayList<FanFavItem> list;
    public String userid;
}
