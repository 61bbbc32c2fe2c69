/*
 * Turns AbsActivity's few lifecycle steps into many empty hooks, each called at a fixed point, so
 * a subclass overrides whichever names it uses and the rest do nothing. It also keeps a little
 * shared state: the alive flags, a resume counter that tells a return from the first showing, and
 * the savedInstanceState kept for onReady. The rest of the class is thin wrappers that forward
 * toasts, error messages, progress, posting and keyboard calls to AbsActivity or SysUtil, so calls
 * under different names behave alike. Within each group the hooks run top to bottom as listed in
 * the pipeline method.
 */
package com.bratetix.commonbase.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonbase.activity.abs.AbsActivity;

import lib.util.SysUtil;

/**
 * Base of all screens. Subclasses come in several hook-name families; each family's hooks are
 * declared here as no-ops and called once, in one order, from AbsActivity's lifecycle:
 * <ol>
 * <li>intent: AbsActivity.readIntent, then every intent hook;</li>
 * <li>window and content view (from initPresenter, which AbsActivity runs before loadData);</li>
 * <li>find views, then view state, then listeners;</li>
 * <li>data (AbsActivity.loadData);</li>
 * <li>after-create hooks, at the end of onCreate;</li>
 * <li>layout-ready hooks once the window has focus and the content is set up (onReady);</li>
 * <li>resume hooks on each resume (onResumed).</li>
 * </ol>
 */
public abstract class BaseActivity extends AbsActivity implements View.OnClickListener {

    /**
     * True from onCreate until onDestroy; late results check it (both names are used).
     */
    protected boolean isAlive = false;
    /**
     * Set and cleared together with isAlive; neither flag tracks pause or stop.
     */
    protected boolean isActive = false;
    /**
     * Counts onResumed calls for this instance and is never reset: it is 1 on the first showing
     * and 2 on the first return, which is when onActivityResume starts being called.
     */
    private int resumeCount = 0;
    /**
     * onReady takes no bundle, so initPresenter keeps it here for onLayoutReady(Bundle); it is
     * null on a fresh start.
     */
    private Bundle createdState;

    // ---------------------------------------------------------------- pipeline

