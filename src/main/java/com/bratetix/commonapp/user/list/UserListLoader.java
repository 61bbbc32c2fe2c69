/*
 * Fetches user, anchor and recommended lists with asynchronous GET requests through the
 * ApiHttpClient instance for the stored application. Each response is parsed with Gson into a
 * list, and the result goes to a matching on-loaded method. A network failure, an api code other
 * than "200" and a parse exception all produce a null list, so the on-loaded methods cannot tell
 * these cases apart. Static helpers do page arithmetic on fetched lists and open a user's info
 * screen through the router entry "USERINFOACTIVITY".
 */
package com.bratetix.commonapp.user.list;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.pojo.oto.RecOTOListResponse;
import com.bratetix.commonapp.pojo.user.AnchorListResponse;
import com.bratetix.commonapp.pojo.user.AnchorResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.UserListResponse;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ApiHttpClient.ActionParam;

import java.util.ArrayList;
import java.util.Comparator;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.ListUtil;

public class UserListLoader {

    /**
     * Each request and each parse-failure log looks up the HTTP client with this application.
     */
    public UserListLoader(Application application) {
        this.application = application;
    }

    private int page;
    public Application application;

    /**
     * Enqueues the call and returns at once; onUsersLoaded runs later from the callback with the
     * parsed list or null.
     */
    private void requestUsers(String url, ActionParam actionParam) {

        ApiHttpClient.getInstance(application).enqueueGet(url, actionParam, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable e) {
                onUsersLoaded(null);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                ArrayList<User> list = parseUsers(callMessage, s);
                onUsersLoaded(list);
            }
        });

    }

    /**
     * Receives null on network failure, a non-"200" api code, or a parse exception, and otherwise
     * the response's data list, which may itself be null or empty.
     */
    private void onUsersLoaded(ArrayList<User> list) {

    }

    /**
     * Parses the response inline with RecOTOListResponse rather than through a helper, but follows
     * the same rules for null results as parseAnchors.
     */
    private void requestRecOtoList(String url, ActionParam actionParam) {
        ApiHttpClient.getInstance(application).enqueueGet(url, actionParam, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable e) {
                onRecOtoLoaded(null);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                ArrayList<AnchorResponse> list = null;
                try {
                    Gson gson = new Gson();
                    RecOTOListResponse listResponse = gson.fromJson(s, RecOTOListResponse.class);
                    // A null response object or a null api code throws NullPointerException here;
                    // the catch logs it and list stays null.
                    if (listResponse.getApi_code().equals("200")) {
                        list = listResponse.data;
                    }
                } catch (Exception e) {
                    // Logs the call and the raw body so that malformed responses can be inspected;
                    // the result still goes to onRecOtoLoaded as null.
                    ApiHttpClient.getInstance(application).logCallMessage(callMessage, s);
                }

                onRecOtoLoaded(list);
            }
        });
    }

    private void onRecOtoLoaded(ArrayList<AnchorResponse> list) {

    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Enqueues a GET whose parsed anchor list, or null on any failure, is passed to
     * onAnchorsLoaded.
     */
    private void requestAnchors(String url, ActionParam actionParam) {
        ApiHttpClient.getInstance(application).enqueueGet(url, actionParam, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable e) {
                onAnchorsLoaded(null);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                ArrayList<AnchorResponse> list = parseAnchors(callMessage, s);
                onAnchorsLoaded(list);
            }
        });
    }

    private void onAnchorsLoaded(ArrayList<AnchorResponse> list) {

    }

    /**
     * Returns data only when api_code equals "200"; any other code, or any exception during
     * parsing or the code check, yields null after logging.
     */
    private ArrayList<User> parseUsers(CallMessage callMessage, String jsonStr) {

        ArrayList<User> list = null;
        try {
            Gson gson = new Gson();
            UserListResponse userListResponse = gson.fromJson(jsonStr, UserListResponse.class);
            if (userListResponse.getApi_code().equals("200")) {
                list = userListResponse.data;
            }
        } catch (Exception e) {
            ApiHttpClient.getInstance(application).logCallMessage(callMessage, jsonStr);
        }
        return list;
    }

    /**
     * Works the same way as parseUsers but parses the body as AnchorListResponse.
     */
    private ArrayList<AnchorResponse> parseAnchors(CallMessage callMessage, String jsonStr) {
        ArrayList<AnchorResponse> list = null;
        try {
            Gson gson = new Gson();
            AnchorListResponse userListResponse = gson.fromJson(jsonStr, AnchorListResponse.class);
            if (userListResponse.getApi_code().equals("200")) {
                list = userListResponse.data;
            }
        } catch (Exception e) {
            ApiHttpClient.getInstance(application).logCallMessage(callMessage, jsonStr);
        }
        return list;
    }

    // 是否满整页
    public static boolean isFullUserPage(ArrayList<User> list, int requestListLength) {
        // A null or empty list counts as not full. Otherwise the list is full when its size is a
        // multiple of requestListLength: with 20 per page, 40 gives true and 45 gives false. A
        // requestListLength of 0 throws ArithmeticException.
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        return list.size() % requestListLength == 0;
    }

    // 计算总页数
    public static int countUserPages(ArrayList<User> list, int requestListLength) {
        // Integer division drops a partial last page: 45 items at 20 per page gives 2. A null or
        // empty list gives 0, and a page length of 0 throws ArithmeticException.
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        return list.size() / requestListLength;
    }

    // 是否满整页
    public static boolean isFullAnchorPage(ArrayList<AnchorResponse> list, int requestListLength) {
        // Follows the same rules as isFullUserPage for anchor lists.
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        return list.size() % requestListLength == 0;
    }

    // 计算总页数
    public static int countAnchorPages(ArrayList<AnchorResponse> list, int requestListLength) {
        // Follows the same rules as countUserPages: 45 anchors at 20 per page gives 2.
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        return list.size() / requestListLength;
    }

    /**
     * Takes the id from the nested anchor object, so a null anchor throws NullPointerException.
     */
    public static void openUserInfo(Activity activity, AnchorResponse anchorResponse) {
        openUserInfo(activity, anchorResponse.anchor.id, null);
    }

    public static void openUserInfo(Activity activity, User user) {
        openUserInfo(activity, user.getUserId(), null);
    }

    public static void openUserInfo(Activity activity, String userid) {
        openUserInfo(activity, userid, null);
    }

    public static void openUserInfo(Activity activity, User user, String followsource) {
        openUserInfo(activity, user.getUserId(), followsource);
    }

    /**
     * Every overload lands here. FOLLOWSOURCE is null unless a source is given, and the intent
     * goes to whatever opener the router holds for "USERINFOACTIVITY".
     */
    public static void openUserInfo(Activity activity, String userid, String followsource) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        intent.putExtra("FOLLOWSOURCE", followsource);
        ActivityRouter.getOpener("USERINFOACTIVITY").open(activity, intent);
    }

    /**
     * Orders users by fans_num from highest to lowest: for fans counts 30 and 10, compare returns
     * 10 - 30 = -20, so the user with 30 sorts first.
     */
    private static final Comparator<User> fansNumComparator = new Comparator<User>() {
        @Override
        public int compare(User user1, User user2) {
            return Integer.valueOf(user2.fans_num) - Integer.valueOf(user1.fans_num);
        }
    };

    public void onReset() {

    }

    public void onCountChanged(int oldNum, int newNum) {
    }

    public void onMessage(int messgaeType, int messageTarget, String message) {
    }

    public void onFailed(int messgaeType, int messageTarget, String message) {

    }
}
