/*
 * Moves the content view down or up with the finger and shows a head or foot label in the gap.
 * onInterceptTouchEvent takes the gesture once the finger passes the touch slop while the scroll
 * target is at its top or bottom. onTouchEvent then drives setOffset at half the finger distance,
 * and release() either snaps back or holds the content at delayDist, sets a loading state and
 * calls the listener. While state is not idle no new pull starts, until a finish method resets it.
 */
package lib.pulllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratetix.commonbase.R;

/**
 * Pull-to-refresh container around one content view. Pulling down while the pullable view is at
 * its top refreshes (onRefresh / onPullHead / onHeadRefresh); pulling up at its bottom, when foot
 * pulls are allowed, loads more (onLoadMore / onPullFoot / onFootRefresh). The finish methods end
 * the refresh or load and slide the content back.
 */
public class PullLayout extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_HEAD_LOADING = 1;
    private static final int STATE_FOOT_LOADING = 2;

    private final TextView headView;
    private final TextView footView;
    private final int touchSlop;
    private View contentView;
    private View pullableView;
    private PullListener listener;
    private boolean canPullFoot = true;
    private boolean needHeader = true;
    private boolean needFooter = true;
    /**
     * Release threshold and held offset in px, and also the height of both labels. It is 60dp by
     * default, e.g. 180px at density 3.
     */
    private float delayDist;
    private int state = STATE_IDLE;
    private float downY;
    /**
     * Current translation of the content: positive for a head pull, negative for a foot pull, zero
     * at rest.
     */
    private float offset;
    private boolean dragging;

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Must be set before the labels are made, because makeStateView sizes them with it.
        delayDist = 60 * getResources().getDisplayMetrics().density;
        headView = makeStateView(Gravity.TOP);
        footView = makeStateView(Gravity.BOTTOM);
    }

    /**
     * Adds a hidden, centred label as tall as delayDist at the top or bottom. It is added in the
     * constructor, so it comes before any inflated children.
     */
    private TextView makeStateView(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setVisibility(INVISIBLE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) delayDist);
        lp.gravity = gravity;
        addView(view, lp);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the first child that is not a label; further children are not moved by a
        // pull.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                contentView = child;
                break;
            }
        }
        // Raising both labels draws them above the content view.
        headView.bringToFront();
        footView.bringToFront();
    }

    public void setPullListener(PullListener listener) {
        this.listener = listener;
    }

    /**
     * The view whose scroll position decides when a pull starts (the content view by default).
     */
    public void setPullableView(View pullableView) {
        this.pullableView = pullableView;
    }

    public void setCanPullFoot(boolean canPullFoot) {
        this.canPullFoot = canPullFoot;
    }

    public void setNeedHeader(boolean needHeader) {
        this.needHeader = needHeader;
    }

    public void setNeedFooter(boolean needFooter) {
        this.needFooter = needFooter;
    }

    /**
     * Pull distance (px) past which a release refreshes or loads.
     */
    public void setDelayDist(float delayDist) {
        this.delayDist = delayDist;
        // Layout params are changed in place, and requestLayout makes the labels take the new
        // height.
        headView.getLayoutParams().height = (int) delayDist;
        footView.getLayoutParams().height = (int) delayDist;
        requestLayout();
    }

    /**
     * All four finish methods do the same reset, whichever pull is running.
     */
    public void finishRefresh() {
        finishPull();
    }

    public void finishLoadMore() {
        finishPull();
    }

    public void finishLoad() {
        finishPull();
    }

    public void stopLoading() {
        finishPull();
    }

    /**
     * Ends a refresh or load and slides the content back.
     */
    public void finishPull() {
        // State is reset before setOffset(0) so a pull can start again. At zero neither label's
        // text is changed; both are only hidden.
        state = STATE_IDLE;
        dragging = false;
        setOffset(0);
    }

    /**
     * The pullable view when set, else the content view. With neither, atTop and atBottom both
     * report true.
     */
    private View scrollTarget() {
        return pullableView != null ? pullableView : contentView;
    }

    private boolean atTop() {
        View target = scrollTarget();
        return target == null || !target.canScrollVertically(-1);
    }

    private boolean atBottom() {
        View target = scrollTarget();
        return target == null || !target.canScrollVertically(1);
    }

    private boolean headAllowed() {
        return listener != null;
    }

    /**
     * A foot pull needs all three: footer wanted, foot pulls enabled and a listener. A head pull
     * needs only the listener.
     */
    private boolean footAllowed() {
        return needFooter && canPullFoot && listener != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh or load, touches pass to the children untouched, so no second pull can
        // begin.
        if (state != STATE_IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The direction must match the edge: a downward move past the slop at the top
                // starts a head pull, and an upward move at the bottom starts a foot pull. With a
                // slop of 24px, 30px down at the top intercepts and 20px does not.
                if ((dy > touchSlop && atTop() && headAllowed()) || (dy < -touchSlop && atBottom() && footAllowed())) {
                    dragging = true;
                    // Restarting the measure here makes the pull begin at zero instead of jumping
                    // by the slop.
                    downY = ev.getY();
                    // Returning true sends the rest of the gesture to onTouchEvent, and the child
                    // receives a cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance acts as resistance: moving 300px down gives an offset
                // of 150px. A move back past the start in a direction that is not allowed is cut
                // to zero.
                float pulled = (ev.getY() - downY) / 2;
                if (pulled > 0 && !headAllowed()) {
                    pulled = 0;
                }
                if (pulled < 0 && !footAllowed()) {
                    pulled = 0;
                }
                setOffset(pulled);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        // With delayDist 180px, an offset of 150px snaps back to zero, while 200px is held at
        // 180px and starts a refresh. State is set before setOffset so the label shows the
        // refreshing text, and the listener then gets all three head callbacks in this order.
        if (offset >= delayDist) {
            state = STATE_HEAD_LOADING;
            setOffset(delayDist);
            if (listener != null) {
                listener.onRefresh(this);
                listener.onPullHead(this);
                listener.onHeadRefresh(this);
            }
        } else if (offset <= -delayDist) {
            state = STATE_FOOT_LOADING;
            setOffset(-delayDist);
            if (listener != null) {
                listener.onLoadMore(this);
                listener.onPullFoot(this);
                listener.onFootRefresh(this);
            }
        } else {
            setOffset(0);
        }
    }

    /**
     * The single place that moves the content and updates the labels. The head label shows only
     * when needHeader is on; the foot label shows whenever the value is negative.
     */
    private void setOffset(float value) {
        offset = value;
        if (contentView != null) {
            contentView.setTranslationY(value);
        }
        headView.setVisibility(value > 0 && needHeader ? VISIBLE : INVISIBLE);
        footView.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        if (value > 0) {
            // Shows the loading text while in a loading state, else the release text once the pull
            // reaches delayDist, else the pull text.
            headView.setText(state == STATE_HEAD_LOADING ? R.string.base_pull_refreshing
                    : value >= delayDist ? R.string.base_pull_release : R.string.base_pull_down);
        } else if (value < 0) {
            footView.setText(state == STATE_FOOT_LOADING ? R.string.base_pull_loading
                    : -value >= delayDist ? R.string.base_pull_release : R.string.base_pull_up);
        }
    }

    /**
     * Callbacks of a pull; override the ones needed.
     */
    public static class PullListener {
        /**
         * Each head release calls onRefresh, onPullHead and onHeadRefresh in turn, and each foot
         * release calls onLoadMore, onPullFoot and onFootRefresh. All are empty, so a subclass
         * overrides only the ones it needs.
         */
        public void onRefresh(PullLayout pullLayout) {
        }

        public void onLoadMore(PullLayout pullLayout) {
        }

        public void onPullHead(PullLayout pullLayout) {
        }

        public void onPullFoot(PullLayout pullLayout) {
        }

        public void onHeadRefresh(PullLayout pullLayout) {
        }

        public void onFootRefresh(PullLayout pullLayout) {
        }
    }

    /**
     * Adds nothing to PullListener.
     */
    public static class SimplePullListener extends PullListener {
    }
}
