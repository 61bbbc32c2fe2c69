/*
 * Looks up every view id a chat row might have, so one holder class serves all message layouts.
 * findViewById returns null for an id that is missing from the inflated layout, so binding code
 * must check a field before using it. All lookups happen once, in the constructor, so binding
 * never searches the view tree again.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.user.AvatarView;

/**
 * One chat row. Each item_chat_* layout holds only the views its message type binds; the others
 * stay null.
 */
public class ChatViewHolder extends RecyclerView.ViewHolder {
    /**
     * Views shared by most rows: avatar, time stamp, resend mark and read status.
     */
    public ImageView ivAvatar;
    public TextView tvTime;
    public View vResend;
    public TextView tvReadStatus;
    public TextView tvText;
    public LinearLayout bubbleLL;
    /**
     * Picture, GIF and upload views; pbUploading is typed as a plain View, so any widget with that
     * id fits.
     */
    public ImageView ivPic;
    public ImageView ivGif;
    public View pbUploading;
    /**
     * Voice row views: the length label, the icon and a separate animation view.
     */
    public TextView tvVoiceLength;
    public ImageView ivVoice;
    public ImageView ivVoiceAnim;
    /**
     * Button, extra text, validity time, price and intro views, each present only in layouts that
     * define the id.
     */
    public TextView tvBtn;
    public TextView tvExtra;
    public TextView tvValidTime;
    public TextView tvPrice;
    public TextView tvIntro;
    /**
     * Five tag slots for a job card, one field per slot from jobTagView1 to jobTagView5.
     */
    public View jobTagView1;
    public View jobTagView2;
    public View jobTagView3;
    public View jobTagView4;
    public View jobTagView5;
    /**
     * AvatarView is the app's own widget, unlike the plain ImageView held in ivAvatar.
     */
    public AvatarView jobAvatarView;
    public TextView tvJobName;
    public TextView tvWage;
    public TextView tvJobDes;
    public TextView tvAddress;
    public TextView tvExp;
    public TextView tvMajor;
    public TextView tvRemoteJob;
    /**
     * First-time marker, held as a text view plus a container view.
     */
    public TextView tvFirstTime;
    public View firstTimeView;

    public ChatViewHolder(View itemView) {
        super(itemView);
        // Each lookup may return null for this layout; nothing here checks the results, so the
        // checks belong in the binding code.
        ivAvatar = itemView.findViewById(R.id.iv_avatar);
        tvTime = itemView.findViewById(R.id.tv_time);
        vResend = itemView.findViewById(R.id.v_resend);
        tvReadStatus = itemView.findViewById(R.id.tv_read_status);
        tvText = itemView.findViewById(R.id.tv_text);
        bubbleLL = itemView.findViewById(R.id.bubbleLL);
        ivPic = itemView.findViewById(R.id.iv_pic);
        ivGif = itemView.findViewById(R.id.iv_gif);
        pbUploading = itemView.findViewById(R.id.pb_uploading);
        tvVoiceLength = itemView.findViewById(R.id.tv_voice_length);
        ivVoice = itemView.findViewById(R.id.iv_voice);
        ivVoiceAnim = itemView.findViewById(R.id.iv_voice_anim);
        tvBtn = itemView.findViewById(R.id.tv_btn);
        tvExtra = itemView.findViewById(R.id.tv_extra);
        tvValidTime = itemView.findViewById(R.id.tv_valid_time);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvIntro = itemView.findViewById(R.id.tv_intro);
        jobTagView1 = itemView.findViewById(R.id.job_tag_view1);
        jobTagView2 = itemView.findViewById(R.id.job_tag_view2);
        jobTagView3 = itemView.findViewById(R.id.job_tag_view3);
        jobTagView4 = itemView.findViewById(R.id.job_tag_view4);
        jobTagView5 = itemView.findViewById(R.id.job_tag_view5);
        jobAvatarView = itemView.findViewById(R.id.job_avatar_view);
        tvJobName = itemView.findViewById(R.id.tv_job_name);
        tvWage = itemView.findViewById(R.id.tv_wage);
        tvJobDes = itemView.findViewById(R.id.tv_job_des);
        tvAddress = itemView.findViewById(R.id.tv_address);
        tvExp = itemView.findViewById(R.id.tv_exp);
        tvMajor = itemView.findViewById(R.id.tv_major);
        tvRemoteJob = itemView.findViewById(R.id.tv_remote_job);
        tvFirstTime = itemView.findViewById(R.id.tv_first_time);
        firstTimeView = itemView.findViewById(R.id.first_time_view);
    }
}
