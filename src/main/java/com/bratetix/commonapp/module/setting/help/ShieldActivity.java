/*
 * Lists the companies currently blocked, with a count line and a remove action on each row, and
 * opens ShieldAddActivity to block more. Loading and removal go through CompanyBlackManager, and
 * their results come back as EventBus events, so the activity registers in onCreate and
 * unregisters in onDestroy. A list event updates the screen only when its hashCode equals
 * requestId. Every delete event triggers a fresh search. A global layout listener detects the soft
 * keyboard by comparing window heights and moves the list and the submit button out of its way.
 */
package com.bratetix.commonapp.module.setting.help;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.setting.CompanyBlackManager;
import com.bratetix.commonapp.module.setting.help.event.CompanyDelBlackEvent;
import com.bratetix.commonapp.module.setting.help.event.CompanyItem;
import com.bratetix.commonapp.module.setting.help.event.ShieldListEvent;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShieldActivity extends BaseTitleActivity {
    private TextView tvTip;
    private EditText etSearch;
    private MyRecyclerView rvList;
    private ImageView ivBack;
    private TextView tvSubmit;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<CompanyItem> companies;

    private CompanyAdapter adapter;

    private CompanyBlackManager shieldApi;


    /**
     * Baseline visible-frame height taken from the first layout pass; 0 means it has not been
     * measured yet.
     */
    private int keyboardHeight = 0;
    /**
     * Pixels the visible frame shrank by while the keyboard is up; used as list padding and as the
     * button shift.
     */
    private int keyboardOffset = 0;
    private int requestId;

    @Override
    protected void loadData() {
        super.loadData();
        searchCompanies();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvTip = (TextView) findViewById(R.id.tv_shield_tip);
        rvList = (MyRecyclerView) findViewById(R.id.rv_list);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shield);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        etSearch.setOnClickListener(this);

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void initState(Bundle savedInstanceState) {
        // Tag for list requests, set before loadData sends the first one. onShieldListEvent drops
        // events whose hashCode differs, so lists loaded for ShieldAddActivity are ignored here.
        requestId = hashCode();
        initList();
    }


    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that are still visible.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int height = r.height();

            // The first layout pass stores the baseline, and later passes compare against it.
            // Example: with a baseline of 1920, a keyboard-up height of 1100 gives an offset of
            // 820, so the list gets 820 px of bottom padding and the submit button rises 820 px.
            // When the height returns to 1920, both reset to 0. If the keyboard is already open on
            // the first pass, the smaller height becomes the baseline.
            if (keyboardHeight == 0) {
                keyboardHeight = height;
                LogUtil.log("SoftKeyboard height = " + keyboardHeight);
            } else {
                if (keyboardHeight != height) {
                    //键盘弹出，记住差值，列表加底部留白，按钮上移
                    keyboardOffset = keyboardHeight - height;
                    rvList.setPadding(0, 0, 0, keyboardOffset);
                    tvSubmit.setTranslationY(-keyboardOffset);
                    LogUtil.log("SoftKeyboard height = " + "弹出..." + keyboardOffset + "..." + rvList.getHeight());
                } else {
                    rvList.setPadding(0, 0, 0, 0);
                    tvSubmit.setTranslationY(0);
                    LogUtil.log("SoftKeyboard height = " + "落下");
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
            // Tapping the search field opens the add screen instead of editing here, the same as
            // tapping the submit text.
            case R.id.et_search:
                startActivity(new Intent(this, ShieldAddActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initList() {
        if (companies == null) {
            companies = new ArrayList<>();
        }
        adapter = new CompanyAdapter(this, companies);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }


    private class CompanyAdapter extends BaseRecyclerAdapter<CompanyViewHolder, CompanyItem> {

        public CompanyAdapter(Context context, ArrayList<CompanyItem> list) {
            super(context, list);
        }

        @Override
        protected void afterBindViewHolder(CompanyViewHolder vh, int position) {
            final CompanyItem item = getItem(position);

            vh.nameText.setText(item.name);
            // Each bind installs a fresh listener that captures this row's item, so a recycled
            // view removes the company it currently shows.
            vh.removeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCompany(item.userid);
                }
            });

        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_shield_commpany_list, parent, false);
        }

        @Override
        protected CompanyViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new CompanyViewHolder(itemView);
        }
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView removeText;

        public CompanyViewHolder(@NotNull @NonNull View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            removeText = (TextView) itemView.findViewById(R.id.tv_remove);
        }
    }

    private void searchCompanies() { //搜索公司
        // The manager is created lazily and given requestId through setPageIndex once; later
        // searches reuse it. The current search text is sent as the filter, so the first load from
        // loadData uses whatever the field holds at that moment.
        if (shieldApi == null) {
            shieldApi = new CompanyBlackManager(getApplication());
            shieldApi.setPageIndex(requestId);
        }
        shieldApi.loadShieldList(this, 0, 1000, true, etSearch.getText().toString());
    }

    private void removeCompany(String userid) {
        // Reuses the manager from searchCompanies when it exists; the delete result arrives as a
        // CompanyDelBlackEvent rather than as a return value.
        if (shieldApi == null) {
            shieldApi = new CompanyBlackManager(getApplication());
        }
        shieldApi.delBlack(this, userid);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShieldListEvent(ShieldListEvent event) {
        if (requestId != event.hashCode) {
            return;
        }
        // The heading shows event.result.black_num from the server, formatted into the string
        // resource, rather than the size of data.
        tvTip.setText(String.format(getString(R.string.activity_shield_txt_4), event.result.black_num));
        companies.clear();
        companies.addAll(event.result.data);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyDelBlackEvent(CompanyDelBlackEvent event) {
        // Any delete event reloads the whole list with the current search text; nothing in the
        // event is read.
        searchCompanies();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscriber is in place before any of the base
        // class setup runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removing the layout listener stops it from padding views of a destroyed screen, and
        // unregistering stops late list or delete events from reaching it.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroy();
    }
}
