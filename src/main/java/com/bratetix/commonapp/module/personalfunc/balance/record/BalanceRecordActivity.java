/*
 * Shows the balance record screen: a row of tabs from RecordTopView above a swipeable pager of
 * record pages. Loading starts in afterOnCreate, where RecordTopPresenter fetches the tab list;
 * the result comes back as a RecordTopData event, which fills the tabs and builds one fragment per
 * known tab type. Tabs and pager stay in step both ways: swiping a page selects its tab, and
 * tapping a tab posts an ItemSelectData event that moves the pager. The start page comes from the
 * intent extra or, when that is absent, from the first tab marked selected.
 */
package com.bratetix.commonapp.module.personalfunc.balance.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personalfunc.balance.record.topview.ItemSelectData;
import com.bratetix.commonapp.module.personalfunc.balance.record.topview.RecordTopData;
import com.bratetix.commonapp.module.personalfunc.balance.record.topview.RecordTopPresenter;
import com.bratetix.commonapp.module.personalfunc.balance.record.topview.RecordTopView;
import com.bratetix.commonapp.pojo.record.RecordTopItem;
import com.bratetix.commonapp.webview.fragment.WebViewFragment;
import com.bratetix.commonbase.adapter.base.BasePagerAdapter;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BalanceRecordActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener {

    private ConvenientBanner banner;
    private ArrayList<BaseFragment> pages;
    private RecordPagerAdapter pagerAdapter;
    private RecordTopView topView;
    /**
     * Set to the position of the "hot" tab while pages are built; stays -1 when there is none.
     */
    private int hotIndex = -1;
    private ImageView backButton;
    /**
     * Starts as the "RECORDRECEIVEINDEX" intent extra, or -1 when the extra is missing, in which
     * case buildPages picks it.
     */
    private int initialIndex;

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        topView = findViewById(R.id.recordTopView);
        banner = findViewById(R.id.cb_home);
        backButton = findViewById(R.id.iv_back);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balancerecord);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        banner.setOnPageChangeListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPageSelected(int position) {
        // Keeps the tab row in step when the user swipes between pages.
        topView.selectItem(position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        // Receives the tab tap from the top view as an event and moves the pager to the same
        // position.
        banner.setCurrentItem(data.position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so both subscriptions exist before the creation steps
        // that start the tab request, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        initTopView();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(RecordTopData data) {
        // Tabs and pages are built from the same item list, so tab positions match page positions
        // when every item has a known type.
        topView.setupItems(this, data.items);
        buildPages(data.items);
    }

    private RecordTopPresenter topPresenter;

    private void initTopView() {
        // The presenter is created once and reused on later calls.
        if (topPresenter == null) {
            topPresenter = new RecordTopPresenter(getApplication(), this);
        }
        topPresenter.loadTopList();
    }

    private void buildPages(ArrayList<RecordTopItem> items) {

        if (pages == null) {
            pages = new ArrayList<>();
        }

        for (int i = 0; i < items.size(); i++) {
            RecordTopItem topItem = items.get(i);
            // Only an index that has not been set yet is chosen, so an index from the intent wins
            // over the selected flag; with three tabs where the second is selected and no extra,
            // the start page is 1.
            if (initialIndex == -1) {
                if (topItem.selected) {
                    initialIndex = i;
                }
            }
            // Each known type string maps to one page class; an item with any other type adds a
            // tab but no page.
            if ("attention".equals(topItem.type)) {
                ChargeRecordFragment fragment = new ChargeRecordFragment();
                pages.add(fragment);
            } else if ("hot".equals(topItem.type)) {
                SendRecordFragment fragment = new SendRecordFragment();
                pages.add(fragment);
                hotIndex = i;
            } else if ("near".equals(topItem.type)) {
                ReceiveRecordFragment fragment = new ReceiveRecordFragment();
                pages.add(fragment);
            } else if ("webview".equals(topItem.type)) {
                // The web page gets its address with the user's token appended, read from the user
                // cache when the page is built.
                Fragment fragment = new WebViewFragment();
                Bundle hm = new Bundle();
                hm.putString("URL", UrlParams.appendToken(topItem.url, UserCache.getInstance().getCache().token));
                fragment.setArguments(hm);
                ((ArrayList) pages).add(fragment);
            }
        }


        pagerAdapter = new RecordPagerAdapter(this, getSupportFragmentManager(), pages);
        banner.setAdapter(pagerAdapter);
        ViewPager viewPager = banner.getViewPager();
        // A limit equal to the page count keeps every page alive while swiping, so pages do not
        // reload when they come back into view.
        viewPager.setOffscreenPageLimit(pages.size());
        banner.setCurrentItem(initialIndex);
    }

    @Override
    protected void onParseIntent(Intent intent) {
        super.onParseIntent(intent);
        initialIndex = intent.getIntExtra("RECORDRECEIVEINDEX", -1);
    }

    private class RecordPagerAdapter extends BasePagerAdapter<BaseFragment> {

        public RecordPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseFragment> list) {
            super(context, fm, list);
        }
    }
}