    @Override
    protected void readIntent(Intent intent) {
        // super runs first, so AbsActivity reads the intent before any subclass hook; every hook
        // then gets the same intent, in the order listed.
        super.readIntent(intent);
        parseIntent(intent);
        initIntent(intent);
        handleIntent(intent);
        onParseIntent(intent);
        onReadIntent(intent);
        readIntentExtras(intent);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        super.initPresenter(savedInstanceState);
        // Stored before any hook, so the value is ready whenever onReady runs later.
        createdState = savedInstanceState;
        // Window and app hooks come before the content view hooks, so window settings made there
        // are in place before any content exists.
        initApp(savedInstanceState);
        setupWindow(savedInstanceState);
        // content view
        setLayout(savedInstanceState);
        onSetContentView(savedInstanceState);
        setContentLayout(savedInstanceState);
        loadContentView(savedInstanceState);
        initLayout(savedInstanceState);
        initContentView(savedInstanceState);
        // find views
        findViews(savedInstanceState);
        bindViews(savedInstanceState);
        onFindView(savedInstanceState);
        initView(savedInstanceState);
        // view state
        initViews(savedInstanceState);
        onInitViews(savedInstanceState);
        initViewState(savedInstanceState);
        initState(savedInstanceState);
        // listeners
        setListeners(savedInstanceState);
        initListeners(savedInstanceState);
        initListener(savedInstanceState);
        onSetListener(savedInstanceState);
        onInitListener(savedInstanceState);
        bindListeners(savedInstanceState);
        setClickListeners(savedInstanceState);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Runs after initPresenter, so every view and listener hook has already run when data
        // loading starts. Both onLoadData overloads run, the bundle one first.
        initData(savedInstanceState);
        onInitData(savedInstanceState);
        onLoadData(savedInstanceState);
        onLoadData();
        loadData();
        loadFirstPage(savedInstanceState);
        loadContent(savedInstanceState);
        loadBackground(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which drives the intent, view and data hooks, so work they
        // start already sees the screen as alive.
        isAlive = true;
        isActive = true;
        super.onCreate(savedInstanceState);
        // These run after super.onCreate returns, once the view, listener and data hooks are done.
        // All get the same bundle except afterCreate, checkLaunchState and initAfterCreate, which
        // take none.
        afterOnCreate(savedInstanceState);
        afterInit(savedInstanceState);
        afterViewInit(savedInstanceState);
        afterCreate();
        initOther(savedInstanceState);
        resetClauseView(savedInstanceState);
        autoClickPay(savedInstanceState);
        startFlow(savedInstanceState);
        startLiveFlow(savedInstanceState);
        checkLaunchState();
        initAfterCreate();
    }

    /**
     * Overridden empty without calling super; the finer view and listener hooks in initPresenter
     * take their place.
     */
    @Override
    protected void setupListeners(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    /**
     * Runs once the window has focus and the content is set up, so view sizes are known.
     */
    @Override
    protected void onReady() {
        // super runs first, then the screen hooks, and only then the layout-ready hooks.
        super.onReady();
        adaptScreen();
        afterAdaptScreen();
        adjustLayout();
        // Gets the bundle kept by initPresenter; this bundle overload runs before the no-argument
        // one.
        onLayoutReady(createdState);
        onLayoutReady();
        onRoomReady();
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // Incremented before the hooks, so the check below already counts this resume.
        resumeCount++;
        // These three run on every resume, the first one included.
        onPageShow();
        resumeLoginPage();
        onRoomResumed();
        // only a return to this screen, not its first showing
        if (resumeCount > 1) {
            onActivityResume();
        }
    }

    /**
     * Coming back to this screen from another one (e.g. a pay app) calls onBackFinish().
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart only when a stopped activity starts again, never on first
        // launch, so onBackFinish runs only on a return, before the matching onResumed.
        onBackFinish();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so results that arrive during teardown already see the
        // screen as gone.
        isAlive = false;
        isActive = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    // ---------------------------------------------------------------- intent hooks

    protected void parseIntent(Intent intent) {
    }

    protected void initIntent(Intent intent) {
    }

    protected void handleIntent(Intent intent) {
    }

    protected void onParseIntent(Intent intent) {
    }

    protected void onReadIntent(Intent intent) {
    }

    protected void readIntentExtras(Intent intent) {
    }

    // ---------------------------------------------------------------- window / app hooks

    protected void initApp(Bundle savedInstanceState) {
    }

    protected void setupWindow(Bundle savedInstanceState) {
    }

    protected int getTitleBackgroundColor() {
        // super is needed here: getStatusBarColor is overridden to call this method, so calling it
        // without super would recurse without end.
        return super.getStatusBarColor();
    }

    /**
     * The status bar placeholders take the title background colour.
     */
    @Override
    protected int getStatusBarColor() {
        // A subclass overrides getTitleBackgroundColor, and the status bar takes the same colour.
        return getTitleBackgroundColor();
    }

    // ---------------------------------------------------------------- content view hooks

    protected void setLayout(Bundle savedInstanceState) {
    }

    protected void onSetContentView(Bundle savedInstanceState) {
    }

    protected void setContentLayout(Bundle savedInstanceState) {
    }

    protected void loadContentView(Bundle savedInstanceState) {
    }

    protected void initLayout(Bundle savedInstanceState) {
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    // ---------------------------------------------------------------- view hooks

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void bindViews(Bundle savedInstanceState) {
    }

    protected void onFindView(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected void initViewState(Bundle savedInstanceState) {
    }

    protected void initState(Bundle savedInstanceState) {
    }

    // ---------------------------------------------------------------- listener hooks

    protected void setListeners(Bundle savedInstanceState) {
    }

    protected void initListeners(Bundle savedInstanceState) {
    }

    protected void initListener(Bundle savedInstanceState) {
    }

    protected void onSetListener(Bundle savedInstanceState) {
    }

    protected void onInitListener(Bundle savedInstanceState) {
    }

    protected void bindListeners(Bundle savedInstanceState) {
    }

    protected void setClickListeners(Bundle savedInstanceState) {
    }

    // ---------------------------------------------------------------- data hooks

    protected void initData(Bundle savedInstanceState) {
    }

    protected void onInitData(Bundle savedInstanceState) {
    }

    protected void onLoadData(Bundle savedInstanceState) {
    }

    protected void onLoadData() {
    }

    protected void loadData() {
    }

    protected void loadFirstPage(Bundle savedInstanceState) {
    }

    protected void loadContent(Bundle savedInstanceState) {
    }

    protected void loadBackground(Bundle savedInstanceState) {
    }

    // ---------------------------------------------------------------- after-create hooks

    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    protected void afterInit(Bundle savedInstanceState) {
    }

    protected void afterViewInit(Bundle savedInstanceState) {
    }

    protected void afterCreate() {
    }

    protected void initOther(Bundle savedInstanceState) {
    }

    protected void resetClauseView(Bundle savedInstanceState) {
    }

    protected void autoClickPay(Bundle savedInstanceState) {
    }

    protected void startFlow(Bundle savedInstanceState) {
    }

    protected void startLiveFlow(Bundle savedInstanceState) {
    }

    protected void checkLaunchState() {
    }

    protected void initAfterCreate() {
    }

    // ---------------------------------------------------------------- layout-ready hooks

    protected void adaptScreen() {
    }

    protected void afterAdaptScreen() {
    }

    protected void adjustLayout() {
    }

    protected void onLayoutReady(Bundle savedInstanceState) {
    }

    protected void onLayoutReady() {
    }

    protected void onRoomReady() {
    }

    // ---------------------------------------------------------------- resume / back hooks

    protected void onPageShow() {
    }

    protected void resumeLoginPage() {
    }

    protected void onRoomResumed() {
    }

    protected void onActivityResume() {
    }

    protected void onBackFinish() {
    }

    // ---------------------------------------------------------------- helpers

    public void showToast(String msg) {
        // Every plain toast name below ends in showToastShort; the int overloads take a string
        // resource id.
        showToastShort(msg);
    }

    public void showToast(int msgID) {
        showToastShort(msgID);
    }

    public void showShortToast(String msg) {
        showToastShort(msg);
    }

    public void showShortToast(int msgID) {
        showToastShort(msgID);
    }

    public void showToastRes(int msgID) {
        showToastShort(msgID);
    }

    public void showToastById(int msgID) {
        showToastShort(msgID);
    }

    public void showTip(String msg) {
        showToastShort(msg);
    }

    public void showTipMessage(String msg) {
        showToastShort(msg);
    }

    public void showMessage(String msg) {
        showToastShort(msg);
    }

    public void showSuccessTip(String msg) {
        // All success names forward to showApiSuccess and all error names to showApiError,
        // whichever spelling a caller uses.
        showApiSuccess(msg);
    }

    public void showSuccessToast(String msg) {
        showApiSuccess(msg);
    }

    public void showErrorTip(String msg) {
        showApiError(msg);
    }

    public void showErrorMsg(String msg) {
        showApiError(msg);
    }

    public void showErrorMessage(String msg) {
        showApiError(msg);
    }

    public void showErrorToast(String msg) {
        showApiError(msg);
    }

    public void showSuccessMessage(String msg) {
        showApiSuccess(msg);
    }

    /**
     * Changes the text of the progress dialog (shown or not).
     */
    public void updateProgressMessage(final String msg) {
        // Posted to the main thread because views may only be touched there; when the caller is
        // already on the main thread, runOnUiThread runs it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getProgressDialog(msg);
            }
        });
    }

    public void showFailToast(String msg) {
        showApiError(msg);
    }

    public void showApiError() {
        // Passes null, which leaves the message text to AbsActivity's showApiError.
        showApiError(null);
    }

    public void showApiException() {
        showApiError(null);
    }

    public void showJsonException() {
        // All parse and data error names forward to showJsonError.
        showJsonError();
    }

    public void showParseError() {
        showJsonError();
    }

    public void showParseException() {
        showJsonError();
    }

    public void showDataError() {
        showJsonError();
    }

    public void handleParseError() {
        showJsonError();
    }

    public void showNetException() {
        // All network failure names forward to showNetError.
        showNetError();
    }

    public void showNetworkError() {
        showNetError();
    }

    public void handleNetError() {
        showNetError();
    }

    public void showRequestFailure() {
        showNetError();
    }

    public void showProgress() {
        // showProgress and showLoading both show the default progress, and hideLoading dismisses
        // it.
        showDefaultProgress();
    }

    public void showLoading() {
        showDefaultProgress();
    }

    public void hideLoading() {
        dismissProgress();
    }

    public void runOnUi(Runnable runnable) {
        // Thin wrappers over AbsActivity's posting helpers; runDelayed passes the delay through
        // unchanged.
        postUi(runnable);
    }

    public void runDelayed(Runnable runnable, long delay) {
        postUiDelayed(runnable, delay);
    }

    public void hideKeyboard(View view) {
        // Both keyboard names call SysUtil.hideSoftInput with the given view.
        SysUtil.hideSoftInput(view);
    }

    public void hideSoftKeyboard(View view) {
        SysUtil.hideSoftInput(view);
    }

    /**
     * Sizes the status bar placeholders found inside the given view.
     */
    public void adaptStatusBar(View view) {
        applyStatusBarPadding(view);
    }

    /**
     * Sizes the status bar placeholders of a view added after onCreate (e.g. an inflated page).
     */
    public void attachView(View view) {
        // Does the same as adaptStatusBar: both call applyStatusBarPadding on the view.
        applyStatusBarPadding(view);
    }
}
