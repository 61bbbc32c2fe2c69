/*
 * Holds the signed-in user's profile as one process-wide instance and persists it as JSON in
 * private SharedPreferences. getInstance must run first because it creates the shared object and
 * captures the Application, which getCache, saveCache and canExitFromRecommentPage read. getCache
 * returns the in-memory user when it is already valid, and otherwise rebuilds it from the stored
 * JSON. saveCache replaces the shared instance and rewrites or clears that JSON. The remaining
 * methods turn raw string codes from the stored profile into booleans, numbers or localized
 * display text.
 */
package com.bratetix.commonapp.cache.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.pojo.user.WXOAuth;
import com.bratetix.commonapp.pojo.user.YingXiang;
import com.bratetix.commonapp.util.ApiHttpClient;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.StringUtil;

public class UserCache implements Serializable {
    /**
     * Captured lazily from App.getApp() in getInstance; a null value here makes the
     * SharedPreferences calls in getCache and saveCache fail.
     */
    private static Application mApp;
    /**
     * Shared instance handed out by getInstance; getCache and saveCache replace it, so callers
     * holding an older reference keep stale data.
     */
    private static UserCache mUser;

    @Expose
    public String chat_top;//头部横幅图片链接
    @Expose
    public ArrayList<String> photo_pics;
    @Expose
    public String is_show_photo;//yes显示
    @Expose
    public String wannenghuitoken;
    @Expose
    public String shoufei_type;
    @Expose
    public String shoufei_price;
    @Expose
    public String shoufei_time_price;
    @Expose
    public boolean is_no_play;
    @Expose
    public String rank_id;
    @Expose
    public String bindmobile;
    @Expose
    public String total_send_gift;
    @Expose
    public boolean totalrank_show;
    @Expose
    public String video_num;
    @Expose
    public String photo_num;//个人相册数量
    @Expose
    public String video_cover;//个人封面视频名称
    @Expose
    public String video_intro;//个人简介视频名称，
    @Expose
    public String video_name;
    @Expose
    public String radio_intro;//语音简介名称
    @Expose
    public String radio_time;//语音简介时长
    @Expose
    public String tuijianren;
    @Expose
    public String tuijianrentip;
    @Expose
    public String pass3; //0:没开启
    @Expose
    public String userid;//用户id
    @Expose
    public String usernumber;
    @Expose
    public String unique_id;//拼接过的用户编号 用于唯一标识
    @Expose
    public String token;
    @Expose
    public String nickname;//昵称
    @Expose
    public String gender;//   1为男  0为女  空为未选择
    @Expose
    public String imstatus;//im接口状态      离线为0 在线为1 隐身为2
    @Expose
    public String anchor_rank_id;//主播等级ID
    @Expose
    public String constellation;//星座
    @Expose
    public String viplevel;//会员等级
    @Expose
    public String balance; //华丽币余额
    @Expose
    public String chatbalance; //聊币余额
    @Expose
    public String chatpoint; //圣币余额
    @Expose
    public String totalpoint; //总的收益币
    @Expose
    public String gamemoney; //游戏币
    @Expose
    public String point; //获取收益
    @Expose
    public String balance2;
    @Expose
    public String income;
    @Expose
    public String logintype;
    @Expose
    public String nengliang;
    @Expose
    public String vip_util;
    @Expose
    public String exp;//经验数值
    @Expose
    public String guizhu;
    @Expose
    public String isrootuser;
    @Expose
    public boolean isprivateon;
    @Expose
    public boolean isprotecton;//是否转移数据
    @Expose
    public boolean isotoon;//是否免打扰

