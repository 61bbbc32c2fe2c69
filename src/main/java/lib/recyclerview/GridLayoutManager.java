/*
 * Passes context and span count straight to androidx GridLayoutManager, which then lays out
 * vertically.
 */
package lib.recyclerview;

import android.content.Context;

/**
 * androidx GridLayoutManager under the app's own name.
 */
public class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
