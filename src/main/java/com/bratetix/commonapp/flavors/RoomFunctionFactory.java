/*
 * Builds a room's function entries from drawable and string resources. Each entry is a
 * RoomFunction created with a numeric id and given a name, an initial ison state, a drawable in
 * reson and, for toggling entries, a second drawable in resno. Room type 1 gets an empty list from
 * both methods.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.dialog.morefunction.RoomFunction;

import java.util.ArrayList;

public class RoomFunctionFactory {
    /**
     * For any other room type the list holds four entries in this order. Ids 0 and 1 start on and
     * set only reson; ids 3 and 7 start off and set both reson and resno.
     */
    public static ArrayList<RoomFunction> createRoomFunctions(Resources res, int roomType) {
        ArrayList<RoomFunction> list = new ArrayList<RoomFunction>();

        if (roomType == 1) {
            return list;
        }

        RoomFunction admin = new RoomFunction(0);
        admin.reson = R.drawable.ic_function_admin;
        admin.ison = true;
        admin.name = res.getString(R.string.Function_txt_1);
        list.add(admin);

        RoomFunction camera = new RoomFunction(1);
        camera.reson = R.drawable.ic_function_camera;
        camera.ison = true;
        camera.name = res.getString(R.string.Function_txt_2);
        list.add(camera);

        RoomFunction light = new RoomFunction(3);
        light.reson = R.drawable.ic_function_light_on;
        light.resno = R.drawable.ic_function_light_off;
        light.ison = false;
        light.name = res.getString(R.string.Function_txt_5);
        list.add(light);

        RoomFunction mirror = new RoomFunction(7);
        mirror.reson = R.drawable.ic_function_mirror_on;
        mirror.resno = R.drawable.ic_function_mirror_off;
        mirror.ison = false;
        mirror.name = res.getString(R.string.Function_txt_6);
        list.add(mirror);

        return list;
    }

    /**
     * Returns a separate list with a single entry, id 27, which starts on and sets both drawables.
     */
    public static ArrayList<RoomFunction> createFlyMsgFunction(Resources res, int roomType) {
        ArrayList<RoomFunction> list = new ArrayList<RoomFunction>();

        if (roomType == 1) {
            return list;
        }

        RoomFunction fly = new RoomFunction(27);
        fly.reson = R.drawable.func_fly_msg_on;
        fly.resno = R.drawable.func_fly_msg_off;
        fly.ison = true;
        fly.name = res.getString(R.string.Function_txt_fly_msg);
        list.add(fly);
        return list;
    }
}
