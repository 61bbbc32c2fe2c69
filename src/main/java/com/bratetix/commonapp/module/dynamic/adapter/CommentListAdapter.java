/*
 * Binds comments into rows for the linear mode of CommentListController, again using a trailing
 * null entry as the loading footer that triggers LoadMoreListener once per setLoadNotified(false).
 * Each real row shows the author's avatar, levels, gender and name, an optional reply prefix, the
 * text and a fixed-format time, with one click listener per row routing the taps. Taps never act
 * directly: they post a reused OpCommentReq or DeleteCommentReq on the default EventBus, or they
 * open the author's profile, and whoever subscribes does the actual work.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.module.dynamic.comments.DeleteCommentReq;
import com.bratetix.commonapp.module.dynamic.comments.OpCommentReq;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class CommentListAdapter extends BaseRecyclerAdapter<CommentHolder, CommentItem> {
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOTER = 0;
    private int pageSize = 9;
    private boolean loadNotified = false;
    private View widthView;
    /**
     * Cached row width in pixels; 0 means not yet known, so it is computed on the first bind that
     * finds a width.
     */
    private int width;
    private LoadMoreListener loadListener;
    private Activity activity;
    /**
     * Both event objects are created lazily and reused, so every post carries the same instance
     * with its fields overwritten.
     */
    private OpCommentReq opRequest;
    private DeleteCommentReq deleteRequest;
    /**
     * True when the viewer may manage every comment here; CommentListController sets it from
     * canManage. It goes along with the more-menu request and also makes the more button visible
     * on every row.
     */
    private boolean dynamicSelf = false;

    /**
     * One instance is shared by a comment's row, user block and more button, and it tells them
     * apart by view id.
     */
    private class CommentItemClickListener implements View.OnClickListener {
        private CommentItem item;

        public CommentItemClickListener(CommentItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_more) {
                sendOpRequest(dynamicSelf, item.id);
            } else {
                // Any tap other than the more button checks authorship: on the viewer's own
                // comment it posts a delete request, and on anyone else's it opens their user info
                // screen, passing their id and company info.
                String userid = UserCache.getInstance().getCache().userid;
                if (userid.equals(item.user.id)) {
                    sendDeleteRequest(item.id);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("USERID", item.user.id);
                    intent.putExtra("company_info", item.user.company_info);
                    ActivityRouter.getOpener("USERINFOACTIVITY").open(activity, intent);
                }
            }
        }
    }

    public CommentListAdapter(Context context, ArrayList<CommentItem> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent,
                    false);
        } else if (viewType == TYPE_ITEM) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_comment_list, parent, false);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_comment_list, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        CommentItem item = getItem(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void setLoadNotified(boolean loadNotified) {
        this.loadNotified = loadNotified;
    }

    @Override
    protected CommentHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new CommentHolder(itemView);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLoadListener(LoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setWidthView(View view) {
        widthView = view;
    }

    public void setDynamicSelf(boolean dynamicSelf) {
        this.dynamicSelf = dynamicSelf;
    }

    @Override
    protected void afterBindViewHolder(CommentHolder holder, int position) {
        CommentItem item = getItem(position);
        if (item == null) {
            if (widthView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = widthView.getWidth();
            }
            if (!loadNotified) {
                loadNotified = true;
                if (loadListener != null) {
                    loadListener.onLoadMore();
                }
            }
            return;
        }

        CommentItemClickListener clickListener = new CommentItemClickListener(item);

        // The width is recomputed only while it is 0, so if the reference view has not been laid
        // out yet (width 0), the next bind tries again.
        if (width == 0) {
            if (widthView == null) {
                width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                width = widthView.getWidth();
            }
        }
        User user = item.user;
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
        if (holder.anchorLevelView != null) {
            holder.anchorLevelView.setLevel(user.anchor_rank_id);
        }
        if (holder.levelView != null) {
            holder.levelView.setLevel(user.rank_id);
        }
        if (holder.userLayout != null) {
            holder.userLayout.setOnClickListener(clickListener);
        }
        if (holder.contentView != null) {
            // When the comment replies to someone, the dynamiccomment_pre_format string is filled
            // with the author's nickname and then the replied-to nickname, and placed before the
            // content; otherwise the content is shown alone.
            String prestr = "";
            if (!StringUtil.isEmptyOrNull(item.refer_nickname)) {
                prestr = getContext().getResources().getString(R.string.dynamiccomment_pre_format);
                prestr = String.format(prestr, user.nickname, item.refer_nickname);
            }

            holder.contentView.setText(prestr + item.content);
        }
        if (holder.timeView != null) {
            holder.timeView.setText(DateUtil.getFixedTime(App.getApp().getResources(), item.getCreateTimeMS(), "yyyy-MM-dd HH:mm:ss"));
        }
        if (holder.moreButton != null) {
            UserCache userCache = UserCache.getInstance().getCache();
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift between the viewer's own comments and others'.
            if (dynamicSelf || userCache.userid.equals(user.id)) {
                holder.moreButton.setVisibility(View.VISIBLE);
            } else {
                holder.moreButton.setVisibility(View.INVISIBLE);
            }
        }
        holder.moreButton.setOnClickListener(clickListener);
        holder.itemView.setOnClickListener(clickListener);
    }

    private void sendDeleteRequest(String commentid) {
        if (deleteRequest == null) {
            deleteRequest = new DeleteCommentReq();
        }
        deleteRequest.commentid = commentid;
        EventBus.getDefault().post(deleteRequest);
    }

    /**
     * canDelete carries dynamicSelf, so subscribers learn both which comment was tapped and
     * whether the viewer may manage the whole list.
     */
    private void sendOpRequest(boolean canDelete, String commentid) {
        if (opRequest == null) {
            opRequest = new OpCommentReq();
        }
        opRequest.commentid = commentid;
        opRequest.isDynamicSelf = canDelete;
        EventBus.getDefault().post(opRequest);
    }
}
