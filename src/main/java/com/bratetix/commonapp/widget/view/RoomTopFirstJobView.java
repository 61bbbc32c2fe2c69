/*
 * Card showing one job posting: name, wage, description, company and company avatar, inflated from
 * a layout into this ConstraintLayout. bind stores the activity and job, then either hides the
 * card or fills its views. A click on the card opens the job detail through FlutterNavigator with
 * the job's userid and id. The close icon, or any click made before both an activity and a job
 * were bound, only hides the card.
 */
package com.bratetix.commonapp.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.util.ImageLoader;

public class RoomTopFirstJobView extends ConstraintLayout implements View.OnClickListener {

    private View parentLayout;
    private TextView jobNameText;
    private TextView wageText;
    private TextView desText;
    private ImageView avatarImage;
    private TextView companyText;
    private JobItem jobItem;
    private Activity activity;
    private ImageView closeButton;

    public RoomTopFirstJobView(Context context) {
        this(context, null);
    }

    public RoomTopFirstJobView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomTopFirstJobView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just added to it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_room_top_first_job, this, true);
        parentLayout = root.findViewById(R.id.parentCL);
        jobNameText = (TextView) root.findViewById(R.id.tv_job_name);
        wageText = (TextView) root.findViewById(R.id.tv_wage);
        desText = (TextView) root.findViewById(R.id.tv_des);
        avatarImage = (ImageView) root.findViewById(R.id.iv_avatar);
        companyText = (TextView) root.findViewById(R.id.tv_company);
        closeButton = (ImageView) root.findViewById(R.id.iv_close_job);
        // Child views with no listener of their own do not consume taps, so a tap on any text or
        // the avatar reaches this card-level listener.
        setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * The activity and job are stored even when the job is null or empty, so a later click sees
     * them.
     */
    public void bind(Activity activity, JobItem jobItem) {
        this.activity = activity;
        this.jobItem = jobItem;
        // A null job or one flagged isEmpty collapses the card with GONE so it takes no layout
        // space.
        if (jobItem == null || jobItem.isEmpty) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        jobNameText.setText(jobItem.job_name);
        wageText.setText(jobItem.getWage());
        desText.setText(jobItem.getDes());
        companyText.setText(jobItem.company_name);
        ImageLoader.loadImage(getContext(), avatarImage, jobItem.company_avatar);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Any id other than the close icon counts as a card tap, but it navigates only when both
        // an activity and a job are present; otherwise it falls through and hides the card.
        if (i != R.id.iv_close_job) {
            if (activity != null) {
                if (jobItem != null) {
                    FlutterNavigator.openFlutterDetailWithJob(activity, "job_detail", jobItem.userid, jobItem.id);
                    return;
                }
            }
        }
        setVisibility(View.GONE);
    }
}
