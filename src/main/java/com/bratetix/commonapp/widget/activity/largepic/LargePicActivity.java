/*
 * Full-screen viewer that pages through one or more pictures, one PicFragment per page, and can
 * save the current picture to external storage. When a review-count item arrives with a positive
 * count, a view-once control replaces the download button. Pressing it hides the controls,
 * decrements the count and broadcasts it over EventBus, and starts a timer. The timer's ticks run
 * on a background thread, raise elapsedTime and post a ProgressData event that is handled on the
 * main thread. The activity closes when the press is released or once more than five seconds have
 * elapsed. initIntent must run before initData, which builds the pager from the normalised
 * picList.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.message.chat.PicReviewCountItem;
import com.bratetix.commonapp.module.message.chat.ScreenShotRegistEvent;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.okhttp.simple.HttpCallback;
import lib.progressbar.circleprogressbar.CircleProgressBar;
import lib.util.DateUtil;
import lib.util.FileUtil;
import lib.util.StringUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LargePicActivity extends BaseRouterActivity {


    private ArrayList<PicItem> picList;
    private int position;
    private RelativeLayout backLayout;
    private RelativeLayout downloadLayout;
    private ConvenientBanner banner;
    private PicItem picItem;

    private PicReviewCountItem reviewCountItem;
    private int reviewCount;

    private RelativeLayout reviewOnceLayout;
    private ScheduledExecutorService scheduler;
    /**
     * Copied into the review-count item on each decrement; the code here only reads it.
     */
    private boolean screenShot = false;//是否为截图
    private boolean isVisitorMsg = false;
    /**
     * Cleared on the first press, so the view-once sequence can start only once per activity
     * instance.
     */
    private boolean canReview = true;

    private CircleProgressBar progressBar;
    private CountDownTimer countDownTimer;
    /**
     * Viewing window in milliseconds; it is also the progress bar's maximum, so 250 ms ticks fill
     * the bar in 20 steps.
     */
    private int maxTime = 5 * 1000;
    private int elapsedTime = 0;
    private int progressInterval = 250;
    private ProgressData progressData = new ProgressData();


    /**
     * Empty marker whose type alone routes timer ticks to onProgressChange; the same instance is
     * posted on every tick.
     */
    private class ProgressData implements Serializable {

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backLayout = (RelativeLayout) findViewById(R.id.backRL);
        downloadLayout = (RelativeLayout) findViewById(R.id.downloadRL);
        banner = (ConvenientBanner) findViewById(R.id.cb_photo);
        reviewOnceLayout = (RelativeLayout) findViewById(R.id.rl_review_once);
        progressBar = (CircleProgressBar) findViewById(R.id.cpb_count_time);

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_largepic);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        reviewOnceLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN starts the one-time viewing and ACTION_UP ends it by closing the
                // activity, so the picture is viewed only while the press lasts, up to the time
                // limit.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (canReview) {
                            canReview = false;
                            reviewOnceLayout.setVisibility(View.GONE);//只能查阅一次
                            backLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            startProgress();

                            // Posts the position and visitor flag of the viewed message for other
                            // subscribers. reviewCountItem is non-null here because the control
                            // only becomes visible when reviewCount, which comes from that item,
                            // is positive.
                            ScreenShotRegistEvent registEvent = new ScreenShotRegistEvent();
                            registEvent.itemPosition = reviewCountItem.itemPosition;
                            registEvent.isVisitorMsg = isVisitorMsg;
                            EventBus.getDefault().post(registEvent);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        progressBar.setVisibility(View.GONE);
                        reviewOnceLayout.setVisibility(View.VISIBLE);
                        stopProgress();
                        finish();
                        break;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backRL) {
            finish();
        } else if (id == R.id.downloadRL) {
            saveImage();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(ProgressData data) {       //刷新进度条

        // Ticks add 250 ms each, so once counting starts from zero, elapsedTime first exceeds
        // maxTime at 5250, on the 21st tick. Until then the bar shows the elapsed milliseconds.
        if (elapsedTime > maxTime) {
            stopProgress();
            finish();  //"结束"
        } else {
            progressBar.setProgress(elapsedTime);
        }
    }

    /**
     * 更新该页面的查看一次或保存按钮的显示
     */
    private void updateReviewVisibility(int count) {
        // A positive count means the picture can still be viewed once, so download is hidden.
        // INVISIBLE keeps the download button's space in the layout, while GONE releases the
        // view-once control's space.
        if (count > 0) {
            reviewOnceLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.INVISIBLE);
        } else {
            reviewOnceLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initIntent(Intent intent) {
        position = intent.getIntExtra("POSITION", 0);
        picList = (ArrayList<PicItem>) intent.getSerializableExtra("LIST");
        picItem = (PicItem) intent.getSerializableExtra("PICPATH");
        reviewCountItem = (PicReviewCountItem) intent.getSerializableExtra("reviewcount");

        // Without a review-count item, reviewCount stays 0, and initData then shows the download
        // button instead of the view-once control.
        if (reviewCountItem != null) {
            reviewCount = reviewCountItem.reviewCount;
        }
        // A non-empty list is used with its null entries removed. Otherwise the single picture
        // from PICPATH becomes a one-item list; with neither the list stays empty.
        if (picList == null && picItem == null) {
            picList = new ArrayList<>();
        }
        if ((picList != null && picList.size() != 0) || picItem == null) {
            ArrayList<PicItem> removeList = new ArrayList<>();
            for (PicItem item : picList) {
                if (item == null) {
                    removeList.add(item);  //如果列表中的元素为空则添加到移除的列表中
                }
            }
            picList.removeAll(removeList);  //最后在图片列表中移除该移除的列表中的数据
        } else {
            picList = new ArrayList<>();
            picList.add(picItem);
        }
        isVisitorMsg = intent.getBooleanExtra("is_visitor_msg", false);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        PicPagerAdapter adapter = new PicPagerAdapter(this, getSupportFragmentManager(), picList);
        banner.setAdapter(adapter);

        // A single picture gets no page indicator; looping is turned off in both branches.
        if (picList.size() == 1) {
            banner.setIndicatorVisible(false);
            banner.setCanLoop(false);
        } else {
            banner.setIndicatorVisible(true);
            banner.setIndicator(new int[]{R.drawable.shape_indicator_no, R.drawable.shape_indicator_on}, picList.size());
            banner.setIndicatorAlign(ConvenientBanner.PageIndicatorAlign.BOTTOM, ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            banner.setIndicatorBackground(R.drawable.shape_largepic_indecator_bg);
            banner.setCanLoop(false);
        }
        // The POSITION extra, which defaults to 0, selects the first page shown.
        banner.setCurrentItem(position);
        updateReviewVisibility(reviewCount);  //更新显示该图片大图 观看次数
    }

    /**
     * 减一查看次数
     */
    private void decrementReviewCount(PicReviewCountItem reviewCountItem) {
        if (reviewCountItem != null) {
            // Changes the caller's item in place and posts that same object, so subscribers see
            // the decremented count and the current screenShot flag.
            reviewCountItem.reviewCount--;
            reviewCountItem.isScreenShot = screenShot;

            EventBus.getDefault().post(reviewCountItem);
        }
    }


    private class PicPagerAdapter extends BaseFragmentPagerAdapter<PicFragment, PicItem> {

        public PicPagerAdapter(Context context, FragmentManager fm, ArrayList<PicItem> list) {
            super(context, fm, list);
        }

        @Override
        public PicFragment createFragment(int position) {
            // Each page gets its own fragment bound to the picture at that index; the cast narrows
            // the adapter's data item to PicItem.
            return new PicFragment((PicItem) getDataItem(position));
        }
    }


    private void saveImage() {
        if (picList == null) {
            return;
        }
        String url;
        String cacheUrl;
        int currentpos = 0;
        // With one picture the index is fixed at 0; otherwise the page the banner currently shows
        // decides which picture is saved.
        if (picList.size() == 1) {      // 该数组如果长度为1
            currentpos = 0;
        } else {
            currentpos = banner.getCurrentItem();
        }
        url = picList.get(currentpos).getLargeUrl();  // 图片url

        if (StringUtil.isEmptyOrNull(url)) {
            return;
        }
        // The target file goes in the download folder of external storage and is named by the
        // current millisecond time.
        cacheUrl = Environment.getExternalStorageDirectory().getPath() + "/download/" + DateUtil.getCurrentMS() + ".jpg";
        // Remote URLs are downloaded asynchronously, then announced to the media scanner with a
        // toast. Anything else is treated as a local file path and copied on a new thread, and the
        // destination path is shown on success.
        if (StringUtil.isURL(url)) {
            ApiHttpClient.getInstance(getApplication()).downloadFileAsync(url, cacheUrl, new HttpCallback() {
                @Override
                public void onFileLoaded(String fileUrl) {
                    super.onFileLoaded(fileUrl);
                    showToast(getString(R.string.dynamic_video_tip_2));
                    scanMediaFile(fileUrl);
                }
            });
        } else {
            String finalUrl = url;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean result = FileUtil.copyFileResult(finalUrl, cacheUrl);
                    if (result) {
                        showToast(cacheUrl);
                    }
                }
            }).start();
        }
    }

    /**
     * 操作系统扫描生成相册
     */
    private void scanMediaFile(String url) {
        // Asks the system media scanner to index the saved file so it is added to the media store.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(url));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * 开始进度条
     */
    private void startProgress() {
        if (scheduler == null) {

            // Created lazily on first use; its single thread runs the ticks one after another.
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        scheduler.scheduleAtFixedRate(new ProgressTickTask(), 0, progressInterval, TimeUnit.MILLISECONDS);
        // Each start uses up one view from the count and posts it, then resets the counter.
        decrementReviewCount(reviewCountItem);
        elapsedTime = 0;
        progressBar.setProgress(elapsedTime);
        // The maximum matches maxTime, so the bar's progress is measured in elapsed milliseconds.
        progressBar.setMax(maxTime);
    }

    /**
     * 停止进度条
     */
    private void stopProgress() {
        if (scheduler != null) {
            scheduler.shutdown();
            // shutdown cancels the periodic tick, and shutdownNow also interrupts a tick that is
            // running at that moment.
            scheduler.shutdownNow();
        }
        elapsedTime = 0;
        progressBar.setProgress(elapsedTime);
    }

    private class ProgressTickTask implements Runnable {

        @Override
        public void run() {
            // Runs on the scheduler thread, so it only advances the counter and posts the event;
            // the bar itself is updated in onProgressChange on the main thread.
            elapsedTime += progressInterval;
            EventBus.getDefault().post(progressData);
        }

    }
}
