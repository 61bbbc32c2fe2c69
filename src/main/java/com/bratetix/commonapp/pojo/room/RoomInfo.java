/*
 * Holds a room's information, read by Gson from string JSON fields. The helpers turn the string
 * flags into booleans and defaults. The flags are compared as text and never parsed.
 */
package com.bratetix.commonapp.pojo.room;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房间信息（get_room_info，Gson 解析，字段名与 JSON 键一致）。
 */
public class RoomInfo implements Serializable {
    public String userid;
    public String nickname;
    public String usernumber;
    public String roomnumber;
    public String showid;
    public String showtitle;
    public String upload_cover;
    public String update_avatar_time;
    public String pwd;
    public String showercateid;
    public String room_type;// 1 语音房
    public String shoufei_type;// 0 免费 1 计时收费 2 按场收费
    public String shoufei_price;
    public String room_price;
    public String totalpoint;
    public String guizhu;
    public String viplevel;
    public String vip_vailddate;
    public String rtcroom;
    /**
     * Only "1" means followed; any other value, including null, does not.
     */
    public String isfav;
    public ArrayList<RoomAdv> img_list;
    public String game_url;
    public String bottom_url;
    public String bottom_url_height;
    public String avatar_rb;
    public String avatar_frame;
    public String blocklevel;// 0 正常 1 踢出 2 禁言
    public String room_top;
    public String room_bottom;
    public String guard_num;
    public String pull_video_add;// 观众拉流地址

    /**
     * Compares the text only, so a null category gives false.
     */
    public boolean isPinStartShow() {// 招聘会（企业开播的分类 1051）
        return "1051".equals(showercateid);
    }

    public boolean isFav() {
        return "1".equals(isfav);
    }

    public boolean isAudioRoom() {
        return "1".equals(room_type);
    }

    public boolean isPayMode() {
        // Null, "" and "0" mean free. Any other value, such as "1", "2" or an unknown code, counts
        // as paid.
        return shoufei_type != null && shoufei_type.length() > 0 && !"0".equals(shoufei_type);
    }

    public String allGuardNum() {
        // Null or empty gives "0", so callers can always show a count.
        return guard_num == null || guard_num.length() == 0 ? "0" : guard_num;
    }
}
