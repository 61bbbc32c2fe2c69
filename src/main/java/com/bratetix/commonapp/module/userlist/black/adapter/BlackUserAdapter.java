/*
 * Extends BaseRecyclerAdapter, which is given the list and supplies getItem; this class inflates
 * item_black_user, binds name and avatar, and wires the remove tap. remove sends the delete
 * request and reports through the BaseActivity set by setActivity: API errors, parse errors and
 * network failures show messages there, while success only posts an event and leaves this
 * adapter's list untouched.
 */
package com.bratetix.commonapp.module.userlist.black.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.userlist.black.BlackUserRemoveData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.black.BlackUserItem;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of blocked users, each with a remove action (blacklist/delete, for the room when a room
 * number is set). A removal is posted as BlackUserRemoveData with the row's type; the screen
 * that shows the list drops the row.
 */
public class BlackUserAdapter extends BaseRecyclerAdapter<BlackUserAdapter.BlackUserHolder, BlackUserItem> {
    /**
     * Must be set before any remove, since remove calls getApplication on it and the callbacks
     * show their errors through it.
     */
    private BaseActivity activity;
    /**
     * Null or empty targets the own blacklist; any other value is sent as roomnumber with the
     * delete.
     */
    private String roomNumber;

    public BlackUserAdapter(Context context, ArrayList<BlackUserItem> list) {
        super(context, list);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_black_user, parent, false);
    }

    @Override
    protected BlackUserHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new BlackUserHolder(view);
    }

    @Override
    protected void afterBindViewHolder(BlackUserHolder holder, int position) {
        // final so the click listener below keeps this row's item instead of looking up a position
        // later.
        final BlackUserItem item = getItem(position);
        // Rows without an item or a user skip binding, so the holder's views keep whatever they
        // showed before.
        if (item == null || item.user == null) {
            return;
        }
        User user = item.user;
        holder.nameView.setText(user.nickname);
        ImageLoader.loadImage(getContext(), holder.avatarView, ApiUrls.getAvatarUrl(user.getUserId(), user.update_avatar_time));
        // A new listener on every bind replaces the one from the holder's previous row.
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(item);
            }
        });
    }

    private void remove(final BlackUserItem item) {
        // Read once, so the id in the URL path and the id in the event are the same.
        final String userid = item.user.getUserId();
        RequestParam params = new ApiHttpClient.ActionParam();
        if (!StringUtil.isEmptyOrNull(roomNumber)) {
            params.add("roomnumber", roomNumber);
        }
        // The user id is part of the path and the URL ends in ?; roomnumber is only added for a
        // room's list.
        ApiHttpClient.getInstance(activity.getApplication()).enqueueGet(ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.blacklistDeletePrefix + userid + "?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    ResponseResult result = new Gson().fromJson(jsonStr, ResponseResult.class);
                    // Only "200" counts as removed; any other code shows api_msg and posts
                    // nothing.
                    if ("200".equals(result.getApi_code())) {
                        BlackUserRemoveData data = new BlackUserRemoveData();
                        // The type comes from the row's item, so subscribers can tell which
                        // blacklist the row belonged to.
                        data.type = item.type;
                        data.userid = userid;
                        EventBus.getDefault().post(data);
                    } else {
                        activity.showApiError(result.getApi_msg());
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed as ResponseResult shows the JSON error and is
                    // logged with its call message.
                    activity.showJsonError();
                    ApiHttpClient.getInstance(activity.getApplication()).logCallMessage(rm, jsonStr);
                }
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                // Nothing is retried; the row stays, so the user can tap remove again.
                activity.showNetError();
            }
        });
    }

    /**
     * Looks up its three views once per holder, so binding only sets their content.
     */
    public static class BlackUserHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView removeView;

        public BlackUserHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            removeView = itemView.findViewById(R.id.tv_remove);
        }
    }
}