    @Expose
    public boolean ispushon; //是否允许后台运行
    @Expose
    public boolean isyinshen; //是否允许隐身
    @Expose
    public String update_avatar_time;//头像更新时间
    /**
     * Defaults to true, and stays true when the stored JSON lacks the key, because Gson builds the
     * object through the no-argument constructor before it fills fields.
     */
    @Expose
    public boolean isLocationOn = true;
    @Expose
    public boolean isgift_ani_on = true;
    @Expose
    public int user_role;
    @Expose
    public String role;
    @Expose
    public WXOAuth wxOAuth;
    @Expose
    public String hometown_province;
    @Expose
    public String hometown_city;
    @Expose
    public String guizhu_vailddate;
    @Expose
    public String company_verify;//0未认证，1未认证，2审核中，3审核通过,审核失败
    @Expose
    public String person_verify;//0未认证，1未认证，2审核中，3审核通过,审核失败
    @Expose
    public String person_verify2;//0未认证，1未认证，2审核中，3审核通过,审核失败
    @Expose
    public String summary;
    @Expose
    public String character;//性格特点
    @Expose
    public String top_edu;
    @Expose
    public String major;
    @Expose
    public String emotion;
    @Expose
    public String job;
    @Expose
    public String first_job_time;
    @Expose
    public CompanyInfo company_info;
    @Expose
    public String diamondmoney;
    @Expose
    public String createtime;
    @Expose
    public String address;
    @Expose
    public String shengao;
    @Expose
    public String hobby;
    @Expose
    public String tizhong;
    @Expose
    public String fans_num;
    @Expose
    public String follow_num;
    @Expose
    public String haoyou_num;
    @Expose
    public String work_exp;
    @Expose
    public String intro;
    @Expose
    public String birthday;
    @Expose
    public ArrayList<YingXiang> yinxiang;
    @Expose
    public String otovoiceprice;
    @Expose
    public String otoprice;
    @Expose
    public String hello_text;
    @Expose
    public String im_free;//免费聊天声望次数
    @Expose
    public String push_video_add;
    @Expose
    public String qr_link;//直播间地址
    @Expose
    public String qr_code;//用户二维码
    @Expose
    public String age;


    @Expose
    public String cacheKaiboTitle;
    @Expose
    public String live_banner;
    /**
     * Epoch milliseconds of the last 4G tip; it starts at 0, so shouldShow4GTip returns true until
     * notify4GTipTime has run.
     */
    @Expose
    public long last4GTipTime;





    /**
     * A user is valid only with a non-empty token, a non-empty userid and isValied set; all three
     * must hold.
     */
    public boolean validUser() {
        if (StringUtil.isEmptyOrNull(token)) {
            return false;
        }
        if (StringUtil.isEmptyOrNull(userid)) {
            return false;
        }
        return isValied;
    }

    public boolean isValied = false;

    /**
     * Creates the shared instance and captures the Application on first call; later calls return
     * the same object, with no synchronization between threads.
     */
    public static UserCache getInstance() {
        if (mUser == null) {
            mUser = new UserCache();
        }
        if (mApp == null) {
            mApp = App.getApp();
        }
        return mUser;
    }


    public UserCache getCache() {
        if (mUser.validUser()) {
            return mUser;
        }
        SharedPreferences pf = mApp.getSharedPreferences("USERCACHE", Context.MODE_PRIVATE);
        String cacheString = pf.getString("USERCACHE", "");
        // An empty or missing stored string leaves the current instance in place, marked invalid.
        if (StringUtil.isEmptyOrNull(cacheString)) {
            mUser.isValied = false;
            return mUser;
        }
        try {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // Replaces the shared instance with the parsed copy, so a successful load discards
            // unsaved in-memory changes.
            mUser = gson.fromJson(cacheString, UserCache.class);
            mUser.isValied = true;
        } catch (Exception e) {
            // On a parse failure the old instance is kept and marked invalid.
            mUser.isValied = false;
            return mUser;
        }
        return mUser;
    }

    /**
     * Only the code "1" counts as male; "0", empty or any other value returns false.
     */
    public boolean isBoy() {
        if ("1".equals(gender)) {
            return true;
        }

        return false;
    }

    public boolean shengaoContainUnit() {
        if (StringUtil.isEmptyOrNull(shengao)) {
            return false;
        }
        // Matching is case-insensitive, so both "175CM" and "175cm" count as carrying the unit.
        if (shengao.toLowerCase().contains("cm")) {
            return true;
        }
        return false;
    }

    public String getNoUnitShengGao() {
        if (!StringUtil.isEmptyOrNull(shengao)) {
            // Lowercases the whole string before removing every "cm", so "175CM" becomes "175".
            return shengao.toLowerCase().replace("cm", "");
        }
        return shengao;
    }

