/*
 * Wraps the live-room screen's server calls. Each public method builds query parameters and
 * enqueues an asynchronous GET through the ApiHttpClient singleton. Its callback parses the reply
 * with Gson or JSONObject and, in most methods, reports the outcome by posting an object on the
 * default EventBus, with error tips shown through the owning activity. The setters only store
 * fields that startShow reads later, so they must be called before startShow for their values to
 * be sent. Several result objects are created once per RoomApi and reused on every call, so
 * subscribers get the same instance with overwritten fields; loadJobList and loadDepositList post
 * a new event per call instead.
 */
package com.bratetix.commonapp.module.room;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.chat.GiftSendHttpResult;
import com.bratetix.commonapp.module.room.anchor.start.CompanyPriceEvent;
import com.bratetix.commonapp.module.room.anchor.start.CompanyPriceResponse;
import com.bratetix.commonapp.module.room.extra.LxgbResultData;
import com.bratetix.commonapp.module.room.pwdroom.RequestRoomData;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.gift.GiftCateItem;
import com.bratetix.commonapp.pojo.gift.SendGiftHttpResponse;
import com.bratetix.commonapp.pojo.room.Admin;
import com.bratetix.commonapp.pojo.room.AdminListResponse;
import com.bratetix.commonapp.pojo.room.StartShowResult;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminListData;
import com.bratetix.commonapp.widget.view.roomuser.mix.DepositListResponse;
import com.bratetix.commonapp.widget.view.roomuser.mix.JobListEvent;
import com.bratetix.commonapp.widget.view.roomuser.mix.JobListResponse;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomApi {
    private GiftSendHttpResult giftSendResult;
    private NotifyUserData notifyUser;
    private LxgbResultData lxgbResult;
    /**
     * Receives every success, error, parse-error and network-error tip shown by the callbacks. It
     * can be swapped later by finishWatchVideoTask.
     */
    private BaseActivity activity;
    /**
     * Taken from the activity once, in the constructor. It is passed to ApiHttpClient.getInstance
     * and used for string resources and SaveCache, so these keep working if the activity field is
     * replaced.
     */
    private Application application;
    private String lat;
    private String lng;
    private String city;
    /**
     * When false, startShow sends the default location name as the city even if city is set.
     */
    private boolean useLocation;
    /**
     * Switches how startShow maps cateId and gameId onto request parameter names.
     */
    private boolean useSecondCate;
    private String gameId;
    private String cateId;
    private String pwd;
    private String title;
    private int type;
    private String roomType;
    private boolean isTop;
    /**
     * When true, startShow adds the isPayMode parameter; otherwise it is left out of the request.
     */
    private boolean payMode;

    public RoomApi(BaseActivity activity) {
        this.activity = activity;
        application = activity.getApplication();
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setUseSecondCate(boolean useSecondCate) {
        this.useSecondCate = useSecondCate;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseLocation(boolean useLocation) {
        this.useLocation = useLocation;
    }

    public void setPayMode(boolean payMode) {
        this.payMode = payMode;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * The flag is set to isOn before the request is sent and inverted again on any failure, so
     * subscribers see the requested state only when the server accepts it. For example, isOn true
     * sends open=1; a reply with api_code "500" flips the flag back to false, shows the message
     * and posts false.
     */
    public void requestLxgbSwitch(boolean isOn) {
        // One LxgbResultData is kept per RoomApi, so every post carries the same object with its
        // flag overwritten.
        if (lxgbResult == null) {
            lxgbResult = new LxgbResultData();
        }
        lxgbResult.isLxgbOn = isOn;
        ApiHttpClient.ActionParam actionParam = new ApiHttpClient.ActionParam();
        if (isOn) {
            actionParam.add("open", "1");
        } else {
            actionParam.add("open", "0");
        }
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {

                try {
                    ResponseResult responseInfo = (new Gson()).fromJson(result, ResponseResult.class);
                    if (responseInfo.getApi_code().equals("200")) {
                        //响应成功

                    } else {
                        // This inverts the current value rather than restoring a saved one, so it
                        // undoes the assignment made before the request was sent.
                        lxgbResult.isLxgbOn = !lxgbResult.isLxgbOn;
                        activity.showErrorTip(responseInfo.getApi_msg());
                    }
                } catch (Exception e) {
                    // A reply that Gson cannot map, or one with a null api_code, lands here and is
                    // treated like a server refusal.
                    lxgbResult.isLxgbOn = !lxgbResult.isLxgbOn;
                    activity.showParseError();
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                }
                // Runs after both the success and the error branches, so every reply that reaches
                // onSuccess posts exactly once.
                EventBus.getDefault().post(lxgbResult);
            }

            @Override
            public void onFailure(CallMessage call, Throwable error) {
                activity.showNetError();
                // A network failure also reverts the flag before posting, so subscribers never
                // keep an unconfirmed state.
                lxgbResult.isLxgbOn = !lxgbResult.isLxgbOn;
                EventBus.getDefault().post(lxgbResult);
            }
        };
        String urlString = ApiUrls.baseHostUrl + "v5/leave/ranking?";
        ApiHttpClient.getInstance(application).enqueueGet(urlString, actionParam, callback);
    }

    /**
     * @param touserid 收礼人
     * @param giftid   礼物id
     * @param giftnum  礼物数量
     */
    public void sendGift(final String touserid, String giftid, String giftnum) {
        ApiHttpClient.ActionParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.add("giftid", giftid);
        actionParam.add("giftnum", giftnum);
        actionParam.add("touserid", touserid);
        // The result object is reused across sends; success and giftid are overwritten per reply,
        // and giftid keeps its previous value when a send fails.
        if (giftSendResult == null) {
            giftSendResult = new GiftSendHttpResult();
        }
        String urlString = ApiUrls.baseHostUrl + "v5/person/sendgift?";
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                try {
                    SendGiftHttpResponse response = (new Gson()).fromJson(result, SendGiftHttpResponse.class);
                    if (response.getApi_code().equals("200")) {
                        //响应成功
                        activity.showSuccessTip(response.getApi_msg());
                        if (notifyUser == null) {
                            notifyUser = new NotifyUserData();
                        }
                        // The balance returned with the gift reply is written into the shared user
                        // cache. The cache is then posted as NotifyUserData so views showing the
                        // balance can refresh without another request.
                        UserCache cache = UserCache.getInstance().getCache();
                        cache.balance = response.balance;
                        notifyUser.userCache = cache;
                        EventBus.getDefault().post(notifyUser);
                        giftSendResult.success = true;
                        giftSendResult.giftid = response.giftid;
                    } else {
                        activity.showErrorTip(response.getApi_msg());
                        giftSendResult.success = false;
                    }
                } catch (Exception e) {
                    activity.showParseError();
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                    giftSendResult.success = false;
                }
                // Posted on every onSuccess path, whether the reply succeeded, was refused or
                // failed to parse, with success telling subscribers which case occurred.
                EventBus.getDefault().post(giftSendResult);
            }

            @Override
            public void onFailure(CallMessage call, Throwable error) {
                super.onFailure(call, error);
                activity.showNetError();
                // Network failures post the same result object with success false, so a subscriber
                // only needs to handle one event type.
                giftSendResult.success = false;
                EventBus.getDefault().post(giftSendResult);
            }
        };
        ApiHttpClient.getInstance(application).enqueueGet(urlString, actionParam, callback);
    }

    /**
     * Sends only the optional fields that hold a non-empty value, checked with
     * StringUtil.isEmptyOrNull. The flags always contribute is_top, and isPayMode is added when
     * payMode is set.
     */
    public void startShow() {
        ApiHttpClient.ActionParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.setAction("startshow");

        // Falls back to the default location name when the city is empty or location use is off.
        // For example, useLocation true with city "" still sends the default name.
        if (StringUtil.isEmptyOrNull(city) || !useLocation) {
            actionParam.add("city", application.getResources().getString(R.string.default_location_name));
        } else {
            actionParam.add("city", city);
        }

        if (!StringUtil.isEmptyOrNull(lat)) {
            actionParam.add("lat", lat);
        }

        if (!StringUtil.isEmptyOrNull(lng)) {
            actionParam.add("lng", lng);
        }
        if (!StringUtil.isEmptyOrNull(pwd)) {
            actionParam.add("setpwd", pwd);
        }

        if (!StringUtil.isEmptyOrNull(title)) {
            actionParam.add("title", title);
        }
        if (!StringUtil.isEmptyOrNull(roomType)) {
            actionParam.add("room_type", roomType);
        }

        // With useSecondCate, cateId goes out as cateid2 and gameId as cateid. Otherwise cateId
        // goes out as cateid and gameId as gameid.
        if (useSecondCate) {
            if (!StringUtil.isEmptyOrNull(cateId)) {
                actionParam.add("cateid2", cateId);
            }

            if (!StringUtil.isEmptyOrNull(gameId)) {
                actionParam.add("cateid", gameId);
            }
        } else {
            if (!StringUtil.isEmptyOrNull(cateId)) {
                actionParam.add("cateid", cateId);
            }

            if (!StringUtil.isEmptyOrNull(gameId)) {
                actionParam.add("gameid", gameId);
            }
        }
        //计时收费
        if (payMode) {
            actionParam.add("isPayMode", "jishishoufei");
        }

        // A further cateid value is chosen from the stored SaveCache.getShenFen value: "2" selects
        // one constant and any other non-null value selects the other.
        if (SaveCache.getShenFen(application).equals("2")) {
            actionParam.add("cateid", "1051");
        } else {
            actionParam.add("cateid", "1050");
        }

        // is_top is always sent, as "1" or "0", unlike the optional fields above.
        if (isTop) {
            actionParam.add("is_top", "1");
        } else {
            actionParam.add("is_top", "0");

        }

        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    // No api_code is checked here: any JSON object is turned into a
                    // StartShowResult and posted.
                    JSONObject jsonObject = new JSONObject(result);
                    StartShowResult showResult = new StartShowResult();
                    // optInt yields 0 when showid is missing or not numeric, so showid becomes
                    // "0". optString yields "" for a missing pwd or msg.
                    showResult.showid = String.valueOf(jsonObject.optInt("showid"));
                    showResult.roompwd = String.valueOf(jsonObject.optString("pwd"));
                    showResult.msg = String.valueOf(jsonObject.optString("msg"));

                    EventBus.getDefault().post(showResult);
                } catch (JSONException e) {
                    activity.showParseError();
                    ApiHttpClient.getInstance(application).logCallMessage(call, result);
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable error) {
                // 请求失败时提示网络错误
                activity.showNetError();
            }
        };
        String urlString = ApiUrls.baseHostUrl + "iumobile/apis/index.php?";
        ApiHttpClient.getInstance(application).enqueueGet(urlString, actionParam, callback);
    }

    /**
     * Fire-and-forget: both callbacks are empty, so the outcome of ending the show is never
     * reported to the user or to subscribers.
     */
    public void endShow() {
        ApiHttpClient.ActionParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.setAction("endshow");
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {

            }

            @Override
            public void onFailure(CallMessage call, Throwable error) {
            }
        };
        String urlString = ApiUrls.baseHostUrl + "iumobile/apis/index.php?";
        ApiHttpClient.getInstance(application).enqueueGet(urlString, actionParam, callback);
    }

    private RequestRoomData roomNumberData;

    /**
     * The password is sent as-is and the server resolves it to a room number. Only a usable number
     * is posted as RequestRoomData.
     */
    public void requestRoomNumber(String pwd) {
        if (roomNumberData == null) {
            roomNumberData = new RequestRoomData();
        }
        ApiHttpClient.ActionParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.setAction("get_roomnumber");
        actionParam.add("pwd", pwd);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String number = jsonObject.optString("roomnumber");
                    // A missing roomnumber gives "" from optString and is rejected like "0". For
                    // example, {"roomnumber":"0"} shows the no-room tip and posts nothing.
                    if (!StringUtil.isEmptyOrNull(number) && !"0".equals(number)) {
                        // The same RequestRoomData instance is reused, so only roomnumber changes
                        // between posts.
                        roomNumberData.roomnumber = number;
                        EventBus.getDefault().post(roomNumberData);
                    } else {
                        activity.showTip(activity.getResources().getString(R.string.room_pwd_noroom_tip));
                    }
                } catch (JSONException e) {
                    activity.showParseError();
                    ApiHttpClient.getInstance(application).logCallMessage(call, result);
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable error) {
                activity.showNetError();
            }
        };
        String urlString = ApiUrls.baseHostUrl + "iumobile/apis/index.php?";
        ApiHttpClient.getInstance(application).enqueueGet(urlString, actionParam, callback);
    }

    public void finishWatchVideoTask(BaseActivity activity, String phid) {
        // Replaces the activity used by every later callback on this RoomApi, including callbacks
        // of requests that are already in flight.
        this.activity = activity;
        ApiHttpClient.ActionParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.add("photo_id", phid);
        actionParam.add("type", "watch_video");
        String urlString = ApiUrls.baseHostUrl + "v5/xingtan/finishTask?";
        ApiHttpClient.getInstance(application).enqueueGet(urlString, actionParam, new HttpCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable error) {
                super.onFailure(call, error);
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                super.onSuccess(call, result);
                // The reply is parsed but nothing is shown or posted for either outcome; only
                // replies that fail to parse are logged.
                try {
                    ResponseResult responseInfo = (new Gson()).fromJson(result, ResponseResult.class);
                    if (responseInfo.getApi_code().equals("200")) {
                        //响应成功

                    }
                } catch (Exception e) {
                    ApiHttpClient.getInstance(application).logCallMessage(call, result);
                }
            }
        });
    }

    /**
     * Loads the gift categories and the gifts into GiftCache, where the room's gift list and gift
     * messages read them.
     */
    public void loadGifts() {
        // Starts two independent requests, one per path, whose replies may arrive in either order.
        // The captured path tells each callback which cache its data belongs to.
        for (final String path : new String[]{ApiUrls.giftCatePath, ApiUrls.giftListPath}) {
            ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + ApiUrls.v5Prefix + path, new ApiHttpClient.ActionParam(), new HttpCallback() {
                @Override
                public void onSuccess(CallMessage call, String result) {
                    try {
                        JSONObject response = new JSONObject(result);
                        // A non-200 reply returns silently and leaves that cache as it was. No tip
                        // is shown and nothing is posted.
                        if (!"200".equals(response.optString("api_code"))) {
                            return;
                        }
                        // data is taken as raw JSON text and parsed again with a TypeToken,
                        // because the element type of an ArrayList is erased at runtime and must
                        // be given to Gson explicitly.
                        String data = response.optString("data");
                        if (path.equals(ApiUrls.giftCatePath)) {
                            GiftCache.saveCateCache(application, new Gson().fromJson(data, new TypeToken<ArrayList<GiftCateItem>>() {
                            }.getType()));
                        } else {
                            GiftCache.saveGiftCache(application, new Gson().fromJson(data, new TypeToken<ArrayList<Gift>>() {
                            }.getType()));
                        }
                    } catch (Exception e) {
                        ApiHttpClient.getInstance(application).logCallMessage(call, result);
                    }
                }
            });
        }
    }

    private AdminListData adminListData;
    private ArrayList<String> guardIds;

    public void loadGuardList(ArrayList<String> guardIds, String roomnumber) {
        // Keeps the caller's list so a successful reply can refill it in place with the guard ids.
        // If the caller passes null, the reply only posts the admin list.
        this.guardIds = guardIds;
        if (adminListData == null) {
            adminListData = new AdminListData();
        }
        RequestParam param = new ApiHttpClient.ActionParam();
        // The request always asks for the same fixed num and page values, whatever the room.
        param.add("num", "0");
        param.add("page", "1000");
        // The room number is part of the URL path rather than a query parameter.
        String url = ApiUrls.baseHostUrl + "v5/live/" + roomnumber + "/guard/list?";
        ApiHttpClient.getInstance(application).enqueueGet(url, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    AdminListResponse response = (new Gson()).fromJson(result, AdminListResponse.class);
                    if (response.getApi_code().equals("200")) {
                        //请求成功
                        ArrayList<Admin> list = response.data;
                        adminListData.admins = list;
                        // Posted before guardIds is refilled, so a subscriber that runs
                        // synchronously on this thread may still read the previous ids.
                        EventBus.getDefault().post(adminListData);
                        if (RoomApi.this.guardIds != null) {
                            RoomApi.this.guardIds.clear();
                            // A null or empty list leaves guardIds cleared rather than untouched.
                            if (list != null && list.size() != 0) {
                                for (Admin admin : list) {
                                    // Each entry is expected to carry a non-null guard; one
                                    // without it throws and is swallowed by the empty catch below.
                                    RoomApi.this.guardIds.add(admin.guard.id);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable error) {

            }
        });
    }

    private CompanyPriceEvent companyPriceEvent;

    public void loadCompanyPrice(boolean isUseTop) {
        if (companyPriceEvent == null) {
            companyPriceEvent = new CompanyPriceEvent();
        }
        // Reset before every request so a needPay left true by an earlier reply does not carry
        // over.
        companyPriceEvent.needPay = false;
        RequestParam param = new ApiHttpClient.ActionParam();
        if (isUseTop) {
            param.add("need_top", "1");
        } else {
            param.add("need_top", "0");
        }

        String url = ApiUrls.baseHostUrl + "v5/company/showprice?";
        ApiHttpClient.getInstance(application).enqueueGet(url, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    CompanyPriceResponse response = (new Gson()).fromJson(result, CompanyPriceResponse.class);
                    if (response.getApi_code().equals("200")) {
                        //请求成功

                    } else {
                        // Only api_code "201" marks payment as required. Other non-200 codes still
                        // attach the response but keep needPay false.
                        if (response.getApi_code().equals("201")) {//需要付费
                            companyPriceEvent.needPay = true;
                        }
                    }
                    // The response is attached for any code that parsed. On a parse error or a
                    // network failure, result keeps whatever the previous call stored.
                    companyPriceEvent.result = response;
                    EventBus.getDefault().post(companyPriceEvent);
                } catch (Exception e) {
                    // The event is still posted on a parse error, so subscribers waiting for the
                    // price check always get an answer.
                    EventBus.getDefault().post(companyPriceEvent);
                    ApiHttpClient.getInstance(application).logCallMessage(call, result);
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable error) {
                // Network failures post with needPay false, the same as when the check is not
                // required.
                EventBus.getDefault().post(companyPriceEvent);
            }
        });
    }

    private JobListEvent jobListEvent;

    public void loadJobList(int page, int num, String userid, String roomNumber, int requestCode) {
        // Copies num from the previous event so a failed call still reports the last known count.
        // For example, a 200 reply with num 5 followed by a network failure posts num 5 and a null
        // list.
        final JobListEvent jobListEvent = new JobListEvent();
        if (this.jobListEvent != null) {
            jobListEvent.num = this.jobListEvent.num;
        }
        // Stored only so the next call can read num from it.
        this.jobListEvent = jobListEvent;
        jobListEvent.roomNumber = roomNumber;
        // A fresh event per call, so the list starts cleared and a failed or non-200 reply posts
        // a null list. num is only updated on 200 and keeps its previous value otherwise.
        jobListEvent.list = null;
        // The caller's request code travels with the event so subscribers can match replies to
        // their own requests.
        jobListEvent.hashCode = requestCode;
        RequestParam requestParam = new ApiHttpClient.ActionParam();
        requestParam.add("userid", userid);
        // page and num are ints sent as decimal strings.
        requestParam.add("page", String.valueOf(page));
        requestParam.add("num", String.valueOf(num));
        String urlString = ApiUrls.baseHostUrl + "v5/job/list?";
        ApiHttpClient.getInstance(application).enqueueGet(urlString, requestParam, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    JobListResponse jobResponse = new Gson().fromJson(result, JobListResponse.class);
                    if (jobResponse.getApi_code().equals("200")) {
                        jobListEvent.num = jobResponse.num;
                        jobListEvent.list = jobResponse.data;
                    }
                    // Posted whether or not the code was 200, so subscribers must check list for
                    // null.
                    EventBus.getDefault().post(jobListEvent);
                } catch (Exception e) {
                    EventBus.getDefault().post(jobListEvent);
                    ApiHttpClient.getInstance(application).logCallMessage(call, result);
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable error) {
                EventBus.getDefault().post(jobListEvent);
            }
        });
    }

    /**
     * Reuses JobListEvent as its event type but fills depositList, so subscribers tell the two
     * apart by which list is set. A new event is built per call and nothing is carried over from
     * earlier calls.
     */
    public void loadDepositList(String type, String status, String showId, String roomNumber, int requestCode, final int mTitleId) {
        final JobListEvent depositEvent = new JobListEvent();
        depositEvent.roomNumber = roomNumber;
        depositEvent.depositList = null;
        depositEvent.hashCode = requestCode;
        // mTitleId is passed through unchanged so the subscriber knows which title the reply
        // belongs to.
        depositEvent.mTitleId = mTitleId;
        RequestParam requestParam = new ApiHttpClient.ActionParam();
        requestParam.add("type", type);
        requestParam.add("status", status);
        requestParam.add("showid", showId);
        String urlString = ApiUrls.baseHostUrl + "v5/deposit/list?";
        ApiHttpClient.getInstance(application).enqueueGet(urlString, requestParam, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    DepositListResponse depositResponse = new Gson().fromJson(result, DepositListResponse.class);
                    if (depositResponse.getApi_code().equals("200")) {
                        // depositList stays null for any non-200 reply.
                        depositEvent.depositList = depositResponse.data;
                    }
                    // Posted on every path, including parse errors and network failures, with
                    // depositList null in those cases.
                    EventBus.getDefault().post(depositEvent);
                } catch (Exception e) {
                    EventBus.getDefault().post(depositEvent);
                    ApiHttpClient.getInstance(application).logCallMessage(call, result);
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable error) {
                EventBus.getDefault().post(depositEvent);
            }
        });
    }
}
