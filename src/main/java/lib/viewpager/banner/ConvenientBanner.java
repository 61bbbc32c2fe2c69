/*
 * Builds its views in code: a full-size ViewPager with a LinearLayout of dot ImageViews on top,
 * placed by FrameLayout gravity. The inner page listener updates the dots on each selection, then
 * forwards every callback to the one outer listener. Automatic turning is a single Runnable on a
 * main-thread Handler that reposts itself every turningInterval ms. The chain ends when the
 * interval is 0, when there are fewer than two pages, or when the last page is reached without
 * canLoop. The dot count is fixed when setIndicator or setAdapter runs, and later adapter changes
 * do not rebuild the dots.
 */
package lib.viewpager.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A ViewPager with page indicator dots and optional automatic turning. With canLoop, turning
 * past the last page starts again at the first.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /**
     * setIndicatorAlign maps CENTER_HORIZONTAL and CENTER_HOR to the same centre branch.
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL, CENTER_HOR, TOP, BOTTOM
    }

    public enum PageIndicatorOrientation {
        HORIZONTAL, VERTICAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final ArrayList<ImageView> dots = new ArrayList<>();
    /**
     * Bound to the main looper, so turnTask changes views on the UI thread whatever thread called
     * startTurning.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until setIndicator runs. updateDots does nothing until the array has at least two
     * entries.
     */
    private int[] indicatorRes;
    private boolean canLoop = true;
    /**
     * 0 means not turning. turnTask reads the value on each run.
     */
    private long turningInterval = 0;
    private int indicatorSpacingPx;
    /**
     * Only one listener is kept; a second call replaces the first.
     */
    private ViewPager.OnPageChangeListener outerListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            // Checked on every run, so stopTurning or an adapter that drops below two pages ends
            // the chain without a repost.
            if (turningInterval <= 0 || adapter == null || adapter.getCount() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                if (!canLoop) {
                    // Returns without reposting, so turning stays off until startTurning is called
                    // again, even though turningInterval keeps its value.
                    return;
                }
                next = 0;
            }
            // Only forward moves scroll smoothly. With 3 pages and page 2 showing, next is 3,
            // which wraps to 0 and jumps there without animation.
            viewPager.setCurrentItem(next, next != 0);
            handler.postDelayed(this, turningInterval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager gets its own unique id so that its saved state can be restored.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dots sit at the bottom centre until setIndicatorAlign changes them.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(indicatorLayout, lp);
        // Converts the default 4 dp to px; at density 3.0 that is 12 px on each side of a dot.
        indicatorSpacingPx = (int) (4 * context.getResources().getDisplayMetrics().density);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerListener != null) {
                    outerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
                if (outerListener != null) {
                    outerListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (outerListener != null) {
                    outerListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ConvenientBanner setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // The dots are rebuilt only if setIndicator was called before, and they use the adapter's
        // count at this moment.
        if (indicatorRes != null && adapter != null) {
            setIndicator(indicatorRes, adapter.getCount());
        }
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        // Called directly because moving to the page already shown fires no onPageSelected.
        updateDots(position);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.outerListener = listener;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public ConvenientBanner setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Dots for count pages: res[0] for the other pages, res[1] for the current one.
     */
    public ConvenientBanner setIndicator(int[] res, int count) {
        indicatorRes = res;
        // Clearing first keeps repeated calls from piling up dots.
        indicatorLayout.removeAllViews();
        dots.clear();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = indicatorSpacingPx;
            lp.rightMargin = indicatorSpacingPx;
            indicatorLayout.addView(dot, lp);
            dots.add(dot);
        }
        // The dots get their images only here, through updateDots, based on the page now showing.
        updateDots(viewPager.getCurrentItem());
        return this;
    }

    /**
     * Space on each side of a dot, in dp.
     */
    public ConvenientBanner setIndicatorSpacing(int dp) {
        // Dots created later use the new value as well, because setIndicator reads
        // indicatorSpacingPx.
        indicatorSpacingPx = (int) (dp * getResources().getDisplayMetrics().density);
        for (ImageView dot : dots) {
            // The cast holds because setIndicator added every dot with LinearLayout.LayoutParams.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dot.getLayoutParams();
            lp.leftMargin = indicatorSpacingPx;
            lp.rightMargin = indicatorSpacingPx;
            dot.setLayoutParams(lp);
        }
        return this;
    }

    public ConvenientBanner setIndicatorOrientation(PageIndicatorOrientation orientation) {
        indicatorLayout.setOrientation(orientation == PageIndicatorOrientation.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        return this;
    }

    /**
     * Places the dots: a vertical align (TOP/BOTTOM) and a horizontal one (left, right, centre).
     */
    public ConvenientBanner setIndicatorAlign(PageIndicatorAlign vertical, PageIndicatorAlign horizontal) {
        int gravity = 0;
        // Both arguments run through the same switch, and null is skipped. (BOTTOM,
        // ALIGN_PARENT_RIGHT) gives BOTTOM|END, and two nulls give gravity 0, the top-start
        // corner.
        for (PageIndicatorAlign align : new PageIndicatorAlign[]{vertical, horizontal}) {
            if (align == null) {
                continue;
            }
            switch (align) {
                case TOP:
                    gravity |= Gravity.TOP;
                    break;
                case BOTTOM:
                    gravity |= Gravity.BOTTOM;
                    break;
                case ALIGN_PARENT_LEFT:
                    gravity |= Gravity.START;
                    break;
                case ALIGN_PARENT_RIGHT:
                    gravity |= Gravity.END;
                    break;
                default:
                    gravity |= Gravity.CENTER_HORIZONTAL;
                    break;
            }
        }
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        lp.gravity = gravity;
        indicatorLayout.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setIndicatorBackground(int resId) {
        indicatorLayout.setBackgroundResource(resId);
        return this;
    }

    /**
     * Turns to the next page every interval ms.
     */
    public ConvenientBanner startTurning(long interval) {
        turningInterval = interval;
        // Removing the task first keeps repeated calls to a single chain instead of two.
        handler.removeCallbacks(turnTask);
        // The first turn comes after one interval. An interval of 0 or less posts a task that
        // returns at once.
        handler.postDelayed(turnTask, interval);
        return this;
    }

    public void stopTurning() {
        turningInterval = 0;
        handler.removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the chain so the handler stops holding this view. Nothing restarts turning when the
        // view is attached again.
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private void updateDots(int current) {
        if (indicatorRes == null || indicatorRes.length < 2) {
            return;
        }
        for (int i = 0; i < dots.size(); i++) {
            // If current is outside 0 to size-1, every dot shows res[0].
            dots.get(i).setImageResource(i == current ? indicatorRes[1] : indicatorRes[0]);
        }
    }
}
