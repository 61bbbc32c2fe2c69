/*
 * Caches the child views of one comment row, each found once by id when the holder is built, so
 * binding can set them without searching the view tree again.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;

public class CommentHolder extends RecyclerView.ViewHolder {

    public AvatarView avatarView;
    public LevelView levelView;
    public LevelView anchorLevelView;
    public TextView nameView;
    public GenderView genderView;
    public RelativeLayout userLayout;
    public TextView contentView;
    public TextView timeView;
    public ImageView moreButton;

    /**
     * findViewById returns null for an id the inflated layout lacks. Both comment adapters also
     * build this holder for the loading footer, so callers treat every field as possibly null.
     */
    public CommentHolder(View itemView) {
        super(itemView);
        avatarView = (AvatarView) itemView.findViewById(R.id.avatarView);
        levelView = (LevelView) itemView.findViewById(R.id.levelView);
        anchorLevelView = (LevelView) itemView.findViewById(R.id.levelViewAnchor);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        genderView = (GenderView) itemView.findViewById(R.id.iv_gender);
        userLayout = (RelativeLayout) itemView.findViewById(R.id.userRL);
        contentView = (TextView) itemView.findViewById(R.id.tv_comment);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        moreButton = (ImageView) itemView.findViewById(R.id.iv_more);
    }
}
