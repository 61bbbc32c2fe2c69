/*
 * Base activity that splits start-up into stages and adds toast and progress-dialog helpers.
 * onCreate runs the early hooks (readIntent, initPresenter, loadData, initNetwork), sizes the
 * status bar views, keeps the saved bundle and runs onBackground on a single-thread executor. When
 * that finishes, ActivityHandler calls initContent on the main thread, which runs the remaining
 * hooks with the same bundle. onReady fires once, after both the first window focus and the first
 * half of initContent, and onResumed waits until initContent has finished. Toasts and dialog
 * changes are posted with runOnUiThread, and their exceptions are only logged.
 */
package com.bratetix.commonbase.activity.abs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bratetix.commonbase.R;
import com.bratetix.commonbase.application.abs.AbsApp;
import com.bratetix.commonbase.dialog.AnimateProgressDialog;
import com.bratetix.commonbase.watcher.ActivityWatcher;
import com.bratetix.commonbase.toast.ToastHelper;
import com.bratetix.commonbase.language.LanguageHelper;
import com.bratetix.commonbase.widget.view.StatusBarView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DisplayUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

public abstract class AbsActivity extends AppCompatActivity {
    protected static final String TAG = "AbsActivity";

    private AnimateProgressDialog progressDialog;
    /**
     * Number of showProgress calls not yet matched by dismissProgress; the dialog closes only when
     * this drops to zero or below.
     */
    private long progressCount = 0;
    /**
     * contentInitialized is set midway through initContent and gates onReady; dataInitialized is
     * set at its end and gates onResumed.
     */
    private boolean contentInitialized = false;
    private boolean dataInitialized = false;
    /**
     * Records that onResume has run, so initContent can deliver the onResumed call that onResume
     * had to skip.
     */
    private boolean resumed = false;
    protected boolean visible = false;
    private ExecutorService executor;
    private ActivityHandler handler;
    /**
     * Keeps the onCreate bundle, because initContent runs later, after onCreate has returned.
     */
    private Bundle savedState;
    private boolean windowFocused = false;
    private boolean readyDispatched = false;

    protected void readIntent(Intent intent) {
    }

    protected void initArgs(Bundle savedInstanceState) {
    }

    protected void initPresenter(Bundle savedInstanceState) {
    }

    /**
     * Runs in onCreate before applyStatusBarPadding, so views put on screen here are found by that
     * lookup.
     */
    protected abstract void loadData(Bundle savedInstanceState);

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract void setupListeners(Bundle savedInstanceState);

    protected void initNetwork(Bundle savedInstanceState) {
    }

    protected void initStatusBar(Bundle savedInstanceState) {
    }

    protected void initTitle(Bundle savedInstanceState) {
    }

    protected void initStates(Bundle savedInstanceState) {
    }

    protected void initTabs(Bundle savedInstanceState) {
    }

    protected void initAdapters(Bundle savedInstanceState) {
    }

    protected void initTopBar(Bundle savedInstanceState) {
    }

    protected void initCache(Bundle savedInstanceState) {
    }

    protected void initExtras(Bundle savedInstanceState) {
    }

    /**
     * Runs on the executor thread, not the main thread, so it must not touch views; initContent
     * follows only after it returns.
     */
    protected void onBackground() {
    }

    protected void onResumed() {
    }

    protected void onReady() {
    }

