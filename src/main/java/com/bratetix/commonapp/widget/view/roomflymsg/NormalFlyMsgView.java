/*
 * addFlyMsg turns each message into text at once, keeps it in a shared queue guarded by its own
 * lock, and posts flyNext to the main thread. flyNext starts a message only while none is in
 * flight. The animation's end removes the view and calls flyNext again, so the queue drains one
 * message at a time. init must come before messages are taken, and release stops everything until
 * init is called again.
 */
package com.bratetix.commonapp.widget.view.roomflymsg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.CostumFlyMsgExtra;

import java.util.ArrayList;
import java.util.Random;

import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * Layer of flying room messages. Each message crosses the view from right to left at a random
 * height between the top and bottom limits. addFlyMsg may be called from any thread; messages are
 * shown one after another on the main thread.
 */
public class NormalFlyMsgView extends FrameLayout {
    private static final long FLY_DURATION = 6000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final ArrayList<CharSequence> queue = new ArrayList<>();
    /**
     * Set by init and cleared by release; while false, addFlyMsg drops messages and flyNext does
     * nothing.
     */
    private boolean running = false;
    /**
     * True while a message view is animating; set in flyNext and cleared by the animation's end
     * and by release.
     */
    private boolean flying = false;
    private int topY = 0;
    private int bottomY = 0;

    public NormalFlyMsgView(Context context) {
        super(context);
    }

    public NormalFlyMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalFlyMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        running = true;
    }

    /**
     * Drops the waiting messages and the ones in flight.
     */
    public void release() {
        running = false;
        // Drops flyNext calls that were posted but have not run yet.
        handler.removeCallbacksAndMessages(null);
        synchronized (queue) {
            queue.clear();
        }
        removeAllViews();
        flying = false;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public void addFlyMsg(CostumFlyMsgExtra extra, FlyMsgItem item) {
        if (!running || item == null) {
            return;
        }
        CharSequence text = buildText(extra, item);
        synchronized (queue) {
            queue.add(text);
        }
        // One post per message; extra posts find a message flying or the queue empty and return.
        handler.post(new Runnable() {
            @Override
            public void run() {
                flyNext();
            }
        });
    }

    /**
     * The extra's coloured parts when it has any, else the plain message; a hidden sender's
     * message keeps its text.
     */
    private CharSequence buildText(CostumFlyMsgExtra extra, FlyMsgItem item) {
        if (extra != null && !ListUtil.isEmptyOrNull(extra.content)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (CostumFlyMsgExtra.Content content : extra.content) {
                // Null parts and parts without text are skipped.
                if (content == null || StringUtil.isEmptyOrNull(content.text)) {
                    continue;
                }
                int start = builder.length();
                builder.append(content.text);
                if (!StringUtil.isEmptyOrNull(content.text_color)) {
                    try {
                        // An unparseable colour leaves that part uncoloured instead of failing the
                        // message.
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor(content.text_color)), start,
                                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                    }
                }
            }
            // If every part was skipped, the plain message is used.
            if (builder.length() > 0) {
                return builder;
            }
        }
        // A null message becomes empty text.
        return item.msg == null ? "" : item.msg;
    }

    private void flyNext() {
        if (!running || flying) {
            return;
        }
        CharSequence text;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            text = queue.remove(0);
        }
        flying = true;
        final TextView msgView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_fly_msg, this, false);
        msgView.setText(text);
        addView(msgView);
        // Measured without bounds so its width and height are known before layout, for the
        // positions below.
        msgView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int low = Math.max(topY, 0);
        int high = bottomY > low ? bottomY - msgView.getMeasuredHeight() : low;
        // E.g. topY 100, bottomY 600 and a 50 px view give high 550, so Y lies in [100, 550); when
        // the band is too small, the view sits at low.
        msgView.setTranslationY(high > low ? low + random.nextInt(high - low) : low);
        // Before layout, the screen width is used in place of the view width.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Starts just past the right edge and flies until its whole width has left on the left.
        msgView.setTranslationX(width);
        msgView.animate().translationX(-msgView.getMeasuredWidth()).setDuration(FLY_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(msgView);
                        flying = false;
                        // If release ran meanwhile, flyNext stops at the running check.
                        flyNext();
                    }
                });
    }
}
