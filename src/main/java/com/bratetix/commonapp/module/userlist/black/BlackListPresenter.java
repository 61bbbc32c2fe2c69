/*
 * All setters must be called before start, which reads itemType, datas, recyclerView and activity
 * once to build the placeholder adapter and the list adapter; the list adapter keeps the datas
 * list it was built with. The presenter swaps the RecyclerView between those two adapters and
 * tracks the attached one in showingList, so setAdapter runs only on a change. onResult merges a
 * page into the list the caller passes and then calls refreshList, which reads datas, so a page
 * only appears when allList is the same list given to setDatas.
 */
package com.bratetix.commonapp.module.userlist.black;

import android.app.Activity;
import android.view.View;

import com.bratetix.commonapp.module.common.adapter.CommonListAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.common.adapter.ListConfig;
import com.bratetix.commonapp.module.common.adapter.ReloadListener;
import com.bratetix.commonapp.module.userlist.black.adapter.BlackUserAdapter;
import com.bratetix.commonapp.pojo.user.black.BlackUserItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * Shows the own blacklist in a RecyclerView: a loading/empty row (tapping it reloads) while the
 * list is empty, else the blocked users. Pages arrive through onResult.
 */
public class BlackListPresenter {
    private final Activity activity;
    private String userNumber;
    private int itemType;
    /**
     * The list the adapter is built on; refreshList checks this same reference for emptiness.
     */
    private ArrayList<BlackUserItem> datas;
    private MyRecyclerView recyclerView;
    private ReloadListener reloadListener;

    private CommonListAdapter emptyAdapter;
    /**
     * Always holds exactly one placeholder row; refreshList replaces it rather than adding to it.
     */
    private ArrayList<EmptyData> emptyList;
    private BlackUserAdapter listAdapter;
    /**
     * True while listAdapter is attached, so a refresh that keeps the same adapter only notifies
     * and never resets it.
     */
    private boolean showingList;

    public BlackListPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * Empty-scene code of the placeholder row.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setDatas(ArrayList<BlackUserItem> datas) {
        this.datas = datas;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * Builds both adapters and shows the loading row.
     */
    public void start() {
        emptyList = new ArrayList<>();
        // start shows this no-argument row; refreshList swaps it for EmptyData(1) once a result
        // leaves the list empty.
        emptyList.add(new EmptyData());
        emptyAdapter = new CommonListAdapter(activity, emptyList);
        emptyAdapter.setEmptyScene(itemType);
        // reloadListener is read at tap time, so setting it after start still takes effect.
        emptyAdapter.setItemClickListener(new ListConfig() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
        listAdapter = new BlackUserAdapter(activity, datas);
        // remove dereferences the adapter's activity, so removing a row only works when a
        // BaseActivity is passed here.
        if (activity instanceof BaseActivity) {
            listAdapter.setActivity((BaseActivity) activity);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(emptyAdapter);
        showingList = false;
    }

    /**
     * Shows the current list, or the empty row when it has nothing.
     */
    public void refreshList() {
        // A null list and an empty list both show the placeholder.
        if (ListUtil.isEmptyOrNull(datas)) {
            // Replaced in place, so emptyAdapter keeps the same list object it was built with.
            emptyList.clear();
            emptyList.add(new EmptyData(1));
            if (showingList) {
                recyclerView.setAdapter(emptyAdapter);
                showingList = false;
            }
            // Notified even when it was already attached, because the row changed from the start
            // row to EmptyData(1).
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (!showingList) {
                recyclerView.setAdapter(listAdapter);
                showingList = true;
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies one loaded page: the first page replaces the list, later ones append. Loading more
     * stays possible only while pages come back full. A failed load (null page) keeps the list.
     */
    public void onResult(PullLayout pullLayout, ArrayList<BlackUserItem> allList, int pageNum, int pageSize, int firstPage, ArrayList<BlackUserItem> pageList) {
        // A null page means the load failed: nothing is cleared or added, so the previous rows
        // stay on screen.
        if (pageList != null) {
            // With firstPage 1, a result for page 1 clears the list before adding, and page 2
            // appends.
            if (pageNum == firstPage) {
                allList.clear();
            }
            allList.addAll(pageList);
        }
        if (pullLayout != null) {
            // Only a full page keeps load-more on: with pageSize 20, 20 rows keep it on, while 13
            // rows or a failed load turn it off.
            pullLayout.setCanPullFoot(pageList != null && pageList.size() >= pageSize);
            // Both finish calls run whichever gesture started the load, so either spinner stops.
            pullLayout.finishRefresh();
            pullLayout.finishLoadMore();
        }
        refreshList();
    }
}
