/*
 * Drives a recycler list of FanFavItem rows in which a null entry marks a footer row rather than a
 * user. Real rows get no extra binding here. When the footer row is bound, its width is set to
 * match footerView or, if none is set, the screen width. The first such bind also calls the
 * load-more listener. The footerShown flag blocks further calls until the caller passes false to
 * setFooterShown, typically once the next page has arrived.
 */
package com.bratetix.commonapp.module.user.fanfav2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.user.list.holder.UserItemHolder;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;

public class FanFavFooterAdapter extends BaseRecyclerAdapter<UserItemHolder, FanFavItem> {

    private Activity activity;

    /**
     * Becomes true on the first footer bind and stays true until setFooterShown(false), so
     * scrolling the footer in and out of view does not request the same page again.
     */
    private boolean footerShown = false;

    private View footerView;
    private LoadMoreListener loadMoreListener;

    private int pendingIndex;

    private int pendingCount;

    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;

    public FanFavFooterAdapter(Context c, ArrayList<FanFavItem> list) {
        super(c, list);
    }

    private int selectedPosition;
    private int textSize = 14;


    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedPosition(int mSelectedPosition) {
        this.selectedPosition = mSelectedPosition;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return null;
    }


    @Override
    public int getItemViewType(int position) {
        FanFavItem item = getItem(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    protected UserItemHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        UserItemHolder holder = new UserItemHolder(convertView);
        return holder;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFooterShown(boolean show) {
        footerShown = show;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    @Override
    protected void afterBindViewHolder(UserItemHolder holder, int position) {
        FanFavItem item = getItem(position);

        // Only the footer row (null item) is handled; user rows are left as the holder built them.
        if (item == null) {
            if (footerView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = footerView.getWidth();
            }
            if (!footerShown) {
                // The flag is raised before the callback runs, so a rebind triggered inside
                // onLoadMore cannot fire a second request.
                footerShown = true;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }

    }

}
