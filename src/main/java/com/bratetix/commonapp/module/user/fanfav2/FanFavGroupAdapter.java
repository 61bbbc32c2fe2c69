/*
 * Shows followed users grouped under letter headers, with a tap that opens a chat or profile and a
 * long press that offers to unfollow. Each header letter comes from the first pinyin letter of the
 * user's nickname, and rows bind name, avatar, gender, level, follow state and summary from the
 * item's User. Long press stores the user's id in selectedUserId and shows one shared
 * ConfirmDialog, whose confirm handler unfollows that stored id. setActivity must be called before
 * any click or long press, because routing, the dialog and UserManager all use the activity. A
 * null item is a placeholder row whose width follows referenceView or, if none is set, the screen.
 */
package com.bratetix.commonapp.module.user.fanfav2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.dialog.ConfirmDialog;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.user.list.UserListLoader;
import com.bratetix.commonapp.user.list.holder.UserItemHolder;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.GroupRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.pinyin4j.PinYinUtil;

public class FanFavGroupAdapter extends GroupRecyclerAdapter<GroupHolder, UserItemHolder, FanFavItem> {

    private Activity activity;

    /**
     * Selects where a row tap goes in UserClickListener: 19 opens the room chat, 21 (the default)
     * opens the private chat, and any other value opens the user's profile.
     */
    private int chatType = 21;

    private View referenceView;
    private UserManager userManager;
    private int selectedCount;
    private ConfirmDialog messageDialog;
    private String selectedUserId;

    public FanFavGroupAdapter(Context c, ArrayList<FanFavItem> list) {
        super(c, list);
    }

    @Override
    public View createGroupItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_msg_friend_head, parent, false);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_msgfriend, parent, false);
    }

    @Override
    public String getHeaderString(int groupIndex) {
        FanFavItem groupItem = getItem(groupIndex);
        if (groupItem == null) {
            return "--";
        }
        try {
            String pinyin = PinYinUtil.toPinYin(groupItem.getUser().nickname);
            String headString = pinyin.substring(0, 1).toLowerCase();
            return headString;
        } catch (Exception e) {
        }
        return "--";
    }

    /**
     * Reads selectedUserId at confirm time rather than capturing a user, so the shared dialog
     * always acts on the last long-pressed row. The activity must be a BaseActivity, or the cast
     * fails.
     */
    private void unfollowSelectedUser() {
        // UserManager is created lazily on the first unfollow and then reused.
        if (userManager == null) {
            userManager = new UserManager(activity.getApplication());
        }
        userManager.unfollowUser((BaseActivity) activity, selectedUserId);
    }

    @Override
    protected GroupHolder createGroupHolder(ViewGroup parent, View view, int viewType) {
        GroupHolder holder = new GroupHolder(view);
        return holder;
    }

    @Override
    protected UserItemHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        UserItemHolder holder = new UserItemHolder(view);
        return holder;
    }


    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setReferenceView(View referenceView) {
        this.referenceView = referenceView;
    }

    @Override
    protected void afterBindViewHolder(UserItemHolder holder, int position) {
        FanFavItem item = getItem(position);
        // Placeholder row: only its width is set, and no listeners are attached.
        if (item == null) {
            if (referenceView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = referenceView.getWidth();
            }
        } else {
            User user = item.getUser();

            // One listener instance serves both the row and the follow view. Because onClick
            // ignores which view was tapped, tapping the follow view takes the same route as
            // tapping the row.
            UserClickListener listener = new UserClickListener(user);

            // Each holder view is null-checked because a layout may omit it.
            if (holder.nameView != null) {
                holder.nameView.setText(user.nickname);
            }
            if (holder.avatarView != null) {
                holder.avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
                holder.avatarView.setGuiZuLevel(user.guizhu);
                holder.avatarView.setVipInfo(user.vip_util, user.viplevel);
            }
            if (holder.genderView != null) {
                holder.genderView.setGender(user.gender);
            }
            if (holder.levelView != null) {
                holder.levelView.setLevel(user.rank_id);
            }

            if (holder.followView != null) {
                holder.followView.setData(user.isFollow());
                holder.followView.setOnClickListener(listener);
            }

            if (holder.summaryView != null) {
                holder.summaryView.setSummary(user.summary);
            }

            holder.itemView.setOnClickListener(listener);

            // A new long-click listener is attached on every bind, so a recycled holder always
            // refers to the user now shown.
            holder.itemView.setOnLongClickListener(new UserLongClickListener(user));

        }
    }


    @Override
    public void afterBindGroupHolder(GroupHolder holder, int position) {
        // getHeaderString is in lower case; the header title is shown upper-cased, and "--" is
        // unchanged.
        holder.titleView.setText(getHeaderString(position).toUpperCase());
    }

    private class UserLongClickListener implements View.OnLongClickListener {

        private User user;

        public UserLongClickListener(User user) {
            this.user = user;
        }

        @Override
        public boolean onLongClick(View v) {
            if (user != null) {
                showMessageDialog(user);
            }
            // Returning true consumes the long press, so the row's click listener does not
            // fire when the finger lifts.
            return true;
        }
    }

    private class UserClickListener implements View.OnClickListener {

        private User user;

        public UserClickListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            v.getId();
            // chatType is read at click time, so a setChatType call after binding still changes
            // where existing rows lead.
            if (chatType == 19) {
                Intent intent = new Intent();
                intent.putExtra("USERID", user.id);
                intent.putExtra("NICKNAME", user.nickname);
                ActivityRouter.getOpener("ROOMCHATACTIVITY").open(activity, intent);
            } else if (chatType == 21) {
                Intent intent = new Intent();
                intent.putExtra("USERID", user.id);
                intent.putExtra("NICKNAME", user.nickname);
                ActivityRouter.getOpener("CHATACTIVITY").open(activity, intent);
            } else {
                UserListLoader.openUserInfo(activity, user);
            }

        }
    }

    /**
     * The dialog is built once, with the activity current at that time, and reused for every later
     * long press; only selectedUserId changes between shows.
     */
    private void showMessageDialog(User user) {
        selectedUserId = user.id;
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog(activity);
            messageDialog.setMessage(activity.getString(R.string.profile_unfollow_tip));
            messageDialog.setListener(new ConfirmDialog.Listener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    unfollowSelectedUser();
                }
            });

        }
        messageDialog.show();
    }

}
