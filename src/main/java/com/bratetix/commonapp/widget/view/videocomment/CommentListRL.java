/*
 * Shows the comments of one video in an overlay panel that starts out invisible. show() registers
 * the view with the default EventBus, requests comments and turns off the given pager's scrolling.
 * Each CommentsResultData event then updates the title and goes to the CommentListController,
 * together with the shared commentItems list and the current offset. Pull-down refresh resets the
 * offset to startIndex, and load-more recomputes it from the items already held. hide() reverses
 * show(), and bindData must come before show() because every request needs the activity.
 */
package com.bratetix.commonapp.widget.view.videocomment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.module.dynamic.comments.CommentRequester;
import com.bratetix.commonapp.module.dynamic.comments.CommentsResultData;
import com.bratetix.commonapp.module.dynamic.comments.CommentListController;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.viewpager.VerticalViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListRL extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private TextView titleView;
    private ImageView closeView;

    private View editView;
    private VerticalViewPager viewPager;

    /**
     * startIndex is the offset a refresh restarts from. pageSize is the count asked of the
     * requester each time. offset holds the latest request's value and is read again when its
     * result arrives.
     */
    private final int startIndex = 0;
    private final int pageSize = 100;
    private int offset = 0;

    private String videoId;
    private BaseActivity activity;

    /**
     * Created once and handed to the controller, then passed again to onPageLoaded and
     * getPageCount, so all three work on the same list.
     */
    private ArrayList<CommentItem> commentItems;
    private CommentListController adapter;
    private CommentRequester loader;

    private LoadMoreListener loadMoreListener;

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so rootLayout is this panel
        // and its click listener catches any tap that no child consumes.
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_list, this, true);
        pullLayout = (PullLayout) rootLayout.findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) rootLayout.findViewById(R.id.rv_comments);
        titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
        closeView = (ImageView) rootLayout.findViewById(R.id.iv_close);

        setVisibility(INVISIBLE);
        pullLayout.setCanPullFoot(false);
        pullLayout.setPullableView(recyclerView);
        rootLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        pullLayout.setPullListener(new PullLayout.SimplePullListener() {
            @Override
            public void onLoadMore(PullLayout pullLayout) {
                super.onLoadMore(pullLayout);
                // continue after the comments already loaded
                offset = CommentRequester.getPageCount(commentItems, pageSize);
                getComments();
            }

            @Override
            public void onRefresh(PullLayout pullLayout) {
                super.onRefresh(pullLayout);
                // Refresh asks again from startIndex, so the next result reaches onPageLoaded with
                // offset equal to startIndex.
                offset = startIndex;
                getComments();
            }
        });
    }

    public CommentListRL(Context context) {
        super(context);
        initViews();
    }

    public CommentListRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentListRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentListRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * videoId is read on every request, so a new id applies from the next load. The controller
     * keeps the activity it was first built with. activity must be non-null before show() or
     * refresh(), since getComments calls activity.getApplication().
     */
    public void bindData(String videoId, BaseActivity activity) {
        this.videoId = videoId;
        this.activity = activity;
    }

    private void ensureAdapter() {
        if (commentItems == null) {
            commentItems = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new CommentListController(activity);
            adapter.setPageSize(9);
            adapter.setComments(commentItems);
            adapter.setRecyclerView(recyclerView);
            adapter.setLoadListener(getLoadMoreListener());
            adapter.init();
        }
    }

    private void loadNextPage() {
        // No requester exists before the first getComments call, so a load-more request that early
        // is ignored.
        if (loader == null) {
            return;
        }
        offset = CommentRequester.getPageCount(commentItems, pageSize);
        getComments();
    }

    /**
     * Builds the controller and the requester on first use, then asks for pageSize items from the
     * current offset; the answer comes back only through onCommentsListResult.
     */
    private void getComments() {
        ensureAdapter();
        if (loader == null) {
            loader = new CommentRequester(activity.getApplication());
        }
        loader.loadComments(offset, pageSize, videoId);
    }

    private LoadMoreListener getLoadMoreListener() {

        if (loadMoreListener == null) {
            loadMoreListener = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            };
        }
        return loadMoreListener;
    }

    public void unregister() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        hide();
    }

    /**
     * Runs on the main thread while the view is registered. The title counts only this batch: a
     * page of 12 items shows 12, and a null or empty list shows 0. The controller exists here
     * because getComments created it before sending the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsListResult(CommentsResultData commentsResultData) {
        int size = ListUtil.isEmptyOrNull(commentsResultData.list) ? 0 : commentsResultData.list.size();
        titleView.setText(String.format(getContext().getString(R.string.comment_list_title), size));
        adapter.onPageLoaded(pullLayout, commentItems, offset, pageSize, startIndex, commentsResultData.list);
    }

    public void setEditLL(View view) {
        editView = view;
    }

    public void hide() {
        EventBus.getDefault().unregister(this);
        setVisibility(INVISIBLE);
        if (viewPager != null) {
            viewPager.setCanScroll(true);
        }
        if (editView != null) {
            editView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reloads only while the panel is visible, and keeps the current offset rather than restarting
     * from startIndex.
     */
    public void refresh() {
        if (this.getVisibility() == VISIBLE) {
            getComments();
        }
    }

    /**
     * Returns false when the panel was showing and has just been hidden, and true when there was
     * nothing to dismiss.
     */
    public boolean dismissIfShowing() {
        if (this.getVisibility() == VISIBLE) {
            hide();
            return false;
        }
        return true;
    }

    /**
     * Registration comes before getComments so the result event is not missed. Calling show twice
     * without hide in between would register twice, which EventBus rejects with an exception. The
     * pager stays unable to scroll until hide() re-enables it.
     */
    public void show(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
        setVisibility(VISIBLE);
        EventBus.getDefault().register(this);
        getComments();
        if (this.viewPager != null) {
            this.viewPager.setCanScroll(false);
        }
        if (editView != null) {
            editView.setVisibility(VISIBLE);
        }
    }
}
