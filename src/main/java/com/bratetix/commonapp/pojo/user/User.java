/*
 * Carries one user profile as received from the server, mostly as strings that may be null, and
 * converts the raw codes into display text, numbers and flags. Many getters read App.getApp()
 * resources to put a localized placeholder in place of an empty field, so they need the
 * application object to exist. Three getters, getActPoint, getShopAge and
 * getOnetoone_success_percent, store their default back into the field, so later direct field
 * reads see it too. getUserRole and genUserRole convert between the player/playerpass codes and an
 * int role.
 */
package com.bratetix.commonapp.pojo.user;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.CompanyInfo;
import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.StringUtil;

public class User extends ResponseResult {

    public String id; // userid
    public String userid;//同id
    public String nickname;
    public String avatar;
    public String balance;
    public String balance2;
    /**
     * Numeric level text read by getGuiZhuLevel; empty or null means level 0.
     */
    public String guizhu;
    /**
     * getHaoma prefers this over haoma.
     */
    public String roomnumber;//房间号
    public String cover;//封面
    public String live_banner;

    /**
     * Role code mapped by getUserRole; "2" also drives isMingJia and "3" drives isMetter.
     */
    public String player;
    /**
     * isLiving is true only for "1".
     */
    public String isshow;//是否在线（关播）

    /**
     * Raw distance, which may end in "km" in any letter case; parsed by getFormatDistance1.
     */
    public String distance;
    public String age;
    public String hobby;
    public String constellation;
    public String speciality;

    public String fans_num;//用户粉丝数
    public String follow_num;
    /**
     * Status codes read by getPverify_Txt, isPVerifing and isPVerified: "2" pending, "3" done, "4"
     * failed, anything else none.
     */
    public String beibei_verify;
    public String company_verify;
    /**
     * Uses the same codes as beibei_verify, read by getVerify_Txt, isVerifing and isVerified.
     */
    public String person_verify;

    public ArrayList<Device> devices;//当前的登录设备

    public String summary; // 签名
    public String isblock;//用户被屏蔽状态（屏蔽删除）
    public String isrootuser;  //用户的类型 0是普通用户，1超管用户  isRootUser

    public String isfollow; //是否关注了他
    public String is_follow; // 同isfollow

    //用户的个人信息
    public String yinshen;//隐身
    public String protect;
    public String onetoone_open;//一对一开关选择
    public String privacy;//隐私
    public String pass3;//高级私密密码
    public String tuijianren;//明星推荐人id
    public String tuijianrentip;//推荐人是否提示
    public String anchor_rank_id;//主播排行连接的时候用
    public ArrayList<Oauths> oauths;//第三方登陆信息
    public String is_show_photo;//是否展示图片 已隐藏1，未隐藏0

    public String imstatus;//是否启用im功能
    public String im_sig;
    public String im_uid;
    public String im_free;//咨询服务我的信息免费，开-free 关-charges
    public String im_tip;

    public String locat;  //位置
    public String exp; //经验值

    //包含了所有可能的房间类型，比较后判断是否开启
    public Switchs switchs;

    /**
     * Parsed as a float by isCourseFree.
     */
    public String price;

    public String income; //家族玩家收益
    public String get_money; //家族玩家兑奖
    /**
     * For player types "3" and "4", only "1" here gives the approved roles in getUserRole.
     */
    public String playerpass;

    public String JF_XNB;//用户积分

    public String rank_id;//用户主播排行
    public String rank_show;//是否显示

    public String is_no_play;

    public String chat_top;//猜你喜欢的主播中，聊天页置顶排序  1是置

    public String school;//学校

    public String work_num;//老师带班级数量

    public String guizhu_vailddate; //贵族到期时间

    public String birthday;

    /**
     * Holds seconds, not milliseconds: both getFormatOnlineTime variants multiply it by 1000.
     */
    public String onlinetime;  //最后在线时间戳

    public CompanyInfo company_info; //主播的公司信息

    public String badge_pic;

    public String total_time; //在线总时长

    public String video_name;

    public String total_num;

