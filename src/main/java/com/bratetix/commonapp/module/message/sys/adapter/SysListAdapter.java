/*
 * Linear adapter for notices, where a null entry is the loading footer row and every other entry
 * is a notice. Notice rows get their title, content and time text plus a click listener that opens
 * the notice's URL, with the user's token appended for a valid cached user, through the router's
 * web activity opener. Binding the footer sizes it to the header or screen width and calls the
 * load-more listener once, until setLoadingTriggered(false) arms it again.
 */
package com.bratetix.commonapp.module.message.sys.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.config.UrlParams;

import java.util.ArrayList;

import lib.util.DisplayUtil;

public class SysListAdapter extends BaseRecyclerAdapter<SysViewHolder, SysNewItem> {

    /**
     * View types: 0 for the footer, 1 for ordinary notices, 2 when displayMode is 55; types 1 and
     * 2 and any unknown value inflate the same row layout.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_SPECIAL = 2;
    /**
     * Measured on the first notice bind and kept afterwards; zero means not yet measured.
     */
    private int itemWidth;
    private Activity activity;
    private View headerView;
    private LoadMoreListener listener;
    /**
     * Compared with 55 in getItemViewType; SysListDisplay passes its page size here, so with 13
     * every notice row gets type 1.
     */
    private int displayMode = 0;

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext()).inflate(
                    R.layout.item_common_list_loading_footer, parent,
                    false);
        } else if (viewType == TYPE_ITEM) {
            return LayoutInflater.from(getContext()).inflate(
                    R.layout.item_sys_list, parent,
                    false);
        } else if (viewType == TYPE_SPECIAL) {
            return LayoutInflater.from(getContext()).inflate(
                    R.layout.item_sys_list, parent,
                    false);
        }
        return LayoutInflater.from(getContext()).inflate(
                R.layout.item_sys_list, parent,
                false);
    }

    @Override
    public int getItemViewType(int position) {
        SysNewItem item = getItem(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        if (displayMode == 55) {
            return TYPE_SPECIAL;
        }
        return TYPE_ITEM;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public SysListAdapter(Context context, ArrayList<SysNewItem> items) {
        super(context, items);
    }


    @Override
    protected SysViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new SysViewHolder(view);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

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
        if (item != null) {
            // A new listener on each bind captures the item at this position, so a recycled row
            // opens the notice it currently shows.
            ItemClickListener clickListener = new ItemClickListener(item);
            if (itemWidth == 0) {
                if (headerView == null) {
                    DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getContext());
                    itemWidth = displayMetrics.widthPixels;
                } else {
                    itemWidth = headerView.getWidth();
                }
            }

            holder.titleView.setText(item.title);
            // Content and time views are skipped when the inflated layout lacks their ids and
            // findViewById left them null.
            if (null != holder.contentView) {
                holder.contentView.setText(item.content);
            }
            if (null != holder.timeView) {
                holder.timeView.setText(item.getStrdate());
            }
            holder.itemView.setOnClickListener(clickListener);

        } else {
            if (headerView == null) {
                DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getContext());
                holder.itemView.getLayoutParams().width = displayMetrics.widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = headerView.getWidth();
            }

            // Fires once per armed cycle; SysListDisplay resets the flag after each page loads, so
            // rebinding the footer before then does nothing.
            if (loadingTriggered == false) {
                loadingTriggered = true;
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        }
    }

    /**
     * Holds one notice and opens it in the web page screen when its row is tapped.
     */
    private class ItemClickListener implements View.OnClickListener {
        private SysNewItem item;

        public ItemClickListener(SysNewItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            UserCache uc = UserCache.getInstance().getCache();
            String append = "";
            // Only a valid cached user supplies the token; otherwise an empty string is passed to
            // appendToken.
            if (uc.validUser()) {
                append = uc.token;
            }
            Intent intent = new Intent();
            intent.putExtra("URL", UrlParams.appendToken(item.getUrl(), append));
            intent.putExtra("TITLE", item.title);
            // The opener is looked up by key, and the activity set through setActivity is the one
            // that starts it.
            ActivityRouter.getOpener("WEBACTIVITY").open(activity, intent);
        }
    }
}
