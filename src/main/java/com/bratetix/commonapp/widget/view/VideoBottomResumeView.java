/*
 * Bottom panel that shows one highlighted job above a collapsible list of further jobs. init
 * stores the activity and page identifiers and asks RoomApi for up to 100 jobs, tagging the
 * request with this view's hash code. The result arrives as a JobListEvent on the EventBus,
 * registered in the constructor, and onListResult accepts only events carrying that tag. setData
 * makes the first job the highlighted one, puts the rest into the adapter's list, and hides the
 * panel when the result is empty. Clicking the arrow toggles the list; clicking the bottom area
 * opens the highlighted job's detail.
 */
package com.bratetix.commonapp.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.module.room.RoomApi;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.roomuser.mix.JobListEvent;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoBottomResumeView extends RelativeLayout implements View.OnClickListener {

    private MyRecyclerView jobList;
    private TextView titleView;
    private TextView priceView;
    private ImageView arrowView;
    private TextView descView;
    private ImageView avatarView;
    private TextView nameView;
    private View bottomLayout;
    private JobAdapter adapter;

    /**
     * Backing list shared with the adapter; setData mutates it in place and then notifies, so it
     * must remain the instance the current adapter was built with.
     */
    private ArrayList<JobItem> jobs;

    private String pageTag;
    private String pageId;
    /**
     * Taken at construction and sent with each request; it tells this instance's results apart
     * from those of other instances listening on the same bus.
     */
    private int eventToken;

    private final int minIndex = 0;
    private final int maxIndex = 100;
    /**
     * Page index passed to loadJobList, starting at minIndex (0).
     */
    private int page = minIndex;

    private BaseActivity activity;

    private JobItem currentJob;

    private RoomApi roomController;

    public VideoBottomResumeView(Context context) {
        this(context, null);
    }

    public VideoBottomResumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBottomResumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EventBus.getDefault().register(this);
        eventToken = hashCode();
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.layout_video_bottom_resume, this);
        jobList = view.findViewById(R.id.rv_list);
        titleView = view.findViewById(R.id.tv_title);
        priceView = view.findViewById(R.id.tv_price);
        arrowView = view.findViewById(R.id.iv_arrow);
        descView = view.findViewById(R.id.tv_des);
        avatarView = view.findViewById(R.id.iv_avatar);
        nameView = view.findViewById(R.id.tv_name);
        bottomLayout = view.findViewById(R.id.cl_bottom);
        bindClickListeners();
        setupAdapter();
    }

    private void setupAdapter() {
        // An existing list is reused, so an adapter rebuilt by loadJobs shares the same list that
        // setData fills.
        if (jobs == null) {
            jobs = new ArrayList<>();
        }
        adapter = new JobAdapter(getContext(), jobs);
        // 2 is JobAdapter.TYPE_RESUME, so every row uses the resume layout.
        adapter.setViewType(2);
        // During construction activity is still null; loadJobs rebuilds the adapter after init has
        // set it, so the adapter in use navigates with the real activity.
        adapter.setActivity(activity);
        jobList.setLayoutManager(new LinearLayoutManager(getContext()));
        jobList.setAdapter(adapter);

    }


    private void loadJobs() {
        setupAdapter();
        if (roomController == null) {
            // Created once, on the first load, with the activity from init.
            roomController = new RoomApi(activity);
        }
        // Requests 100 items; eventToken comes back in the JobListEvent so onListResult can
        // recognise its own answer.
        roomController.loadJobList(page, 100, pageTag, pageId, eventToken);
    }

    private void bindData() {
        if (currentJob == null) {
            return;
        }
        titleView.setText(currentJob.job_name);
        priceView.setText(currentJob.getWage());
        descView.setText(currentJob.getDes());
        // As in JobAdapter, the current time in milliseconds is part of the avatar URL.
        ImageLoader.loadAvatar(getContext(), avatarView, ApiUrls.getAvatarUrl(currentJob.userid, DateUtil.getCurrentMS() + ""));
        nameView.setText(currentJob.company_name);
    }

    private void bindClickListeners() {
        arrowView.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
    }

    private ArrayList<JobItem> getTestList() {
        ArrayList<JobItem> jobItems = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            JobItem job = new JobItem();
            job.job_name = "职位";
            job.company_name = "公司";
            job.price = "薪资";
            job.exp = "其他 | 其他 | 其他 | 其他";
            jobItems.add(job);
        }
        return jobItems;
    }

    /**
     * Call after construction; it supplies the activity used by the adapter, RoomApi and
     * navigation, then starts loading.
     */
    public void init(BaseActivity activity, String pageTag, String pageId) {
        this.activity = activity;
        this.pageTag = pageTag;
        this.pageId = pageId;
        loadJobs();
    }

    /**
     * Unregisters this view from the default EventBus, swallowing any exception, so later
     * JobListEvents are no longer delivered here.
     */
    public void registerBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                // A selected arrow means the list is shown: selected hides it (INVISIBLE keeps its
                // space), unselected shows it, then the state flips.
                if (arrowView.isSelected()) {
                    jobList.setVisibility(INVISIBLE);
                } else {
                    jobList.setVisibility(VISIBLE);
                }
                arrowView.setSelected(!arrowView.isSelected());
                break;
            case R.id.cl_bottom:
                if (currentJob != null) {
                    FlutterNavigator.openFlutterDetailWithJob(activity, "job_detail", currentJob.userid, currentJob.id);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListResult(JobListEvent event) {
        // Events answering another instance's request are ignored.
        if (event.hashCode != eventToken) {
            return;
        }
        setData(event.list);
    }

    /**
     * The parameter shadows the jobList field and loses its first element: [A, B, C] makes A the
     * highlighted job and leaves B and C as rows. On an empty or null result currentJob keeps its
     * previous value, and bindData shows it again in the hidden panel.
     */
    public void setData(ArrayList<JobItem> jobList) {
        jobs.clear();
        if (ListUtil.isEmptyOrNull(jobList)) {
            // With no jobs the whole panel is hidden, not just the list.
            setVisibility(GONE);
        } else {
            currentJob = jobList.get(0);
            jobList.remove(0);
            jobs.addAll(jobList);
            setVisibility(VISIBLE);
        }
        bindData();
        adapter.notifyDataSetChanged();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
