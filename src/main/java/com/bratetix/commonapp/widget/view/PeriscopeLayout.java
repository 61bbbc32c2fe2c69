/*
 * Each heart is a new ImageView added at the bottom centre and animated with ViewPropertyAnimator.
 * Its end listener removes it, so views do not pile up. Hearts run independently, and several can
 * be in flight at once.
 */
package com.bratetix.commonapp.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;

import java.util.Random;

/**
 * Floating hearts of a live room: each addHeart lets one heart rise from the bottom centre with a
 * small sideways drift, fade out and go away.
 */
public class PeriscopeLayout extends RelativeLayout {
    private static final long DURATION = 2500L;
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.anchor_heart);
        int size = getResources().getDimensionPixelSize(R.dimen.room_heart_size);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // Rising by the height minus one heart lifts it to the top edge; before layout, when the
        // height is 0, it rises four heart sizes instead.
        float rise = getHeight() > 0 ? getHeight() - size : size * 4;
        // Lies in [-size, size): with a 40 px heart the drift is between -40 and 40 px.
        float drift = (random.nextFloat() - 0.5f) * size * 2;
        heart.animate().translationY(-rise).translationX(drift).alpha(0f).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                });
    }
}
