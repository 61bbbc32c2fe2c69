/*
 * Grid adapter for notices in which a null entry is the loading footer row. Binding that footer
 * sets its width to the header view's width, or to the screen width when there is no header, and
 * calls the load-more listener once. SysListDisplay clears loadingTriggered after the next page
 * arrives, which arms the footer again. Ordinary notice entries get no binding of their own in
 * this class.
 */
package com.bratetix.commonapp.module.message.sys.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;

public class SysGridAdapter extends BaseRecyclerAdapter<SysViewHolder, SysNewItem> {
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;

    private Activity activity;
    private View headerView;
    private int spanCount;
    private LoadMoreListener listener;
    private int spacing;
    private int margin;
    private int pageSize = 13;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }



    @Override
    public int getItemViewType(int position) {
        SysNewItem item = getItem(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * The items go to the base adapter, and getItem reads positions from it.
     */
    public SysGridAdapter(Context context, ArrayList<SysNewItem> items) {
        super(context, items);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected SysViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new SysViewHolder(view);
    }

    /**
     * Keeps repeated binds of the same footer, such as scrolling it out and back in, from asking
     * for the same page twice.
     */
    private boolean loadingTriggered = false;

    public void setLoadingTriggered(boolean loadingTriggered) {
        this.loadingTriggered = loadingTriggered;
    }

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    protected void afterBindViewHolder(SysViewHolder holder, int position) {
        final SysNewItem item = getItem(position);
        if (item == null) {
            // Footer width follows the header view when one is set, otherwise the screen width
            // from the display metrics.
            if (headerView == null) {
                DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getContext());
                holder.itemView.getLayoutParams().width = displayMetrics.widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = headerView.getWidth();
            }

            if (loadingTriggered == false) {
                loadingTriggered = true;
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        }
    }


}
