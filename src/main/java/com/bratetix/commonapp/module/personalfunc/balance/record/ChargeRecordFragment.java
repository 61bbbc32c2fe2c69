/*
 * Shows the user's charge history as a paged list that can be pulled to refresh or to load more.
 * requestRecords fetches one page of pageSize items, merges it into records according to loadMode,
 * enables the footer pull only when the last page looked full, and then posts chargeData on the
 * EventBus. The fragment subscribes to that event itself, so onListDataChange always runs on the
 * main thread to stop the pull animations and refresh the adapter. When no records are left, a
 * single null row is added and hasData switches the adapter to a full-size empty view.
 */
package com.bratetix.commonapp.module.personalfunc.balance.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.balance.ChargeRecordItem;
import com.bratetix.commonapp.pojo.balance.ChargeRecordResponse;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值记录
 */
@SuppressLint("ValidFragment")
public class ChargeRecordFragment extends BaseFragment {

    /**
     * MODE_REFRESH replaces the list with the fetched page, while MODE_LOAD_MORE appends to it.
     */
    private static final int MODE_REFRESH = 0;
    private static final int MODE_LOAD_MORE = 1;

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;

    private ArrayList<ChargeRecordItem> records;
    private ChargeRecordAdapter adapter;

    private int loadMode = MODE_REFRESH;

    private int pageIndex = 0;
    private int pageSize = 15;

    /**
     * Carries no data; posting it only signals onListDataChange that a request has finished.
     */
    private ChargeListData chargeData = new ChargeListData();
    /**
     * Read by the adapter to choose the row layout and view type for every position, so it must be
     * set before notifyDataSetChanged.
     */
    private boolean hasData = true;

    private String balanceName;
    private String defaultGameName;
    private String successText;
    private String failureText;


