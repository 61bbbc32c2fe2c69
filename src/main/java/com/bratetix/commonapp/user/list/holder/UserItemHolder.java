/*
 * Holds the child views of one user list row, so that an adapter can bind data without repeated
 * findViewById calls. The constructor resolves the views once for each holder.
 */
package com.bratetix.commonapp.user.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.FollowView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonapp.widget.view.user.SummaryView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

public class UserItemHolder extends RecyclerView.ViewHolder {

    public ImageView avatarImage;
    public GenderView genderView;
    public LevelView levelView;
    public TextView nameView;
    public TextView ageView;
    public SummaryView summaryView;
    public FollowView followView;
    public MyRecyclerView photoListView;
    public TextView timeView;
    public TextView locationView;
    public ImageView badgeView;
    public ImageView voiceIcon;
    public TextView tagView;
    public TextView priceView;
    public TextView numberView;
    public TextView signView;
    public LevelView anchorLevelView;
    public AvatarView avatarView;

    /**
     * Only twelve of the eighteen view fields are looked up here. ageView, photoListView,
     * badgeView, tagView, priceView and signView are never assigned in this class and stay null. A
     * row layout that lacks one of the ids below also leaves that field null, and an id whose view
     * has a different type throws ClassCastException.
     */
    public UserItemHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        summaryView = (SummaryView) itemView.findViewById(R.id.tv_sumary);
        followView = (FollowView) itemView.findViewById(R.id.iv_status);
        avatarView = (AvatarView) itemView.findViewById(R.id.avatarView);
        avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
        genderView = (GenderView) itemView.findViewById(R.id.iv_gender);
        levelView = (LevelView) itemView.findViewById(R.id.levelView);
        numberView = (TextView) itemView.findViewById(R.id.tv_haomapre);
        anchorLevelView = (LevelView) itemView.findViewById(R.id.levelViewAnchor);
        voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
        locationView = (TextView) itemView.findViewById(R.id.tv_location);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
    }
}