    public boolean tizhongContainUnit() {
        if (StringUtil.isEmptyOrNull(tizhong)) {
            return false;
        }
        if (tizhong.toLowerCase().contains("kg")) {
            return true;
        }
        return false;
    }

    public String getNoUnitTiZhong() {
        if (!StringUtil.isEmptyOrNull(tizhong)) {
            // Removes "kg" in the same way as the height, so "60KG" becomes "60".
            return tizhong.toLowerCase().replace("kg", "");
        }
        return tizhong;
    }


    /**
     * Maps the codes "1" to "12" to localized constellation names; any other value, including
     * null, is returned unchanged.
     */
    public String getConstellation() {
        if ("1".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_1);
        }
        if ("2".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_2);
        }
        if ("3".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_3);
        }
        if ("4".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_4);
        }
        if ("5".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_5);
        }
        if ("6".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_6);
        }
        if ("7".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_7);
        }
        if ("8".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_8);
        }
        if ("9".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_9);
        }
        if ("10".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_10);
        }
        if ("11".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_11);
        }
        if ("12".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_12);
        }
        return constellation;
    }


    /**
     * Writes "0" back into the field when it is empty, so a later saveCache persists "0" rather
     * than an empty value.
     */
    public String getVideo_num() {
        if (StringUtil.isEmptyOrNull(video_num)) {
            video_num = "0";
        }
        return video_num;
    }


    public String getPhoto_num() {
        if (StringUtil.isEmptyOrNull(photo_num)) {
            photo_num = "0";
        }
        return photo_num;
    }


    /**
     * Returns a fixed Chinese placeholder prompt when no address is set; getCreatetime and
     * getIntro use the same pattern.
     */
    public String getAddress() {
        return StringUtil.isEmptyOrNull(address) ? "请选择" : address;
    }

    /**
     * Passes the numeric birthday straight to DateUtil.formatDate with no scaling. If it is not
     * numeric, the raw string is returned; if it is null or empty, parsing throws and "" is
     * returned.
     */
    public String getFormatBirthDay() {
        try {
            return DateUtil.formatDate(Long.valueOf(birthday), "yyyy-MM-dd");
        } catch (Exception e) {
            if (!StringUtil.isEmptyOrNull(birthday)) {
                return birthday;
            }
            return "";
        }
    }


    public String getCreatetime() {
        return StringUtil.isEmptyOrNull(createtime) ? "请选择" : createtime;
    }


    /**
     * Falls back to a fixed Chinese placeholder when no height is set, and returns the value with
     * any unit still attached.
     */
    public String getHeight() {
        return StringUtil.isEmptyOrNull(shengao) ? "保密" : shengao;
    }


    public String getWeight() {
        return StringUtil.isEmptyOrNull(tizhong) ? "保密" : tizhong;
    }


    public String getIntro() {
        return StringUtil.isEmptyOrNull(intro) ? "请填写" : intro;
    }


    /**
     * Sets the shared instance first and then writes it. A null argument clears the stored JSON
     * and also sets an empty token on ApiHttpClient, which acts as the sign-out path. commit()
     * writes synchronously, and any exception is swallowed without a signal to the caller.
     */
    public void saveCache(UserCache cache) {
        mUser = cache;
        SharedPreferences pf = mApp.getSharedPreferences("USERCACHE", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor edit = pf.edit();

            Gson gson;
            if (cache == null) {
                edit.putString("USERCACHE", "");
                ApiHttpClient.getInstance(mApp).setToken("");
            } else {
                gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create();
                // Serializes only the @Expose fields, so isValied and the static fields are left
                // out of the stored JSON.
                edit.putString("USERCACHE", gson.toJson(cache));
            }
            edit.commit();
        } catch (Exception e) {

        }

    }


    /**
     * A positive vip_util expiry decides on its own. For example, "100" gives 100000 ms, which
     * lies before the current time, so the result is false. Only when that value is 0 or
     * unparseable does a viplevel above 0 count as VIP.
     */
    public boolean isVip() {
       long time= getVipTimeUtilMS();
       if(time>0){
           long timeleft_ms= time-DateUtil.getCurrentMS();
           if(timeleft_ms>0){
               return true;
           }else {
               return false;
           }
       }

        try {
            // A null or non-numeric viplevel throws and falls into the catch, which returns false.
            if (Integer.valueOf(viplevel) <= 0) {
                return false;
            }
            return true;
        }catch (Exception e){
            return false;
        }

    }

    /**
     * @return 毫秒数
     */
    public long getVipTimeUtilMS() {
        // vip_util holds seconds; multiplying by 1000 gives milliseconds, and a null or
        // non-numeric value returns 0.
        try {
            long s = Long.valueOf(vip_util);
            long ms = s*1000L;
            return ms;
        }catch (Exception e){

        }
        return 0;
    }


    public String getGuiZhuDate() {
        if (StringUtil.isEmptyOrNull(guizhu_vailddate)) {
            return "--";
        } else {
            // guizhu_vailddate is in seconds, so it is scaled to milliseconds; a non-numeric value
            // throws NumberFormatException here because nothing catches it.
            long guizhuTimeMS=Long.valueOf(guizhu_vailddate)*1000l;
            return DateUtil.formatDate(guizhuTimeMS,"yyyy-MM-dd");
        }
    }

    public String getGuiZhuTime() {
        if (StringUtil.isEmptyOrNull(guizhu_vailddate)) {
            return "--";
        } else {
            long guizhuTimeMS=Long.valueOf(guizhu_vailddate)*1000l;

            // Measures against DateUtil.getCurrentDayMS rather than the current instant, so the
            // count is relative to whatever reference that method returns.
            long timeLeft = guizhuTimeMS - DateUtil.getCurrentDayMS();

            // Converts milliseconds to days by dividing by 86,400,000; for example, 172,800,000 ms
            // gives 2.0, and a past expiry gives a negative count.
            float days = timeLeft / 1000f / 60f / 60f / 24f;

            String time = StringUtil.formatDecimal(days, "0");

            return time;
        }
    }

    public int getGuiZhuLevel() {
        if (StringUtil.isEmptyOrNull(guizhu)) {
            return 0;
        } else {
            // Empty gives level 0, but a non-numeric value throws NumberFormatException.
            return Integer.valueOf(guizhu);
        }
    }

    /**
     * True for any positive guizhu level, and throws on the same inputs as getGuiZhuLevel.
     */
    public boolean isSearchVip() {
        int guizhu_num = getGuiZhuLevel();
        return guizhu_num > 0;
    }

    /**
     * A usernumber of exactly "10000" or an isrootuser of "1" is enough; either alone returns
     * true.
     */
    public boolean isRootUser() {
        if ("10000".equals(usernumber)) {
            return true;
        }
        if ("1".equals(isrootuser)) {
            return true;
        }
        return false;
    }


    /**
     * Codes "0" and "1" both mean not verified. "2", "3" and "4" map to the in-progress, passed
     * and failed texts, and any other value, null included, falls back to the not-verified text.
     */
    public String getVerify_Txt(Resources resources) {
        if (!("0".equals(person_verify) || "1".equals(person_verify))) {
            if ("2".equals(person_verify)) {
                return resources.getString(R.string.Verify_txt_ing);
            } else if ("3".equals(person_verify)) {
                return resources.getString(R.string.Verify_txt_ok);
            } else if ("4".equals(person_verify)) {
                return resources.getString(R.string.Verify_txt_fail);
            }
            return resources.getString(R.string.Verify_txt_null);
        }
        return resources.getString(R.string.Verify_txt_null);
    }

    /**
     * Uses the same code table as getVerify_Txt, applied to company_verify.
     */
    public String getQiYeVerify_Txt(Resources resources) {
        if (!("0".equals(company_verify) || "1".equals(company_verify))) {
            if ("2".equals(company_verify)) {
                return resources.getString(R.string.Verify_txt_ing);
            } else if ("3".equals(company_verify)) {
                return resources.getString(R.string.Verify_txt_ok);
            } else if ("4".equals(company_verify)) {
                return resources.getString(R.string.Verify_txt_fail);
            }
            return resources.getString(R.string.Verify_txt_null);
        }
        return resources.getString(R.string.Verify_txt_null);
    }

    /**
     * The second-level check is only meaningful after personal verification passed ("3"); until
     * then a hint text is returned, and after that person_verify2 is read with the same code
     * table.
     */
    public String getPverify_Txt(Resources resources) {
        if (!("3".equals(person_verify))) {
            return resources.getString(R.string.mergeauth_hint2);
        }

        if (!("0".equals(person_verify2) || "1".equals(person_verify2))) {
            if ("2".equals(person_verify2)) {
                return resources.getString(R.string.Verify_txt_ing);
            } else if ("3".equals(person_verify2)) {
                return resources.getString(R.string.Verify_txt_ok);
            } else if ("4".equals(person_verify2)) {
                return resources.getString(R.string.Verify_txt_fail);
            }
            return resources.getString(R.string.Verify_txt_null);
        }
        return resources.getString(R.string.Verify_txt_null);
    }

    /**
     * Gated on person_verify2 being "3"; because isMetter returns true in every case, passing that
     * gate always yields the passed text.
     */
    public String getHyVerify_Txt(Resources resources) {
        if (!("3".equals(person_verify2))) {
            return resources.getString(R.string.mergeauth_hint3);
        }
        if (isMetter()) {
            return resources.getString(R.string.Verify_txt_ok);
        }
        return resources.getString(R.string.Verify_txt_null);
    }

    /**
     * Gated the same way, then passes only when user_role is 2.
     */
    public String getDsVerify_Txt(Resources resources) {
        if (!("3".equals(person_verify2))) {
            return resources.getString(R.string.mergeauth_hint3);
        }
        if (isMingJia()) {
            return resources.getString(R.string.Verify_txt_ok);
        }
        return resources.getString(R.string.Verify_txt_null);
    }

    public String getJobVerify_Txt(Resources resources) {
        if (!StringUtil.isEmptyOrNull(job)) {
            return resources.getString(R.string.Verify_txt_ok);
        }
        return resources.getString(R.string.Verify_txt_null);
    }

    /**
     * person_verify codes: "3" passed, "2" in progress, "4" failed, and "0" or "1" not verified;
     * the next three methods test the other codes.
     */
    public boolean isVerified() {//个人认证通过
        if ("3".equals(person_verify)) {
            return true;
        }
        return false;
    }

    public boolean isVerifing() {//个人认证中
        if ("2".equals(person_verify)) {
            return true;
        }
        return false;
    }

    public boolean isVerifyFailed() {//个人认证失败
        if ("4".equals(person_verify)) {
            return true;
        }
        return false;
    }

    public boolean isNoVerify() {//个人未认证
        if ("0".equals(person_verify) || "1".equals(person_verify)) {
            return true;
        }
        return false;
    }


    /**
     * company_verify uses the same codes; there is no company counterpart to isNoVerify.
     */
    public boolean isQyVerified() {//企业认证通过
        if ("3".equals(company_verify)) {
            return true;
        }
        return false;
    }

    public boolean isQyVerifing() {//企业认证中
        if ("2".equals(company_verify)) {
            return true;
        }
        return false;
    }

    public boolean isQyVerifyFailed() {//企业认证失败
        if ("4".equals(company_verify)) {
            return true;
        }
        return false;
    }


    /**
     * person_verify2 uses the same codes, and only its passed and in-progress states have checks
     * here.
     */
    public boolean isPVerified() {//实名认证通过
        if ("3".equals(person_verify2)) {
            return true;
        }
        return false;
    }

    public boolean isPVerifing() {//实名认证中
        if ("2".equals(person_verify2)) {
            return true;
        }
        return false;
    }

    public boolean isMingJia() {
        return 2 == user_role;
    }

    /**
     * With the self role, joins the company name and job with "."; otherwise it joins work
     * experience with its unit suffix, education, and age with its suffix, using "/". For example,
     * work_exp "3", empty top_edu and age "25" give "3<unit>/25<suffix>".
     */
    public String getSelfDes(Activity act) {
        if (isSelfPin(act)) {
            String des = "";
            if (company_info != null) {
                des += company_info.name;
            }
            if (!StringUtil.isEmptyOrNull(job)) {
                if (!StringUtil.isEmptyOrNull(des)) {
                    des = des + "." + job;
                } else {
                    des = des + job;
                }
            }
            return des;
        } else {
            String des = "";
            if (!StringUtil.isEmptyOrNull(work_exp)) {
                des = work_exp + act.getString(R.string.user_txt_work_exp_unit);
            }
            if (!StringUtil.isEmptyOrNull(top_edu)) {
                if (!StringUtil.isEmptyOrNull(des)) {
                    des = des + "/" + top_edu;
                } else {
                    des = des + top_edu;
                }
            }
            if (!StringUtil.isEmptyOrNull(age)) {
                if (!StringUtil.isEmptyOrNull(des)) {
                    des = des + "/" + age + act.getString(R.string.user_txt_sui);
                } else {
                    des = des + age + act.getString(R.string.user_txt_sui);
                }
            }
            return des;
        }

    }

    /**
     * Returns false only for roles 1 to 6; the default of 0, or any other value, means the user
     * still has to choose a role.
     */
    public boolean needChooseRole() {
        if (5 == user_role) {
            return false;
        }
        if (6 == user_role) {
            return false;
        }
        if (3 == user_role) {
            return false;
        }
        if (4 == user_role) {
            return false;
        }
        if (2 == user_role) {
            return false;
        }
        if (1 == user_role) {
            return false;
        }
        return true;
    }

    /**
     * Reads the config through mApp, so getInstance must have run first; when the config forces a
     * recommender, exit is blocked.
     */
    public boolean canExitFromRecommentPage() {
        return !ConfigCache.getCache(mApp).forceTuiJianRen();
    }

    /**
     * Both conditions must hold: the server asked for the tip with "1", and no recommender is
     * filled in.
     */
    public boolean shouldShowRecommendPage() {//没有填写推荐人但是 有显示需求
        return "1".equals(tuijianrentip) && StringUtil.isEmptyOrNull(tuijianren);
    }

    /**
     * The role comes from SaveCache for the whole application, not from this object's user_role.
     */
    public boolean isSelfPin(Activity act) {
        if ("2".equals(SaveCache.getShenFen(act.getApplication()))) {
            return true;
        }
        return false;
    }

    /**
     * True only for the explicit codes "1" or "0"; empty or other values mean no gender was
     * chosen.
     */
    public boolean hasGender() {
        if ("1".equals(gender)) {
            return true;
        }
        if ("0".equals(gender)) {
            return true;
        }
        return false;
    }

    public boolean isNoPlay() {
        return is_no_play;
    }

    /**
     * Persists at once through saveCache(this), which also makes this object the shared instance.
     */
    public void notify4GTipTime() {
        last4GTipTime = DateUtil.getCurrentMS();
        saveCache(this);
    }

    public boolean shouldShow4GTip() {
        long time = DateUtil.getCurrentMS();
        // 1800000 ms is 30 minutes; for example, a tip 31 minutes ago gives 1,860,000 ms, so it
        // shows again.
        if (time - last4GTipTime > 1800000) {
            return true;
        }
        return false;
    }


    public boolean isMetter() {
        return true;
    }

    /**
     * True only when the viewer is not in the self role and the other party has company info.
     */
    public boolean isRemotePin(Activity act,CompanyInfo companyInfo) {
        if (!isSelfPin(act) && companyInfo != null) {
            return true;
        }
        return false;
    }


    /**
     * A missing or non-numeric follow_num gives 0 instead of throwing.
     */
    public int getFavNumInt(){
        int favInt = 0;
        try{
            favInt = Integer.valueOf(follow_num);
        }catch (Exception e){
        }
        return favInt;
    }


    /**
     * Parses usernumber as an int, giving 0 on any failure, including values outside the int
     * range.
     */
    public int getAgoraUid(){
        int uid = 0;
        try {
            uid = Integer.valueOf(usernumber);
        }catch (Exception e){
        }
        return uid;
    }



    /**
     * Empty means no free chats left, but a non-numeric im_free throws NumberFormatException
     * because nothing catches it.
     */
    public boolean hasChatNum(){
        if(StringUtil.isEmptyOrNull(im_free)){
            return false;
        }
        return Integer.valueOf(im_free)>0;
    }


}
