/*
 * Screen and view measurement helpers built on the context's display metrics and on a view's
 * position on screen.
 */
package lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class DisplayUtil {

    public static int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 when the system has no such dimen, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(float dip, Context context) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10dp at density 2.75
        // is 27.5, which gives 28px.
        return (int) (dip * getDisplayMetrics(context).density + 0.5f);
    }

    public static int px2dip(float px, Context context) {
        return (int) (px / getDisplayMetrics(context).density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Position of the view on the screen, {x, y}.
     */
    public static float[] getViewXY(View view) {
        int[] location = new int[2];
        // Screen coordinates include the status bar, unlike getTop, which is relative to the
        // parent.
        view.getLocationOnScreen(location);
        return new float[]{location[0], location[1]};
    }

    public static float getViewTopY(View view) {
        return getViewXY(view)[1];
    }

    public static float getViewBottomY(View view) {
        // Before layout the height is 0, so the bottom equals the top.
        return getViewTopY(view) + view.getHeight();
    }
}
