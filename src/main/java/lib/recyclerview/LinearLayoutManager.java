/*
 * Passes its arguments straight to androidx LinearLayoutManager; the one-argument form gives a
 * vertical, non-reversed list.
 */
package lib.recyclerview;

import android.content.Context;

/**
 * androidx LinearLayoutManager under the app's own name.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
