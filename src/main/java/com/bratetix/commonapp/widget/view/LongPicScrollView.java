/*
 * Scales the drawable by a matrix so its width fills the view, then moves it up by an offset.
 * resumeScroll builds an endless ValueAnimator over the scroll range whose updates call
 * applyOffset, and pauseScroll pauses it. onSizeChanged rebuilds the animator because the range
 * depends on the view size. scrollRequested remembers a request made before the view had a size,
 * so the scroll starts once a size arrives. destroy ends it all.
 */
package com.bratetix.commonapp.widget.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a long picture (its src) at full width and scrolls it slowly from top to bottom and back,
 * as a moving background; the scroll pauses and resumes with its screen.
 */
public class LongPicScrollView extends AppCompatImageView {
    /**
     * Each pixel of range adds 20 ms to one pass, so a 500 px range takes 10 s each way.
     */
    private static final long MS_PER_PIXEL = 20;
    private Activity activity;
    private ValueAnimator animator;
    private boolean scrollRequested;

    public LongPicScrollView(Context context) {
        super(context);
        // MATRIX is needed for the matrix set in applyOffset to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public LongPicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public LongPicScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Captured before stopAnimator clears animator, so a scroll that was moving restarts with
        // the new range.
        boolean running = animator != null && animator.isStarted() && !animator.isPaused();
        stopAnimator();
        if (running || scrollRequested) {
            resumeScroll();
        } else {
            // When not scrolling, this just shows the top of the picture scaled to the new width.
            applyOffset(0);
        }
    }

    /**
     * How far the scaled picture reaches below the view, in px.
     */
    private float getScrollRange() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() <= 0) {
            return 0;
        }
        // E.g. a 1000x5000 picture in a 500x1000 view: scale 0.5, scaled height 2500, range 1500.
        float scale = getWidth() / (float) d.getIntrinsicWidth();
        return Math.max(0, d.getIntrinsicHeight() * scale - getHeight());
    }

    private void applyOffset(float offset) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = getWidth() / (float) d.getIntrinsicWidth();
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(0, -offset);
        setImageMatrix(m);
    }

    public void resumeScroll() {
        // Nothing starts for a finishing activity, and scrollRequested is left as it was.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        scrollRequested = true;
        if (animator != null && animator.isPaused()) {
            animator.resume();
            return;
        }
        float range = getScrollRange();
        // A zero range covers no drawable, no size yet, or a picture no taller than the view;
        // scrollRequested stays set so onSizeChanged can start the scroll later.
        if (range <= 0 || (animator != null && animator.isStarted())) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, range);
        animator.setDuration((long) (range * MS_PER_PIXEL));
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE with INFINITE runs from 0 to range and back again without end.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void pauseScroll() {
        scrollRequested = false;
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    public void destroy() {
        scrollRequested = false;
        stopAnimator();
        activity = null;
    }
}
