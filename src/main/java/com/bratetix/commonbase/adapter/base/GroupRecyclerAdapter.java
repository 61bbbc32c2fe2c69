/*
 * Turns a flat item list into rows with header rows mixed in, computing the row map lazily and
 * caching it in rows until any change notification clears it. Every adapter callback goes through
 * rows(). It gives the row count, tells a header row (TYPE_GROUP) from an item row (type 0), and
 * maps each row back to the item index that is bound. Headers and items use separate holder types,
 * GH and VH.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list whose items are grouped under headers: a header row is shown before an item whose
 * getHeaderString differs from the previous item's. Positions given to subclasses are item
 * indexes in the list.
 */
public abstract class GroupRecyclerAdapter<GH extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative, so it never matches the type 0 that every item row gets.
     */
    private static final int TYPE_GROUP = -100;
    private final Context context;
    private final ArrayList<T> list;
    private ArrayList<Integer> rows;

    public GroupRecyclerAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
        // The adapter observes its own notifications, so any notify call discards the cached row
        // map; changing the list without a notify call leaves rows stale and the counts wrong.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rows = null;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                rows = null;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows = null;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows = null;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                rows = null;
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public abstract View createGroupItemView(ViewGroup parent, int viewType);

    public abstract View createItemView(ViewGroup parent, int viewType);

    /**
     * Called with item indexes, not group numbers: startsGroup compares item i with item i-1, and
     * a header row is bound with the index of the first item in its group.
     */
    public abstract String getHeaderString(int groupIndex);

    protected abstract GH createGroupHolder(ViewGroup parent, View view, int viewType);

    protected abstract VH createViewHolder(ViewGroup parent, View view, int viewType);

    protected void afterBindViewHolder(VH holder, int position) {
    }

    /**
     * Shows the header text when the header view is a TextView.
     */
    protected void afterBindGroupHolder(GH holder, int groupIndex) {
        if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(getHeaderString(groupIndex));
        }
    }

    private boolean startsGroup(int index) {
        if (index == 0) {
            return true;
        }
        String header = getHeaderString(index);
        // Two nulls count as the same group; null next to non-null, or two unequal strings, start
        // a new one. Item 0 always starts a group, even with a null header.
        return header == null ? getHeaderString(index - 1) != null : !header.equals(getHeaderString(index - 1));
    }

    /**
     * One entry per adapter row: the item index, or -(index+1) for the header row before that
     * item. Rebuilt after each data change notification.
     */
    private ArrayList<Integer> rows() {
        if (rows == null) {
            rows = new ArrayList<>();
            int size = list == null ? 0 : list.size();
            for (int i = 0; i < size; i++) {
                if (startsGroup(i)) {
                    // Stored as -(i+1) so that item 0's header is -1 and never collides with item
                    // row 0. Example: headers A, A, B give rows [-1, 0, 1, -3, 2], five rows in
                    // all.
                    rows.add(-(i + 1));
                }
                rows.add(i);
            }
        }
        return rows;
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows().get(position) < 0 ? TYPE_GROUP : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return createGroupHolder(parent, createGroupItemView(parent, viewType), viewType);
        }
        return createViewHolder(parent, createItemView(parent, viewType), viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = rows().get(position);
        if (index < 0) {
            // Decodes -(i+1) back to i: row 3 in the example holds -3, giving item index 2, the
            // first B item. The casts hold because onCreateViewHolder made a GH for TYPE_GROUP
            // rows and a VH for the rest.
            afterBindGroupHolder((GH) holder, -index - 1);
        } else {
            afterBindViewHolder((VH) holder, index);
        }
    }
}
