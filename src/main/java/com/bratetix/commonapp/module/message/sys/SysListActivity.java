/*
 * Shows a pull-to-refresh list of system notices, loaded page by page. Each request goes through
 * requestPage, which builds the display and a MessageManager on first use and asks for notices at
 * the current offset. Results come back as SysMsgListData events on the main thread and are passed
 * to SysListDisplay together with that offset. Refresh and the first load reset the offset to
 * startPage so the list is replaced. Load-more, from the pull footer or from the list's footer
 * row, recomputes the offset from the notices already held so the page is appended. The messages
 * list lives here and is shared with the display, which edits it in place.
 */
package com.bratetix.commonapp.module.message.sys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SysListActivity extends BaseTitleActivity {

    private ImageView backButton;

    private PullLayout pullLayout;

    private MyRecyclerView recyclerView;
    private LoadMoreListener loadMoreListener;
    private MessageManager messageLoader;

    /**
     * Notice list handed to the display, which clears or appends to it in place; it may end with a
     * null entry that stands for the loading footer row.
     */
    private ArrayList<SysNewItem> messages;

    private SysListDisplay display;

    /**
     * Offset that means the first page; a result arriving while offset equals this replaces the
     * list instead of extending it.
     */
    private final int startPage;

    /**
     * Page size used for requests and for the whole-page check when a result arrives, separate
     * from the value given to the display.
     */
    private final int pageSize;

    /**
     * Offset of the latest request, read again when its result arrives in onTagLiveResult.
     */
    private int offset;

    public SysListActivity() {
        startPage = 0;
        pageSize = 100;
        offset = startPage;
    }

    private void initDisplay() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        if (display == null) {
            display = new SysListDisplay(this);
            // This value configures the adapters and the empty view rather than how many notices
            // are requested, and setPageSize also switches the display back to list mode.
            display.setPageSize(13);
            display.setItems(messages);
            display.setRecyclerView(recyclerView);
            display.setListener(getLoadMoreListener());
            // setUp reads every value set above, so it has to run last.
            display.setUp();
        }

    }

    /**
     * 尝试加载更多
     */
    private void loadNext() {

        // No loader means no page has been requested yet, so load-more does nothing until the
        // first load creates one.
        if (messageLoader == null) {
            return;
        }

        // The next offset is derived from how many notices are already held rather than from a
        // running counter.
        offset = MessageManager.countPages(messages, pageSize);
        requestPage();

    }

    private LoadMoreListener getLoadMoreListener() {
        if (loadMoreListener == null) {
            loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadNext();
                }
            };
        }
        return loadMoreListener;
    }

    private void requestPage() {
        // The display must exist before any result arrives, because the event handler passes
        // results straight to it.
        initDisplay();
        if (messageLoader == null) {
            messageLoader = new MessageManager(getApplication());
        }
        messageLoader.loadSysNews(offset, pageSize);
    }




    /**
     * Also the pull-down refresh action, so a refresh always restarts from the first page and
     * replaces the list.
     */
    private void reload() {
        offset = startPage;
        requestPage();
    }
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        // The footer pull starts disabled; the display enables it only after an empty result while
        // the held list still counts as a whole page.
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_syslist);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        backButton.setOnClickListener(this);
        pullLayout.setPullListener(new PullLayout.PullListener() {

            @Override
            public void onLoadMore(PullLayout pullLayout) {
                loadNext();
            }

            @Override
            public void onRefresh(PullLayout pullLayout) {
                reload();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate keeps the subscriber active while the base class runs
        // its own setup.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Every posted page of notices lands here, but not the single newest notice loaded for the
     * unread badge (isOnlyLast). The current offset decides whether the list is replaced or
     * appended to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagLiveResult(SysMsgListData data) {
        if (data.isOnlyLast) {
            return;
        }

        display.onPageLoaded(pullLayout, messages, offset, pageSize, startPage, data.list);
    }

    @Override
    protected void loadFirstPage(Bundle savedInstanceState) {
        reload();

    }
}
