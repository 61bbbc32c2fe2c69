/*
 * Looks up a list row's optional child views once, when the holder is built. findViewById returns
 * null for an id the inflated layout lacks, so any field may be null, and CommonListAdapter checks
 * before use.
 */
package com.bratetix.commonapp.module.common.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public View topView;
    public View bottomView;
    public View realBottomView;
    public ImageView backgroundImage;
    public Button buyButton;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        topView=itemView.findViewById(R.id.v_top);
        bottomView = itemView.findViewById(R.id.v_bottom);
        realBottomView=itemView.findViewById(R.id.v_realbottom);
        backgroundImage=itemView.findViewById(R.id.iv_bg);
        buyButton=itemView.findViewById(R.id.btn_buy_zuojia);
    }
}
