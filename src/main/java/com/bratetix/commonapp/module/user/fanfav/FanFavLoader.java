/*
 * Fetches user lists (fans, follows, friends, selectable friends, and users looked up by number)
 * with GET requests and posts the parsed result on the default EventBus. Each load method creates
 * its own event object on first use and records the user id in it. The shared request callback
 * hands the list to dispatchResults, which posts to every event object created so far, not only to
 * the one whose request finished. A failed request, a parse error or a non-200 api_code leads to
 * null lists being posted. Static helpers derive paging from list length, and a comparator orders
 * items by the first pinyin letter of the nickname.
 */
package com.bratetix.commonapp.module.user.fanfav;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.activity.UsersGetInfoEvent;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUser;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUserListData;
import com.bratetix.commonapp.module.user.friend.fragment.fan.FanListData;
import com.bratetix.commonapp.module.user.friend.fragment.fav.FavListData;
import com.bratetix.commonapp.module.user.friend.friend.FriendListData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.pojo.user.friend.FanFavListResponse;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.ApiHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.ListUtil;
import lib.util.pinyin4j.PinYinUtil;

import org.greenrobot.eventbus.EventBus;

public class FanFavLoader {
    public Application application;
    /**
     * Each event object below stays null until its load method first runs. Once created, it is
     * reused and receives every later response, including responses to other kinds of request.
     */
    private FanListData fanData;
    private FriendListData friendData;
    private UsersGetInfoEvent userInfoEvent;
    private FavListData favData;
    /**
     * Created only when the follow-list cache flag is set, and then kept for later responses.
     */
    private MessageManager followCache;
    private SelectUserListData selectUserData;

    public FanFavLoader(Application application) {
        this.application = application;
    }

    /**
     * Sorts in place and returns the same list object.
     */
    private ArrayList<FanFavItem> sortByNickname(ArrayList<FanFavItem> list) {
        Collections.sort(list, new PinyinComparator());
        return list;
    }

    // Posts the result to every list that has been requested so far
    private void dispatchResults(ArrayList<FanFavItem> list) {
        // Every branch shares one list object, so the in-place sort done for friendData also
        // reorders the list already handed to fanData and favData.
        if (fanData != null) {
            fanData.list = list;
            EventBus.getDefault().post(fanData);
        }
        if (favData != null) {
            // The follow list is cached before its event is posted.
            cacheList(list);
            favData.list = list;
            EventBus.getDefault().post(favData);
        }
        if (friendData != null) {
            if (!ListUtil.isEmptyOrNull(list)) {
                list = sortByNickname(list);
            }
            prepareList(list);
            friendData.list = list;
            EventBus.getDefault().post(friendData);
        }
        if (selectUserData != null) {
            // An empty or null result posts null rather than an empty list of select users.
            ArrayList<SelectUser> selectUsers = null;
            if (!ListUtil.isEmptyOrNull(list)) {
                selectUsers = toSelectUsers(list);
            }
            selectUserData.list = selectUsers;
            EventBus.getDefault().post(selectUserData);
        }
        if (userInfoEvent != null) {
            userInfoEvent.list = list;
            EventBus.getDefault().post(userInfoEvent);
        }
    }

    /**
     * Sorts the given list in place, then turns each item that has a user into an unselected,
     * changeable, non-group entry. Items without a user are dropped, so the result can be shorter
     * than the input.
     */
    private ArrayList<SelectUser> toSelectUsers(ArrayList<FanFavItem> items) {
        Collections.sort(items, new PinyinComparator());
        ArrayList<SelectUser> arrayList = new ArrayList<>();
        for (FanFavItem item : items) {
            User u = item.getUser();
            if (u != null) {
                SelectUser su = new SelectUser();
                su.selected = false;
                su.canchange = true;
                su.isgroup = false;
                // The avatar URL is built from the user id and the avatar update time.
                su.avatar = ApiUrls.getAvatarUrl(u.id, u.update_avatar_time);
                su.userid = u.id;
                su.usernumber = u.haoma;
                su.nickname = u.nickname;
                arrayList.add(su);
            }
        }

        return arrayList;
    }

    public void loadUserInfo(String numbers) {
        if (userInfoEvent == null) {
            userInfoEvent = new UsersGetInfoEvent();
        }
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.add("numbers", numbers);
        request(ApiUrls.baseHostUrl + "v5/users/getInfo?", param);
    }

