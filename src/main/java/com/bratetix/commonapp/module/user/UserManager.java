/*
 * Wraps the user-related server calls: follow, unfollow, report, blacklist, profile save, profile
 * refresh, other-user detail and one-to-one status lookups, each sent as a GET through
 * ApiHttpClient with Gson parsing the JSON answer. Outcomes leave in two ways: confirmations and
 * errors go to an Activity or BaseActivity through show* methods, while data results are posted on
 * the default EventBus as event objects. A successful save or refresh ends in applyUserToCache,
 * which copies the server's User into UserCache and three other caches and then posts
 * NotifyUserData. Follow and unfollow also change the local follow rows through MessageManager and
 * then call refreshUser. Several fields hold per-call state that the asynchronous callbacks read
 * later, so overlapping calls on one instance see each other's values.
 */
package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.jump.ToastHelper;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.Oauths;
import com.bratetix.commonapp.pojo.user.OtoInfoResponse;
import com.bratetix.commonapp.pojo.user.Switchs;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.WXOAuth;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.db.table.FollowTable;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Callbacks read this instance's fields when the response arrives, not when the request was sent:
 * activity, hashCodeTag (for NotifyUserData) and recommendName may have been changed by a later
 * call in between.
 */
public class UserManager extends ToastHelper {

    private Application application;

    /**
     * notifyData is created here rather than lazily because applyUserToCache writes into it with
     * no null check, so it must exist before any save or refresh response arrives.
     */
    public UserManager(Application application) {
        this.application = application;
        notifyData = new NotifyUserData();
    }

    /**
     * Removes the local follow row by handing MessageManager a FollowTable that carries only the
     * userid; the MessageManager is built on first use and then kept in messageManager, shared
     * with saveLocalFollow.
     */
    private void deleteLocalFollow(String userid) {
        if (messageManager == null) {
            messageManager = new MessageManager(application);
        }
        FollowTable followTable = new FollowTable();
        followTable.userid = userid;
        messageManager.removeFollow(followTable);
    }

    /**
     * Sends the push token as a device_token query parameter; with a null callback the outcome,
     * success or failure, is not observed here.
     */
    public void uploadDeviceToken(String token) {
        RequestParam params = new ApiHttpClient.ActionParam();
        params.add("device_token", token);

        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/device/token?", params, null);
    }