    /**
     * The executor and handler are created on first use. The handler binds to the calling thread,
     * which is the main thread when called from onCreate, so initContent runs there. The message
     * carries no data, since the handler calls initContent for any message.
     */
    private void runBackgroundTask() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (handler == null) {
            handler = new ActivityHandler(this);
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                onBackground();
                handler.sendMessage(handler.obtainMessage());
            }
        });
    }

    protected final void postUi(Runnable runnable) {
        postUiDelayed(runnable, 0);
    }

    /**
     * Does nothing until the handler exists, that is, before onCreate has reached
     * runBackgroundTask. A delay of 0 or less posts at once.
     */
    protected final void postUiDelayed(Runnable runnable, long delay) {
        if (handler == null) {
            return;
        }
        if (delay <= 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    protected final void removeUiCallback(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    protected void hideSoftInput(View view) {
        SysUtil.hideSoftInput(view);
    }

    /**
     * Hooks run in a fixed order, each with the saved bundle, and setupListeners runs before
     * setupViews. If the window already has focus, onReady fires in the middle, before initCache
     * through initTopBar. If the sequence was onCreate, then onResume, then the background task
     * finished, onResumed is called here once the last hook is done.
     */
    public void initContent() {
        initStatusBar(savedState);
        setupListeners(savedState);
        initArgs(savedState);
        initTabs(savedState);
        initAdapters(savedState);
        initStates(savedState);
        contentInitialized = true;
        tryDispatchReady();
        initCache(savedState);
        initExtras(savedState);
        initTitle(savedState);
        setupViews(savedState);
        initTopBar(savedState);
        dataInitialized = true;
        if (resumed) {
            onResumed();
        }
    }

    /**
     * Called from initContent and from the first gain of focus. Whichever of the two comes second
     * triggers onReady, and readyDispatched stops it from firing again.
     */
    private void tryDispatchReady() {
        if (windowFocused && contentInitialized && !readyDispatched) {
            readyDispatched = true;
            onReady();
        }
    }

    /**
     * The default is fully transparent; subclasses override this to tint the status bar views.
     */
    protected int getStatusBarColor() {
        return Color.parseColor("#00000000");
    }

    /**
     * Each id is looked up and skipped if absent, so a layout may hold any subset of these views.
     * StatusBarView views get the status height and the extra height separately. The noextra views
     * get the status bar height alone and must be sized before statusHeight is increased; the rest
     * get the sum. For example, a 72 px status bar with a 12 px extra gives 72 px and 84 px.
     */
    protected final void applyStatusBarPadding() {
        int statusHeight = DisplayUtil.getStatusBarHeight(this);
        int extraHeight = getResources().getDimensionPixelSize(R.dimen.module_base_status_h_extra);
        StatusBarView statusBarView = findViewById(R.id.statusBarView);
        if (statusBarView != null) {
            statusBarView.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarBlackView = findViewById(R.id.statusBarView_black);
        if (statusBarBlackView != null) {
            statusBarBlackView.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTransView = findViewById(R.id.statusBarView_trans);
        if (statusBarTransView != null) {
            statusBarTransView.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTrans0View = findViewById(R.id.statusBarView_trans_0);
        if (statusBarTrans0View != null) {
            statusBarTrans0View.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTrans1View = findViewById(R.id.statusBarView_trans_1);
        if (statusBarTrans1View != null) {
            statusBarTrans1View.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTrans2View = findViewById(R.id.statusBarView_trans_2);
        if (statusBarTrans2View != null) {
            statusBarTrans2View.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTransNoextraView = findViewById(R.id.statusBarView_trans_noextra);
        if (statusBarTransNoextraView != null) {
            statusBarTransNoextraView.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTransNoextra0View = findViewById(R.id.statusBarView_trans_noextra_0);
        if (statusBarTransNoextra0View != null) {
            statusBarTransNoextra0View.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTransNoforeView = findViewById(R.id.statusBarView_trans_nofore);
        if (statusBarTransNoforeView != null) {
            statusBarTransNoforeView.setup(getStatusBarColor(), statusHeight, extraHeight);
        }


        View vBStatusTransNoextra = findViewById(R.id.v_b_status_trans_noextra);
        if (vBStatusTransNoextra != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTransNoextra.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTransNoextra.setLayoutParams(lp);
        }

        View vBStatusTransNoextra0 = findViewById(R.id.v_b_status_trans_noextra_0);
        if (vBStatusTransNoextra0 != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTransNoextra0.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTransNoextra0.setLayoutParams(lp);
        }

        statusHeight = statusHeight + extraHeight;

        // Only this view is also painted with getStatusBarColor().
        View vBStatusView = findViewById(R.id.v_b_status);
        if (vBStatusView != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusView.getLayoutParams();
            lp.height = statusHeight;
            vBStatusView.setLayoutParams(lp);
            vBStatusView.setBackgroundColor(this.getStatusBarColor());
        }

        View vBStatusTransView = findViewById(R.id.v_b_status_trans);
        if (vBStatusTransView != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTransView.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTransView.setLayoutParams(lp);
        }

        View vBStatusTrans0View = findViewById(R.id.v_b_status_trans_0);
        if (vBStatusTrans0View != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTrans0View.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTrans0View.setLayoutParams(lp);
        }

        View vBStatusTrans1View = findViewById(R.id.v_b_status_trans_1);
        if (vBStatusTrans1View != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTrans1View.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTrans1View.setLayoutParams(lp);
        }

        View vBStatusTrans2View = findViewById(R.id.v_b_status_trans_2);
        if (vBStatusTrans2View != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTrans2View.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTrans2View.setLayoutParams(lp);
        }

        // The black view, if present, is kept in blackStatusBar; if it is missing, any earlier
        // value stays.
        View vBStatusBlackView = findViewById(R.id.v_b_status_black);
        if (vBStatusBlackView != null) {
            blackStatusBar = vBStatusBlackView;
            android.view.ViewGroup.LayoutParams lp = vBStatusBlackView.getLayoutParams();
            lp.height = statusHeight;
            vBStatusBlackView.setLayoutParams(lp);
        }
    }

    /**
     * Same as {@link #applyStatusBarPadding()}, but looks the status bar views up inside the given view.
     */
    protected final void applyStatusBarPadding(View view) {
        int statusHeight = DisplayUtil.getStatusBarHeight(this);
        int extraHeight = getResources().getDimensionPixelSize(R.dimen.module_base_status_h_extra);
        StatusBarView statusBarView = view.findViewById(R.id.statusBarView);
        if (statusBarView != null) {
            statusBarView.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarBlackView = view.findViewById(R.id.statusBarView_black);
        if (statusBarBlackView != null) {
            statusBarBlackView.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTransView = view.findViewById(R.id.statusBarView_trans);
        if (statusBarTransView != null) {
            statusBarTransView.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTrans0View = view.findViewById(R.id.statusBarView_trans_0);
        if (statusBarTrans0View != null) {
            statusBarTrans0View.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTrans1View = view.findViewById(R.id.statusBarView_trans_1);
        if (statusBarTrans1View != null) {
            statusBarTrans1View.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTrans2View = view.findViewById(R.id.statusBarView_trans_2);
        if (statusBarTrans2View != null) {
            statusBarTrans2View.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTransNoextraView = view.findViewById(R.id.statusBarView_trans_noextra);
        if (statusBarTransNoextraView != null) {
            statusBarTransNoextraView.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTransNoextra0View = view.findViewById(R.id.statusBarView_trans_noextra_0);
        if (statusBarTransNoextra0View != null) {
            statusBarTransNoextra0View.setup(getStatusBarColor(), statusHeight, extraHeight);
        }
        StatusBarView statusBarTransNoforeView = view.findViewById(R.id.statusBarView_trans_nofore);
        if (statusBarTransNoforeView != null) {
            statusBarTransNoforeView.setup(getStatusBarColor(), statusHeight, extraHeight);
        }


        View vBStatusTransNoextra = view.findViewById(R.id.v_b_status_trans_noextra);
        if (vBStatusTransNoextra != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTransNoextra.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTransNoextra.setLayoutParams(lp);
        }

        View vBStatusTransNoextra0 = view.findViewById(R.id.v_b_status_trans_noextra_0);
        if (vBStatusTransNoextra0 != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTransNoextra0.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTransNoextra0.setLayoutParams(lp);
        }

        // From here on, views get the status height plus the extra dimension, as in the
        // activity-wide version.
        statusHeight = statusHeight + extraHeight;

        View vBStatusView = view.findViewById(R.id.v_b_status);
        if (vBStatusView != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusView.getLayoutParams();
            lp.height = statusHeight;
            vBStatusView.setLayoutParams(lp);
            vBStatusView.setBackgroundColor(this.getStatusBarColor());
        }

        View vBStatusTransView = view.findViewById(R.id.v_b_status_trans);
        if (vBStatusTransView != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTransView.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTransView.setLayoutParams(lp);
        }

        View vBStatusTrans0View = view.findViewById(R.id.v_b_status_trans_0);
        if (vBStatusTrans0View != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTrans0View.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTrans0View.setLayoutParams(lp);
        }

        View vBStatusTrans1View = view.findViewById(R.id.v_b_status_trans_1);
        if (vBStatusTrans1View != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTrans1View.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTrans1View.setLayoutParams(lp);
        }

        View vBStatusTrans2View = view.findViewById(R.id.v_b_status_trans_2);
        if (vBStatusTrans2View != null) {
            android.view.ViewGroup.LayoutParams lp = vBStatusTrans2View.getLayoutParams();
            lp.height = statusHeight;
            vBStatusTrans2View.setLayoutParams(lp);
        }

        // Overwrites any blackStatusBar found by an earlier call of either padding method.
        View vBStatusBlackView = view.findViewById(R.id.v_b_status_black);
        if (vBStatusBlackView != null) {
            blackStatusBar = vBStatusBlackView;
            android.view.ViewGroup.LayoutParams lp = vBStatusBlackView.getLayoutParams();
            lp.height = statusHeight;
            vBStatusBlackView.setLayoutParams(lp);
        }
    }

    /**
     * Holds the last v_b_status_black view found by either padding method, and stays null if none
     * was ever found.
     */
    protected View blackStatusBar;

    public void showJsonError() {
        showToastLong(getResources().getString(R.string.module_base_json_exception));
    }

    public void showNetError() {
        showToastLong(getResources().getString(R.string.module_base_net_exception));
    }

    /**
     * 显示默认进度条
     */
    public void showDefaultProgress() {
        showProgress(getResources().getString(R.string.module_base_progress_wait_default));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The forced language is read from a string resource of the unwrapped context; when it is
        // empty or null, the base context is used unchanged.
        String domain = base.getResources().getString(R.string.base_force_language);
        if (!StringUtil.isEmptyOrNull(domain)) {
            base = LanguageHelper.wrap(base, domain);
        }
        super.attachBaseContext(base);
    }

    /**
     * Posts to the UI thread so it can be called from any thread; a failing resource lookup or
     * toast is logged, not thrown.
     */
    public void showToastLong(int msgID) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastHelper.getInstance(getApplication()).showLong(getResources().getString(msgID));
                } catch (Exception e) {
                    Log.e(TAG, "showToastShort: ", e);
                }
            }
        });
    }

    public void showToastShort(int msgID) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastHelper.getInstance(getApplication()).showShort(getResources().getString(msgID));
                } catch (Exception e) {
                    Log.e(TAG, "showToastShort: ", e);
                }
            }
        });
    }

    /**
     * One dialog is created lazily and reused; each call replaces its message, even while it is
     * showing.
     */
    public AnimateProgressDialog getProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new AnimateProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        return progressDialog;
    }

    /**
     * A null or empty message falls back to the default API error text.
     */
    public void showApiError(String msg) {
        if (StringUtil.isEmptyOrNull(msg)) {
            msg = getResources().getString(R.string.module_base_api_error);
        }
        showToastLong(msg);
    }

    public void showApiSuccess(String msg) {
        if (StringUtil.isEmptyOrNull(msg)) {
            msg = getResources().getString(R.string.module_base_api_success);
        }
        showToastLong(msg);
    }

    /**
     * Counting happens on the calling thread before the post, and a negative count left by an
     * unmatched dismissProgress is reset to 0 first. A message containing the text null anywhere
     * is still counted but shows no dialog. Example: two calls raise the count to 2; the first
     * dismissProgress lowers it to 1 and keeps the dialog, and the second reaches 0 and closes it.
     */
    public void showProgress(String msg) {

        if (progressCount < 0) {
            progressCount = 0;
        }
        progressCount++;

        if (msg.contains("null")) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getProgressDialog(msg).show();
                } catch (Exception e) {
                    Log.e(TAG, "showProgress: ", e);
                }
            }
        });
    }

    /**
     * Decrements even below zero, and any value of 0 or less closes the dialog. For example, a
     * dismiss without a show leaves -1.
     */
    public void dismissProgress() {
        progressCount--;

        if (progressCount > 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "dismissProgress: ", e);
                }
            }
        });
    }

    /**
     * 关闭所有未销毁的进度条
     */
    public void dismissAllProgress() {
        // Forces the count to 0 however many callers are still waiting, so the next showProgress
        // starts a fresh count.
        progressCount = 0;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "dismissProgressAll: ", e);
                }
            }
        });
    }

    public void showToastLong(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastHelper.getInstance(getApplication()).showLong(msg);
                } catch (Exception e) {
                    Log.e(TAG, "showToastLong: ", e);
                }
            }
        });
    }

    public void showToastShort(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastHelper.getInstance(getApplication()).showShort(msg);
                } catch (Exception e) {
                    Log.e(TAG, "showToastShort: ", e);
                }
            }
        });
    }

    /**
     * AbsApp registration and the early hooks come first. Status bar sizing then sees whatever
     * views loadData set, and savedState is stored for initContent to read later. visible becomes
     * true here, before onResume has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent(getIntent());
        AbsApp.getInstance().addActivity(this);
        initPresenter(savedInstanceState);
        loadData(savedInstanceState);
        initNetwork(savedInstanceState);
        applyStatusBarPadding();
        savedState = savedInstanceState;
        runBackgroundTask();
        visible = true;
    }

    /**
     * Messages and posts already queued, including a pending initContent, are dropped first. The
     * content is then swapped for an empty layout and the executor is stopped, with shutdownNow
     * interrupting an onBackground that is still running.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AbsApp.getInstance().removeActivity(this);
        setContentView(R.layout.layout_base_view_null);
        ActivityWatcher.release(getClass());
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        super.onDestroy();
    }

    /**
     * The focused view's soft keyboard is hidden before pausing, and visible is cleared after
     * super.onPause.
     */
    @Override
    protected void onPause() {
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            hideSoftInput(currentFocusView);
        }
        super.onPause();
        visible = false;
    }

    /**
     * Final, so subclasses use onResumed. Before initContent has finished, this only records
     * resumed, and initContent makes the deferred call.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        resumed = true;
        if (!dataInitialized) {
            return;
        }
        visible = true;
        onResumed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AbsApp.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AbsApp.getInstance().onActivityStopped(this);
    }

    /**
     * Only the first gain of focus counts. windowFocused is never cleared, so losing and regaining
     * focus does not repeat onReady.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !windowFocused) {
            windowFocused = true;
            tryDispatchReady();
        }
    }

}
