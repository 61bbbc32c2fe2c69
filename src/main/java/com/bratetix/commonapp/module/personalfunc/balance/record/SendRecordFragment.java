/*
 * Shows the user's sent-gift records in a paged, pull-to-refresh list, with a count from the first
 * page shown in a header text view. initData reads the user cache, builds the adapter over the
 * shared items list and requests page 0. Head pulls replace the list and the header count; foot
 * pulls append the next page. Each HTTP callback posts listData on EventBus. onListDataChange sets
 * the header, sets the hasData flag and inserts a null placeholder when empty. hasData then
 * decides the view type for every row at once. Avatars come from the cached current user, while
 * nicknames and clicks use each record's receiver.
 */
package com.bratetix.commonapp.module.personalfunc.balance.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.record.SendDetail;
import com.bratetix.commonapp.pojo.record.SendGiftRecordResponse;
import com.bratetix.commonapp.pojo.record.SendRecordItem;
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
import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赠送礼物记录
 */
@SuppressLint("ValidFragment")
public class SendRecordFragment extends BaseFragment {

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    /**
     * Shows bulletCount, or "0" when it is empty or null.
     */
    private TextView flyMsgView;

    private ArrayList<SendRecordItem> items;
    private UserCache userCache;
    private SendAdapter adapter;
    private HashMap<String, SendUserClickListener> userClickListeners;
    /**
     * 1 means append the next page; any other value makes a successful response replace the list
     * and the header count.
     */
    private int loadMode = 0;// 刷新模式
    /**
     * Zero-based page index; a head pull resets it to 0.
     */
    private int page = 0;
    /**
     * Also used to decide whether the foot pull stays enabled.
     */
    private int pageSize = 15;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    /**
     * Taken only from successful replace-mode responses; appended pages leave it unchanged.
     */
    private String bulletCount;

    private SendListData listData = new SendListData();

    /**
     * Set only in onListDataChange. Until the first load finishes it stays true, so the adapter
     * treats all rows as records.
     */
    private boolean hasData = true;

    private void clearUserClickListeners() {
        if (userClickListeners != null) {
            userClickListeners.clear();
        }
    }