    /**
     * Reports outcomes through the ToastHelper methods with the given Activity, so unlike the
     * BaseActivity variants it leaves the shared activity field alone. Reporting oneself is
     * stopped locally with report_self_tip and no request is sent. repuserid must be non-null
     * because equals is called on it.
     */
    public void reportUser(final Activity activity, String repuserid) {
        if (repuserid.equals(UserCache.getInstance().getCache().userid)) {
            showShortToast(activity, activity.getResources().getString(R.string.report_self_tip));
            return;
        }
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/report/person/" + repuserid + "?", null, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    Gson gson = new Gson();
                    ResponseResult result = gson.fromJson(jsonStr, ResponseResult.class);
                    // The code is compared as a string; a missing api_code makes equals throw,
                    // which lands in the catch and is reported as a JSON error, the same as a
                    // malformed body.
                    if (result.getApi_code().equals("200")) {
                        showApiSuccess(activity, result.getApi_msg());
                    } else {
                        showApiError(activity, result.getApi_msg());
                    }
                } catch (Exception e) {
                    showJsonError(activity);
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                showNetError(activity);
            }
        });
    }

    /**
     * One NotifyUserData instance reused for each successful save or refresh; every post carries
     * this same object with its fields overwritten.
     */
    private NotifyUserData notifyData;
    /**
     * Referrer name from the latest buildSaveParams call, held until a save response arrives.
     * Failed saves clear it, and applyUserToCache uses it as a fallback when the server returns an
     * empty tuijianren.
     */
    private String recommendName;

    /**
     * Static and stateless: each call posts a new, empty UserQueryData on the default EventBus.
     */
    public static void postUserQuery() {
        UserQueryData data = new UserQueryData();
        EventBus.getDefault().post(data);
    }

    /**
     * Created on the first detail lookup and then reused; both detail lookups and every one of
     * their responses use this same instance.
     */
    private OtherUserData otherUserData;

    /**
     * Built lazily by the two local follow helpers.
     */
    private MessageManager messageManager;
    /**
     * Last BaseActivity passed to any method that takes one. Callbacks report to whatever it holds
     * when the response arrives, which is a later caller's activity if calls overlap.
     */
    private BaseActivity activity;

    /**
     * On a 200 it deletes the local follow row, posts a FollowUserData with isfollow "0", then
     * calls refreshUser so the cached follow count is reloaded. Unlike followUserWithSource there
     * is no empty-id or self check before the request.
     */
    public void unfollowUser(BaseActivity activity, final String userid) {
        this.activity = activity;
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/unfollow/" + userid + "?", null, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    Gson gson = new Gson();
                    ResponseResult result = gson.fromJson(jsonStr, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        deleteLocalFollow(userid);
                        FollowUserData data = new FollowUserData();
                        data.isfollow = "0";
                        data.userid = userid;
                        EventBus.getDefault().post(data);
                        refreshUser();//刷新自己的关注数
                    } else {
                        UserManager.this.activity.showApiError(result.getApi_msg());
                    }
                } catch (Exception e) {
                    UserManager.this.activity.showJsonError();
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                UserManager.this.activity.showNetError();
            }
        });
    }


    /**
     * Caller-chosen tag copied onto posted events, 0 until setHashCodeTag is called. Detail and
     * status events take its value when the request is prepared, while NotifyUserData takes it
     * when the response is applied.
     */
    private int hashCodeTag;

    public void setHashCodeTag(int hashCodeTag) {
        this.hashCodeTag = hashCodeTag;
    }

    /**
     * Same report endpoint as reportUser, but adds a reason parameter only when reason is
     * non-empty and reports outcomes through the stored BaseActivity.
     */
    public void reportUserWithReason(BaseActivity activity, final String repuserid, String reason) {
        this.activity = activity;
        if (repuserid.equals(UserCache.getInstance().getCache().userid)) {
            activity.showShortToast(activity.getResources().getString(R.string.report_self_tip));
            return;
        }
        RequestParam params = new ApiHttpClient.ActionParam();
        if (!StringUtil.isEmptyOrNull(reason)) {
            params.add("reason", reason);
        }
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/report/person/" + repuserid + "?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    Gson gson = new Gson();
                    ResponseResult result = gson.fromJson(jsonStr, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        UserManager.this.activity.showApiSuccess(result.getApi_msg());
                    } else {
                        UserManager.this.activity.showApiError(result.getApi_msg());
                    }
                } catch (Exception e) {
                    UserManager.this.activity.showJsonError();
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                UserManager.this.activity.showNetError();
            }
        });
    }

    /**
     * Reused status event, created on the first queryOtoStatus call.
     */
    private UserOtoInfoData otoInfoData;

    /**
     * The reused UserOtoInfoData is tagged before the request goes out. A network failure posts
     * nothing. A parsed or unparsed answer always posts, and info is set on a 200 and null otherwise.
     */
    public void queryOtoStatus(final String userid) {
        if (otoInfoData == null) {
            otoInfoData = new UserOtoInfoData();
        }
        // Because the instance is shared, a second call before the first answer arrives rewrites
        // userid and hashCode for both pending responses.
        otoInfoData.hashCode = hashCodeTag;
        otoInfoData.userid = userid;
        otoInfoData.info = null;
        RequestParam params = new ApiHttpClient.ActionParam();
        params.add("userid", userid);
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/onetoone/status?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    Gson gson = new Gson();
                    OtoInfoResponse result = gson.fromJson(jsonStr, OtoInfoResponse.class);
                    if (result.getApi_code().equals("200")) {
                        otoInfoData.info = result;
                    }
                } catch (Exception e) {
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }

                EventBus.getDefault().post(otoInfoData);

            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
            }
        });
    }

    /**
     * Returns whether the cached user passes validUser(). With bCast true and a valid user it also
     * posts a fresh NotifyUserData holding the cache; its hashCode is not set here, unlike the
     * tagged instance posted by applyUserToCache.
     */
    public static boolean isUserValid(Application application, boolean bCast) {
        NotifyUserData notifyData = new NotifyUserData();
        UserCache userCache = UserCache.getInstance().getCache();
        if (userCache.validUser()) {
            if (bCast) {
                notifyData.userCache = userCache;
                EventBus.getDefault().post(notifyData);
            }
            return true;
        }
        return false;
    }

    /**
     * Mirror of deleteLocalFollow: shares the lazily built MessageManager and hands
     * addFollowIfAbsent a FollowTable with only userid set.
     */
    private void saveLocalFollow(String userid) {
        if (messageManager == null) {
            messageManager = new MessageManager(application);
        }

        FollowTable followTable = new FollowTable();
        followTable.userid = userid;

        messageManager.addFollowIfAbsent(followTable);
    }

    /**
     * Saves profile fields and reports errors through ToastHelper with the given Activity; a 200
     * response is applied with isSave true, which posts NotifyUserData.
     */
    public void saveUserInfo(final Activity activity, UserSaveParams userSaveParams) {
        postUserSave(activity, buildSaveParams(userSaveParams));
    }

    /**
     * Each field is added only when non-empty, so null and empty values are simply absent from the
     * request. Some go out under other names: province and city become hometown_province and
     * hometown_city, height becomes shengao, xingge becomes character and recommend becomes
     * tuijianren. As a side effect recommend is stored in recommendName even when it is empty,
     * overwriting any earlier value.
     */
    private ApiHttpClient.ActionParam buildSaveParams(UserSaveParams userSaveParams) {
        ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
        if (!StringUtil.isEmptyOrNull(userSaveParams.birthday)) {
            params.add("birthday", userSaveParams.birthday);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.gender)) {
            params.add("gender", userSaveParams.gender);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.role)) {
            params.add("role", userSaveParams.role);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.nickname)) {
            params.add("nickname", userSaveParams.nickname);
        }

        if (!StringUtil.isEmptyOrNull(userSaveParams.summary)) {
            params.add("summary", userSaveParams.summary);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.emotion)) {
            params.add("emotion", userSaveParams.emotion);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.job)) {
            params.add("job", userSaveParams.job);
        }

        if (!StringUtil.isEmptyOrNull(userSaveParams.province)) {
            params.add("hometown_province", userSaveParams.province);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.city)) {
            params.add("hometown_city", userSaveParams.city);
        }

        if (!StringUtil.isEmptyOrNull(userSaveParams.height)) {
            params.add("shengao", userSaveParams.height);
        }

        if (!StringUtil.isEmptyOrNull(userSaveParams.tizhong)) {
            params.add("tizhong", userSaveParams.tizhong);
        }

        if (!StringUtil.isEmptyOrNull(userSaveParams.xingge)) {
            params.add("character", userSaveParams.xingge);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.player)) {
            params.add("player", userSaveParams.player);
        }

        if (!StringUtil.isEmptyOrNull(userSaveParams.place)) {
            params.add("place", userSaveParams.place);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.radio_intro)) {
            params.add("radio_intro", userSaveParams.radio_intro);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.radio_time)) {
            params.add("radio_time", userSaveParams.radio_time);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.video_name)) {
            params.add("video_name", userSaveParams.video_name);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.video_cover)) {
            params.add("video_cover", userSaveParams.video_cover);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.hello_text)) {
            params.add("hello_text", userSaveParams.hello_text);
        }

        if (!StringUtil.isEmptyOrNull(userSaveParams.income)) {
            params.add("income", userSaveParams.income);
        }

        if (!StringUtil.isEmptyOrNull(userSaveParams.photo_pics)) {
            params.add("photo_pics", userSaveParams.photo_pics);
        }

        recommendName = userSaveParams.recommend;// 保存起来 在result中延迟处理
        if (!StringUtil.isEmptyOrNull(recommendName)) {
            params.add("tuijianren", userSaveParams.recommend);
        }

        if (!StringUtil.isEmptyOrNull(userSaveParams.unread)) {
            params.add("unread", userSaveParams.unread);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.player)) {
            params.add("player", userSaveParams.player);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.video_intro)) {
            params.add("video_intro", userSaveParams.video_intro);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.chat_top)) {
            params.add("chat_top", userSaveParams.chat_top);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.company_info)) {
            params.add("company_info", userSaveParams.company_info);
        }
        if (!StringUtil.isEmptyOrNull(userSaveParams.first_job_time)) {
            params.add("first_job_time", userSaveParams.first_job_time);
        }
        return params;
    }

    /**
     * Looks up another user by number with no room.
     */
    public void loadOtherUserByNumber(String usernumber) {
        loadOtherUserByNumber(usernumber, null);
    }

    /**
     * The usernumber goes into the URL path; type=roomnumber is always sent and roomnumber only
     * when non-empty. On the shared event userid is nulled and usernumber set, the reverse of
     * loadUserById.
     */
    public void loadOtherUserByNumber(String usernumber, String roomnumber) {
        if (otherUserData == null) {
            otherUserData = new OtherUserData();
        }
        otherUserData.hashCode = hashCodeTag;
        otherUserData.userid = null;
        otherUserData.usernumber = usernumber;
        ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
        params.add("type", "roomnumber");
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            params.add("roomnumber", roomnumber);
        }

        fetchUserDetail(params, ApiUrls.baseHostUrl + "v5/users/detail/" + usernumber + "?");
    }

    /**
     * Blacklisting oneself is stopped locally with black_self_tip and no request is sent. Server
     * messages for both success and error go to the stored BaseActivity.
     */
    public void addToBlacklist(final BaseActivity activity, final String userid) {
        this.activity = activity;
        if (userid.equals(UserCache.getInstance().getCache().userid)) {
            activity.showShortToast(activity.getResources().getString(R.string.black_self_tip));
            return;
        }
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/blacklist/add/" + userid + "?", null, new HttpCallback() {

            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    Gson gson = new Gson();
                    ResponseResult result = gson.fromJson(jsonStr, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        UserManager.this.activity.showApiSuccess(result.getApi_msg());
                    } else {
                        UserManager.this.activity.showApiError(result.getApi_msg());
                    }
                } catch (Exception e) {
                    UserManager.this.activity.showJsonError();
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                UserManager.this.activity.showNetError();
            }
        });
    }

    /**
     * On every failure path (non-200 code, unparseable body, network error) recommendName is
     * cleared, so a referrer from a rejected save is not written into the cache by a later
     * applyUserToCache.
     */
    private void postUserSave(final Activity activity, ApiHttpClient.ActionParam params) {
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/users/save?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    Gson gson = new Gson();
                    User user = gson.fromJson(jsonStr, User.class);
                    if (user.getApi_code().equals("200")) {
                        applyUserToCache(user, true);
                    } else {
                        recommendName = null;
                        showApiError(activity, user.getApi_msg());
                    }
                } catch (Exception e) {
                    recommendName = null;
                    showJsonError(activity);
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                recommendName = null;
                showNetError(activity);
            }
        });
    }

    /**
     * Same request and cache update as saveUserInfo, but errors go to the stored BaseActivity
     * rather than through ToastHelper.
     */
    public void saveUser(BaseActivity activity, UserSaveParams userSaveParams) {
        this.activity = activity;
        postUserSaveBase(buildSaveParams(userSaveParams));
    }

    /**
     * Mirror of postUserSave; the two differ only in where errors are shown.
     */
    private void postUserSaveBase(ApiHttpClient.ActionParam params) {
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/users/save?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    Gson gson = new Gson();
                    User user = gson.fromJson(jsonStr, User.class);
                    if (user.getApi_code().equals("200")) {
                        applyUserToCache(user, true);
                    } else {
                        recommendName = null;
                        UserManager.this.activity.showApiError(user.getApi_msg());
                    }
                } catch (Exception e) {
                    recommendName = null;
                    UserManager.this.activity.showJsonError();
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                recommendName = null;
                UserManager.this.activity.showNetError();
            }
        });
    }

    /**
     * Copies a server User into the local caches and announces it. isSave is true for save
     * responses and false for refresh; when true, push_video_add, the isyinshen flag, the isotoon
     * flag and both one-to-one prices keep their cached values.
     */
    private void applyUserToCache(User user, boolean isSave) {
        // A user with no id, or with isblock "1", goes to UserOutData.error and returns before any
        // cache is written or any event posted.
        if (StringUtil.isEmptyOrNull(user.id)) {
            UserOutData userOutData = new UserOutData();
            userOutData.error("");
            return;
        }
        if ("1".equals(user.isblock)) {
            UserOutData userOutData = new UserOutData();
            userOutData.error("");
            return;
        }
        // These three caches are each loaded, changed and saved before UserCache is touched, so
        // they are already saved when NotifyUserData is posted at the end.
        PriceCache priceCache = PriceCache.getCache(application);
        priceCache.setDuihuan_bili(user.JF_XNB);
        PriceCache.saveCache(application, priceCache);

        TxtCache txtCache = TxtCache.getCache(application);
        txtCache.room_share_title = user.room_share_name;
        txtCache.room_share_des = user.room_share_des;
        TxtCache.saveCache(application, txtCache);

        PushParamCache pushParamCache = PushParamCache.getCache(application);
        pushParamCache.setPush_video_fps(user.push_video_fps);
        pushParamCache.setPush_video_IFrame(user.push_video_IFrame);
        pushParamCache.setPush_video_KBitrate_h(user.push_video_KBitrate_h);
        pushParamCache.setPush_video_KBitrate_l(user.push_video_KBitrate_l);
        pushParamCache.setPush_video_KBitrate_m(user.push_video_KBitrate_m);
        pushParamCache.setPush_video_w(user.push_video_w);
        PushParamCache.saveCache(application, pushParamCache);

        UserCache cache = UserCache.getInstance().getCache();

        // A missing switchs block defaults push to on; otherwise only push_on equal to "1" turns
        // it on.
        Switchs switchs = user.switchs;
        if (switchs != null) {
            cache.ispushon = "1".equals(switchs.push_on);
        } else {
            cache.ispushon = true;
        }
        // Only oauth types "1" and "4" are used and others are ignored. If a type appears twice
        // the later entry wins, and a type absent from the list leaves the earlier cached
        // bindmobile or wxOAuth in place. For example, [{type "4", force "0", external_name "n"}]
        // gives a wxOAuth with nick "n" and canChange false.
        ArrayList<Oauths> oauthsList = user.oauths;
        if (oauthsList != null && oauthsList.size() != 0) {
            for (Oauths oauths : oauthsList) {
                if ("1".equals(oauths.type)) {
                    cache.bindmobile = oauths.external_name;
                } else if ("4".equals(oauths.type)) {// 微信
                    WXOAuth wxOAuth = new WXOAuth();
                    wxOAuth.canChange = "1".equals(oauths.force);//force是能否修改
                    wxOAuth.nick = oauths.external_name;
                    cache.wxOAuth = wxOAuth;
                }
            }
        }

        // haoma is stored as usernumber; other renames below include total_ticket to totalpoint,
        // ticket to point and beibei_verify to person_verify2.
        cache.userid = user.id;
        cache.update_avatar_time = user.update_avatar_time;
        cache.usernumber = user.haoma;
        cache.unique_id = user.unique_id;
        cache.live_banner = user.live_banner;

        cache.nickname = user.nickname;
        cache.summary = user.summary;
        cache.age = user.age;
        cache.gender = user.gender;
        cache.emotion = user.emotion;
        cache.rank_id = user.rank_id;
        cache.anchor_rank_id = user.anchor_rank_id;

        cache.fans_num = user.fans_num;
        cache.haoyou_num = user.haoyou_num;
        cache.photo_num = user.photo_num;
        cache.video_num = user.video_num;
        cache.hometown_province = user.hometown_province;
        cache.hometown_city = user.hometown_city;
        cache.job = user.job;
        cache.total_send_gift = user.total_send_gift;

        cache.totalpoint = user.total_ticket;
        cache.chatpoint = user.chatpoint;
        cache.imstatus = user.imstatus;
        // push_video_add is taken only from refresh responses.
        if (!isSave) {
            cache.push_video_add = user.push_video_add;
        }

        cache.balance = user.balance;
        cache.chatbalance = user.chatbalance;
        cache.diamondmoney = user.diamondmoney;
        cache.gamemoney = user.gamemoney;
        cache.balance2 = user.balance2;
        cache.nengliang = user.nengliang;
        cache.point = user.ticket;
        cache.person_verify = user.person_verify;
        cache.person_verify2 = user.beibei_verify;
        cache.company_verify = user.company_verify;

        cache.guizhu = user.guizhu;
        cache.guizhu_vailddate = user.guizhu_vailddate;
        cache.vip_util = user.vip_util;
        cache.viplevel = user.viplevel;
        cache.follow_num = user.follow_num;
        cache.tuijianrentip = user.tuijianrentip;
        // The server value is written first, so recommendName fills in only when the server
        // returned an empty tuijianren: server "" with recommendName "abc" leaves "abc" cached,
        // while server "x" keeps "x".
        cache.tuijianren = user.tuijianren;
        if (StringUtil.isEmptyOrNull(cache.tuijianren)) {// 如果已经有了，就不在保存。
            if (!StringUtil.isEmptyOrNull(recommendName)) {
                cache.tuijianren = recommendName;
            }
        }

        cache.user_role = user.getUserRole();
        cache.qr_code = user.qr_code;
        cache.qr_link = user.qr_link;
        cache.constellation = user.constellation;

        cache.birthday = user.birthday;
        cache.character = user.character;
        cache.hobby = user.hobby;
        cache.shengao = user.shengao;
        cache.tizhong = user.tizhong;
        cache.income = user.income;
        cache.exp = user.exp;
        cache.isrootuser = user.isrootuser;
        cache.is_no_play = "1".equals(user.is_no_play);

        if (!isSave) {
            cache.isyinshen = user.isYinShenOn();
        }
        if (!isSave) {
            cache.isotoon = user.isOTOOn();
            cache.otoprice = user.onetoone_money;
            cache.otovoiceprice = user.onetoone_voice_money;
        }

        // These server flags are strings; only exactly "1" maps to true, so null or any other
        // value gives false.
        cache.totalrank_show = "1".equals(user.rank_show);
        cache.isprivateon = "1".equals(user.privacy);
        cache.isprotecton = "1".equals(user.protect);
        cache.pass3 = user.pass3;
        cache.shoufei_price = user.shoufei_price;
        cache.shoufei_time_price = user.shoufei_time_price;
        cache.shoufei_type = user.shoufei_type;

        cache.video_name = user.video_name;
        cache.video_cover = user.video_cover;
        cache.radio_intro = user.radio_intro;
        cache.radio_time = user.radio_time;
        cache.hello_text = user.hello_text;
        cache.yinxiang = user.yinxiang;
        cache.photo_pics = user.photo_pics;
        cache.im_free = user.im_free;
        cache.video_intro = user.video_intro;
        cache.is_show_photo = user.is_show_photo;
        cache.chat_top = user.chat_top;
        cache.company_info = user.company_info;
        cache.first_job_time = user.first_job_time;

        cache.major = user.major;
        cache.work_exp = user.work_exp;
        cache.top_edu = user.top_edu;
        cache.role = user.role;

        // Set only after all fields are copied; refreshUser clears it on a parsed non-200 answer.
        cache.isValied = true;

        UserCache.getInstance().saveCache(cache);

        // The token handed to ApiHttpClient is read from the cache, not from the User, so it is
        // whatever token the cache already held.
        ApiHttpClient.getInstance(application).setToken(cache.token);
        // The reused notifyData is stamped with hashCodeTag as it stands now, after saveCache, so
        // a subscriber that reads UserCache finds the new values.
        notifyData.userCache = cache;
        notifyData.hashCode = hashCodeTag;
        EventBus.getDefault().post(notifyData);
    }

    /**
     * refreshUser stops once refreshRetryCount exceeds this, so an unbroken run of failures makes
     * four requests: counts 0 to 3 each send one, and the call that sees 4 resets the count to 0
     * and returns.
     */
    private final static int MAX_REFRESH_RETRY = 3;
    private int refreshRetryCount = 0;

    /**
     * Reloads the current user with extraparam=1 and applies it with isSave false; it does nothing
     * while the cached user is not valid. Network failures and unparseable bodies retry at once by
     * calling refreshUser from the callback, and any parsed answer resets the counter.
     */
    public void refreshUser() {
        if (!isUserValid(application, false)) {
            return;
        }

        if (refreshRetryCount > MAX_REFRESH_RETRY) {
            refreshRetryCount = 0;
            return;
        }

        RequestParam params = new ApiHttpClient.ActionParam();
        params.add("extraparam", "1");

        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/users?", params, new HttpCallback() {

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                refreshRetryCount++;
                refreshUser();
            }

            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    Gson gson = new Gson();
                    User user = gson.fromJson(jsonStr, User.class);
                    if (user.getApi_code().equals("200")) {
                        applyUserToCache(user, false);
                    } else {
                        // A parsed non-200 answer marks the cached user invalid, saves that, and
                        // opens the ACCOUNTVERIFYACTIVITY route from the activity at the top of
                        // the app's activity stack.
                        UserCache cache = UserCache.getInstance().getCache();
                        cache.isValied = false;
                        UserCache.getInstance().saveCache(cache);

                        Activity activity = App.getApp().getActivityStack().peek();
                        ActivityRouter.getOpener("ACCOUNTVERIFYACTIVITY").open(activity, null);
                    }
                    refreshRetryCount = 0;
                } catch (Exception e) {
                    // The retry is enqueued before the body is logged, so each failed parse is
                    // still logged after the next attempt has been sent.
                    refreshRetryCount++;
                    refreshUser();
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }
            }
        });
    }

    /**
     * Looks up another user by id with no room.
     */
    public void loadUserById(String userid) {
        loadUserById(userid, null);
    }

    /**
     * The userid goes into the URL path and only roomnumber is optional; no type parameter is
     * sent, unlike loadOtherUserByNumber.
     */
    public void loadUserById(String userid, String roomnumber) {
        if (otherUserData == null) {
            otherUserData = new OtherUserData();
        }
        otherUserData.hashCode = hashCodeTag;
        otherUserData.userid = userid;
        otherUserData.usernumber = null;
        ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            params.add("roomnumber", roomnumber);
        }
        fetchUserDetail(params, ApiUrls.baseHostUrl + "v5/users/detail/" + userid + "?");
    }

    /**
     * Shared by both detail lookups: it adds extraparam=1 and posts otherUserData from each
     * callback. user is set only when the code is 200 and nickname is non-empty; a 200 with empty
     * nickname, any other code, an unparseable body or a network failure all post the event with
     * user null.
     */
    private void fetchUserDetail(ApiHttpClient.ActionParam params, String url) {
        params.add("extraparam", "1");
        ApiHttpClient.getInstance(application).enqueueGet(url, params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    Gson gson = new Gson();
                    User user = gson.fromJson(jsonStr, User.class);
                    if (user.getApi_code().equals("200")) {
                        if (!StringUtil.isEmptyOrNull(user.nickname)) {
                            otherUserData.user = user;
                        } else {
                            otherUserData.user = null;
                        }
                    } else {
                        otherUserData.user = null;
                    }
                } catch (Exception e) {
                    otherUserData.user = null;
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }

                EventBus.getDefault().post(otherUserData);
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                otherUserData.user = null;
                EventBus.getDefault().post(otherUserData);
            }
        });
    }

    /**
     * Follow with no source parameter.
     */
    public void followUser(BaseActivity activity, String userid) {
        followUserWithSource(activity, userid, null);
    }

    /**
     * An empty id returns silently, and following oneself shows User_tip_followself with no
     * request. source is sent only when non-empty. On a 200 the local follow row is added, a
     * FollowUserData with isfollow "1" is posted and refreshUser reloads the cached counts.
     * activity is stored before the checks, so even an early return replaces it.
     */
    public void followUserWithSource(BaseActivity activity, final String userid, String source) {
        this.activity = activity;
        if (StringUtil.isEmptyOrNull(userid)) {
            return;
        }
        if (userid.equals(UserCache.getInstance().getCache().userid)) {
            activity.showShortToast(activity.getResources().getString(R.string.User_tip_followself));
            return;
        }
        RequestParam params = new ApiHttpClient.ActionParam();
        if (!StringUtil.isEmptyOrNull(source)) {
            params.add("source", source);
        }
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/follow/" + userid + "?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    Gson gson = new Gson();
                    ResponseResult result = gson.fromJson(jsonStr, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        saveLocalFollow(userid);
                        FollowUserData data = new FollowUserData();
                        data.isfollow = "1";
                        data.userid = userid;
                        EventBus.getDefault().post(data);
                        refreshUser();//刷新自己的关注数
                    } else {
                        UserManager.this.activity.showApiError(result.getApi_msg());
                    }
                } catch (Exception e) {
                    UserManager.this.activity.showJsonError();
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                UserManager.this.activity.showNetError();
            }
        });
    }
}
