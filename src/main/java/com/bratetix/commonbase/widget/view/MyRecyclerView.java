/*
 * Adds scrolling and visible-range helpers to RecyclerView. The position helpers all go through
 * linearManager, which gives the LinearLayoutManager (GridLayoutManager is a subclass of it) or
 * null. When another layout manager or none is set, they fall back to plain scrollToPosition or
 * return NO_POSITION. adjustForKeyboard queues its work with post, so focus and child positions
 * are read on a later turn of the main thread rather than during the call.
 */
package com.bratetix.commonbase.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with the position helpers the app uses; they work with a LinearLayoutManager (or
 * a GridLayoutManager, which is one).
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null when no layout manager is set or it is not a LinearLayoutManager; every caller checks
     * for that.
     */
    private LinearLayoutManager linearManager() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager ? (LinearLayoutManager) manager : null;
    }

    public void scrollToBottom() {
        Adapter<?> adapter = getAdapter();
        // A missing or empty adapter leaves the list where it is; with 5 items this scrolls to
        // position 4.
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        LinearLayoutManager manager = linearManager();
        if (manager != null) {
            // The offset is the pixel distance from the list's start edge to the item's start
            // edge; without a linear manager the offset is dropped and only the position is used.
            manager.scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    public int getFirstVisiblePosition() {
        LinearLayoutManager manager = linearManager();
        // findFirstVisibleItemPosition also returns NO_POSITION (-1) when the list shows no items,
        // so callers get the same value in both cases.
        return manager != null ? manager.findFirstVisibleItemPosition() : NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LinearLayoutManager manager = linearManager();
        return manager != null ? manager.findLastVisibleItemPosition() : NO_POSITION;
    }

    /**
     * After the keyboard shows or hides, scrolls so the row holding the focused view stays
     * visible.
     */
    public void adjustForKeyboard() {
        post(new Runnable() {
            @Override
            public void run() {
                View focused = findFocus();
                if (focused == null) {
                    return;
                }
                // Walks up from the focused view to the direct child of this RecyclerView; null
                // when the focus is not inside an item.
                View item = findContainingItemView(focused);
                if (item != null) {
                    int position = getChildAdapterPosition(item);
                    // An item whose adapter position is not known, such as one being removed, is
                    // not scrolled to.
                    if (position != NO_POSITION) {
                        smoothScrollToPosition(position);
                    }
                }
            }
        });
    }

    /**
     * Stops a fling or any scroll in progress.
     */
    public void stopFling() {
        stopScroll();
    }
}
