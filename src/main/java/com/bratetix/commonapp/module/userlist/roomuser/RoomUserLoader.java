/*
 * Requests a room's viewer list from the getuserlist action and parses the JSON reply into a
 * RoomUserList. fetchRoomUsers does this synchronously and returns the list, or null when reading
 * or parsing fails. loadRoomUsers sends the request asynchronously and publishes the outcome
 * through EventBus by filling one shared RoomOnlineListData holder, whose list is null on any
 * failure. countPages and isFullPage are static helpers for paging over a list that has already
 * been fetched.
 */
package com.bratetix.commonapp.module.userlist.roomuser;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUserList;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ApiHttpClient.ActionParam;
import com.bratetix.commonapp.util.ExecuteResponse;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

public class RoomUserLoader {

    /**
     * Created on the first loadRoomUsers call and then reused, so every post sends this same
     * object with its list and room number overwritten; before that first call, postRoomUsers
     * posts nothing.
     */
    private RoomOnlineListData roomOnlineListData;
    public Application application;

    public RoomUserLoader(Application application) {
        this.application = application;
    }

    public ArrayList<RoomUser> fetchRoomUsers(int page, int pagesize, String number) {
        ActionParam param = new ActionParam();
        param.put("pagesize", String.valueOf(pagesize));
        param.setAction("getuserlist");
        param.put("page", String.valueOf(page));
        param.put("roomnumber", number);

        String subPath = ApiUrls.baseHostUrl + "iumobile/apis/index.php?";
        ExecuteResponse executeResponse = ApiHttpClient.getInstance(application).executePost(subPath, param, null); // 同步请求
        // Declared outside the try so the raw body, or null if reading it failed, can be logged
        // together with the call.
        String json = null;
        try {
            json = executeResponse.string();
            Gson gson = new Gson();
            RoomUserList list = gson.fromJson(json, RoomUserList.class);
            // A body that parses to null makes getData throw, which lands in the catch, so any
            // parse problem ends with a log entry and a null return.
            return list.getData();
        } catch (Exception e) {
            ApiHttpClient.getInstance(application).logCallMessage(executeResponse.getCall(), json);
        }
        return null;
    }

    /**
     * 请求直播间观众列表
     *
     * @param page       第几页
     * @param pagesize   每页数量
     * @param roomnumber 房间号
     */
    public void loadRoomUsers(int page, int pagesize, String roomnumber) {
        if (roomOnlineListData == null) {
            roomOnlineListData = new RoomOnlineListData();
        }
        // Set before the request so the event posted from the callback carries the room number it
        // was made for.
        roomOnlineListData.roomnumber = roomnumber;

        ActionParam param = new ActionParam();
        param.put("pagesize", String.valueOf(pagesize));
        // The page size is sent under both the pagesize and num keys.
        param.put("num", String.valueOf(pagesize));
        param.setAction("getuserlist");
        param.put("page", String.valueOf(page));
        param.put("roomnumber", roomnumber);

        String subPath = ApiUrls.baseHostUrl + "iumobile/apis/index.php?";
        requestRoomUsers(param, subPath);
    }

    /**
     * Derives a page number from the number of users loaded: with 25 users and page size 10, 25 /
     * 10 is 2 and the result is 3; 20 users also give 3. An empty or null list gives 1, and a page
     * size of 0 with a non-empty list throws ArithmeticException.
     */
    public static int countPages(ArrayList<RoomUser> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 1;
        }
        return list.size() / pagesize + 1;
    }

    /**
     * True when the list size is a whole multiple of the page size, e.g. 20 users with size 10; 25
     * users give false, and an empty or null list always gives false.
     */
    public static boolean isFullPage(ArrayList<RoomUser> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        return list.size() % pagesize == 0;
    }

    private void requestRoomUsers(ActionParam param, String subPath) {
        ApiHttpClient.getInstance(application).enqueuePost(subPath, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                // A network failure still publishes an event, with a null list, so listeners are
                // always told the request ended.
                publishRoomUsers(null);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    Gson gson = new Gson();
                    RoomUserList sUserList = gson.fromJson(s, RoomUserList.class);
                    ArrayList<RoomUser> list = sUserList.getData();
                    postRoomUsers(list, sUserList);
                } catch (Exception e) {
                    // A parse failure also publishes a null list, before the raw body is logged.
                    publishRoomUsers(null);
                    ApiHttpClient.getInstance(application).logCallMessage(callMessage, s);
                }
            }
        });
    }

    private void publishRoomUsers(ArrayList<RoomUser> list) {
        postRoomUsers(list, null);
    }

    /**
     * Only the list is stored on the shared holder before it is posted on the default EventBus.
     */
    private void postRoomUsers(ArrayList<RoomUser> list, RoomUserList sUserList) {
        if (roomOnlineListData != null) {
            roomOnlineListData.list = list;
            EventBus.getDefault().post(roomOnlineListData);
        }
    }
}
