/*
 * A sliding panel that shows a room's job list. show() slides the content up, registers with
 * EventBus and asks RoomApi for offset 0 with up to 100 items, passing this view's hash code. The
 * reply comes back as a JobListEvent on the main thread. onListResult drops any event whose hash
 * does not match, passes the count to ResultListener and ends the pull refresh. While the panel is
 * showing and the room matches, it also replaces the shared jobs list in place. Hiding slides the
 * content down; when that animation ends or is cancelled, the view unregisters and marks itself
 * hidden.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.RoomApi;
import com.bratetix.commonapp.widget.view.JobAdapter;
import com.bratetix.commonapp.widget.view.JobItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobListView extends RelativeLayout implements View.OnClickListener {
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_ALT = 2;

    /**
     * initHidden is set only here, to true, so the constructors just hide the view and the layout
     * is inflated later by ensureViews.
     */
    private boolean initHidden = true;
    private int mode = MODE_DEFAULT;

    private boolean isShowing = false;

    private long animDuration = 250;

    private String roomNumber;
    private View rootView;
    private RelativeLayout parentLayout;
    private LinearLayout contentLayout;
    private TextView titleView;
    private ImageView closeView;

    /**
     * Sent with each request and compared with JobListEvent.hashCode. It is assigned only in
     * readStyle, so a view built with the one-argument constructor keeps 0.
     */
    private int eventHash;
    private PullLayout pullLayout;
    private MyRecyclerView listView;

    private BaseActivity activity;

    private boolean anchor;

    private String userNum;

    private RoomApi jobLoader;
    private ArrayList<JobItem> jobs;
    private JobAdapter adapter;
    private Animator.AnimatorListener hideListener;
    private final int defaultOffset = 0;
    private final int pageSize = 100;
    /**
     * pageStart is only ever reset to defaultOffset, so every request asks for offset 0 with
     * pageSize 100; foot pulling is turned off in initViews.
     */
    private int pageStart = 0;
    private ResultListener listener;

    private String ownerUserId;


    /**
     * This constructor skips readStyle, so it neither registers with EventBus nor sets eventHash;
     * showList registers the view later.
     */
    public JobListView(Context context) {
        super(context);
        if (initHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    public JobListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyle(context, attrs, 0, 0);
        if (initHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    public JobListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyle(context, attrs, defStyle, 0);
        if (initHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    @TargetApi(21)
    public JobListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readStyle(context, attrs, defStyle, defStyleRes);
        if (initHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so rootView is non-null once
        // inflation succeeds and ensureViews will not inflate again.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_job_list, this, true);
        rootView = v;
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.parentRL);
        pullLayout = (PullLayout) rootView.findViewById(R.id.pullView);
        listView = (MyRecyclerView) rootView.findViewById(R.id.rv_list);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.contentLL);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        parentLayout.setOnClickListener(this);
        // Making contentLayout clickable consumes taps inside the panel, so they do not reach
        // parentRL and close it.
        contentLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        if (pullLayout != null) {
            pullLayout.setPullListener(new PullLayout.PullListener() {
                @Override
                public void onFootRefresh(PullLayout layout) {

                }

                @Override
                public void onHeadRefresh(PullLayout layout) {
                    reloadFromStart();
                }
            });
            // Only a head pull does anything: it reloads from offset 0. The foot callback is empty
            // and foot pulling is disabled.
            pullLayout.setCanPullFoot(false);
        }

        if (!initHidden) {
            setVisibility(INVISIBLE);
        }
        // Applies any userNum that was stored before the views existed.
        setUserNum(userNum);
    }

    /**
     * Each request builds a new JobAdapter over the same jobs list, and onListResult edits that
     * list in place. The activity must be set before this runs.
     */
    private void setupList() {
        if (listView == null) {
            return;
        }

        if (jobs == null) {
            jobs = new ArrayList<>();
        }
        adapter = new JobAdapter(getContext(), jobs);
        adapter.setActivity(activity);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
    }

    private ArrayList<JobItem> getTestList() {
        ArrayList<JobItem> list = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            JobItem item = new JobItem();
            item.job_name = "job";
            item.minimum_wage = "1000";
            item.maximum_wage = "3000";
            item.company_name = "公司";
            item.userid = "20009";
            list.add(item);
        }

        return list;
    }

    /**
     * If inflation throws, rootView stays null and the next call tries again.
     */
    private void ensureViews() {
        if (rootView == null) {
            try {
                initViews();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Built once and reused. Both the end and the cancel paths call finishHide, so an interrupted
     * hide still unregisters the view and clears isShowing.
     */
    private Animator.AnimatorListener getHideListener() {
        if (hideListener == null) {
            hideListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    finishHide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    finishHide();

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }


            };
        }
        return hideListener;
    }


    /**
     * RoomApi receives the activity only when it is first created, so setActivity has to come
     * before the first request.
     */
    private void requestJobs() {
        setupList();
        if (jobLoader == null) {
            jobLoader = new RoomApi(activity);
        }

        jobLoader.loadJobList(pageStart, pageSize, ownerUserId, roomNumber, eventHash);
    }

    private void finishHide() {
        try {
            // No results while hidden; showList registers again.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        setVisibility(INVISIBLE);
        isShowing = false;
    }

    private void reloadFromStart() {
        pageStart = defaultOffset;
        requestJobs();
    }


    /**
     * EventBus rejects a second registration of the same subscriber, so the view registers only if
     * it is not already registered. isShowing is set before the request so that the reply fills
     * the list.
     */
    private void showList() {
        ensureViews();
        isShowing = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (pullLayout != null) {
            pullLayout.setVisibility(VISIBLE);
        }

        reloadFromStart();
    }


    private void animateShow() {
        ensureViews();
        // Example: with a content height of 400 px, the panel starts 600 px down at alpha 0.5 and
        // moves to 0 at full opacity over 250 ms.
        contentLayout.setTranslationY(contentLayout.getHeight() * 1.5f);
        contentLayout.setAlpha(0.5f);
        setVisibility(VISIBLE);
        // The animator keeps the last listener it was given; clearing it stops a finished show
        // animation from calling finishHide left over from a previous hide.
        contentLayout.animate().setListener(null).alpha(1).translationY(0).setDuration(animDuration);
    }

    public void animateHide() {
        // Moves the content down by one height to alpha 0.5; the hide listener then completes the
        // hide.
        contentLayout.animate().alpha(0.5f).translationY(contentLayout.getHeight()).setDuration(animDuration).setListener(getHideListener());
    }

    /**
     * For the owner to call when it is done with the view; any exception is ignored.
     */
    public void unregister() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }


    /**
     * animateShow inflates the layout and makes the view visible before showList registers and
     * sends the request.
     */
    public void show() {
        animateShow();
        showList();
    }

    public void hide() {
        animateHide();

    }

    /**
     * Returns false after starting a hide on a visible panel, and true when the panel was not
     * visible.
     */
    public boolean handleBack() {
        if (getVisibility() == VISIBLE) {
            hide();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the close icon or the dimmed parent area hides the panel; taps on contentLayout
        // are consumed and do nothing.
        if (id == R.id.iv_close || id == R.id.parentRL) {
            hide();
        }
    }

    /**
     * @param roomNumber 房间号
     */
    public void loadRoom(String ownerUserId, String roomNumber) {
        // Stores the room and owner and sends a request immediately, even while the panel is
        // hidden. In that case only the listener and the pull refresh see the reply, because
        // onListResult stops before the list when isShowing is false.
        this.roomNumber = roomNumber;
        this.ownerUserId = ownerUserId;

        reloadFromStart();
    }

    //callback
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListResult(JobListEvent je) {
        // EventBus delivers each JobListEvent to every registered instance, so the hash check
        // keeps only replies to this view's own requests.
        if (je.hashCode != eventHash) {
            return;
        }

        // The listener is given je.num whether or not the panel is showing.
        if (listener != null) {
            listener.onResult(je.num);
        }

        if (pullLayout != null) {
            pullLayout.finishRefresh();
        }
        if (!isShowing) {
            return;
        }

        // The list is replaced only when the event's room equals the current roomNumber. Example:
        // je.list is null or empty, so jobs becomes a single item with isEmpty true, which the
        // adapter receives instead of an empty list.
        if (listView != null && je.roomNumber.equals(roomNumber)) {


            jobs.clear();
            if (ListUtil.isEmptyOrNull(je.list)) {
                JobItem item = new JobItem();
                item.isEmpty = true;
                jobs.add(item);
            } else {
                jobs.addAll(je.list);
            }
            adapter.notifyDataSetChanged();
        }
        if (titleView != null) {
            // The title is filled from je.num using the job_list_txt_1 format string.
            titleView.setText(String.format(getContext().getString(R.string.job_list_txt_1), je.num));
        }

    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setListener(JobListView.ResultListener listener) {
        this.listener = listener;
    }

    @SuppressLint("StringFormatInvalid")
    public void setUserNum(String userNum) {

        // Only the default mode stores a value, and an empty or null userNum becomes "0". Any
        // other mode leaves the field unchanged.
        if (mode == MODE_DEFAULT) {
            if (StringUtil.isEmptyOrNull(userNum)) {
                this.userNum = "0";
            }else{
                this.userNum = userNum;
            }
        }


    }

    private void readStyle(Context context, AttributeSet attrs, int defStyle, int defstyle2) {
        // Registers as soon as the view is built from attributes and records this instance's hash
        // code for matching replies.
        EventBus.getDefault().register(this);
        eventHash = this.hashCode();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MixUserListView, defStyle, 0);

        // Reads index 0 of the MixUserListView styleable, falling back to MODE_DEFAULT (1).
        // recycle returns the TypedArray to the system.
        mode = typedArray.getInteger(0, MODE_DEFAULT);

        typedArray.recycle();

    }

    /**
     * A plain class with an empty onResult that callers override. It receives the count string
     * taken from JobListEvent.num.
     */
    public static class ResultListener {
        public void onResult(String userNum) {

        }

    }
}