    /**
     * Each callback path ends by posting listData, so the pull animations and progress indicator
     * are always dismissed.
     */
    private void loadRecords() {
        RequestParam param = new ApiHttpClient.ActionParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(pageSize));
        ApiHttpClient.getInstance(getActivity().getApplication()).enqueueGet(ApiUrls.baseHostUrl + "v5/user/gift/send/list?", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String jsonStr) {
                // Parse errors and codes other than "200" are swallowed, which keeps the current
                // rows and header count.
                try {
                    Gson gson = new Gson();
                    SendGiftRecordResponse response = gson.fromJson(jsonStr, SendGiftRecordResponse.class);
                    if (response.getApi_code().equals("200")) {
                        ArrayList<SendRecordItem> responseItems = response.items;
                        // The header count and the list are reset together, and only on a fresh
                        // load with a good response.
                        if (loadMode != 1) {
                            bulletCount = response.bullet_count;
                            items.clear();
                            clearUserClickListeners();
                        }
                        if (responseItems != null && responseItems.size() != 0) {
                            items.addAll(responseItems);
                        }
                    }

                } catch (Exception e) {
                }
                // The footer is enabled only for a nonzero multiple of pageSize: 15 or 30 rows
                // enable it, 7 or 0 disable it.
                if (items.size() % pageSize == 0 && items.size() != 0) {
                    pullLayout.setCanPullFoot(true);
                } else {
                    pullLayout.setCanPullFoot(false);
                }
                EventBus.getDefault().post(listData);
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable arg1) {
                // On failure the footer decision is based on the rows already shown.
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
     * The adapter must exist before the request, because the callbacks fill the same items list.
     */
    private void setupAndLoad() {
        initAdapter();
        loadRecords();
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new SendAdapter(getActivity(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onSetView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_sendrecord);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        pullLayout.setPullListener(new PullLayout.PullListener() {
            @Override
            public void onPullFoot(PullLayout pullToRefreshLayout) {
                // For example, 45 loaded rows with a pageSize of 15 request page 3; the footer
                // rule keeps this division exact.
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
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so events stop reaching the fragment after it is
        // destroyed.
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
     * Runs on the main thread after every load, successful or failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(SendListData listData) {
        pullLayout.finishRefresh();
        pullLayout.finishLoadMore();
        dismissProgress();
        if (!TextUtils.isEmpty(bulletCount)) {
            flyMsgView.setText(bulletCount);
        } else {
            flyMsgView.setText("0");
        }
        // 空列表时加入null项以显示空视图
        if (items == null || items.size() == 0) {
            // The flag is set before the placeholder is added and the adapter refreshed, so every
            // position switches to the empty type.
            hasData = false;
            items.add(null);
        } else {
            hasData = true;
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onVisible() {
        super.onVisible();
    }

    /**
     * Unlike a per-item check, the view type and the inflated layout depend only on hasData, so
     * all rows change kind together.
     */
    private class SendAdapter extends BaseRecyclerAdapter<SendViewHolder, SendRecordItem> {

        public SendAdapter(Context context, ArrayList<SendRecordItem> items) {
            super(context, items);
        }

        @Override
        protected SendViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new SendViewHolder(view);
        }

        /**
         * A null item is still skipped while hasData is true. The avatar is always the current
         * user's, taken from userCache, and created_at is treated as seconds: "60" becomes 60000
         * ms.
         */
        @Override
        protected void afterBindViewHolder(SendViewHolder vh, int position) {
            if (hasData) {
                SendRecordItem item = getItem(position);
                if (item != null) {
                    User user = item.receiver;
                    vh.timeView.setText(DateUtil.formatDate(Long.parseLong(item.created_at) * 1000, "yyyy-MM-dd HH:mm:ss"));
                    SendDetail detail = item.item;
                    ImageLoader.loadImage(getContext(), vh.whatIcon, ApiUrls.getImgHostUrl(detail.icon));
                    vh.avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(userCache.userid, userCache.update_avatar_time));
                    vh.avatarView.setGuiZuLevel(userCache.guizhu);
                    vh.avatarView.setVipInfo(userCache.vip_util, userCache.viplevel);
                    // 建群记录
                    if (item.id.equals("120")) {
                        // Records with id "120" hide the give label and show the current user's
                        // nickname, the price with the cached balance name, and fixed text instead
                        // of a gift.
                        vh.giveView.setVisibility(View.GONE);
                        vh.whoView.setText(UserCache.getInstance().nickname);
                        vh.countView.setText("花费" + detail.price + TxtCache.getCache(getActivity().getApplication()).balance_name);
                        vh.whatView.setText("建了1个群");
                    } else {
                        vh.giveView.setVisibility(View.VISIBLE);
                        vh.whoView.setText(user.nickname);
                        vh.countView.setText(String.format(getString(R.string.Record_item_num_txt), item.getItemNum()));
                        vh.whatView.setText(detail.name);

                    }
                    // Clicks open the receiver's profile for every record, including the id "120"
                    // branch, and share one listener per receiver id.
                    vh.itemView.setOnClickListener(getUserClickListener(user.id, user));
                }
            } else {
                // Stretching the placeholder to the RecyclerView's size makes the empty view fill
                // the list.
                vh.itemView.getLayoutParams().height = recyclerView.getHeight();
                vh.itemView.getLayoutParams().width = recyclerView.getWidth();
            }
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            // The layout choice reads hasData, not the viewType argument; the two agree because
            // getItemViewType also reads only hasData.
            if (hasData) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_sendrecord, parent, false);
            } else {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, parent, false);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (hasData) {
                return TYPE_ITEM;
            } else {
                return TYPE_EMPTY;
            }
        }
    }


    /**
     * Caches the row's child views; every one of them is used unchecked when binding a record.
     */
    public class SendViewHolder extends RecyclerView.ViewHolder {

        public AvatarView avatarView;
        public TextView giveView;
        public TextView whoView;
        public TextView whatView;
        public TextView timeView;
        public TextView countView;
        public ImageView whatIcon;

        public SendViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatarView);
            giveView = (TextView) itemView.findViewById(R.id.tv_give);
            whoView = (TextView) itemView.findViewById(R.id.tv_who);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            whatView = (TextView) itemView.findViewById(R.id.tv_what);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            whatIcon = (ImageView) itemView.findViewById(R.id.iv_what);
        }
    }

    /**
     * Creates the map on first use and reuses the first listener made for each user id until the
     * list is replaced.
     */
    private SendUserClickListener getUserClickListener(String clientUserid, User user) {
        if (userClickListeners == null) {
            userClickListeners = new HashMap<>();
        }
        SendUserClickListener listener = userClickListeners.get(clientUserid);
        if (listener == null) {
            listener = new SendUserClickListener(user);
            userClickListeners.put(clientUserid, listener);
        }
        return listener;
    }

    /**
     * Opens the user-info screen through the router with the stored user's id as "USERID".
     */
    private class SendUserClickListener implements View.OnClickListener {
        private User user;

        public SendUserClickListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("USERID", user.id);
            ActivityRouter.getOpener("USERINFOACTIVITY").open(getActivity(), intent);

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before setupAndLoad, because binding reads avatar and VIP fields from this
        // cached user.
        userCache = UserCache.getInstance().getCache();
        pullLayout.setPullableView(recyclerView);
        pullLayout.setDelayDist(150.0F);
        setupAndLoad();
    }

    /**
     * Runs before initListeners and initData, which use pullLayout and recyclerView without null
     * checks.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_users);
        flyMsgView = (TextView) findViewById(R.id.tv_flymsg);
    }
}
