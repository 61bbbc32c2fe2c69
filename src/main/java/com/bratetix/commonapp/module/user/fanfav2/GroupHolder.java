package com.bratetix.commonapp.module.user.fanfav2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor leaves titleView unassigned, so it must be set before a header is bound.
 */
public class GroupHolder extends RecyclerView.ViewHolder {

   public TextView titleView;

    public GroupHolder(View itemView) {
        super(itemView);
    }
}
