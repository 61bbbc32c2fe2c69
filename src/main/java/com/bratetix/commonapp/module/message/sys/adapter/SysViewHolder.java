/*
 * Holds the title, time and description text views of a notice row, looked up once when the holder
 * is created; any of them is null when the inflated layout lacks that id.
 */
package com.bratetix.commonapp.module.message.sys.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class SysViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;

    public SysViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_txt);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        contentView = (TextView) itemView.findViewById(R.id.tv_des);
    }
}
