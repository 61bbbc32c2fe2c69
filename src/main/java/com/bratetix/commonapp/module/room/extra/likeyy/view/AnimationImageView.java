/*
 * Keeps a frame animation in an ordinary image view: setAnimationResId sets the drawable from a
 * resource, getAnimationDrawable hands it back typed as AnimationDrawable so callers can start it,
 * and stopAnimation halts it. Nothing here starts the animation, so a caller must start it through
 * the returned drawable.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView showing a frame animation (an animation-list drawable), e.g. the mic sound wave.
 */
public class AnimationImageView extends AppCompatImageView {

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only sets the image; whether it animates depends on the resource and on a later start by the
     * caller.
     */
    public void setAnimationResId(int resId) {
        setImageResource(resId);
    }

    /**
     * The animation shown, or null when the drawable is not an animation-list.
     */
    public AnimationDrawable getAnimationDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }

    /**
     * Does nothing when there is no drawable or it is not an animation-list, since
     * getAnimationDrawable then returns null.
     */
    public void stopAnimation() {
        AnimationDrawable animation = getAnimationDrawable();
        if (animation != null) {
            animation.stop();
        }
    }
}
