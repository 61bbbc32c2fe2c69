/*
 * One public list of room admins, without logic.
 */
package com.bratetix.commonapp.widget.view.roomuser.adminuser;

import com.bratetix.commonapp.pojo.room.Admin;

import java.util.ArrayList;

public class AdminListData {
    public ArrayList<Admin> admins;
}
