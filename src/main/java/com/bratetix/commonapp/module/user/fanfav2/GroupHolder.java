package com.bratetix.commonapp.module.user.fanfav2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

/**
 * Holds the title of a group header row (tv_title).
 */
public class GroupHolder extends RecyclerView.ViewHolder {

   public TextView titleView;

    public GroupHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
    }
}
