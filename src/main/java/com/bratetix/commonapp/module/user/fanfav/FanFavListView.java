/*
 * Switches one recycler view between a placeholder adapter for an empty list, a grid adapter and
 * two linear adapters over a shared item list, and merges paged results into that list. Callers
 * set the recycler view, items, listeners, empty view and view type, then call init. init builds
 * every adapter and both layout managers before its own applyAdapter call, so applyAdapter,
 * refresh and loadPage need init to have run first. applyAdapter picks an adapter from the item
 * list, gridMode and viewType, and the state field records what is attached so that repeat calls
 * do not re-attach it. loadPage adds each page to an accumulated list and, when another page may
 * exist, appends a trailing null entry that the span lookup stretches over a whole grid row.
 */
package com.bratetix.commonapp.module.user.fanfav;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bratetix.commonapp.module.common.adapter.CommonListAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.common.adapter.ListConfig;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.module.user.fanfav2.FanFavFooterAdapter;
import com.bratetix.commonapp.module.user.fanfav2.FanFavGroupAdapter;
import com.bratetix.commonapp.module.user.fanfav2.FanFavListAdapter;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class FanFavListView {

    private Activity activity;
    private MyRecyclerView recyclerView;
    private FanFavListAdapter listAdapter;
    private FanFavGroupAdapter compactAdapter;
    private FanFavFooterAdapter gridAdapter;
    private ArrayList<FanFavItem> items;
    private boolean gridMode = false;
    private int spanCount = 2;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created once by getSpanSizeLookup and reused; it reads the items field at layout time, so it
     * follows later updateItems calls without being rebuilt.
     */
    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private final int STATE_NONE = 0;
    private final int STATE_LIST = 1;
    private final int STATE_GRID = 2;
    /**
     * Holds which adapter is attached: STATE_NONE for the empty adapter, STATE_LIST for either
     * linear adapter, STATE_GRID for the grid adapter. It starts at STATE_NONE, so the first
     * non-empty applyAdapter always attaches a data adapter.
     */
    private int state = 0;
    private View emptyView;
    private LoadMoreListener itemClickListener;
    private ListConfig footerClickListener;
    private CommonListAdapter emptyAdapter;
    /**
     * Backs emptyAdapter with exactly one EmptyData row; refresh and updateItems replace it with
     * EmptyData(1) whenever the items turn out empty.
     */
    private ArrayList<EmptyData> emptyList;
    private Bitmap background;
    /**
     * Values 19 and 21 select the compact adapter for list mode; any other value selects the
     * regular list adapter.
     */
    private int viewType = 14;

    public FanFavListView(Activity activity) {
        this.activity = activity;
        emptyList = new ArrayList<>();
        // Seeded with a default row so the empty adapter has something to bind before any data has
        // loaded.
        emptyList.add(new EmptyData());
    }

    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        if (spanSizeLookup == null) {
            spanSizeLookup = new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (ListUtil.isEmptyOrNull(items)) {
                        // With no items there are no positions to measure, so every position gets
                        // a single column.
                        return 1;
                    }
                    // A null item is the footer and spans the whole row
                    FanFavItem item = items.get(position);
                    if (item == null) {
                        // With spanCount 2, a null at position 6 returns 2 and fills the row,
                        // while each real item takes one of the two columns.
                        return spanCount;
                    }
                    return 1;
                }
            };
        }
        return spanSizeLookup;
    }

    private void applyAdapter() {
        // An empty or null list re-attaches the empty adapter with the linear manager on every
        // call, without checking state. Resetting state here makes the next non-empty call attach
        // a data adapter again.
        if (ListUtil.isEmptyOrNull(items)) {
            emptyAdapter.setHeaderView(recyclerView);
            emptyAdapter.setPlaceholderView(emptyView);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(emptyAdapter);
            state = STATE_NONE;
        } else {
            if (gridMode) {
                // Skips re-attaching when the grid adapter is already on the view, so repeated
                // refreshes only change the state value.
                if (state != STATE_GRID) {
                    gridAdapter.setFooterView(recyclerView);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(gridAdapter);
                }
                state = STATE_GRID;
            } else {
                // Entering list state chooses between the compact and the regular adapter by
                // viewType. Changing viewType while already in STATE_LIST does not swap adapters,
                // because this whole block is skipped.
                if (state != STATE_LIST) {
                    if (viewType == 21
                            || viewType == 19) {
                        compactAdapter.setReferenceView(recyclerView);
                    } else {
                        listAdapter.setFooterView(recyclerView);
                    }
                    recyclerView.setLayoutManager(linearLayoutManager);
                    if (viewType == 21
                            || viewType == 19) {
                        recyclerView.setAdapter(compactAdapter);
                    } else {
                        recyclerView.setAdapter(listAdapter);
                    }
                }
                state = STATE_LIST;
            }
        }
    }

    /**
     * Calls applyAdapter before notifying, so a list that became empty or non-empty since the last
     * call is first moved to the matching adapter. Only the adapter for the current mode and
     * viewType is notified.
     */
    public void refresh() {
        try {
            applyAdapter();
            if (ListUtil.isEmptyOrNull(items)) {
                emptyList.clear();
                emptyList.add(new EmptyData(1));
                emptyAdapter.notifyDataSetChanged();
            } else {
                if (gridMode) {
                    gridAdapter.notifyDataSetChanged();
                } else {
                    if (viewType == 21
                            || viewType == 19) {
                        compactAdapter.notifyDataSetChanged();
                    } else {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must be called before init, because init hands viewType to the empty, grid, list and compact
     * adapters only once. Both branches clear gridMode.
     */
    public void setViewType(int type) {
        this.viewType = type;
        if (this.viewType == 14) {
            this.gridMode = false;
        } else {
            this.gridMode = false;
        }
    }

    /**
     * Items, listeners, viewType and background are passed to the adapters only here, so set them
     * first; setBackground can update the empty adapter afterwards. applyAdapter runs last, once
     * every adapter and both layout managers exist.
     */
    public void init() {
        emptyAdapter = new CommonListAdapter(activity, emptyList);
        emptyAdapter.setItemClickListener(footerClickListener);
        emptyAdapter.setEmptyScene(viewType);
        emptyAdapter.setBackgroundBitmap(background);
        gridAdapter = new FanFavFooterAdapter(activity, items);
        gridAdapter.setSelectedPosition(spanCount);
        gridAdapter.setLoadMoreListener(itemClickListener);
        gridAdapter.setActivity(activity);
        gridAdapter.setTextSize(viewType);
        listAdapter = new FanFavListAdapter(activity, items);
        listAdapter.setLoadMoreListener(itemClickListener);
        listAdapter.setActivity(activity);
        listAdapter.setChatType(viewType);
        compactAdapter = new FanFavGroupAdapter(activity, items);
        compactAdapter.setActivity(activity);
        compactAdapter.setChatType(viewType);
        gridLayoutManager = new GridLayoutManager(activity, spanCount);
        gridLayoutManager.setSpanSizeLookup(getSpanSizeLookup());
        linearLayoutManager = new LinearLayoutManager(activity);
        applyAdapter();
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setItems(ArrayList<FanFavItem> items) {
        this.items = items;
    }

    /**
     * Keeps the bitmap for init and, if init has already run, also passes it to the empty adapter.
     */
    public void setBackground(Bitmap background) {
        this.background = background;
        if (this.emptyAdapter != null) {
            this.emptyAdapter.setBackgroundBitmap(background);
        }
    }

    public void toggleGridMode() {
        gridMode = !gridMode;
        // With an empty list the empty adapter stays attached; the flipped flag takes effect on
        // the next non-empty applyAdapter.
        applyAdapter();
    }

    public void setItemClickListener(LoadMoreListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFooterClickListener(ListConfig footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * The null footer is appended only after applyAdapter has checked for emptiness, so the footer
     * never makes an empty list look non-empty. For example, 20 items with canPullFoot true become
     * 21 entries, with a null at index 20.
     */
    private void updateItems(ArrayList<FanFavItem> list, boolean canPullFoot) {
        items = list;
        applyAdapter();
        if (ListUtil.isEmptyOrNull(items)) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (canPullFoot) {
                items.add(null);
            }
            if (gridMode) {
                gridAdapter.setFooterShown(false);
                gridAdapter.notifyDataSetChanged();
            } else {
                if (viewType == 21
                        || viewType == 19) {
                    compactAdapter.notifyDataSetChanged();
                } else {
                    listAdapter.setFooterShown(false);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * allList accumulates every page across calls. The start page clears it. Later pages first
     * drop the trailing null that the previous call appended, so footers never end up in the
     * middle of the list.
     */
    public void loadPage(PullLayout pullLayout, ArrayList<FanFavItem> allList, int pageIndex, int pageSize, int startPageIndex, ArrayList<FanFavItem> pageList) {
        if (pageIndex == startPageIndex) {
            allList.clear();
        } else {
            // 移除最后一页最后面的null
            int lastIndex = allList.size() - 1;
            FanFavItem item = allList.get(lastIndex);
            if (item == null) {
                allList.remove(lastIndex);
            }
        }
        if (ListUtil.isEmptyOrNull(pageList)) {
            if (pullLayout != null) {
                // When the page is empty, pulling at the foot stays enabled only if the list
                // length is still a multiple of pageSize; 40 items with a page size of 20 keep it
                // enabled.
                pullLayout.setCanPullFoot(FanFavLoader.isPageFull(allList, pageSize));
            }
            updateItems(allList, false);
        } else {
            if (pullLayout != null) {
                // When a page does arrive, pulling at the foot is turned off. If the new length is
                // a multiple of pageSize, a null footer entry is appended instead; 20 plus 20
                // items gives 40, which is full, while 20 plus 7 gives 27, which gets no footer.
                pullLayout.setCanPullFoot(false);
            }
            allList.addAll(pageList);
            updateItems(allList, FanFavLoader.isPageFull(allList, pageSize));
        }
        if (pullLayout != null) {
            // Runs on every path, so the loading indicator ends whether or not the page held data.
            pullLayout.stopLoading();
        }
    }
}
