/*
 * Drives a fragment through fixed hook stages and tracks when the user can actually see it.
 * onCreateView keeps the inflater and container so setContentLayout can inflate during the content
 * hooks, and returns whatever root that produced. Visibility combines three signals into
 * isUserVisible: resumed, not hidden, and the user-visible hint. The visibility hooks fire once
 * each time that flag becomes true. A main-thread handler runs postDelayed work and is cleared
 * when the view is destroyed.
 */
package com.bratetix.commonbase.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratetix.commonbase.activity.abs.AbsActivity;
import com.bratetix.commonbase.toast.ToastHelper;

import lib.util.SysUtil;

/**
 * Base fragment. Its hooks come in several name families; each is a no-op here and called once:
 * onCreateView runs readArguments(getArguments()) and the content hooks (which call
 * setContentLayout / setLayout(int)); onViewCreated then runs find-views, view-state, listener,
 * data and after hooks in that order. onVisible / onVisibleRefresh / onShow run each time the
 * fragment becomes visible to the user, reloadOnResume on each resume, onPageClose when its view
 * goes away.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * True once the visibility hooks have fired for the current showing; pause, hide or a false
     * hint clears it so the next showing fires them again.
     */
    protected boolean isUserVisible = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LayoutInflater layoutInflater;
    private ViewGroup containerView;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        containerView = container;
        // A missing arguments bundle is replaced by an empty one, so readArguments never receives
        // null.
        readArguments(getArguments() != null ? getArguments() : new Bundle());
        setLayout(savedInstanceState);
        setContentView(savedInstanceState);
        onSetContentView(savedInstanceState);
        onSetView(savedInstanceState);
        initLayout(savedInstanceState);
        // If no hook called setContentLayout this is null; the fragment then has no view, and
        // onViewCreated is not called.
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the root from onCreateView is the fragment's view, so every later hook can
        // look up views in it.
        findViews(savedInstanceState);
        onFindView(savedInstanceState);
        initViews(savedInstanceState);
        initViewState(savedInstanceState);
        initListeners(savedInstanceState);
        setListeners(savedInstanceState);
        onSetListener(savedInstanceState);
        initData(savedInstanceState);
        loadUrlIfReady(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed: a hidden fragment, or a pager page that is not current, is
        // resumed but not seen.
        if (!isHidden() && getUserVisibleHint()) {
            becomeVisible();
        }
        // Runs on every resume, whether or not the fragment is visible.
        reloadOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isUserVisible = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing again fires the hooks only while resumed; otherwise onResume fires them later.
        if (hidden) {
            isUserVisible = false;
        } else if (isResumed()) {
            becomeVisible();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            isUserVisible = false;
        } else if (isResumed() && !isHidden() && !isUserVisible) {
            becomeVisible();
        }
    }

    private void becomeVisible() {
        isUserVisible = true;
        onVisible();
        onVisibleRefresh();
        onShow();
    }

    @Override
    public void onDestroyView() {
        onPageClose();
        // Drops pending postDelayed work so it can't run against a view that is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        // Cleared after super, so from here on findViewById falls back to getView().
        rootView = null;
    }

    @Override
    public void onClick(View v) {
    }

    // ---------------------------------------------------------------- hooks

    protected void readArguments(Bundle arguments) {
    }

    protected void setLayout(Bundle savedInstanceState) {
    }

    protected void setContentView(Bundle savedInstanceState) {
    }

    protected void onSetContentView(Bundle savedInstanceState) {
    }

    protected void onSetView(Bundle savedInstanceState) {
    }

    protected void initLayout(Bundle savedInstanceState) {
    }

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void onFindView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initViewState(Bundle savedInstanceState) {
    }

    protected void initListeners(Bundle savedInstanceState) {
    }

    protected void setListeners(Bundle savedInstanceState) {
    }

    protected void onSetListener(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void loadUrlIfReady(Bundle savedInstanceState) {
    }

    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    protected void onVisible() {
    }

    protected void onVisibleRefresh() {
    }

    public void onShow() {
    }

    public void reloadOnResume() {
    }

    public void onPageClose() {
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Inflates the layout as this fragment's view.
     */
    protected void setContentLayout(int layoutId) {
        // Outside onCreateView the saved inflater may be null, so one is made from the context;
        // requireContext throws if the fragment is not attached.
        LayoutInflater inflater = layoutInflater != null ? layoutInflater : LayoutInflater.from(requireContext());
        // With attachToRoot false, the container only supplies layout params; the fragment manager
        // adds the returned view itself.
        rootView = inflater.inflate(layoutId, containerView, false);
    }

    protected void setLayout(int layoutId) {
        setContentLayout(layoutId);
    }

    protected void setContentView(int layoutId) {
        setContentLayout(layoutId);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // During onCreateView getView() is still null, so rootView is tried first; if neither
        // exists, the lookup returns null.
        View root = rootView != null ? rootView : getView();
        return root == null ? null : (V) root.findViewById(id);
    }

    protected void hideSoftInput(View view) {
        SysUtil.hideSoftInput(view);
    }

    protected void postDelayed(Runnable runnable, long delay) {
        // Runnables run on the main thread and are removed in onDestroyView if they are still
        // pending.
        handler.postDelayed(runnable, delay);
    }

    public void showProgress(String msg) {
        FragmentActivity activity = getActivity();
        // Only an AbsActivity host shows progress; with any other host, or none, nothing happens.
        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).showProgress(msg);
        }
    }

    public void dismissProgress() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).dismissProgress();
        }
    }

    public void dismissLoading() {
        dismissProgress();
    }

    public void showToastShort(String msg) {
        // Does nothing while detached, when getActivity() is null.
        if (getActivity() != null) {
            ToastHelper.getInstance(getActivity().getApplication()).showShort(msg);
        }
    }

    public void showToastLong(String msg) {
        if (getActivity() != null) {
            ToastHelper.getInstance(getActivity().getApplication()).showLong(msg);
        }
    }

    public void showToast(String msg) {
        showToastShort(msg);
    }

    public void showShortToast(String msg) {
        showToastShort(msg);
    }
}
