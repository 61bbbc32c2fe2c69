/*
 * Shows the app's about screen: the version name, the cached company name and a server-loaded list
 * of link items, each of which opens a web page. The activity registers with EventBus so that
 * results posted by AboutDetailLoader and AppVersionChecker reach its MAIN-thread subscriber
 * methods. afterOnCreate shows the version, builds the empty list and adapter, then starts the
 * load; onAboutDetailResult fills the list when the load finishes. Touch counters on the logo,
 * version and title drive hidden tap sequences that change cached config or the host URLs.
 */
package com.bratetix.commonapp.module.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.config.ServerUrls;
import com.bratetix.commonapp.module.setting.about.item.AboutItemAdapter;
import com.bratetix.commonapp.module.versioncheck.AppVersionChecker;
import com.bratetix.commonapp.module.versioncheck.VersionCheckStatus;
import com.bratetix.commonapp.pojo.setting.about.AboutItem;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.AutoMeasureLinearLayoutManager;
import lib.util.ListUtil;
import lib.util.PackageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends BaseTitleActivity implements View.OnTouchListener {

    private ImageView backButton;
    private ImageView logoView;
    private TextView versionText;
    private TextView companyText;
    private MyRecyclerView itemList;
    private LinearLayout updateLayout;
    private TextView titleText;

    private AboutItemAdapter aboutAdapter;
    private ArrayList<AboutItem> aboutItems;
    /**
     * The counters only grow for the life of the activity. The checks in onTouch use exact
     * equality, so overshooting a count (e.g. 21 logo presses) blocks that sequence until the
     * activity is recreated.
     */
    private int logoClickCount = 0;
    private int versionClickCount = 0;
    private int titleClickCount = 0;

    private AboutDetailLoader aboutDetailLoader;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        versionText = (TextView) findViewById(R.id.tv_version);
        companyText = (TextView) findViewById(R.id.tv_company);
        updateLayout = (LinearLayout) findViewById(R.id.updateLL);
        itemList = (MyRecyclerView) findViewById(R.id.rv_item);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        // Touch listeners are used for the counters, and onTouch returns false, so the views still
        // handle the event normally after it is counted.
        titleText.setOnTouchListener(this);
        // The layout may lack iv_logo, hence the null check before attaching the listener.
        if (logoView != null) {
            logoView.setOnTouchListener(this);
        }
        versionText.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.iv_logo) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                logoClickCount++;
            }
        } else if (v.getId() == R.id.tv_version) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                versionClickCount++;
            }
        } else if (v.getId() == R.id.tv_title) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                titleClickCount++;
            }
        }
        // hidden tap sequence: disables person verification and opens the contact page
        if (logoClickCount == 20 && versionClickCount == 5) {
            // Both counts must match at the same moment, e.g. 20 logo presses and 5 version
            // presses. While they stay equal, any further touch (such as on the title) passes this
            // check again.
            ConfigCache configCache = ConfigCache.getCache(getApplication());
            configCache.need_person_verify = false;
            // Writing the modified config back to the cache makes the change outlast this
            // activity.
            ConfigCache.saveCache(getApplication(), configCache);
            openContactUs();
        }
        // hidden tap sequence: switches to debug hosts
        if (titleClickCount == 5) {
            // Fires only on exactly the fifth title press; the sixth and later presses skip it.
            ServerUrls.debugMode = true;
            ApiUrls.initHostUrls();
            showToast("已切换Debug状态");
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so the subscriber
        // methods are live for the whole lifetime of the activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // initList must run before loadAboutDetail so that aboutItems and aboutAdapter exist when
        // onAboutDetailResult is delivered.
        showVersion();
        initList();
        loadAboutDetail();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (companyText != null) {
            TxtCache txtCache = TxtCache.getCache(getApplication());
            companyText.setText(txtCache.company_name);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The adapter is given the same list instance that onAboutDetailResult refills, so updates
     * only need notifyDataSetChanged; setActivity is required for row taps to navigate.
     */
    private void initList() {
        aboutItems = new ArrayList<>();
        aboutAdapter = new AboutItemAdapter(this, aboutItems);
        aboutAdapter.setActivity(this);
        itemList.setLayoutManager(new AutoMeasureLinearLayoutManager(this));
        itemList.setAdapter(aboutAdapter);
    }

    private void loadAboutDetail() {
        if (aboutDetailLoader == null) {
            aboutDetailLoader = new AboutDetailLoader(getApplication());
        }
        aboutDetailLoader.load();
    }

    private void showVersion() {
        String version = PackageUtil.getVersionName(AboutActivity.this);
        // Keeps only the text before the first underscore, e.g. "5.2.1_release" is shown as
        // "5.2.1"; a name with no underscore is shown unchanged.
        String[] split = version.split("_");
        version = split[0];
        versionText.setText(version);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
            return;
        } else if (id == R.id.updateLL) {
            checkUpdate();
            return;
        }
    }

    /**
     * Performs no check itself: it calls AppVersionChecker.postResetStatus, and the outcome
     * arrives later in onVersionUpdateStatus.
     */
    private void checkUpdate() {//手动模式的检查更新
        AppVersionChecker.postResetStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionUpdateStatus(VersionCheckStatus status) {
        // Status 1 shows a not-found toast, 2 opens the update screen, and 3 or any other value
        // does nothing.
        switch (status.status) {
            case 3:
                break;
            case 1:
                showToast(getResources().getString(R.string.Update_txt_unfind));
                break;
            case 2:
                AppVersionChecker.startUpdateActivity(AboutActivity.this, status);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAboutDetailResult(AboutDetailData data) {
        // Clearing first means a null or empty result, as posted after a non-200 code or a parse
        // error, empties the list instead of leaving stale items.
        aboutItems.clear();
        if (!ListUtil.isEmptyOrNull(data.list)) {
            aboutItems.addAll(data.list);
        }
        aboutAdapter.notifyDataSetChanged();
    }

    private void openContactUs() {
        Intent intent = new Intent();
        // Uses the same URL and TITLE extras as AboutItemAdapter's rows when opening the web
        // activity.
        intent.putExtra("URL", ApiUrls.baseHostUrl + "iumobile_beibei/apis/help_page.php?id=6&type=new");
        intent.putExtra("TITLE", getResources().getString(R.string.about_lianxi_us));
        ActivityRouter.getOpener("WEBACTIVITY").open(this, intent);
    }
}
