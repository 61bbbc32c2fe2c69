/*
 * Lists fan or favorite users with a loading footer, which is a null entry that asks for the next
 * page the first time it is bound. chatType 104 switches to a different row layout and a different
 * data source: the avatar and nickname come from the item and the time from a local cache. All
 * other values bind from the item's User. One click listener per row handles both the follow icon
 * (iv_status) and the row itself, telling them apart by view id. handleFollowClick follows,
 * unfollows or opens a chat, depending on the user's follow state and the follow_to_msg flag that
 * binding copies from the follow view. setActivity must be called before binding or clicks,
 * because the cache, routing and UserManager use it.
 */
package com.bratetix.commonapp.module.user.fanfav2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.user.list.UserListLoader;
import com.bratetix.commonapp.user.list.holder.UserItemHolder;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.DisplayUtil;

public class FanFavListAdapter extends BaseRecyclerAdapter<UserItemHolder, FanFavItem> {


    private Activity activity;


    private UserManager userManager;

    /**
     * Guards the load-more callback: true after the footer has fired once, and reset to false by
     * the caller through setFooterShown when more data can be requested.
     */
    private boolean footerShown = false;


    private LoadMoreListener loadMoreListener;


    private int lastCount;

    private View footerView;
    /**
     * Default 5 matches none of the special values, so rows use the summary layout and a tap opens
     * the profile.
     */
    private int chatType = 5;

    private static final int TYPE_LOADING = 0;
    private static final int TYPE_ITEM = 1;

