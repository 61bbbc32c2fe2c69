/*
 * Drives one RecyclerView of comments through three modes: an empty placeholder adapter on a
 * linear layout, CommentListAdapter on a linear layout, and CommentFooterAdapter on a grid.
 * Callers configure it with the setters, call init once the RecyclerView and comment list are set,
 * then feed pages through onPageLoaded. Each data change goes through applyLayoutAndAdapter, which
 * picks the mode from list emptiness and gridMode before the matching adapter is notified. A null
 * at the end of the comment list is the load-more marker that both comment adapters and the span
 * lookup recognise.
 */
package com.bratetix.commonapp.module.dynamic.comments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.common.adapter.CommonListAdapter;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.module.common.adapter.ListConfig;
import com.bratetix.commonapp.module.dynamic.adapter.CommentFooterAdapter;
import com.bratetix.commonapp.module.dynamic.adapter.CommentListAdapter;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class CommentListController {

    private Activity activity;
    private ArrayList<EmptyData> emptyItems;
    private CommonListAdapter emptyAdapter;
    private CommentListAdapter commentAdapter;
    private CommentFooterAdapter footerAdapter;
    private ArrayList<CommentItem> comments;
    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private LoadMoreListener loadListener;
    private MyRecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private int pageSize = 9;
    private ListConfig headerView;
    private boolean gridMode = false;
    private int spanCount = 2;
    private View emptyView;
    private Bitmap background;
    private boolean canManage;

    private final int MODE_EMPTY = 0;
    private final int MODE_LIST = 1;
    private final int MODE_GRID = 2;
    private int currentMode = MODE_EMPTY;

    /**
     * emptyItems holds a single EmptyData row here and after every refresh, giving the empty
     * adapter exactly one row to show.
     */
    public CommentListController(Activity activity) {
        this.activity = activity;
        emptyItems = new ArrayList<>();
        emptyItems.add(new EmptyData());
    }

    /**
     * The lookup is built once and kept. Positions index the comment list directly, because the
     * grid adapter shows that list with no extra rows. The null footer takes all spanCount columns
     * and each comment takes one: with spanCount 2 and items [a, b, c, null], a and b share a row,
     * c sits alone and the footer fills the next row.
     */
    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        if (spanSizeLookup == null) {
            spanSizeLookup = new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    if (ListUtil.isEmptyOrNull(comments)) {
                        return 1;
                    }
                    CommentItem item = comments.get(position);
                    if (item == null) {
                        return spanCount;
                    } else {
                        return 1;
                    }
                }
            };
        }
        return spanSizeLookup;
    }

    /**
     * An empty or null list always reinstalls the empty adapter. A non-empty list swaps layout
     * manager and adapter only when the mode changes, so repeated refreshes in one mode need just
     * a notify. Each comment adapter gets the RecyclerView as its width reference when installed.
     */
    private void applyLayoutAndAdapter() {
        if (ListUtil.isEmptyOrNull(comments)) {
            emptyAdapter.setHeaderView(recyclerView);
            emptyAdapter.setPlaceholderView(emptyView);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(emptyAdapter);
            currentMode = MODE_EMPTY;
        } else {
            if (gridMode) {
                if (currentMode != MODE_GRID) {
                    footerAdapter.setWidthReference(recyclerView);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(footerAdapter);
                }
                currentMode = MODE_GRID;
            } else {
                if (currentMode != MODE_LIST) {
                    commentAdapter.setWidthView(recyclerView);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(commentAdapter);
                }
                currentMode = MODE_LIST;
            }
        }
    }

    public void refreshData() {
        try {
            applyLayoutAndAdapter();
            if (ListUtil.isEmptyOrNull(comments)) {
                emptyItems.clear();
                emptyItems.add(new EmptyData(1));
                emptyAdapter.notifyDataSetChanged();
            } else {
                if (gridMode) {
                    footerAdapter.notifyDataSetChanged();
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * This also forces list mode. Call it before init, since init copies the size into the
     * adapters and the empty scene.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        gridMode = false;
    }

    /**
     * setRecyclerView must come first, because this ends by applying a layout. The values from
     * setLoadListener, setCanManage, setHeaderView and setPageSize are copied into the adapters
     * here, so later calls to those setters do not reach them.
     */
    public void init() {
        emptyAdapter = new CommonListAdapter(activity, emptyItems);
        emptyAdapter.setItemClickListener(headerView);
        emptyAdapter.setEmptyScene(pageSize);
        emptyAdapter.setBackgroundBitmap(background);

        footerAdapter = new CommentFooterAdapter(activity, comments);
        footerAdapter.setSpanCount(spanCount);
        footerAdapter.setLoadListener(loadListener);
        footerAdapter.setActivity(activity);
        footerAdapter.setPageSize(pageSize);
        footerAdapter.setHasMore(canManage);

        commentAdapter = new CommentListAdapter(activity, comments);
        commentAdapter.setLoadListener(loadListener);
        commentAdapter.setActivity(activity);
        commentAdapter.setPageSize(pageSize);
        commentAdapter.setDynamicSelf(canManage);

        gridLayoutManager = new GridLayoutManager(activity, spanCount);
        gridLayoutManager.setSpanSizeLookup(getSpanSizeLookup());
        linearLayoutManager = new LinearLayoutManager(activity);
        applyLayoutAndAdapter();
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setComments(ArrayList<CommentItem> comments) {
        this.comments = comments;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
        if (emptyAdapter != null) {
            emptyAdapter.setBackgroundBitmap(background);
        }
    }

    public void toggleGridMode() {
        gridMode = !gridMode;
        applyLayoutAndAdapter();
    }

    public void setLoadListener(LoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public void setHeaderView(ListConfig adapterListener) {
        this.headerView = adapterListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Replaces the shown list and appends a null footer marker when another page may exist.
     * Resetting loadNotified lets the footer ask for the next page once more when it is bound.
     */
    private void showComments(ArrayList<CommentItem> list, boolean showLoadMore) {
        this.comments = list;
        applyLayoutAndAdapter();
        if (ListUtil.isEmptyOrNull(comments)) {
            emptyItems.clear();
            emptyItems.add(new EmptyData(1));
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (showLoadMore) {
                comments.add(null);
            }

            if (gridMode) {
                footerAdapter.setLoadNotified(false);
                footerAdapter.notifyDataSetChanged();
            } else {
                commentAdapter.setLoadNotified(false);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When localPage equals totalPage, the local list is cleared first so the new page replaces
     * it; otherwise a trailing null footer from the previous showComments is dropped before
     * appending. With pageSize 9, nine comments plus a footer and a new page of 9 give 18, a full
     * multiple, so a footer is appended again; a page of 5 gives 14 and no footer. When nothing
     * arrives, pulling at the foot stays enabled only if the list still ends on a full page.
     */
    public void onPageLoaded(PullLayout pl, ArrayList<CommentItem> localList, int localPage, int pageSize, int totalPage, ArrayList<CommentItem> list) {
        if (localPage == totalPage) {
            localList.clear();
        } else {
            int lastIndex = localList.size() - 1;
            CommentItem lastComment = localList.get(lastIndex);
            if (lastComment == null) {
                localList.remove(lastIndex);
            }
        }
        if (!ListUtil.isEmptyOrNull(list)) {
            // Foot pulling is switched off whenever a page arrived; further loading then depends
            // on the footer row.
            pl.setCanPullFoot(false);
            localList.addAll(list);//每次不加空对象,在shwolist判断是否需要加入
            showComments(localList, CommentRequester.isFullPage(localList, pageSize));
        } else {
            pl.setCanPullFoot(CommentRequester.isFullPage(localList, pageSize));
            showComments(localList, false);
        }
        pl.finishLoad();
    }
}
