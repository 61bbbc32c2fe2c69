/*
 * Shows the current user's blacklist as a pull-to-refresh list and keeps it in step with EventBus
 * events. Loading starts in onLoadData through refresh, which resets the page and calls
 * requestData; that builds the presenter and the BlackListApi loader on first use and asks for one
 * page. The page arrives as a BlackListData event on the main thread and is passed to the
 * presenter together with the shared user list and the paging values. Later pages come from
 * loadMore, triggered by a pull or by the presenter's reload callback. A BlackUserRemoveData event
 * of type 3 drops the matching user from the list.
 */
package com.bratetix.commonapp.module.userlist.black;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.common.adapter.ReloadListener;
import com.bratetix.commonapp.pojo.user.black.BlackUserItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackListActivity extends BaseTitleActivity {

    /**
     * Created once in initPresenter and given to the presenter by reference; onUserResult and
     * onUserRemove pass or change this same instance.
     */
    private ArrayList<BlackUserItem> userList;
    private BlackListPresenter presenter;
    /**
     * Stays null until the first requestData, and loadMore uses that to refuse paging before an
     * initial load.
     */
    private BlackListApi loader;
    private ReloadListener reloadListener;

    private final int firstPage = 0;
    private final int pageSize = 100;
    /**
     * Page of the most recent request; onUserResult hands it to the presenter, so it must still
     * match the request that produced the result.
     */
    private int pageNum = 0;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_blacklist);
    }

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;

    private ImageView backImage;

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        // The footer pull starts out disabled, so more pages are not requested by pulling at the
        // start.
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void onInitListener(Bundle savedInstanceState) {
        super.onInitListener(savedInstanceState);
        backImage.setOnClickListener(this);
        pullLayout.setPullListener(new PullLayout.PullListener() {
            @Override
            public void onLoadMore(PullLayout view) {
                loadMore();
            }

            @Override
            public void onRefresh(PullLayout view) {
                refresh();
            }
        });
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the base onCreate runs, so the subscriber is already in place during
        // the base class's creation steps.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            loader = null;
        }
        if (presenter != null) {
            presenter = null;
        }
        // Unregistering stops BlackListData and removal events from reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Safe to call on every request: the list and the presenter are each created only on the first
     * call, and the presenter is configured and started only then.
     */
    private void initPresenter() {
        if (userList == null) {
            userList = new ArrayList<>();
        }
        if (presenter == null) {
            presenter = new BlackListPresenter(this);
            UserCache ui = UserCache.getInstance().getCache();
            presenter.setUserNumber(ui.usernumber);
            presenter.setItemType(16);
            presenter.setDatas(userList);
            presenter.setRecyclerView(recyclerView);
            presenter.setReloadListener(getReloadListener());
            presenter.start();
        }
    }


    private void loadMore() {
        if (loader == null) {
            return;
        }
        // The next page comes from the number of users already held and the page size of 100.
        pageNum = BlackListApi.computePageNum(userList, pageSize);
        requestData();
    }

    /**
     * Created lazily and cached, so the presenter always gets the same listener; a reload from the
     * presenter asks for the next page through loadMore.
     */
    private ReloadListener getReloadListener() {
        if (reloadListener == null) {
            reloadListener = new ReloadListener() {
                @Override
                public void onReload() {
                    loadMore();
                }
            };
        }
        return reloadListener;
    }

    private void requestData() {
        // The presenter and list must exist before the request, because the result event uses them
        // directly.
        initPresenter();
        if (loader == null) {
            loader = new BlackListApi(getApplication());
        }
        loader.loadList(pageNum, pageSize, null);
    }

    private void refresh() {
        // Going back to page 0 tells the presenter, through pageNum, that the next result is a
        // first page.
        pageNum = firstPage;
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserResult(BlackListData data) {
        // Results that arrive after the activity is no longer alive are dropped and never reach
        // the views.
        if (!isAlive) {
            return;
        }
        presenter.onResult(pullLayout, userList, pageNum, pageSize, firstPage, data.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRemove(BlackUserRemoveData data) {
        if (ListUtil.isEmptyOrNull(userList)) {
            return;
        }
        // Only removal events of type 3 apply to this list; other types are ignored.
        if (data.type != 3) {
            return;
        }
        for (BlackUserItem item : userList) {
            // An item whose user or id is missing throws here; the exception is swallowed and the
            // loop goes on to the next item.
            try {
                if (item.user.id.equals(data.userid)) {
                    userList.remove(item);
                    presenter.refreshList();
                    pullLayout.setCanPullFoot(false);
                    // Returning straight after remove ends the for-each loop before the iterator
                    // would throw ConcurrentModificationException, and at most one matching user
                    // is removed.
                    return;
                }
            } catch (Exception e) {

            }
        }
    }
}
