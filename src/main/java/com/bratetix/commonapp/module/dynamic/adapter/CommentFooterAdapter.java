/*
 * Adapts a list of CommentItem to RecyclerView rows in which a null entry marks the loading footer
 * at the end, and picks the footer layout by view type. CommentListController installs it in grid
 * mode, where its span lookup lets that null entry fill a whole row. Binding the footer stretches
 * it to the reference view's width or the screen width. It then fires LoadMoreListener.onLoadMore
 * once, and setLoadNotified(false) re-arms it for the next page.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;

public class CommentFooterAdapter extends BaseRecyclerAdapter<CommentHolder, CommentItem> {
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOTER = 0;
    private int pageSize = 9;

    private boolean hasMore = false;
    /**
     * Guards against repeated onLoadMore calls: the footer may be bound many times while visible,
     * but only the first bind after a reset reaches the listener.
     */
    private boolean loadNotified = false;
    private View widthView;
    private int spanCount;
    private int placeholderHeight;
    private int placeholderWidth;
    private LoadMoreListener loadListener;
    private Activity activity;

    public CommentFooterAdapter(Context context, ArrayList<CommentItem> list) {
        super(context, list);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setWidthReference(View view) {
        widthView = view;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setLoadListener(LoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent,
                    false);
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

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadNotified(boolean loadNotified) {
        this.loadNotified = loadNotified;
    }

    @Override
    protected CommentHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new CommentHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(CommentHolder holder, int position) {
        CommentItem item = getItem(position);
        if (item == null) {
            // The footer's width is forced to the reference view's current width, or to the full
            // screen width when no reference view was set.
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

    }

    private class CommentFooterClickListener implements View.OnClickListener {
        private CommentItem item;

        public CommentFooterClickListener(CommentItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }
}
