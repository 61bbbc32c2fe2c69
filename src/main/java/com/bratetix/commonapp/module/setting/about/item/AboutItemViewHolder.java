/*
 * Holds one row view for AboutItemAdapter and caches its title TextView so that binding does not
 * look it up again.
 */
package com.bratetix.commonapp.module.setting.about.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class AboutItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public AboutItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_name);
    }
}