    public String gender;// 1：男，2：女
    public String total_ticket;
    public String first_job_time; //陪聊首次开播的时间戳
    public String video_num; //明星相册视频数量
    public String photo_num; //明星相册图片数量
    public String dbzp; //断播自拍
    public String total_send_gift;//总送出礼物
    public String sign_no;//签到的天数 累计总签到
    public String black_level;//连麦是否有黑色标记

    public String top_edu; //教育最高学历
    public String waistline; //腰围
    public String want_to; //想和怎样的人在一起
    public String bust; //胸围
    public ArrayList<String> photo_pics; //生活照
    public String work_exp; //工作经验
    public ArrayList<String> apply_wall; //申请墙
    public String onetoone_success_percent; //一对一接通率

    public String onetoone_money;
    public String onetoone_voice_money;
    public String physique;   //体型
    public String character;   //性格
    public String like_physique;  //喜欢什么体型的异性
    public String like_character;   //喜欢什么性格的异性
    public String emotion;   //情感经历
    public String hipline; //胯围

    public String shoufei_type; //首次视频通话费用类型
    public String shoufei_price; //首次视频通话费用
    public String shoufei_time_price;//首次视频通话时长
    public String vip_util; //会员到期时间

    public String skill_price; //约见单次价格
    public String skill_price_unit; // 间隔

    public String room_share_name;  //房间分享名称
    public String room_share_des;

    public String chatbalance;
    public String chatpoint;
    public String diamondmoney;
    public String gamemoney;
    public String haoma;
    public String haoyou_num;
    public String hello_text;
    public String hometown_city;
    public String hometown_province;
    public String in_room;
    public String intro;
    public String job;
    public String learn_num;
    public String major;
    public String mobile;
    public String nengliang;
    public String oto_status;
    public String push_video_IFrame;
    public String push_video_KBitrate_h;
    public String push_video_KBitrate_l;
    public String push_video_KBitrate_m;
    public String push_video_add;
    public String push_video_add2;
    public String push_video_fps;
    public String push_video_w;
    public String pwd;
    public String qr_code;
    public String qr_link;
    public String radio_intro;
    public String radio_time;
    public String reg_time;
    public String role;
    public String shengao;
    public String shop_age;
    public String teacher_name;
    public String ticket;
    public String tizhong;
    public String unique_id;
    public String unit_num;
    public String update_avatar_time;
    public String video_cover;
    public String video_intro;
    public String viplevel;
    public String vote_tickets;

    public ArrayList<YingXiang> yinxiang;

    public boolean follow_to_msg = false;


    public String getActPoint() {
        // Stores "0" into get_money when it is empty or null, so the field itself is normalized
        // after the first call.
        if (StringUtil.isEmptyOrNull(get_money)) {
            get_money = "0";
        }
        return get_money;
    }

    /**
     * Converts an epoch-millisecond time into a coarse label relative to now, truncating each
     * unit. Example: 90 minutes ago is 5,400,000 ms. That is past the one-hour limit of 3,600,000
     * and within one day, so it returns "1时前". A future time gives a negative difference and
     * returns "刚刚".
     */
    private String getFixedTime1(long time, String format) {
        long detaTime = DateUtil.getCurrentMS() - time;
        if (detaTime <= 1 * 60 * 1000) {
            return "刚刚";
        } else if (detaTime <= 60 * 60 * 1000) {
            long m = detaTime / (60 * 1000);
            return (int) m + "分前";
        } else if (detaTime <= 24 * 60 * 60 * 1000) {
            long m = detaTime / (60 * 60 * 1000);
            return (int) m + "时前";
        } else if (detaTime < 2592000000L) {
            long m = detaTime / (24 * 60 * 60 * 1000);
            return (int) m + "天前";
        } else if (detaTime < 31536000000L) {
            long m = detaTime / 2592000000L;
            return (int) m + "月前";
        }

        long m = detaTime / 31536000000L;
        return (int) m + "年前";
    }

    public boolean isFollow() {
        // True if either follow field equals "1". Anything else in both fields, including null,
        // gives false.
        if (!StringUtil.isEmptyOrNull(is_follow) && "1".equals(is_follow)) {
            return true;
        }
        if (!StringUtil.isEmptyOrNull(isfollow) && "1".equals(isfollow)) {
            return true;
        }
        return false;
    }