    public void loadFans(int page, int pageSize, String userId) {
        if (fanData == null) {
            fanData = new FanListData();
        }
        fanData.userid = userId;
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.add("target_id", userId);
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(pageSize));
        request(ApiUrls.baseHostUrl + "v5/fans?", param);
    }

    public void loadFollows(int page, int pageSize, String userId) {
        if (favData == null) {
            favData = new FavListData();
        }
        favData.userid = userId;
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.add("user_id", userId);
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(pageSize));
        request(ApiUrls.baseHostUrl + "v5/follows?", param);
    }

    /**
     * Each flag is sent as "1" only when true; when false the parameter is left out entirely.
     */
    public void loadFollowsFiltered(int page, int pageSize, String userId, boolean showYinxiang, boolean onlyRest) {
        if (favData == null) {
            favData = new FavListData();
        }
        favData.userid = userId;
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.add("user_id", userId);
        if (showYinxiang) {
            param.add("show_yinxiang", "1");
        }
        if (onlyRest) {
            param.add("only_rest", "1");
        }
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(pageSize));
        request(ApiUrls.baseHostUrl + "v5/follows?", param);
    }

    public void loadFriends(int page, int pageSize, String userId) {
        if (friendData == null) {
            friendData = new FriendListData();
        }
        friendData.userid = userId;
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.add("user_id", userId);
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(pageSize));
        request(ApiUrls.baseHostUrl + "v5/friends?", param);
    }

    /**
     * Hits the same friends endpoint as loadFriends and differs only in the event object it
     * creates. Once both exist, any response is posted to both.
     */
    public void loadSelectUsers(int page, int pageSize, String userId) {
        if (selectUserData == null) {
            selectUserData = new SelectUserListData();
        }
        selectUserData.userid = userId;
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.add("user_id", userId);
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(pageSize));
        request(ApiUrls.baseHostUrl + "v5/friends?", param);
    }

    private void request(String url, ApiHttpClient.ActionParam param) {
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance(application);
        // The callback does not record which load method started the request, so every response
        // takes the same dispatch path.
        apiHttpClient.enqueueGet(url, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage m, Throwable e) {
                dispatchResults(null);
            }

            @Override
            public void onSuccess(CallMessage m, String model) {
                ArrayList<FanFavItem> list = parseList(m, model);
                dispatchResults(list);
            }
        });
    }

    /**
     * Returns the data list only when api_code is "200". A malformed or null body, or a missing
     * api_code, throws into the catch, which logs the call and also returns null.
     */
    private ArrayList<FanFavItem> parseList(CallMessage m, String model) {
        ArrayList<FanFavItem> list = null;
        try {
            Gson gson = new Gson();
            FanFavListResponse response = gson.fromJson(model, FanFavListResponse.class);
            if (response.getApi_code().equals("200")) {
                list = response.data;
            }
        } catch (Exception e) {
            ApiHttpClient.getInstance(application).logCallMessage(m, model);
        }
        return list;
    }

    public static boolean isPageFull(ArrayList<FanFavItem> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        // With a pagesize of 20, 40 items returns true and 27 returns false; empty or null always
        // returns false.
        return list.size() % pagesize == 0;
    }

    public static int pageCount(ArrayList<FanFavItem> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        } else {
            // Integer division counts only complete pages: 45 items with a pagesize of 20 gives 2.
            return list.size() / pagesize;
        }
    }

    private void cacheList(ArrayList<FanFavItem> list) {
        // Writes the list to the cache only when the flav_cache_followlist resource flag is true.
        if (App.getApp().getResources().getBoolean(R.bool.flav_cache_followlist)) {
            if (followCache == null) {
                followCache = new MessageManager(application);
            }
            followCache.replaceFollows(list);
        }
    }

    private void prepareList(ArrayList<FanFavItem> list) {
    }

    /**
     * Passes item.id as the USERID extra to the opener registered under USERINFOACTIVITY.
     */
    public static void openUserInfo(Activity activity, FanFavItem item) {
        Intent intent = new Intent();
        intent.putExtra("USERID", item.id);
        ActivityRouter.getOpener("USERINFOACTIVITY").open(activity, intent);
    }

    private class PinyinComparator implements Comparator<FanFavItem> {

        @Override
        public int compare(FanFavItem o1, FanFavItem o2) {
            // Compares only the lowercased first pinyin letter, so items with the same initial
            // compare equal, and the stable Collections.sort keeps their server order.
            return firstLetter(o1).compareTo(firstLetter(o2));
        }

        private String firstLetter(FanFavItem item) {
            try {
                return PinYinUtil.toPinYin(item.getUser().nickname).substring(0, 1).toLowerCase();
            } catch (Exception e) {
                return "";
            }
        }
    }
}
