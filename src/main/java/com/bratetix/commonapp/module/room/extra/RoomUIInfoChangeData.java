/*
 * Bundles several room display values, all kept as strings, plus a RoomAdv list; post() sends this
 * very instance to subscribers of the default EventBus.
 */
package com.bratetix.commonapp.module.room.extra;

import com.bratetix.commonapp.pojo.room.RoomAdv;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class RoomUIInfoChangeData {
    public String viewnum;
    public String roompoint;
    public String shouhunum;
    public String guizunum;
    public ArrayList<RoomAdv> roomadvs;

    public void post() {
        EventBus.getDefault().post(this);
    }
}