    public String getAge() {
        // An empty age shows the privacy placeholder string rather than a blank label.
        if (StringUtil.isEmptyOrNull(age)) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        return age;
    }

    public String getHaoma() {
        // Returns roomnumber when present, otherwise haoma, which may itself be null.
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            return roomnumber;
        }
        return haoma;
    }

    public String getConstellation() {
        // Codes "1" to "12" map to the twelve constellation strings. A missing value gives the
        // unknown placeholder, and any other non-empty text is returned unchanged.
        if ("1".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_1);
        } else if ("2".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_2);
        } else if ("3".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_3);
        } else if ("4".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_4);
        } else if ("5".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_5);
        } else if ("6".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_6);
        } else if ("7".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_7);
        } else if ("8".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_8);
        } else if ("9".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_9);
        } else if ("10".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_10);
        } else if ("11".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_11);
        } else if ("12".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_12);
        }

        if (StringUtil.isEmptyOrNull(constellation)) {
            return App.getApp().getResources().getString(R.string.user_profile_unknow);
        }
        return constellation;
    }

    public String getGender() {
        if (StringUtil.isEmptyOrNull(gender)) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        // Only "1" is treated as male. Every other non-empty value, not just "2", displays as
        // female.
        if ("1".equals(gender)) {
            return App.getApp().getResources().getString(R.string.gender_boy);
        }

        return App.getApp().getResources().getString(R.string.gender_girl);
    }

    public String getTiZhong() {
        // A value that is only the unit "kg" (trimmed, any case) is treated as unset, like an
        // empty one.
        if (StringUtil.isEmptyOrNull(tizhong) || tizhong.trim().equalsIgnoreCase("kg")) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        return tizhong;
    }

    public String getShenGao() {
        // A bare "cm" (trimmed, any case) is treated as unset, like an empty value.
        if (StringUtil.isEmptyOrNull(shengao) || shengao.trim().equalsIgnoreCase("cm")) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        return shengao;
    }

    public String getIncome() {
        if (StringUtil.isEmptyOrNull(income)) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        return income;
    }

    public String getHometown_city() {
        if (StringUtil.isEmptyOrNull(hometown_city)) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        return hometown_city;
    }

    public String getFormatBirthDay() {
        try {
            // Long.valueOf throws for null as well as non-numeric text. So null and empty give "",
            // while non-numeric text, such as an already formatted date, is returned as is.
            return DateUtil.formatDate(Long.valueOf(birthday), "yyyy-MM-dd");
        } catch (Exception e) {
            if (!StringUtil.isEmptyOrNull(birthday)) {
                return birthday;
            }
            return "";
        }
    }

    public String getFormatDistance1() {
        if (StringUtil.isEmptyOrNull(distance)) {
            return "-/-";
        }
        try {
            // Lowercasing before stripping "km" lets "12.5KM" parse as 12.5. Under 100 keeps one
            // decimal with pattern "0.0", 100 to under 1000 uses "0", and 1000 or more shows
            // "999+km". Unparseable text shows "-/-", the same as an empty value.
            float d = Float.valueOf(distance.toLowerCase().replace("km", ""));
            if (d < 100) {
                return StringUtil.formatDecimal(d, "0.0") + "km";
            } else if (d < 1000) {
                return StringUtil.formatDecimal(d, "0") + "km";
            } else {
                return "999+" + "km";
            }
        } catch (Exception e) {
            return "-/-";
        }
    }


    public String getOtherDes(Activity activity) {
        return work_exp + "/" + top_edu + "/" + age + activity.getString(R.string.user_txt_sui);
    }

    public String getUserDes(Activity activity) {
        String des = "";
        // If the SaveCache identity type is not "2" and company_info exists, shows the company
        // name with an optional ".job". Otherwise it joins whichever of work experience, education
        // and age are present, adding "/" only after text already exists. Example: work_exp "3",
        // empty top_edu and age "25" give "3"+exp unit+"/25"+age unit.
        if (!isSelfPin(activity) && company_info != null) {
            des += company_info.name;
            if (!StringUtil.isEmptyOrNull(job)) {
                des += "." + job;
            }
        } else {
            if (!StringUtil.isEmptyOrNull(work_exp)) {
                des += work_exp + activity.getString(R.string.user_txt_work_exp_unit);
            }
            if (!StringUtil.isEmptyOrNull(top_edu)) {
                if (!StringUtil.isEmptyOrNull(des)) {
                    des += "/" + top_edu;
                } else {
                    des += top_edu;
                }
            }
            if (!StringUtil.isEmptyOrNull(age)) {
                if (!StringUtil.isEmptyOrNull(des)) {
                    des += "/" + age + activity.getString(R.string.user_txt_sui);
                } else {
                    des += age + activity.getString(R.string.user_txt_sui);
                }
            }
        }
        return des;
    }

    public String getUserId() {
        // Prefers id and falls back to userid when id is null or empty.
        if (StringUtil.isEmptyOrNull(id)) {
            return userid;
        }
        return id;
    }

    public String getAvatar() {
        return avatar;
    }


    /**
     * 1 普通用户  2 K女   3普通主播    4 VIP
     */
    public int getUserRole() {
        // Player types "3" and "4" split on playerpass: "1" gives the approved roles 3 and 4,
        // anything else gives the unapproved roles 5 and 6. Types "2" and "1" map straight
        // through, and any other value, including null, gives 0.
        if ("3".equals(player)) {
            //主播 未审核 + 已审核
            if ("1".equals(playerpass)) {
                return 3; //普通主播
            } else {
                return 5; //普通主播未审核
            }
        }

        if ("4".equals(player)) {
            if ("1".equals(playerpass)) {
                return 4;  //VIP主播
            } else {
                return 6;  //VIP未审核
            }
        }
        if ("2".equals(player)) {
            return 2;
        }
        if ("1".equals(player)) {
            return 1;
        }
        return 0;
    }


    /**
     * Maps an int role back to a player code, folding the unapproved roles 5 and 6 into "3" and
     * "4". Every other int, including 0, becomes "1", so a round trip through getUserRole drops
     * the playerpass state.
     */
    public static String genUserRole(int role) {
        if (3 == role) {
            return "3";
        } else if (5 == role) {
            return "3";
        } else if (4 == role) {
            return "4";
        } else if (6 == role) {
            return "4";
        } else if (2 == role) {
            return "2";
        } else {
            return "1";
        }

    }


    public String getLiveCover() {
        // cover takes priority; live_banner is the fallback and may be null.
        if (!StringUtil.isEmptyOrNull(cover)) {
            return cover;
        }

        return live_banner;
    }

    public boolean isMingJia() {
        if ("2".equals(player)) {
            return true;
        }
        return false;
    }

    public boolean isMetter(){
        // Unlike getUserRole, this ignores playerpass, so an unapproved player type "3" also
        // counts.
        return "3".equals(player);
    }

    public boolean isOTOOn() {
        if ("1".equals(onetoone_open)) {
            return true;
        }
        return false;
    }

    public boolean isOtoFree(){
        // Only an oto_status of exactly "0" counts as free; null counts as not free.
        return "0".equals(oto_status);
    }

    public boolean isYinShenOn() {
        if ("1".equals(yinshen)) {
            return true;
        }
        return false;
    }

    public String getOnetoone_success_percent() {
        // Only null is replaced by "100%", and that default is stored in the field. An empty
        // string is returned unchanged.
        if (onetoone_success_percent == null) {
            onetoone_success_percent = "100%";
        }
        return onetoone_success_percent;
    }


    public String getFormatOnlineTime() {
        if (StringUtil.isEmptyOrNull(onlinetime)) {
            return "unKnown";
        }
        try {
            // Seconds are scaled to milliseconds for DateUtil.getFixedTime; non-numeric text is
            // caught and shown as "unKnown".
            long time = Long.valueOf(onlinetime) * 1000;

            return DateUtil.getFixedTime(App.getApp().getResources(), time, "MM-dd HH", 10);
        } catch (Exception e) {
            return "unKnown";
        }
    }


    public String getFormatOnlineTime1() {
        if (StringUtil.isEmptyOrNull(onlinetime)) {
            return "unKnown";
        }
        try {
            long time = Long.valueOf(onlinetime) * 1000;

            // Parses the same way as getFormatOnlineTime but uses the local getFixedTime1 labels
            // instead of DateUtil.
            return getFixedTime1(time, "MM-dd HH");
        } catch (Exception e) {
            return "unKnown";
        }
    }

    public long getTotalTime() {
        try {
            // Null or non-numeric total_time gives 0.
            return Long.valueOf(total_time);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getVerify_Txt(Resources r) {

        // "0", "1" and any unrecognized value, including null, all map to the not-verified text.
        // "2", "3" and "4" map to pending, verified and failed.
        if ("0".equals(person_verify) || "1".equals(person_verify)) {
            return r.getString(R.string.Verify_txt_null);
        } else if ("2".equals(person_verify)) {
            return r.getString(R.string.Verify_txt_ing);
        } else if ("3".equals(person_verify)) {
            return r.getString(R.string.Verify_txt_ok);
        } else if ("4".equals(person_verify)) {
            return r.getString(R.string.Verify_txt_fail);
        }

        return r.getString(R.string.Verify_txt_null);
    }

    public String getPverify_Txt(Resources r) {

        // Applies the same mapping as getVerify_Txt to beibei_verify.
        if ("0".equals(beibei_verify) || "1".equals(beibei_verify)) {
            return r.getString(R.string.Verify_txt_null);
        } else if ("2".equals(beibei_verify)) {
            return r.getString(R.string.Verify_txt_ing);
        } else if ("3".equals(beibei_verify)) {
            return r.getString(R.string.Verify_txt_ok);
        } else if ("4".equals(beibei_verify)) {
            return r.getString(R.string.Verify_txt_fail);
        }

        return r.getString(R.string.Verify_txt_null);
    }

    public boolean isVerifing() {
        if ("2".equals(person_verify)) {
            return true;
        }
        return false;
    }

    public boolean isVerified() {
        if ("3".equals(person_verify)) {
            return true;
        }
        return false;
    }

    public boolean isPVerifing() {
        if ("2".equals(beibei_verify)) {
            return true;
        }

        return false;
    }

    public boolean isPVerified() {
        if ("3".equals(beibei_verify)) {
            return true;
        }
        return false;
    }

    //企业认证
    public boolean isQyVerified() {
        // Only company_verify "3" counts as verified.
        if ("3".equals(company_verify)) {
            return true;
        }
        return false;
    }


    public String getShopAge() {
        // Writes "0" back into shop_age when it is empty, so the field stays normalized after the
        // first call.
        if (StringUtil.isEmptyOrNull(shop_age)) {
            shop_age = "0";//没值就是0  有值就是值
        }
        return shop_age;
    }

    public int getFanNumInt() {
        try {
            // Null, non-numeric or out-of-int-range fans_num fails to parse and gives 0.
            return Integer.valueOf(fans_num);
        } catch (Exception e) {
            return 0;
        }

    }

    // 价格无法解析时按免费处理
    public boolean isCourseFree() {
        try {
            float f = Float.valueOf(price);
            // Any price that parses to zero, such as "0.00", means free; a non-zero price returns
            // false.
            if (f == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {

        }
        return true;


    }

    public int getGuiZhuLevel() {
        // TextUtils.isEmpty covers both null and "", giving level 0; otherwise the text is parsed
        // as an int.
        if (TextUtils.isEmpty(guizhu)) {
            return 0;
        }
        return Integer.valueOf(guizhu);
    }


    public boolean isSelfPin(Activity mContext) {
        // Reads the identity type that SaveCache holds for the application, not a field of this
        // user, so every User instance gives the same result.
        String type = SaveCache.getShenFen(mContext.getApplication());
        if ("2".equals(type)) {
            return true;
        }
        return false;
    }


    public boolean isLiving() {
        return "1".equals(isshow);
    }

    public boolean isInXuanJueRoom() {
        // Only in_room "1" counts as being in the room.
        if ("1".equals(in_room)) {
            return true;
        }
        return false;
    }
}
