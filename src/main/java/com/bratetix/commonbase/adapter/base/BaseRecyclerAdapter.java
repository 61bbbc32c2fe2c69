/*
 * Splits RecyclerView's holder creation into two subclass steps: createItemView, then
 * createViewHolder with that view. Binding is routed to afterBindViewHolder, which does nothing
 * unless overridden. Item count and getItem read the list held by reference, so a null list shows
 * zero rows.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView adapter over a list: subclasses make the item view and its holder and bind it in
 * afterBindViewHolder. The list is the caller's; after changing it, call notifyDataSetChanged().
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    private final Context context;
    private ArrayList<T> list;

    public BaseRecyclerAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The item at the position, or null outside the list.
     */
    public T getItem(int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    /**
     * Hands out the adapter's own list, not a copy; edits made through it change what the adapter
     * shows once it is notified.
     */
    public ArrayList<T> getDatas() {
        return list;
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    protected abstract VH createViewHolder(ViewGroup parent, View itemView, int viewType);

    protected void afterBindViewHolder(VH holder, int position) {
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // createItemView runs before createViewHolder so the holder receives the finished view;
        // viewType is passed unchanged to both.
        return createViewHolder(parent, createItemView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        afterBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
