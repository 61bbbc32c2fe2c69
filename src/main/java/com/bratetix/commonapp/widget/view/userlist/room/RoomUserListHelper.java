/*
 * Binds RoomUser rows to a RecyclerView and drives paging. onLoadResult merges each loaded page
 * into a list and records whether a full page came back; binding the last row then calls the
 * load-more listener once. The adapter always reads the users field, so the list passed to
 * onLoadResult appears only when it is the same instance given to setList. setRecyclerView must
 * come before init, which uses it. The listeners are read at click and bind time, so they may be
 * set later.
 */
package com.bratetix.commonapp.widget.view.userlist.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.user.list.holder.UserItemHolder;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * Shows a room's online users in a RecyclerView, one row each, and merges loaded pages into the
 * list. Set the list, the view and the listeners, then call init.
 */
public class RoomUserListHelper {
    private final BaseActivity activity;
    private int mode;
    /**
     * Replaced by every onLoadResult call; the value 10 holds only until the first result.
     */
    private int pageSize = 10;
    private ArrayList<RoomUser> users;
    private MyRecyclerView recyclerView;
    private RoomUserListListener listener;
    private LoadMoreListener loadMoreListener;
    private UserAdapter adapter;
    /**
     * True after a full page. Binding the last row clears it when it fires onLoadMore, and only
     * the next onLoadResult sets it again, so one page triggers at most one request.
     */
    private boolean hasMore = false;

    public RoomUserListHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setList(ArrayList<RoomUser> users) {
        this.users = users;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setListener(RoomUserListListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void init() {
        if (users == null) {
            // A missing list becomes an empty one, so binding and counting always have a list to
            // read.
            users = new ArrayList<>();
        }
        adapter = new UserAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Merges page {@code page} of the loaded users into {@code localList}: the first page replaces
     * the list, later ones are appended. A full page leaves room to load more.
     */
    public void onLoadResult(PullLayout pullLayout, ArrayList<RoomUser> localList, int page, int pageSize, int firstPage, ArrayList<RoomUser> list) {
        this.pageSize = pageSize;
        if (page == firstPage) {
            // The first page replaces all rows, so loading it again never duplicates them.
            localList.clear();
        }
        if (!ListUtil.isEmptyOrNull(list)) {
            localList.addAll(list);
        }
        // With pageSize 20, a page of 20 sets hasMore and keeps the footer pull enabled. A page of
        // 7, or an empty or null one, ends paging.
        hasMore = !ListUtil.isEmptyOrNull(list) && list.size() >= pageSize;
        if (pullLayout != null) {
            pullLayout.setCanPullFoot(hasMore);
            // finishLoad is called for every result, empty ones included.
            pullLayout.finishLoad();
        }
        if (adapter != null) {
            // hasMore is already updated at this point, so rebinding the last row sees the new
            // value.
            adapter.notifyDataSetChanged();
        }
    }

    private class UserAdapter extends RecyclerView.Adapter<UserItemHolder> {
        @Override
        public UserItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_userlist_room, parent, false);
            return new UserItemHolder(v);
        }

        @Override
        public void onBindViewHolder(UserItemHolder holder, int position) {
            // Each bind sets a new click listener that captures this user, so a recycled row never
            // reports its previous user.
            final RoomUser user = users.get(position);
            // Any holder view may be null; a null view is skipped rather than bound.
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
            if (holder.summaryView != null) {
                holder.summaryView.setSummary(user.summary);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // listener is read at tap time, so a listener set after init still
                        // receives taps; only the user's id is passed on.
                        listener.onUserClick(user.id);
                    }
                }
            });
            // Reaching the last row of a full page asks for the next one.
            if (hasMore && position == users.size() - 1 && loadMoreListener != null) {
                // Cleared before the call, so a result delivered inside onLoadMore sets hasMore
                // itself instead of being overwritten afterwards.
                hasMore = false;
                loadMoreListener.onLoadMore();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list exists yet, as before init.
            return users == null ? 0 : users.size();
        }
    }
}
