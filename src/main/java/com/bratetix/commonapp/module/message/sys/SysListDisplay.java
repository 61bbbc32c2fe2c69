/*
 * Keeps a RecyclerView in step with a list of notices by swapping between three adapters: a
 * placeholder adapter while the list is empty, and a grid or a linear adapter otherwise. Setters
 * collect the list, view, listener and options, then setUp builds the adapters and layout managers
 * and picks the first layout. onPageLoaded merges each page into the shared list and decides
 * whether to add a trailing null footer row that asks for more. updateLayout then re-attaches the
 * grid or list adapter only when the mode changes, and the adapters' loading flag is cleared after
 * every page so the footer can request the next one.
 */
package com.bratetix.commonapp.module.message.sys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bratetix.commonapp.module.common.adapter.CommonListAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.common.adapter.ListConfig;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.sys.adapter.SysGridAdapter;
import com.bratetix.commonapp.module.message.sys.adapter.SysListAdapter;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class SysListDisplay {

    private Activity activity;
    private ArrayList<SysNewItem> items;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    private CommonListAdapter emptyAdapter;
    private SysGridAdapter gridAdapter;
    private SysListAdapter listAdapter;

    private MyRecyclerView recyclerView;
    private ListConfig config;
    private LoadMoreListener listener;
    private View headerView;
    /**
     * Passed to the adapters and the empty view as a setting; onPageLoaded uses its own pageSize
     * argument instead.
     */
    private int pageSize = 13;

    /**
     * Single-entry data for the empty adapter, replaced with EmptyData(1) once a loaded result
     * leaves the list empty.
     */
    private ArrayList<EmptyData> emptyItems;

    private Bitmap background;
    private boolean gridMode = false;
    private int spanCount = 2;

    private final int modeEmpty = 0;
    private final int modeList = 1;
    private final int modeGrid = 2;
    /**
     * Tracks which adapter is attached so the grid or list adapter is not attached again on every
     * page.
     */
    private int currentMode = modeEmpty;

    public SysListDisplay(Activity activity) {
        this.activity = activity;
        emptyItems = new ArrayList<EmptyData>();
        emptyItems.add(new EmptyData());
    }


    private void updateLayout() {
        if (ListUtil.isEmptyOrNull(items)) {
            // Unlike the other branches, this one re-attaches on every call and resets
            // currentMode, so a later non-empty list attaches grid or list again.
            emptyAdapter.setHeaderView(recyclerView);
            emptyAdapter.setPlaceholderView(headerView);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(emptyAdapter);
            currentMode = modeEmpty;
        } else if (gridMode) {
            if (currentMode != modeGrid) {
                gridAdapter.setHeaderView(recyclerView);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(gridAdapter);
            }
            currentMode = modeGrid;
        } else {
            if (currentMode != modeList) {
                listAdapter.setHeaderView(recyclerView);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(listAdapter);
            }
            currentMode = modeList;
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        // Changing the page size also forces list mode.
        gridMode = false;
    }

    /**
     * Must run after setItems, setRecyclerView, setListener and setConfig, since it reads those
     * fields once; later calls to those setters do not reach the adapters.
     */
    public void setUp() {

        emptyAdapter = new CommonListAdapter(activity, emptyItems);
        emptyAdapter.setItemClickListener(config);
        emptyAdapter.setEmptyScene(pageSize);
        emptyAdapter.setBackgroundBitmap(background);

        gridAdapter = new SysGridAdapter(activity, items);
        gridAdapter.setSpanCount(spanCount);
        gridAdapter.setListener(listener);
        gridAdapter.setActivity(activity);
        gridAdapter.setPageSize(pageSize);


        listAdapter = new SysListAdapter(activity, items);
        listAdapter.setListener(listener);
        listAdapter.setActivity(activity);
        listAdapter.setDisplayMode(pageSize);

        gridLayoutManager = new GridLayoutManager(activity, spanCount);
        linearLayoutManager = new LinearLayoutManager(activity);

        updateLayout();

    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setItems(ArrayList<SysNewItem> items) {
        this.items = items;
    }


    public void setBackground(Bitmap background) {
        this.background = background;
        // Before setUp the bitmap is only stored, and setUp applies it.
        if (emptyAdapter == null) {
            return;
        }
        emptyAdapter.setBackgroundBitmap(background);
    }

    public void toggleGridMode() {
        gridMode = !gridMode;
        updateLayout();
    }

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setConfig(ListConfig config) {
        this.config = config;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * The layout is chosen first so an empty list has the empty adapter attached before it is
     * notified; with tryLoadMore a null footer row is appended, and clearing the loading flag lets
     * binding that footer start exactly one more load.
     */
    private void updateItems(ArrayList<SysNewItem> pageItems, boolean tryLoadMore) {
        items = pageItems;
        updateLayout();

        if (ListUtil.isEmptyOrNull(pageItems)) {
            emptyItems.clear();
            emptyItems.add(new EmptyData(1));
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (tryLoadMore) {
                items.add(null);
            }
            if (gridMode) {
                gridAdapter.setLoadingTriggered(false);
                gridAdapter.notifyDataSetChanged();
            } else {
                listAdapter.setLoadingTriggered(false);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onPageLoaded(
            PullLayout pullLayout,
            ArrayList<SysNewItem> items,
            int offset, int pageSize, int startPage,
            ArrayList<SysNewItem> pageItems) {


        // A first-page result replaces the list; any other result first drops the trailing footer
        // null left from the previous page.
        if (offset == startPage) {
            items.clear();
        } else {
            // 删除Loader
            int lastIndex = items.size() - 1;
            if (items.get(lastIndex) == null) {
                items.remove(lastIndex);
            }
        }

        if (!ListUtil.isEmptyOrNull(pageItems)) {

            // A non-empty page turns off the footer pull, leaving the footer row, when present, to
            // ask for more.
            pullLayout.setCanPullFoot(false);
            items.addAll(pageItems);

            // The check runs on the merged list, not on the page alone; a true result adds the
            // footer row that triggers the next load.
            boolean wholePage = MessageManager.isWholePage(items, pageSize);

            updateItems(items, wholePage);
        } else {
            // An empty page adds no footer row; the footer pull is enabled only if the held list
            // still counts as whole, so the user can retry by pulling.
            boolean wholePage = MessageManager.isWholePage(items, pageSize);
            pullLayout.setCanPullFoot(wholePage);

            updateItems(items, false);
        }

        // Ends the running pull in every branch.
        pullLayout.finishPull();
    }
}
