/*
 * Adapts a list of JobItem records to RecyclerView rows, choosing among three row layouts and
 * filling each job row with name, wage, description, company and avatar. getItemViewType marks
 * placeholder items as the empty type. createItemView inflates the layout for that type, unless
 * setViewType has switched the whole adapter to the resume layout. afterBindViewHolder then binds
 * the item and opens the job detail screen on tap, handing the navigator the activity given to
 * setActivity.
 */
package com.bratetix.commonapp.widget.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DateUtil;

public class JobAdapter extends BaseRecyclerAdapter<JobViewHolder, JobItem> {
    public static final int TYPE_JOB = 0;
    public static final int TYPE_EMPTY = 1;
    /**
     * 视频简历列表
     */
    public static final int TYPE_RESUME = 2;

    /**
     * Adapter-wide layout mode, separate from the per-row view type; when it equals TYPE_RESUME
     * every row uses the resume layout.
     */
    private int viewType = 0;

    public JobAdapter(Context context, ArrayList<JobItem> dataList) {
        super(context, dataList);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // The adapter-wide mode is checked before the row type, so in resume mode even an empty
        // placeholder item gets the resume layout.
        if (this.viewType == TYPE_RESUME) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_video_resume_list, parent, false);
        }
        if (viewType == 1) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, parent, false);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_job_list, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        JobItem jobItem = getItem(position);
        // The literals match TYPE_EMPTY (1) and TYPE_JOB (0), which createItemView compares
        // against.
        return jobItem.isEmpty ? 1 : 0;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected JobViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        // Every layout is wrapped in the same holder; binding returns early for empty items, so
        // their views are never written.
        return new JobViewHolder(convertView);
    }

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void afterBindViewHolder(JobViewHolder viewHolder, int position) {
        JobItem job = getItem(position);
        if (job.isEmpty) {
            return;
        }
        viewHolder.jobNameView.setText(job.job_name);
        viewHolder.wageView.setText(job.getWage());
        viewHolder.desView.setText(job.getDes());
        viewHolder.companyView.setText(job.company_name);
        viewHolder.companyView.setText(job.company_name);
        // The current time in milliseconds goes into the avatar URL with the user id, so each bind
        // requests a different URL.
        ImageLoader.loadAvatar(getContext(), viewHolder.avatarView, ApiUrls.getAvatarUrl(job.userid, DateUtil.getCurrentMS() + ""));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (job.isEmpty) {
                    return;
                }
                // The listener is replaced on every bind and captures this bind's job, so a
                // recycled row opens the job it currently shows.
                FlutterNavigator.openFlutterDetailWithJob(activity, "job_detail", job.userid, job.id);
            }
        });
    }

}
