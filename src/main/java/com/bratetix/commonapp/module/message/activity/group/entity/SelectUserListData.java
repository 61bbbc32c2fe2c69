/*
 * Lets subscribers match a page to the user whose list they asked for.
 */
package com.bratetix.commonapp.module.message.activity.group.entity;

import java.util.ArrayList;

/**
 * Posted by FanFavLoader with the users of one page; userid is whose list it is.
 */
public class SelectUserListData {
    public ArrayList<SelectUser> list;
    public String userid;
}
