/*
 * Shows the user's received-gift records in a paged, pull-to-refresh list. initData builds the
 * adapter over the shared items list and then requests the first page. A head pull reloads page 0
 * and replaces the list; a foot pull asks for the next page and appends it. Both HTTP callbacks
 * end by posting listData on EventBus, and onListDataChange then stops the pull animations,
 * inserts a null placeholder when the list is empty, and redraws. The fragment registers on
 * EventBus in onCreate and unregisters in onDestroy, so that delivery is tied to its lifetime.
 */
package com.bratetix.commonapp.module.personalfunc.balance.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.record.ReceiveDetail;
import com.bratetix.commonapp.pojo.record.ReceiveGiftRecordResponse;
import com.bratetix.commonapp.pojo.record.ReceiveRecordItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.ui.fragment.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.textview.TimeTextView;
import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class ReceiveRecordFragment extends BaseFragment {

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;

    private ArrayList<ReceiveRecordItem> items;
    private ReceiveAdapter adapter;
    private HashMap<String, ReceiveUserClickListener> userClickListeners;
    /**
     * 1 means append the next page; any other value makes a successful response replace the whole
     * list.
     */
    private int loadMode = 0;// 刷新模式
    /**
     * Zero-based page index sent as "page"; a head pull resets it to 0.
     */
    private int page = 0;
    /**
     * Also used to guess whether more pages exist, by checking whether the row count is a multiple
     * of it.
     */
    private int pageSize = 15;
    /**
     * View types returned by getItemViewType; createItemView compares against the literal 0, which
     * must stay equal to TYPE_ITEM.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    /**
     * Posted only as a signal that a load has finished; onListDataChange never reads its contents.
     */
    private ReceiveListData listData = new ReceiveListData();

    /**
     * Called whenever the list is replaced and on destroy, so cached listeners do not outlive the
     * rows they were made for.
     */
    private void clearUserClickListeners() {
        if (userClickListeners != null) {
            userClickListeners.clear();
        }
    }

    private void loadRecords() {
        RequestParam param = new ApiHttpClient.ActionParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(pageSize));
        // The request is asynchronous; success and failure both finish by updating the foot pull
        // and posting listData, so the spinners always stop.
        ApiHttpClient.getInstance(getActivity().getApplication()).enqueueGet(ApiUrls.baseHostUrl + "v5/user/gift/receive/list?", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String jsonStr) {
                // A parse error or a code other than "200" is swallowed and leaves items as they
                // were, but the footer check and the post below still run.
                try {
                    Gson gson = new Gson();
                    ReceiveGiftRecordResponse response = gson.fromJson(jsonStr, ReceiveGiftRecordResponse.class);
                    if (response.getApi_code().equals("200")) {
                        ArrayList<ReceiveRecordItem> responseItems = response.items;
                        // The list is cleared only after a good response arrives, so a failed
                        // refresh keeps the old rows on screen.
                        if (loadMode != 1) {
                            items.clear();
                            clearUserClickListeners();
                        }
                        if (responseItems != null && responseItems.size() != 0) {
                            items.addAll(responseItems);
                        }
                    }

                } catch (Exception e) {
                }
                // The foot pull is enabled only for a nonzero multiple of pageSize. For example,
                // 30 rows enables it, 22 rows means the last page was short and disables it, and 0
                // rows disables it.
                if (items.size() % pageSize == 0 && items.size() != 0) {
                    pullLayout.setCanPullFoot(true);
                } else {
                    pullLayout.setCanPullFoot(false);
                }
                // Goes through EventBus so that the UI work in onListDataChange runs on the main
                // thread, whatever thread this callback uses.
                EventBus.getDefault().post(listData);
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable arg1) {
                // On failure items is untouched, so this repeats the success-path footer rule on
                // the existing rows.
                if (items.size() % pageSize == 0 && items.size() != 0) {
                    pullLayout.setCanPullFoot(true);
                } else {
                    pullLayout.setCanPullFoot(false);
                }
                EventBus.getDefault().post(listData);
            }
        });

    }

    /**
     * The adapter and items must exist before loadRecords, because its callbacks write into items.
     */
    private void setupAndLoad() {
        initAdapter();
        loadRecords();
    }

    private void initAdapter() {
        // The same list object is handed to the adapter, so the callbacks' in-place changes
        // followed by notifyDataSetChanged are what update the screen.
        items = new ArrayList<>();
        adapter = new ReceiveAdapter(getActivity(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onSetView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_receiverecord);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_users);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        pullLayout.setPullListener(new PullLayout.PullListener() {
            @Override
            public void onPullFoot(PullLayout pullToRefreshLayout) {
                // The next page index comes from the rows already loaded. With 30 rows and a
                // pageSize of 15 it asks for page 2, the third page. The division is exact because
                // the foot pull is only enabled on multiples.
                page = items.size() / pageSize;
                loadMode = 1;
                loadRecords();

            }

            @Override
            public void onPullHead(PullLayout pullToRefreshLayout) {
                // Start again from the first page and replace the list on success.
                page = 0;
                loadMode = 0;
                loadRecords();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pullLayout.setDelayDist(150.0F);
        setupAndLoad();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; events posted after that are not delivered to this
        // fragment.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        clearUserClickListeners();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for every finished load, whether it succeeded or failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(ReceiveListData listData) {
        pullLayout.finishRefresh();
        pullLayout.finishLoadMore();
        dismissProgress();
        // 空列表时加入null项以显示空视图
        if (items == null || items.size() == 0) {
            // The placeholder stays in items until the next successful replace-mode load clears
            // it.
            items.add(null);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }


    /**
     * Binds real records as normal rows and the null placeholder as a single empty view that fills
     * the list.
     */
    private class ReceiveAdapter extends BaseRecyclerAdapter<ReceiveViewHolder, ReceiveRecordItem> {

        public ReceiveAdapter(Context context, ArrayList<ReceiveRecordItem> items) {
            super(context, items);
        }

        @Override
        protected ReceiveViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new ReceiveViewHolder(view);
        }

        /**
         * Optional views are null-checked, but countView is not, so the row layout must provide
         * tv_count. created_at is parsed as seconds: TimeTextView receives it directly, while
         * plain text views get it times 1000 as milliseconds, so "60" becomes 60000.
         */
        @Override
        protected void afterBindViewHolder(ReceiveViewHolder vh, int position) {
            ReceiveRecordItem item = getItem(position);
            if (item!=null) {
                User user = item.consumer;

                if (vh.timeView != null) {
                    if (vh.timeView instanceof TimeTextView) {
                        ((TimeTextView) vh.timeView).setTimeS(Long.parseLong(item.created_at));
                    } else {
                        vh.timeView.setText(DateUtil.formatDate(Long.parseLong(item.created_at) * 1000, "yyyy-MM-dd HH:mm:ss"));
                    }
                }
                ReceiveDetail detail = item.item;
                if (vh.whatIcon != null) {
                    ImageLoader.loadImage(getContext(), vh.whatIcon, ApiUrls.getImgHostUrl(detail.icon));
                }
                if (vh.avatarView != null) {
                    vh.avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
                    vh.avatarView.setGuiZuLevel(user.guizhu);
                    vh.avatarView.setVipInfo(user.vip_util,user.viplevel);
                }
                if (vh.whatView != null) {
                    vh.whatView.setText(detail.name);
                }
                if (vh.expView != null) {
                    vh.expView.setText(detail.exp);
                }
                if (vh.whoView != null) {
                    vh.whoView.setText(user.nickname);
                }
                vh.countView.setText(String.format(getString(R.string.Record_item_num_txt), item.getItemNum()));
                // The listener comes from the cache keyed by the sender's id, so rows from the
                // same sender share one listener.
                vh.itemView.setOnClickListener(getUserClickListener(user.id, user));
            }else{
                // Stretching the placeholder row to the RecyclerView's current size makes the
                // empty view fill the list area.
                vh.itemView.getLayoutParams().height = recyclerView.getHeight();
                vh.itemView.getLayoutParams().width = recyclerView.getWidth();
            }

        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            // Any type other than 0 inflates the shared empty layout.
            if(viewType==0) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_receiverecord, parent, false);
            }else{
                return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, parent, false);
            }
        }

        /**
         * The view type is chosen per position: only the null placeholder gets TYPE_EMPTY.
         */
        @Override
        public int getItemViewType(int position) {
            ReceiveRecordItem item = getItem(position);
            if (item!=null){
                return TYPE_ITEM;
            }
            return TYPE_EMPTY;
        }
    }


    /**
     * Looks up the row's child views once; ids missing from the inflated layout leave fields null,
     * which the binder checks for.
     */
    public class ReceiveViewHolder extends RecyclerView.ViewHolder {

        public AvatarView avatarView;
        public TextView whoView;
        public TextView expView;
        public TextView whatView;
        public TextView timeView;
        public TextView countView;
        public ImageView whatIcon;

        public ReceiveViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatarView);
            whoView = (TextView) itemView.findViewById(R.id.tv_who);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            whatView = (TextView) itemView.findViewById(R.id.tv_what);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            whatIcon = (ImageView) itemView.findViewById(R.id.iv_what);
        }
    }

    /**
     * Creates the map on first use and keeps the first listener made for each user id; later calls
     * with the same id return it unchanged.
     */
    private ReceiveUserClickListener getUserClickListener(String clientUserid, User user) {
        if (userClickListeners == null) {
            userClickListeners = new HashMap<>();
        }
        ReceiveUserClickListener listener = userClickListeners.get(clientUserid);
        if (listener == null) {
            listener = new ReceiveUserClickListener(user);
            userClickListeners.put(clientUserid, listener);
        }
        return listener;
    }

    /**
     * Opens the user-info screen through the router, passing the stored user's id as the "USERID"
     * extra.
     */
    private class ReceiveUserClickListener implements View.OnClickListener {
        private User user;

        public ReceiveUserClickListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("USERID", user.id);
            ActivityRouter.getOpener("USERINFOACTIVITY").open(getActivity(), intent);
        }
    }
}
