/*
 * Searches companies as the user types and lets them pick several to block through
 * CompanyBlackManager. Each text change runs a search: an empty field shows the tip panel, and
 * results arriving as a ShieldListEvent that matches requestId refill the list and reveal the
 * bottom bar. Row taps and the select-all toggle flip CompanyItem.selected and keep the count on
 * the submit label in step. Submitting sends one add request per selected item, and the add event
 * that follows refreshes the search and closes the screen. A keyboard-height listener lifts the
 * bottom bar.
 */
package com.bratetix.commonapp.module.setting.help;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.setting.CompanyBlackManager;
import com.bratetix.commonapp.module.setting.help.event.CompanyAddBlackEvent;
import com.bratetix.commonapp.module.setting.help.event.CompanyItem;
import com.bratetix.commonapp.module.setting.help.event.ShieldListEvent;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShieldAddActivity extends BaseTitleActivity {

    private EditText etSearch;

    private MyRecyclerView rvList;

    private TextView tvBack;

    private TextView tvSubmit;

    private TextView tvSelectAll;

    private LinearLayout llTip;
    private LinearLayout llBottom;

    /**
     * Backing list shared with the adapter. The selected flag lives on each item, so the adapter
     * reads selection state from this list instead of keeping its own.
     */
    private ArrayList<CompanyItem> companies;

    private CompanyAddAdapter adapter;

    private CompanyBlackManager shieldApi;


    /**
     * Set once submitSelected has passed the last index; onCompanyAddBlackEvent ignores add events
     * until then.
     */
    private boolean allSubmitted = false;
    /**
     * True when the latest submit found at least one selected item.
     */
    private boolean anySelected = false;
    private int keyboardHeight = 0;
    private int keyboardOffset = 0;
    private int requestId;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        tvBack = (TextView) findViewById(R.id.tv_back);
        etSearch = (EditText) findViewById(R.id.et_search);
        rvList = (MyRecyclerView) findViewById(R.id.rv_list);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        llTip = (LinearLayout) findViewById(R.id.ll_tip);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shield_add);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchCompanies();
            }
        });

        tvSelectAll.setOnClickListener(this);

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void initOther(Bundle savedInstanceState) {
        // Compared with event.hashCode in onShieldListEvent, and passed to the manager through
        // setPageIndex.
        requestId = hashCode();
        initList();

        // The label starts at 0 selected; later values come from updateSelectedCount and
        // toggleSelectAll.
        tvSubmit.setText(String.format(getString(R.string.shield_add_txt_5), 0));
    }

    private void initList() {
        if (companies == null) {
            companies = new ArrayList<>();
        }
        // The bottom bar stays hidden until a search returns at least one row.
        llBottom.setVisibility(View.GONE);
        adapter = new CompanyAddAdapter(this, companies);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that are still visible.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int height = r.height();

            // Baseline from the first layout pass. Example: with a baseline of 1920 and a
            // keyboard-up height of 1100, the offset is 820, so the list gets 820 px of bottom
            // padding and the bottom bar moves up 820 px.
            if (keyboardHeight == 0) {
                keyboardHeight = height;
                LogUtil.log("SoftKeyboard height = " + keyboardHeight);
            } else {
                if (keyboardHeight != height) {
                    //键盘弹出，记住差值，列表加底部留白，底栏上移
                    keyboardOffset = keyboardHeight - height;
                    rvList.setPadding(0, 0, 0, keyboardOffset);
                    llBottom.setTranslationY(-keyboardOffset);
                    LogUtil.log("SoftKeyboard height = " + "弹出..." + keyboardOffset + "..." + rvList.getHeight());
                } else {
                    rvList.setPadding(0, 0, 0, 0);
                    llBottom.setTranslationY(0);
                    LogUtil.log("SoftKeyboard height = " + "落下");
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit:
                submitSelected();
                break;
        }
    }

    public class CompanyAddAdapter extends BaseRecyclerAdapter<CompanyAddViewHolder, CompanyItem> {

        public CompanyAddAdapter(Context context, ArrayList<CompanyItem> list) {
            super(context, list);
        }

        @Override
        protected void afterBindViewHolder(CompanyAddViewHolder vh, int position) {
            final CompanyItem item = getItem(position);

            vh.nameText.setText(item.name);
            vh.desText.setText(item.abbreviation);

            // The icon's selected state mirrors the item flag, so a rebound row shows that item's
            // current choice.
            vh.addIcon.setSelected(item.selected);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag in the list, redraws only this row, then recounts the whole
                    // list for the label.
                    item.selected = !item.selected;
                    notifyItemChanged(position);
                    updateSelectedCount();
                }
            });
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_shield_add_list, parent, false);

        }

        @Override
        protected CompanyAddViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new CompanyAddViewHolder(itemView);

        }
    }

    public class CompanyAddViewHolder extends RecyclerView.ViewHolder {

        public ImageView addIcon;
        public TextView nameText;
        public TextView desText;

        public CompanyAddViewHolder(@NotNull @NonNull View itemView) {
            super(itemView);

            addIcon = (ImageView) itemView.findViewById(R.id.iv_add);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            desText = (TextView) itemView.findViewById(R.id.tv_des);
        }
    }

    private void searchCompanies() { //搜索公司
        String search = etSearch.getText().toString();
        // With an empty field, no request is sent and the previous rows stay in the list; only the
        // tip is shown and the bar hidden.
        if (StringUtil.isEmptyOrNull(search)) {
            llTip.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            return;
        }
        if (shieldApi == null) {
            shieldApi = new CompanyBlackManager(getApplication());
            // The manager is given requestId only when first created here; the boolean passed is
            // false, where ShieldActivity passes true.
            shieldApi.setPageIndex(requestId);
        }
        shieldApi.loadShieldList(this, 0, 1000, false, search);
    }

    private void toggleSelectAll() {
        // The button state flips even when the list is empty, so the next tap applies the opposite
        // value. Example: with five rows, the button becomes selected, all five flags are set to
        // true and the label shows 5; the next tap clears them and shows 0.
        tvSelectAll.setSelected(!tvSelectAll.isSelected());
        if (ListUtil.isEmptyOrNull(companies)) {
            return;
        }
        for (CompanyItem item: companies) {
            item.selected = tvSelectAll.isSelected();
        }
        adapter.notifyDataSetChanged();
        if (tvSelectAll.isSelected()) {
            tvSubmit.setText(String.format(getString(R.string.shield_add_txt_5), companies.size()));
        } else {
            tvSubmit.setText(String.format(getString(R.string.shield_add_txt_5), 0));
        }

    }

    private void submitSelected() {
        // Resetting allSubmitted makes onCompanyAddBlackEvent ignore add events until this loop
        // reaches the last index again.
        allSubmitted = false;
        anySelected = false;

        // With an empty list, nothing is sent, allSubmitted stays false and no toast appears.
        if (ListUtil.isEmptyOrNull(companies)) {
            return;
        }
        for (int i = 0; i < companies.size(); i++) {
            if (companies.get(i).selected) {
                addCompany(companies.get(i).userid);
                anySelected = true;
            }
            // The last-index check inside the loop marks completion. When no item is selected, it
            // only shows a short toast, and allSubmitted still becomes true.
            if (i == companies.size() - 1) {
                allSubmitted = true;
                if (!anySelected) {
                    showToastShort("请选择公司");
                }
            }
        }
    }

    private void addCompany(String userid) {
        if (shieldApi == null) {
            shieldApi = new CompanyBlackManager(getApplication());
        }
        // Nothing is returned here; this screen reacts to CompanyAddBlackEvent instead.
        shieldApi.addBlack(this, userid);
    }

    private void updateSelectedCount() {
        // An empty list returns early and leaves the label at its previous count.
        if (ListUtil.isEmptyOrNull(companies)) {
            return;
        }
        int selectedCount = 0;
        for (CompanyItem item : companies) {
            if (item.selected) {
                selectedCount += 1;
            }
        }
        tvSubmit.setText(String.format(getString(R.string.shield_add_txt_5), selectedCount));
    }

    /**
     * Called only after results arrive: the tip always hides, and the bar shows only when there is
     * a row to act on.
     */
    private void updateTipVisibility() {
        llTip.setVisibility(View.GONE);
        if (companies.size() > 0) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShieldListEvent(ShieldListEvent event) {
        if (requestId != event.hashCode) {
            return;
        }
        // Rows are replaced in place before visibility is decided, because updateTipVisibility
        // reads companies.size().
        companies.clear();
        companies.addAll(event.result.data);
        updateTipVisibility();
        adapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyAddBlackEvent(CompanyAddBlackEvent event) {
        // Runs only after submitSelected has reached the last index; it then reruns the search and
        // closes the screen.
        if (allSubmitted) {
            searchCompanies();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscriber exists before the base class setup
        // runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Detaching the listener and unsubscribing keep layout passes and late events off a
        // destroyed screen.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroy();
    }
}
