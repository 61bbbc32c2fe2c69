/*
 * Event payload that carries a list of user items, which the room message activity shows in its
 * lianmai tab.
 */
package com.bratetix.commonapp.module.message.activity;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import java.io.Serializable;
import java.util.ArrayList;

public class UsersGetInfoEvent implements Serializable {

    public ArrayList<FanFavItem> list;

}
