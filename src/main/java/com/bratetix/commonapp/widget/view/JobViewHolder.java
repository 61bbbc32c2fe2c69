/*
 * Holds the views of one job row, looked up by id once when the holder is built, so each later
 * bind fills them directly without searching the layout again.
 */
package com.bratetix.commonapp.widget.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

import org.jetbrains.annotations.NotNull;

public class JobViewHolder extends RecyclerView.ViewHolder {

    public TextView jobNameView;
    public TextView wageView;
    public TextView desView;
    public ImageView arrowView;
    public ImageView avatarView;
    public TextView companyView;

    public JobViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
        jobNameView = itemView.findViewById(R.id.tv_job_name);
        wageView = itemView.findViewById(R.id.tv_wage);
        desView = itemView.findViewById(R.id.tv_des);
        arrowView = itemView.findViewById(R.id.iv_arrow);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        companyView = itemView.findViewById(R.id.tv_company);
    }
}