    public FanFavListAdapter(Context c, ArrayList<FanFavItem> list) {
        super(c, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // The loading footer gets its own layout; item rows use the item_userlist_lianmai layout
        // for chatType 104 and the summary layout otherwise.
        if (viewType == TYPE_LOADING) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        }
        if (viewType == TYPE_ITEM) {
            if (chatType == 104) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_lianmai, parent, false);
            } else {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_sumary, parent, false);
            }
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_sumary, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // A null item marks the loading footer, so the data list must end with a null entry for
        // paging to work.
        FanFavItem item = getItem(position);
        if (item == null) {
            return TYPE_LOADING;
        }
        return TYPE_ITEM;
    }

    @Override
    protected UserItemHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        UserItemHolder holder = new UserItemHolder(convertView);
        return holder;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    protected void afterBindViewHolder(UserItemHolder holder, int position) {
        FanFavItem item = getItem(position);

        if (item != null) {

            FanFavItemClickListener listener = new FanFavItemClickListener(item);

            // mic-link user list: data comes from the item itself and the local cache
            if (chatType == 104) {
                if (holder.avatarView != null) {
                    holder.avatarView.setAvatarUrl(item.avatar);
                }
                if (holder.nameView != null) {
                    holder.nameView.setText(item.nickname);
                }
                if (holder.timeView != null) {
                    // The cache map must hold a time for item.haoma; a missing key returns null,
                    // and unboxing that null to long throws.
                    long time = (Long) SaveCache.getLianMaiUsers(activity.getApplication()).get(item.haoma);
                    holder.timeView.setText(DateUtil.formatDate(time, "yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                User user = item.getUser();
                if (holder.nameView != null) {
                    holder.nameView.setText(user.nickname);
                }

                if (holder.ageView != null) {
                    // Fills each of the four fields, with "-" for an empty one; for example height
                    // "180", weight empty, age "25" and role null give "180/-/25/-".
                    String summary = buildSummaryText(user.shengao, user.tizhong, user.age, user.role);
                    holder.ageView.setText(summary);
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
                if (holder.anchorLevelView != null) {
                    holder.anchorLevelView.setLevel(user.anchor_rank_id);
                }

                if (holder.followView != null) {
                    holder.followView.setData(user.isFollow());
                    // Copies the follow view's state after setData, so a later tap on the icon in
                    // handleFollowClick can tell whether it should open a chat instead of
                    // unfollowing.
                    user.follow_to_msg = holder.followView.isFollowToMsg();
                    holder.followView.setOnClickListener(listener);
                }

                if (holder.summaryView != null) {
                    holder.summaryView.setSummary(user.summary);
                }

                if (holder.timeView != null) {
                    holder.timeView.setText(DateUtil.formatDate(item.getTime(), "yyyy-MM-dd HH:mm:ss"));
                }
            }

            // The row and the follow icon share this listener, and onClick branches on the clicked
            // view's id.
            holder.itemView.setOnClickListener(listener);
        } else {

            // The footer spans the width of footerView when one is set, otherwise the full screen
            // width.
            if (footerView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = footerView.getWidth();
            }

            if (!footerShown) {
                // The flag is set before the callback, so a rebind during onLoadMore does not
                // request the page twice.
                footerShown = true;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }

        }

    }

    /**
     * Only the exact string "1" counts as followed; any other value, including null, leads to a
     * follow request. A followed user with follow_to_msg set opens the chat, and a followed user
     * without it is unfollowed. The activity must be a BaseActivity for the UserManager calls.
     */
    private void handleFollowClick(User user) {
        String isFollow = user.is_follow;
        String userid = user.id;
        // UserManager is created on the first follow click and then reused.
        if (userManager == null) {
            userManager = new UserManager(activity.getApplication());
        }
        if ("1".equals(isFollow)) {
            //如果关注了
            if (user.follow_to_msg) {
                Intent intent = new Intent();
                intent.putExtra("USERID", userid);
                intent.putExtra("NICKNAME", user.nickname);
                ActivityRouter.getOpener("CHATACTIVITY").open(activity, intent);
            } else {
                userManager.unfollowUser((BaseActivity) activity, userid);
            }
        } else {
            userManager.followUser((BaseActivity) activity, userid);
        }

    }

    private class FanFavItemClickListener implements View.OnClickListener {

        private FanFavItem item;

        private User user;

        /**
         * The User is taken from the item once, at construction, and a new listener is created on
         * each bind, so it matches the row currently shown.
         */
        public FanFavItemClickListener(FanFavItem item) {
            this.item = item;
            this.user = this.item.getUser();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_status) {//关注图标
                handleFollowClick(user);
            } else {
                // Row taps route by chatType: 19 or 23 open the room chat, 21 or 22 the private
                // chat, and anything else the profile.
                if (chatType == 19 || chatType == 23) {
                    Intent intent = new Intent();
                    intent.putExtra("USERID", user.id);
                    intent.putExtra("NICKNAME", user.nickname);
                    ActivityRouter.getOpener("ROOMCHATACTIVITY").open(activity, intent);
                } else if (chatType == 21 || chatType == 22) {
                    Intent intent = new Intent();
                    intent.putExtra("USERID", user.id);
                    intent.putExtra("NICKNAME", user.nickname);
                    ActivityRouter.getOpener("CHATACTIVITY").open(activity, intent);
                } else {
                    // The profile is opened by the item's user id rather than by the User object,
                    // so this branch does not read user.
                    UserListLoader.openUserInfo(activity, item.getUserid(), null);
                }
            }

        }
    }

    // height/weight/age/role joined by "/", with "-" for missing values
    private String buildSummaryText(String shengao, String tizhong, String age, String role) {
        // Always yields four fields and three separators, even when every input is empty: four
        // empty inputs give "-/-/-/-".
        String summary = "";
        if (!TextUtils.isEmpty(shengao)) {
            summary += shengao + "/";
        } else {
            summary += "-/";
        }
        if (!TextUtils.isEmpty(tizhong)) {
            summary += tizhong + "/";
        } else {
            summary += "-/";
        }
        if (!TextUtils.isEmpty(age)) {
            summary += age + "/";
        } else {
            summary += "-/";
        }
        if (!TextUtils.isEmpty(role)) {
            summary += role;
        } else {
            summary += "-";
        }
        return summary;
    }
}
