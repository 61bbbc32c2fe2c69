/*
 * Grid layout manager that measures all its items and refuses scrolling in both directions, so an
 * enclosing scroll view does the scrolling and the grid grows to its full height.
 */
package lib.recyclerview;

import android.content.Context;

/**
 * Grid that measures to its whole content and does not scroll itself, for grids placed inside a
 * scrolling page.
 */
public class AutoMeasureGrideLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {

    public AutoMeasureGrideLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
