/*
 * Linear layout manager with auto-measure on and vertical scrolling off, so a vertical list shows
 * every item and leaves scrolling to its parent; horizontal scrolling keeps the default.
 */
package lib.recyclerview;

import android.content.Context;

/**
 * Linear list that measures to its whole content and does not scroll itself, for lists placed
 * inside a scrolling page.
 */
public class AutoMeasureLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public AutoMeasureLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