    private void requestRecords() {
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.add("page", String.valueOf(pageIndex));
        param.add("num", String.valueOf(pageSize));
        ApiHttpClient.getInstance(getActivity().getApplication()).enqueueGet(ApiUrls.baseHostUrl + "v5/usercharge?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable e) {
                // A size that is a non-zero multiple of pageSize suggests more pages may exist;
                // with 30 records the footer stays enabled, with 37 or 0 it is turned off.
                if ((records.size() % pageSize == 0) && records.size() != 0) {
                    pullLayout.setCanPullFoot(true);
                } else {
                    pullLayout.setCanPullFoot(false);
                }

                // Posted on failure as well, so the refresh and load-more animations always stop.
                EventBus.getDefault().post(chargeData);
            }

            @Override
            public void onSuccess(CallMessage message, String t) {
                try {
                    Gson gson = new Gson();
                    ChargeRecordResponse audioListResponse = gson.fromJson(t, ChargeRecordResponse.class);
                    if (audioListResponse.getApi_code().equals("200")) {
                        ArrayList<ChargeRecordItem> list = audioListResponse.data;

                        // Records are cleared only after a successful response, so a failed
                        // refresh keeps the old list on screen.
                        if (loadMode != MODE_LOAD_MORE) {
                            records.clear();
                        }

                        if (list != null && list.size() != 0) {
                            records.addAll(list);
                        }
                    }
                } catch (Exception e) {
                }

                if ((records.size() % pageSize == 0) && records.size() != 0) {
                    pullLayout.setCanPullFoot(true);
                } else {
                    pullLayout.setCanPullFoot(false);
                }

                EventBus.getDefault().post(chargeData);
            }
        });
    }

    private void initData() {
        // The adapter must exist before the first request, because the callbacks read records.
        initAdapter();
        requestRecords();
    }

    private void initAdapter() {
        records = new ArrayList<>();
        adapter = new ChargeRecordAdapter(getActivity(), records);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chargerecord);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        pullLayout.setPullListener(new PullLayout.PullListener() {
            @Override
            public void onLoadMore(PullLayout pullLayout) {
                // Derives the next page from how many records are held; with 30 records and a
                // pageSize of 15 this requests page 2.
                pageIndex = records.size() / pageSize;
                loadMode = MODE_LOAD_MORE;
                requestRecords();
            }

            @Override
            public void onRefresh(PullLayout pullLayout) {
                // A refresh always starts again from the first page.
                pageIndex = 0;
                loadMode = MODE_REFRESH;
                requestRecords();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onVisible() {
        super.onVisible();

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(ChargeListData data) {
        pullLayout.finishRefresh();
        pullLayout.finishLoadMore();
        dismissLoading();
        // An empty list gets one null placeholder, so the adapter has a single row to draw the
        // empty view in.
        if (records == null || records.size() == 0) {
            hasData = false;
            // That placeholder stays in records, so a later load-more computes pageIndex from a
            // size of 1, which is page 0.
            records.add(null);
        } else {
            hasData = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        balanceName = TxtCache.getCache(getActivity().getApplication()).balance_name;
        defaultGameName = getResources().getString(R.string.default_gamebi_name);
        successText = getResources().getString(R.string.charge_record_success);
        failureText = getResources().getString(R.string.charge_record_failure);
        // Sets the pull threshold before initData starts the first request.
        pullLayout.setDelayDist(150);
        initData();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_users);
    }

    public class ChargeRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView rmbText;
        public TextView unitText;
        public TextView shellText;
        public TextView timeText;
        public TextView statusText;

        public ChargeRecordViewHolder(View itemView) {
            super(itemView);
            rmbText = (TextView) itemView.findViewById(R.id.tv_rmb);
            shellText = (TextView) itemView.findViewById(R.id.tv_shell);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);
        }
    }

    private class ChargeRecordAdapter extends BaseRecyclerAdapter<ChargeRecordViewHolder, ChargeRecordItem> {

        public ChargeRecordAdapter(Context context, ArrayList<ChargeRecordItem> list) {
            super(context, list);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            // The layout depends on the fragment-wide hasData flag, not on the position, so every
            // row uses the same layout at any given time.
            if (hasData) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_charge_record, parent, false);
            } else {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, parent, false);
            }
        }

        @Override
        protected ChargeRecordViewHolder createViewHolder(ViewGroup itemParent, View itemView, int viewType) {
            return new ChargeRecordViewHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(ChargeRecordViewHolder holder, int position) {
            if (hasData) {
                ChargeRecordItem item = getItem(position);
                // Skips the null placeholder in case it is bound while hasData is true.
                if (item == null) {
                    return;
                }

                // Only status 1 shows the success text; every other value shows the failure text.
                if (item.status == 1) {
                    holder.statusText.setText(successText);
                } else {
                    holder.statusText.setText(failureText);
                }

                // created_at is in seconds and is multiplied into milliseconds for formatting; a
                // value of "12" becomes 12000 ms.
                holder.timeText.setText(DateUtil.formatDate(Long.parseLong(item.created_at) * 1000, "yyyy-MM-dd HH:mm:ss"));
                holder.rmbText.setText(item.amount);
                holder.shellText.setText(item.balanceadd);

                // An explicit money_name wins; without one, game-money records show the default
                // game currency name and the rest show the cached balance name.
                if (StringUtil.isEmptyOrNull(item.money_name)) {
                    if (item.isGameMoney()) {
                        holder.unitText.setText(defaultGameName);
                    } else {
                        holder.unitText.setText(balanceName);
                    }
                } else {
                    holder.unitText.setText(item.money_name);
                }

            } else {
                // The empty view is stretched to the list's full size so it fills the screen.
                holder.itemView.getLayoutParams().height = recyclerView.getHeight();
                holder.itemView.getLayoutParams().width = recyclerView.getWidth();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Distinct view types stop the RecyclerView from reusing a record row as an empty row,
            // or the reverse, after hasData changes.
            if (hasData) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
