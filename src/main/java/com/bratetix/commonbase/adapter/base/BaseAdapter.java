/*
 * Adds nothing to BaseRecyclerAdapter: the constructor hands the context and list straight up, so
 * all list, create and bind behavior is inherited.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The same adapter base under its other name.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, T> extends BaseRecyclerAdapter<VH, T> {
    public BaseAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }
}
